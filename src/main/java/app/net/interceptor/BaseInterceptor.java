/*
 * Common base type for the app's OkHttp interceptors that adds nothing to Interceptor.
 */
package app.net.interceptor;

import okhttp3.Interceptor;

public abstract class BaseInterceptor implements Interceptor {
}
