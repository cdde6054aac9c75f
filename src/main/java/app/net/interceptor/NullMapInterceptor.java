/*
 * Runs the DNS remapping flow with no extra headers, since the null map skips the header merge.
 */
package app.net.interceptor;

import java.util.Map;

import okhttp3.RequestBody;

public class NullMapInterceptor extends DnsRemapInterceptor {
    @Override
    public Map<String, String> resolveHostMap(RequestBody body) {
        return null;
    }
}
