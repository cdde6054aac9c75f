package app.net.client;

import okhttp3.OkHttpClient;

/**
 * Base for the wrappers. Each subclass builds its own OkHttpClient from a given one in wrap.
 */
public abstract class ClientWrapper {

    public OkHttpClient client;

    public abstract OkHttpClient wrap(OkHttpClient client);

    /**
     * Throws when client was never set. Subclasses that keep their result in another field
     * override this.
     */
    public OkHttpClient getClient() {
        if (client == null) {
            throw new NullPointerException("OkHttpClientWraper is null");
        }
        return this.client;
    }

}
