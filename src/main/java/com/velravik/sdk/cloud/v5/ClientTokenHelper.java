package com.velravik.sdk.cloud.v5;

import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.base.AppType;

import app.net.converter.ApiServiceFactory;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 向云平台取 Braintree 客户端 token。取到的 token 存进 UserCache，付款页从那里取；
 * 一个 token 只用于一次付款，付款结束后付款页清掉它并重新取一个。
 */
public class ClientTokenHelper {

    public interface ClientTokenCallback {
        /**
         * 在后台线程回调；取不到时 token 为 null
         */
        void clientToken(ClientTokenResponse token);
    }

    /**
     * @param refresh  true 时不管 UserCache 里有没有都重新取；false 时有缓存就直接用缓存
     * @param callback 可以为 null（只为了把 token 取到缓存里）
     */
    public static void fetchClientToken(boolean refresh, final ClientTokenCallback callback) {
        ClientTokenResponse cached = UserCache.getCache().getClientTokenResponse();
        if (!refresh && cached != null) {
            if (callback != null) {
                callback.clientToken(cached);
            }
            return;
        }
        ClientTokenInterface apiInterface = new ApiServiceFactory<>(ClientTokenInterface.class).createRxService();
        apiInterface.getClientToken(new GetClientTokenRequest(1))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ClientTokenResponse>() {
                    @Override
                    public void call(ClientTokenResponse response) {
                        // 没有 token 的应答等于没取到
                        if (response == null || TextUtils.isEmpty(response.clientToken())) {
                            if (callback != null) {
                                callback.clientToken(null);
                            }
                            return;
                        }
                        UserCache.getCache().setClientTokenResponse(response);
                        if (callback != null) {
                            callback.clientToken(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.clientToken(null);
                        }
                    }
                });
    }

    /**
     * 云平台 V5 的 GetClientToken 命令；core_code 为 SDK 的企业码，token 由 TokenInterceptor 加在 URL 上
     */
    public static class GetClientTokenRequest extends V5BaseRequest {
        public String core_code;
        public int app_type;
        public RequestBody body = new RequestBody();

        public GetClientTokenRequest(int seq) {
            super("GetClientToken", seq);
            core_code = Velravik.get().getBuilder().getEnterpriseCode();
            app_type = AppType.ANDROID.getNum();
        }

        public class RequestBody {
        }
    }

    @ApiVersion(ApiVersion.Version.CMS_V5)
    @Host("video-cms.ictun.com")
    public interface ClientTokenInterface {
        @POST("/v5/cloud?client_id=%1s&token=")
        Observable<ClientTokenResponse> getClientToken(@Body GetClientTokenRequest request);
    }
}
