package app.report;

import app.DeviceLogReportCache;

/**
 * Records an HTTP-DNS event (name, code, message and time taken in milliseconds) in the DNS parse
 * log cache.
 */
public class HttpdnsReportLog {

    public static void report(String event, int code, String message, long costMs) {
        String log = "httpdns " + event + " code=" + code + " msg=" + message + " cost=" + costMs + "ms";
        DeviceLogReportCache.getInstance().setDnsParseLogCachePut(log);
    }
}
