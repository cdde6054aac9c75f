/*
 * Copies a given OkHttpClient with connect and read timeouts set in milliseconds, leaving the
 * write timeout and all other settings as in the source client. Its result bypasses the inherited
 * client field, which stays null.
 */
package app.net.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TimeoutClient extends ClientWrapper {
    /**
     * The 8000 ms defaults only seed the field initializers; both constructors overwrite them with
     * the given values before wrap reads them.
     */
    public static final long DEFAULT_CONNECT_TIMEOUT = 8000;
    public static final long DEFAULT_READ_TIMEOUT = 8000;
    public long connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    public long readTimeout = DEFAULT_READ_TIMEOUT;
    public OkHttpClient wrappedClient;

    public TimeoutClient(OkHttpClient client, long connectTimeout, long readTimeout) {
        // Both timeouts must be assigned before wrap, which reads these fields.
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        // The result goes into wrappedClient, not client, and the getClient override returns it.
        this.wrappedClient = wrap(client);
    }

    public TimeoutClient(ClientWrapper wrapper, long connectTimeout, long readTimeout) {
        this(wrapper.getClient(), connectTimeout, readTimeout);
    }

    @Override
    public OkHttpClient wrap(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("OkHttpClient is null");
        } else {
            OkHttpClient.Builder builder = client.newBuilder();
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            return builder.build();
        }
    }

    @Override
    public OkHttpClient getClient() {
        return wrappedClient;
    }
}
