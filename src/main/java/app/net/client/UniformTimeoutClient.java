/*
 * Copies a given OkHttpClient with one timeout, in milliseconds, applied to connect, read and
 * write alike, and keeps the copy in wrappedClient.
 */
package app.net.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class UniformTimeoutClient extends ClientWrapper {

    public final long timeout;
    public OkHttpClient wrappedClient;

    public UniformTimeoutClient(OkHttpClient client, long timeout) {
        // The final timeout is set first because wrap reads it.
        this.timeout = timeout;
        // getClient returns wrappedClient, where the result is stored.
        this.wrappedClient = wrap(client);
    }

    public UniformTimeoutClient(ClientWrapper wrapper, long timeout) {
        this(wrapper.getClient(), timeout);
    }

    @Override
    public OkHttpClient wrap(OkHttpClient client) {
        // A null source client is not rejected: wrap returns null, so getClient then returns null
        // too.
        if (client == null) {
            return null;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    @Override
    public OkHttpClient getClient() {
        return wrappedClient;
    }

}
