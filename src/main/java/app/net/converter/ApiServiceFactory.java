/*
 * Creates a Retrofit implementation of a service interface, reading the base URL and API version
 * from annotations on that interface. createService uses the stock Gson converter, while
 * createRxService adds two call adapters and GsonConverterFactory2, whose response converter
 * checks the server's result code. Both paths share buildBaseUrl and buildClient and build a new
 * Retrofit on every call.
 */
package app.net.converter;

import android.text.TextUtils;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.ApiVersionAnnotationParser;
import com.velravik.sdk.http.annotation.HostAnnotationParser;
import com.velravik.sdk.http.annotation.PortAnnotationParser;
import com.velravik.sdk.http.annotation.UrlAnnotationParser;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;

import app.dns.DnsManager;
import app.net.factory.OkHttpClientFactory;
import app.net.portcache.PortSelector;

import java.util.Map;

import okhttp3.OkHttpClient;

import reactive.ResultObservableCallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory<T> {

    public Class<T> serviceClass;

    public ApiServiceFactory(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public T createService() {
        if (serviceClass == null) {
            throw new NullPointerException("Class is null");
        }
        Retrofit retrofit = buildRetrofit(serviceClass);
        return retrofit.create(serviceClass);
    }

    public T createRxService() {
        if (serviceClass == null) {
            throw new NullPointerException("Class is null");
        }
        Retrofit retrofit = buildRxRetrofit(serviceClass);
        return retrofit.create(serviceClass);
    }

    public Retrofit buildRetrofit(Class cmsApiInterClass) {
        if (cmsApiInterClass == null) {
            throw new NullPointerException("CmsApiInterClass is null");
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create())
                .baseUrl(buildBaseUrl(cmsApiInterClass))
                .client(buildClient(cmsApiInterClass));
        return builder.build();
    }

    private String buildBaseUrl(Class clazz) {
        if (UrlAnnotationParser.isAnnotationPresent(clazz)) {
            return UrlAnnotationParser.getUrlString(clazz);
        } else if (HostAnnotationParser.isAnnotationPresent(clazz)) {
            String host = HostAnnotationParser.getHostString(clazz);
            Map<String, String> customHosts = DnsManager.getInstance().getResolvedHosts();
            if (customHosts != null) {
                String customHost = customHosts.get(host);
                if (!TextUtils.isEmpty(customHost)) {
                    host = customHost;
                }
            }
            StringBuilder sb = new StringBuilder();
            if (!(host.contains("http:") || host.contains("https:"))) {
                sb.append("https://");
            }
            sb.append(host).append(":");
            // A port annotation takes precedence; otherwise PortSelector supplies the first
            // working port recorded under the key from NetStateDetailUtil.getCurrentNetId(), or
            // its default port when none is recorded.
            int port = PortAnnotationParser.isAnnotationPresent(clazz)
                    ? PortAnnotationParser.getPort(clazz)
                    : PortSelector.getInstance().getFirstPort(NetStateDetailUtil.getCurrentNetId());
            sb.append(port);
            return sb.toString();
        }
        return "https://default/";
    }

    private OkHttpClient buildClient(Class apiInterClass) {
        if (apiInterClass == null) {
            throw new NullPointerException("cmsApiInterface is null");
        }
        // The version from the interface's annotation is passed to OkHttpClientFactory, which
        // returns the client used for it.
        ApiVersion.Version version = ApiVersionAnnotationParser.getApiVersion(apiInterClass);
        return OkHttpClientFactory.getInstance().createClient(version);
    }

    public Retrofit buildRxRetrofit(Class apiInterfaceClass) {
        if (apiInterfaceClass == null) {
            throw new NullPointerException("CmsApiInterfaceClass is null");
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit consults call adapter factories in the order added, so
        // ResultObservableCallAdapterFactory gets first pick of each method's return type and
        // RxJava's factory handles what it declines.
        builder.addCallAdapterFactory(ResultObservableCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory2.create())
                .baseUrl(buildBaseUrl(apiInterfaceClass))
                .client(buildClient(apiInterfaceClass));
        return builder.build();
    }
}
