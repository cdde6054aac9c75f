package app.net.converter;

import com.velravik.sdk.forcelogout.ForceLogoutUtil;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.throwable.PlatformApiError;

import app.token.TokenExpiry;

import g.h.d.f_2;
import g.h.d.g_2;
import g.h.d.y;

import java.io.IOException;

import l.g0;

import retrofit2.Converter;

/**
 * Checks the shared response envelope before decoding the typed body. A non-zero code is thrown as
 * PlatformApiError.
 */
public class GsonResponseBodyConverter<T> implements Converter<g0, T> {

    public final y<T> adapter;

    public GsonResponseBodyConverter(y<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(g0 value) throws IOException {

        f_2 gson = new g_2().b().a();

        // The body is read once as a string because it is parsed twice, first as BaseResponse and
        // then by the adapter.
        String originResponse = value.string();
        try {
            BaseResponse baseResponse = gson.a(originResponse, BaseResponse.class);
            if (baseResponse.getCode() != 0) {
                // A token error takes precedence over force logout. Either way the code is thrown
                // after the broadcast.
                if (TokenExpiry.isTokenError(baseResponse.getCode())) {
                    TokenExpiry.broadcastTokenExpired();
                } else if (ForceLogoutUtil.isForceLogout(baseResponse.getCode())) {
                    ForceLogoutUtil.sentForceLogoutBroadcast();
                }
                throw new PlatformApiError(baseResponse.getCode());
            } else {
                return adapter.a(originResponse);
            }
        } finally {
            // The body is closed on success, on an error code and on a parse failure.
            value.close();
        }
    }
}
