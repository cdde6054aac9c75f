package app;

import com.velravik.sdk.utils.LogUtil;

import java.util.LinkedList;

/**
 * Keeps the latest log lines of the device SDK, the HTTP-DNS parse and the app start in memory, for a log
 * report. Each cache holds at most MAX_LINES lines; the oldest line
 * is dropped first.
 */
public class DeviceLogReportCache {
    public static final int MAX_LINES = 500;

    public static volatile DeviceLogReportCache instance;

    public final LinkedList<String> deviceLogCache = new LinkedList<>();
    public final LinkedList<String> dnsParseLogCache = new LinkedList<>();
    public final LinkedList<String> appStartLogCache = new LinkedList<>();
    public final LinkedList<String> deviceCoverLogCache = new LinkedList<>();

    public static DeviceLogReportCache getInstance() {
        if (instance == null) {
            synchronized (DeviceLogReportCache.class) {
                if (instance == null) {
                    instance = new DeviceLogReportCache();
                }
            }
        }
        return instance;
    }

    public void setDeviceLogCachePut(String log) {
        put(deviceLogCache, log);
    }

    public void setDnsParseLogCachePut(String log) {
        put(dnsParseLogCache, log);
    }

    public void setAppStartLogCachePut(String log) {
        put(appStartLogCache, log);
    }

    public void setDeviceCoverCachePut(String log) {
        put(deviceCoverLogCache, log);
    }

    private void put(LinkedList<String> cache, String log) {
        if (log == null) {
            return;
        }
        synchronized (cache) {
            cache.add(System.currentTimeMillis() + " " + log);
            while (cache.size() > MAX_LINES) {
                cache.removeFirst();
            }
        }
        LogUtil.d("DeviceLogReportCache", log);
    }

}
