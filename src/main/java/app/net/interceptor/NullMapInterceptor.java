package app.net.interceptor;

import java.util.Map;

import l.e0;

public class NullMapInterceptor extends DnsRemapInterceptor {
    @Override
    public Map<String, String> resolveHostMap(e0 body) {
        return null;
    }
}
