package app.net.client;

import java.util.concurrent.TimeUnit;

import l.b0;

/**
 * Applies one timeout, in milliseconds, to all three builder timeouts.
 */
public class UniformTimeoutClient extends ClientWrapper {

    public final long timeout;
    public b0 client3;

    public UniformTimeoutClient(b0 client, long timeout) {
        this.timeout = timeout;
        // getClient returns client3, where the result is stored.
        this.client3 = wrap(client);
    }

    public UniformTimeoutClient(ClientWrapper wrapper, long timeout) {
        this(wrapper.getClient(), timeout);
    }

    @Override
    public b0 wrap(b0 client) {
        // A null client yields null here, while the other wrappers throw.
        if (client == null) {
            return null;
        }
        b0.a ret = client.U();
        ret.b(timeout, TimeUnit.MILLISECONDS);
        ret.d(timeout, TimeUnit.MILLISECONDS);
        ret.e(timeout, TimeUnit.MILLISECONDS);
        return ret.a();
    }

    @Override
    public b0 getClient() {
        return client3;
    }

}
