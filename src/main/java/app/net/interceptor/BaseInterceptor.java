package app.net.interceptor;

import l.w;

public abstract class BaseInterceptor implements w{
}
