/*
 * Runs the DNS remapping flow after rewriting the URL. Each "%1s" placeholder is replaced with the
 * client id, and for a logged-in user the session token is appended to the end of the URL. URLs
 * containing the no-token marker get only the client-id substitution. No headers are added,
 * because resolveHostMap returns null.
 */
package app.net.interceptor;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.utils.MetaDataUtil;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.HttpUrl;

public class TokenInterceptor extends DnsRemapInterceptor {

    public final String noTokenPlaceholder = "0.notoken";

    public TokenInterceptor() {
        super();
    }

    @Override
    public Request prepareRequest(Request request) {
        HttpUrl url = request.url();
        if (url.url().toString().contains(noTokenPlaceholder)) {
            // Returns early, so these URLs never receive a token, even for a logged-in user.
            String newUrl = url.url().toString().replace("%1s", MetaDataUtil.getClientId(Velravik.get().getBuilder().getContext()));
            return request.newBuilder().url(newUrl).build();
        }
        // When the user is not logged in, this substituted string is discarded and the request
        // goes on unchanged.
        String newUrl = url.url().toString().replace("%1s", MetaDataUtil.getClientId(Velravik.get().getBuilder().getContext()));
        if (UserCache.getCache().getUser().isLogin()) {
            // The token is appended directly to the end of the URL string with no separator added.
            newUrl = newUrl + UserCache.getCache().getUser().getToken();
            request = request.newBuilder().url(newUrl).build();
        }

        return request;
    }


    @Override
    public Map<String, String> resolveHostMap(RequestBody body) {
        return null;
    }
}
