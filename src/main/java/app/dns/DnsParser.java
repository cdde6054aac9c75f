/*
 * Performs one HTTP DNS query by posting a JSON request to the given URL and turning the JSON
 * reply into a DnsParseResult. parseHost blocks the calling thread and returns null when the query
 * fails, which DnsManager treats as the signal to try the next URL. Each step is also appended to
 * the shared device log cache.
 */
package app.dns;

import app.DeviceLogReportCache;

import com.velravik.sdk.dns.DnsParseRequest;
import com.velravik.sdk.dns.DnsParseResponse;
import com.velravik.sdk.dns.DnsParseResult;
import com.velravik.sdk.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DnsParser {

    public final OkHttpClient client;
    public String host;

    public DnsParser(OkHttpClient client, String host) {
        this.client = client;
        this.host = host;
    }

    /** 对用户埋点上传 */
    public DeviceLogReportCache logCache = DeviceLogReportCache.getInstance();

    /**
     * Returns null for a missing client or URL, for a non-2xx response or for an IOException. A
     * body that Gson cannot parse throws JsonSyntaxException, a runtime exception, out of this
     * method, and DnsManager's generic failure branch handles it.
     */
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
        // The body is the serialized DnsParseRequest built with the argument 0.
        String json = converter.toJson(new DnsParseRequest(0));
        LogUtil.i("dnsParse", "parseJson = " + json);
        /** 对用户埋点上传 */
        String jsonLog = "parseJson = " + json;
        logCache.setDnsParseLogCachePut(jsonLog);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(host)
                .post(body)
                .build();
        /** 对用户埋点上传 */
       logCache.setDnsParseLogCachePut("request  =" + request.toString());


        Call call = client.newCall(request);
        Response response = null;
        try {
            // Blocking call; DnsManager runs it on the io scheduler.
            response = call.execute();
            LogUtil.i("dnsParse", "res code  = " + response.code());
            /** 对用户埋点上传 */
            String logCode = "res code  = " + response.code();
            logCache.setDnsParseLogCachePut("res   = " + response.toString());
            logCache.setDnsParseLogCachePut(logCode);

            if (response.isSuccessful()) {
                String res = response.body().string();

                LogUtil.i("dnsParse", "dns parse host = " + host + "; dns parse result = " + res);
                /** 对用户埋点上传 */
                String resLog = "dns parse host = " + host + "; dns parse result = " + res;
                logCache.setDnsParseLogCachePut(resLog);

                // A successful response always yields a non-null result object, even when Gson
                // returns null for an empty body; DnsManager checks getDnsResult for null
                // afterwards.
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
            // Closes the response on every path so its connection is released; the success path
            // has already consumed the body with string().
            if (response != null) response.close();
        }

        return result;

    }

}
