package app.net.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Applies one timeout, in milliseconds, to all three builder timeouts.
 */
public class UniformTimeoutClient extends ClientWrapper {

    public final long timeout;
    public OkHttpClient client3;

    public UniformTimeoutClient(OkHttpClient client, long timeout) {
        this.timeout = timeout;
        // getClient returns client3, where the result is stored.
        this.client3 = wrap(client);
    }

    public UniformTimeoutClient(ClientWrapper wrapper, long timeout) {
        this(wrapper.getClient(), timeout);
    }

    @Override
    public OkHttpClient wrap(OkHttpClient client) {
        // A null client yields null here, while the other wrappers throw.
        if (client == null) {
            return null;
        }
        OkHttpClient.Builder ret = client.newBuilder();
        ret.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        ret.readTimeout(timeout, TimeUnit.MILLISECONDS);
        ret.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        return ret.build();
    }

    @Override
    public OkHttpClient getClient() {
        return client3;
    }

}
