package app.net.client;

import l.b0;

/**
 * Base for the wrappers. Each subclass builds its own b0 from a given one in wrap.
 */
public abstract class ClientWrapper {

    public b0 client;

    public abstract b0 wrap(b0 client);

    /**
     * Throws when client was never set. Subclasses that keep their result in another field
     * override this.
     */
    public b0 getClient() {
        if (client == null) {
            throw new NullPointerException("OkHttpClientWraper is null");
        }
        return this.client;
    }

}
