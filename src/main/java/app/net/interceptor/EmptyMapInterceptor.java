/*
 * Runs the DNS remapping flow with no extra headers, because resolveHostMap returns a fresh empty
 * map that mergeHeaders skips.
 */
package app.net.interceptor;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class EmptyMapInterceptor extends DnsRemapInterceptor {

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public EmptyMapInterceptor() {
    }

    @Override
    public Map<String, String> resolveHostMap(RequestBody body) {
        return new LinkedHashMap<>();
    }
}
