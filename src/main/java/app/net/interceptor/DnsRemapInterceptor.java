/*
 * Routes OkHttp requests through resolved addresses. When offline it fails at once; otherwise it
 * merges subclass-supplied headers, lets the subclass rewrite the request, then waits for
 * DnsManager to finish parsing. After a successful parse the request host is replaced by its
 * resolved address, and a failed attempt is retried once on a port chosen by PortSelector. After a
 * failed parse, requests alternate between going out unchanged and restarting the parse.
 * Subclasses supply resolveHostMap and may override prepareRequest.
 */
package app.net.interceptor;

import android.content.Intent;

import app.dns.DnsManager;
import app.net.portcache.PortSelector;
import app.report.RequestReportLog;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.netstate.util.NetStateBaseUtil;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;
import com.velravik.sdk.throwable.NetworkDisconnectedError;
import com.velravik.sdk.utils.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class DnsRemapInterceptor extends BaseInterceptor {

    /**
     * Shared by all requests through this instance. When the parse has failed, true makes the next
     * request go out unresolved and false makes it restart the parse.
     */
    public boolean routeFlipped = true;

    /**
     * Returned entries become request headers; a null or empty map adds none.
     */
    public abstract Map<String, String> resolveHostMap(RequestBody body);

    public Request prepareRequest(Request request){
        return request;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Broadcasts a local disconnected intent, then throws before the request is touched.
        if (!NetStateBaseUtil.isConnected()){
            broadcastDisconnected();
            throw new NetworkDisconnectedError();
        }

        Request request = chain.request();

        Map<String, String> map = resolveHostMap(request.body());
        if (map != null) {
            request = mergeHeaders(request, map);
        }
        // Runs after the header merge, so overrides see the merged headers.
        request = prepareRequest(request);
        Response response = null;
        try {
            // Only requests sent after a successful parse get the host remap and the port retry;
            // the others go out once unchanged.
            if (waitForDnsReady()) {
                response = retryOnAnotherNetwork(chain, remapHost(request));
            }else {
                response = chain.proceed(request);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Reports the failure, then rethrows so the caller sees the original exception.
            RequestReportLog.reportFailure(request, null);
            throw e;
        }
        return response;

    }

    private void broadcastDisconnected(){
        Intent intent = new Intent("com.velravik.video.network_disconnected");
        android.support.v4.content.LocalBroadcastManager.getInstance(Velravik.get().getBuilder().getContext()).sendBroadcast(intent);
    }

    /**
     * Polls every 5 ms until the state is parsed. Example: failed with the flag true sets the flag
     * to false and returns false. The next call finds failed with false, so it sets true and calls
     * start(), which sets the parsing state at once, and polling continues. An interrupt returns
     * false.
     */
    private boolean waitForDnsReady(){

        while (DnsManager.getInstance().getState() != DnsManager.STATE_PARSED) {
            if (DnsManager.getInstance().getState() == DnsManager.STATE_PARSING) {
                //正在解析，等待解析完成
                try {
                    TimeUnit.MILLISECONDS.sleep(5);
                } catch (InterruptedException e) {
                    //TODO throw 异常来通知调用过程，这时候可能无可用解析结果
                    return false;
                }
            } else if(DnsManager.getInstance().getState() == DnsManager.STATE_FAILED){
                if(routeFlipped){
                    routeFlipped = false;
                    return false;
                }else {
                    routeFlipped = true;
                    DnsManager.getInstance().start();
                }
            } else {
                //未开始解析，启动解析后继续等待结果
                routeFlipped = true;
                DnsManager.getInstance().start();
            }
        }

        return true;
    }

    /**
     * Replaces the host only when it is a key in resolvedHosts, keeping the scheme, port and path.
     * A host that is already a resolved address, or an unknown host, goes out unchanged.
     */
    private Request remapHost(Request oldRequest){
        Request request = oldRequest;

        String host = request.url().host();
        Map<String, String> resolvedHosts = DnsManager.getInstance().getResolvedHosts();
        if (resolvedHosts.keySet().contains(host)){
            String address = resolvedHosts.get(host);
            HttpUrl url = request.url().newBuilder().host(address).build();
            request = request.newBuilder().url(url).build();
        }else if (resolvedHosts.values().contains(host)){
            return request;
        }
        return request;
    }

    /**
     * Retries only once. A non-2xx response or an IOException asks PortSelector for a port on the
     * current network. If the answer is -1, the first response is returned or its exception
     * rethrown. Otherwise the first response is closed, the request is re-sent on the new port and
     * that second outcome is returned.
     */
    private Response retryOnAnotherNetwork(Interceptor.Chain chain , Request oldRequest) throws IOException{

        Response response = null;
        boolean shouldRetry = false;
        IOException error = null;

        try {
            response = chain.proceed(oldRequest);
            if (!response.isSuccessful()) {
                shouldRetry = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            error = e;
            shouldRetry = true;
        }

        if (shouldRetry) {
            LogUtil.e("netport", oldRequest);

            int port = PortSelector.getInstance().createCall(oldRequest, NetStateDetailUtil.getCurrentNetId()).detectNow();
            if (port == -1) {
                if (response == null) throw error;
                return response;

            }

            HttpUrl newUrl = oldRequest.url().newBuilder().port(port).build();
            oldRequest = oldRequest.newBuilder().url(newUrl).build();
            if (response != null) response.close();
            response = chain.proceed(oldRequest);
        }
        return response;

    }

    /**
     * header() replaces an existing header of the same name, so map values override the request's
     * own headers.
     */
    private Request mergeHeaders(Request request, Map<String, String> map){
        if (map == null || map.size() == 0) return request;

        Request.Builder builder = request.newBuilder();

        for (Map.Entry<String, String> entry : map.entrySet()){
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

}
