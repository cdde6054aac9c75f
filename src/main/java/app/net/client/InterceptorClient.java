package app.net.client;

import app.net.interceptor.BaseInterceptor;

import l.b0;

/**
 * Copies a client and adds one interceptor to it.
 */
public class InterceptorClient extends ClientWrapper {

    public BaseInterceptor interceptor;

    public InterceptorClient(b0 client, BaseInterceptor interceptor) {
        // Assigned before wrap, because wrap reads it. With a null interceptor the copy is
        // returned unchanged.
        this.interceptor = interceptor;
        this.client = wrap(client);
    }

    public InterceptorClient(ClientWrapper wrapper, BaseInterceptor interceptor) {
        this(wrapper.getClient(), interceptor);
    }

    @Override
    public b0 wrap(b0 client) {
        if (client == null) {
            throw new NullPointerException("okHttpClient is null");
        } else {
            b0.a builder = client.U();
            if (interceptor != null) {
                builder.a(interceptor);
            }
            return builder.a();
        }
    }

}
