package app.core.base.net.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.common.exception.ApiException;
import app.device.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one OkHttp client and its calls to the app backend. Paths such as "/v1/user/login"
 * are sent to AppConfig.serverDomain (the server-domain setting); the access token, where a call
 * has one, goes in the "accessToken" header. get/post block and return the reply body; a non-2xx
 * reply raises ApiException. getInstance().newRequest() builds an asynchronous form POST to a full
 * URL.
 */
public class HttpClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final long TIMEOUT_SECONDS = 15;
    private static OkHttpClient client;
    private static HttpClient instance;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    private static String url(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String domain = AppConfig.serverDomain == null ? "" : AppConfig.serverDomain;
        if (domain.endsWith("/") && path.startsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        return domain + path;
    }

    private static String execute(Request.Builder builder, String token) throws IOException, ApiException {
        if (token != null) {
            builder.header("accessToken", token);
        }
        try (Response response = getClient().newCall(builder.build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new ApiException(response.code(), body);
            }
            return body;
        }
    }

    public static String get(String path) throws IOException, ApiException {
        return get(path, null);
    }

    public static String get(String path, String token) throws IOException, ApiException {
        return execute(new Request.Builder().url(url(path)).get(), token);
    }

    public static String post(String path, String json) throws IOException, ApiException {
        return post(path, json, null);
    }

    /** A null json sends an empty body (the call's parameters are then in the path). */
    public static String post(String path, String json, String token) throws IOException, ApiException {
        return execute(new Request.Builder().url(url(path)).post(RequestBody.create(JSON, json == null ? "" : json)), token);
    }

    public RequestBuilder newRequest() {
        return new RequestBuilder();
    }

    /** Collects the form fields and the URL of an asynchronous request. */
    public static class RequestBuilder {
        private final Map<String, String> params = new LinkedHashMap<>();
        private String url;

        /** Adds every entry of values as a form field (name is the group's label only). */
        public RequestBuilder params(String name, Map<String, String> values) {
            if (values != null) params.putAll(values);
            return this;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public AsyncRequest build() {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return new AsyncRequest(new Request.Builder().url(HttpClient.url(url)).post(form.build()).build());
        }
    }

    public static class AsyncRequest {
        private final Request request;
        private Call call;

        AsyncRequest(Request request) {
            this.request = request;
        }

        public AsyncRequest call() {
            call = getClient().newCall(request);
            return this;
        }

        /** Sends the request; callback runs on OkHttp's thread. */
        public void execute(ResponseCallback callback) {
            if (call == null) call();
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    callback.onFailure(c, e);
                }

                @Override
                public void onResponse(Call c, Response response) throws IOException {
                    try {
                        String body = response.body() == null ? "" : response.body().string();
                        if (response.isSuccessful()) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError(response.code());
                        }
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
