package app.net.factory;

import com.velravik.sdk.http.annotation.ApiVersion;

import app.net.client.InterceptorClient;
import app.net.client.TimeoutClient;
import app.net.http.HttpClientFactory;
import app.net.http.HttpClientType;
import app.net.interceptor.BaseInterceptor;
import app.net.interceptor.EmptyMapInterceptor;
import app.net.interceptor.NullMapInterceptor;
import app.net.interceptor.TokenInterceptor;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Gives the OkHttp client for one platform API version. Every client resolves its host through
 * HTTP-DNS (a DnsRemapInterceptor); the V5 client's interceptor also fills in the client id and
 * appends the user token. One client is built per version and then reused.
 */
public class OkHttpClientFactory {

    public static volatile OkHttpClientFactory instance;

    public final Map<ApiVersion.Version, OkHttpClient> clients = new HashMap<>();
    public OkHttpClient noVersionClient;

    public static OkHttpClientFactory getInstance() {
        if (instance == null) {
            synchronized (OkHttpClientFactory.class) {
                if (instance == null) {
                    instance = new OkHttpClientFactory();
                }
            }
        }
        return instance;
    }

    public synchronized OkHttpClient createClient(ApiVersion.Version version) {
        if (version == null) {
            if (noVersionClient == null) {
                noVersionClient = build(new NullMapInterceptor());
            }
            return noVersionClient;
        }
        OkHttpClient client = clients.get(version);
        if (client == null) {
            BaseInterceptor interceptor = version == ApiVersion.Version.CMS_V5
                    ? new TokenInterceptor() : new EmptyMapInterceptor();
            client = build(interceptor);
            clients.put(version, client);
        }
        return client;
    }

    private OkHttpClient build(BaseInterceptor interceptor) {
        TimeoutClient timeoutClient = new TimeoutClient(HttpClientFactory.create(HttpClientType.DEFAULT),
                TimeoutClient.DEFAULT_CONNECT_TIMEOUT, TimeoutClient.DEFAULT_READ_TIMEOUT);
        return new InterceptorClient(timeoutClient, interceptor).getClient();
    }
}
