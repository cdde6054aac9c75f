package app.report;

import app.DeviceLogReportCache;

import okhttp3.Request;

/**
 * Records a platform request that failed (no answer at all) in the device log cache.
 */
public class RequestReportLog {

    public static void reportFailure(Request request, Throwable cause) {
        if (request == null) {
            return;
        }
        String log = "request failed: " + request.method() + " " + request.url()
                + (cause != null ? " cause: " + cause.getMessage() : "");
        DeviceLogReportCache.getInstance().setDeviceLogCachePut(log);
    }
}
