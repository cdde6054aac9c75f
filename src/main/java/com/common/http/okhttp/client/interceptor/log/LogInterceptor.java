package com.common.http.okhttp.client.interceptor.log;

import com.velravik.sdk.http.okhttp.intercept.log.HttpLogInterceptorInterface;
import com.velravik.sdk.utils.LogUtil;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs whole requests and responses (headers and bodies) through LogUtil, so the lines show only
 * while LogUtil.isDebug is on.
 */
public class LogInterceptor implements HttpLogInterceptorInterface {
    public static final String TAG = "LogInterceptor";

    @Override
    public HttpLoggingInterceptor getHttpLogInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.d(TAG, message);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }
}
