/*
 * Copies a given OkHttpClient, appends an HttpLoggingInterceptor and stores the copy in the
 * inherited client field. The interceptor comes from the supplied HttpLogInterceptorInterface or,
 * when none is given, is a new one logging at BODY level.
 */
package app.net.client;

import com.velravik.sdk.http.okhttp.intercept.log.HttpLogInterceptorInterface;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Copies a client and adds a log interceptor to the list returned by builder.interceptors().
 */
public class LoggingClient extends ClientWrapper {

    public HttpLogInterceptorInterface logInterceptor;

    public LoggingClient(OkHttpClient client, HttpLogInterceptorInterface logInterceptor) {
        // Set before wrap runs, because wrap reads it through getLogInterceptor.
        this.logInterceptor = logInterceptor;
        this.client = wrap(client);
    }

    public LoggingClient(ClientWrapper wrapper, HttpLogInterceptorInterface logInterceptor) {
        this(wrapper.getClient(), logInterceptor);
    }

    /**
     * Returns the supplied provider's interceptor, or else a new interceptor on each call; BODY
     * level logs request and response lines, headers and bodies.
     */
    private HttpLoggingInterceptor getLogInterceptor() {
        HttpLoggingInterceptor interceptor;
        if (logInterceptor != null) {
            interceptor = logInterceptor.getHttpLogInterceptor();
        } else {
            interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        return interceptor;
    }

    @Override
    public OkHttpClient wrap(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("okHttpClient is null");
        } else {
            OkHttpClient.Builder builder = client.newBuilder();
            if (getLogInterceptor() != null) {
                builder.interceptors().add(getLogInterceptor());
            }
            return builder.build();
        }
    }

}
