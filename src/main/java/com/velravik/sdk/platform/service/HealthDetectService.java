package com.velravik.sdk.platform.service;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.net.http.HttpClientFactory;
import app.net.http.HttpClientType;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells whether a platform host answers HTTP on a port: any HTTP answer within the time limit
 * counts as healthy, a refused, reset or timed-out connection does not.
 */
public class HealthDetectService {

    public OkHttpClient client;

    public HealthDetectService() {
        client = HttpClientFactory.create(HttpClientType.UNSAFE_HTTPS);
    }

    public boolean healthDetect(String scheme, String host, int port, long timeoutMs) {
        if (scheme == null || host == null || port <= 0 || port > 65535) {
            return false;
        }
        OkHttpClient probe = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
        Request request;
        try {
            request = new Request.Builder().url(scheme + "://" + host + ":" + port + "/").head().build();
        } catch (IllegalArgumentException e) {
            return false;
        }
        Response response = null;
        try {
            response = probe.newCall(request).execute();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
