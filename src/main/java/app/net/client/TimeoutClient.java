package app.net.client;

import java.util.concurrent.TimeUnit;

import l.b0;

/**
 * Copies a client with its own connect and read timeouts. The input client is left as it is.
 */
public class TimeoutClient extends ClientWrapper {
    /**
     * Default timeouts in milliseconds. The constructors always overwrite the fields, so these
     * only give the starting values.
     */
    public static final long DEFAULT_CONNECT_TIMEOUT = 8000;
    public static final long DEFAULT_READ_TIMEOUT = 8000;
    public long connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    public long readTimeout = DEFAULT_READ_TIMEOUT;
    public b0 client2;

    /**
     * The timeouts must be assigned before wrap, because wrap reads them.
     */
    public TimeoutClient(b0 client, long connectTimeout, long readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        // The result goes into client2, not client, and the getClient override returns it.
        this.client2 = wrap(client);
    }

    public TimeoutClient(ClientWrapper wrapper, long connectTimeout, long readTimeout) {
        this(wrapper.getClient(), connectTimeout, readTimeout);
    }

    @Override
    public b0 wrap(b0 client) {
        if (client == null) {
            throw new NullPointerException("OkHttpClient is null");
        } else {
            b0.a builder = client.U();
            builder.b(connectTimeout, TimeUnit.MILLISECONDS);
            builder.d(readTimeout, TimeUnit.MILLISECONDS);
            return builder.a();
        }
    }

    @Override
    public b0 getClient() {
        return client2;
    }
}
