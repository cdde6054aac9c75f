/*
 * Builds a copy of a given OkHttpClient with one application interceptor added and stores it in
 * the inherited client field, which getClient returns. The wrapper constructor chains onto another
 * wrapper's client.
 */
package app.net.client;

import app.net.interceptor.BaseInterceptor;

import okhttp3.OkHttpClient;

public class InterceptorClient extends ClientWrapper {

    public BaseInterceptor interceptor;

    public InterceptorClient(OkHttpClient client, BaseInterceptor interceptor) {
        // Assigned before wrap is called because wrap reads it; a null interceptor yields an
        // unchanged copy of the source client.
        this.interceptor = interceptor;
        this.client = wrap(client);
    }

    public InterceptorClient(ClientWrapper wrapper, BaseInterceptor interceptor) {
        this(wrapper.getClient(), interceptor);
    }

    @Override
    public OkHttpClient wrap(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("okHttpClient is null");
        } else {
            OkHttpClient.Builder builder = client.newBuilder();
            if (interceptor != null) {
                builder.addInterceptor(interceptor);
            }
            return builder.build();
        }
    }

}
