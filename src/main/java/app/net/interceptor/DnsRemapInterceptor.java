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

import l.d0;
import l.e0;
import l.f0;
import l.v;
import l.w;

public abstract class DnsRemapInterceptor extends BaseInterceptor {

    public boolean routeFlipped = true;

    public abstract Map<String, String> resolveHostMap(e0 body);

    public d0 prepareRequest(d0 request){
        return request;
    }

    @Override
    public f0 a(a chain) {
        if (!NetStateBaseUtil.isConnected()){
            broadcastDisconnected();
            throw new NetworkDisconnectedError();
        }

        d0 request = chain.request();

        Map<String, String> map = resolveHostMap(request.f());
        if (map != null) {
            request = mergeHeaders(request, map);
        }
        request = prepareRequest(request);
        f0 response = null;
        try {
            if (waitForDnsReady()) {
                response = retryOnAnotherNetwork(chain, remapHost(request));
            }else {
                response = chain.a(request);
            }
        } catch (IOException e) {
            e.printStackTrace();
            RequestReportLog.reportFailure(request, null);
        }
        return response;

    }

    private void broadcastDisconnected(){
        Intent intent = new Intent("com.velravik.video.network_disconnected");
        c.b.m.c.e_2.a(Velravik.get().getBuilder().getContext()).a(intent);
    }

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

    private d0 remapHost(d0 oldRequest){
        d0 request = oldRequest;

        String host = request.n().A();
        Map<String, String> resolvedHosts = DnsManager.getInstance().getResolvedHosts();
        if (resolvedHosts.keySet().contains(host)){
            String address = resolvedHosts.get(host);
            v url = request.n().C().k(address).a();
            request = request.l().b(url).a();
        }else if (resolvedHosts.values().contains(host)){
            return request;
        }
        return request;
    }

    private f0 retryOnAnotherNetwork(w.a chain , d0 oldRequest) throws IOException{

        f0 response = null;
        boolean shouldRetry = false;

        try {
            response = chain.a(oldRequest);
            if (!response.O()) {
                shouldRetry = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            shouldRetry = true;
        }

        if (shouldRetry) {
            LogUtil.e("netport", oldRequest);

            int port = PortSelector.getInstance().createCall(oldRequest, NetStateDetailUtil.getCurrentNetId()).getPort();
            if (port == -1) {
                return response;

            }

            v newUrl = oldRequest.n().C().a(port).a();
            oldRequest = oldRequest.l().b(newUrl).a();
            response = chain.a(oldRequest);
        }
        return response;

    }

    private d0 mergeHeaders(d0 request, Map<String, String> map){
        d0 newRequest;
        if (map == null || map.size() == 0) return request;

        d0.a builder = request.l();

        for (Map.Entry<String, String> entry : map.entrySet()){
            builder.a(entry.getKey(), entry.getValue());
        }
        newRequest =builder.a();
        return newRequest;
    }

}
