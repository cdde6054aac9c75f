package app.net.interceptor;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.utils.MetaDataUtil;

import java.util.Map;

import l.d0;
import l.e0;
import l.v;

public class TokenInterceptor extends DnsRemapInterceptor {

    public final String noTokenPlaceholder = "0.notoken";

    public TokenInterceptor() {
        super();
    }

    @Override
    public d0 prepareRequest(d0 request) {
        v url = request.n();
        if (url.O().toString().contains(noTokenPlaceholder)) {
            String newUrl = url.O().toString().replace("%1s", MetaDataUtil.getClientId(Velravik.get().getBuilder().getContext()));
            return request.l().c(newUrl).a();
        }
        String newUrl = url.O().toString().replace("%1s", MetaDataUtil.getClientId(Velravik.get().getBuilder().getContext()));
        if (UserCache.getCache().getUser().isLogin()) {
            newUrl = newUrl + UserCache.getCache().getUser().getToken();
            request = request.l().c(newUrl).a();
        }

        return request;
    }


    @Override
    public Map<String, String> resolveHostMap(e0 body) {
        return null;
    }
}
