package app.dns;

import app.DeviceLogReportCache;

import com.velravik.sdk.dns.DnsParseRequest;
import com.velravik.sdk.dns.DnsParseResponse;
import com.velravik.sdk.dns.DnsParseResult;
import com.velravik.sdk.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;

import l.b0;
import l.d0;
import l.e0;
import l.e_2;
import l.f0;
import l.x;

public class DnsParser {

    public final b0 client;
    public String host;

    public DnsParser(b0 client, String str) {
        this.client = client;
        this.host = str;
    }

    /** 对用户埋点上传 */
    public DeviceLogReportCache logCache = DeviceLogReportCache.getInstance();

    public DnsParseResult parseHost() {
        if (client == null || host == null) {
            LogUtil.i("dnsParse", "mOkHttpClient || host is null");
            return null;
        }

        LogUtil.i("dnsParse", "into parse， host = " + host);
        /** 对用户埋点上传 */
        String log = "into parse， host = " + host;
        logCache.setDnsParseLogCachePut(log);

        DnsParseResult result = null;
        Gson converter = new Gson();
        String json = converter.toJson(new DnsParseRequest(0));
        LogUtil.i("dnsParse", "parseJson = " + json);
        /** 对用户埋点上传 */
        String jsonLog = "parseJson = " + json;
        logCache.setDnsParseLogCachePut(jsonLog);

        e0 body = e0.create(x.c("application/json"), json);
        d0 request = new d0.a()
                .c(host)
                .c(body)
                .a();
        /** 对用户埋点上传 */
       logCache.setDnsParseLogCachePut("request  =" + request.toString());


        e_2 call = client.a(request);
        f0 response = null;
        try {
            response = call.execute();
            LogUtil.i("dnsParse", "res code  = " + response.J());
            /** 对用户埋点上传 */
            String logCode = "res code  = " + response.J();
            logCache.setDnsParseLogCachePut("res   = " + response.toString());
            logCache.setDnsParseLogCachePut(logCode);

            if (response.O()) {
                String res = response.F().string();

                LogUtil.i("dnsParse", "dns parse host = " + host + "; dns parse result = " + res);
                /** 对用户埋点上传 */
                String resLog = "dns parse host = " + host + "; dns parse result = " + res;
                logCache.setDnsParseLogCachePut(resLog);

                DnsParseResponse dnsResult = converter.fromJson(res, DnsParseResponse.class);
                result = new DnsParseResult(dnsResult);
            }else {
                LogUtil.i("dnsParse", "dns parse failed, host = " + host);
                /** 对用户埋点上传 */
                String failedLog = "dns parse failed, host = " + host;
                logCache.setDnsParseLogCachePut(failedLog);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.i("dnsParse", "dns parse failed IOException, host = " + host + "; e : " + e.getMessage());
            /** 对用户埋点上传 */
            String ioLog = "dns parse failed IOException, host = " + host + "; e : " + e.getMessage();
            logCache.setDnsParseLogCachePut(ioLog);
        } finally {
            if (response != null) response.close();
        }

        return result;

    }

}
