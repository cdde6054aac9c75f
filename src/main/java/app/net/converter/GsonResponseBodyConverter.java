/*
 * Converts a response body into the declared type only when its result code is 0. Any other code
 * raises PlatformApiError, after first broadcasting token expiry or forced logout when the code
 * matches either.
 */
package app.net.converter;

import com.velravik.sdk.forcelogout.ForceLogoutUtil;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.throwable.PlatformApiError;

import app.token.TokenExpiry;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // The body is read once into a string, since a ResponseBody can be consumed only once, and
        // the same text is parsed twice: as BaseResponse for the code, then by the adapter.
        String originResponse = value.string();
        try {
            BaseResponse baseResponse = gson.fromJson(originResponse, BaseResponse.class);
            if (baseResponse.getCode() != 0) {
                if (TokenExpiry.isTokenError(baseResponse.getCode())) {
                    TokenExpiry.broadcastTokenExpired();
                } else if (ForceLogoutUtil.isForceLogout(baseResponse.getCode())) {
                    ForceLogoutUtil.sentForceLogoutBroadcast();
                }
                throw new PlatformApiError(baseResponse.getCode());
            } else {
                return adapter.fromJson(originResponse);
            }
        } finally {
            // Closing in finally releases the body whether parsing succeeds or throws.
            value.close();
        }
    }
}
