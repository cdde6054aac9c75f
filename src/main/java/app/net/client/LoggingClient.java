package app.net.client;

import com.velravik.sdk.http.okhttp.intercept.log.HttpLogInterceptorInterface;

import l.b0;
import l.m0.a;

/**
 * Copies a client and adds a log interceptor to the list returned by builder.F().
 */
public class LoggingClient extends ClientWrapper {

    public HttpLogInterceptorInterface logInterceptor;

    public LoggingClient(b0 client, HttpLogInterceptorInterface logInterceptor) {
        this.logInterceptor = logInterceptor;
        this.client = wrap(client);
    }

    public LoggingClient(ClientWrapper wrapper, HttpLogInterceptorInterface logInterceptor) {
        this(wrapper.getClient(), logInterceptor);
    }

    /**
     * When no logInterceptor is given, a new default instance is built on every call, set to BODY.
     */
    private a getLogInterceptor() {
        a interceptor;
        if (logInterceptor != null) {
            interceptor = logInterceptor.getHttpLogInterceptor();
        } else {
            interceptor = new a();
            interceptor.b(a.a_2.BODY);
        }
        return interceptor;
    }

    @Override
    public b0 wrap(b0 client) {
        if (client == null) {
            throw new NullPointerException("okHttpClient is null");
        } else {
            b0.a builder = client.U();
            // getLogInterceptor is called twice, so without logInterceptor two separate defaults
            // are created. Only the second one is added.
            if (getLogInterceptor() != null) {
                builder.F().add(getLogInterceptor());
            }
            return builder.a();
        }
    }

}
