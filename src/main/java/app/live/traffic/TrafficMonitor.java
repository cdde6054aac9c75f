package app.live.traffic;

/**
 * Traffic meter of one device over one interval (second, minute, hour or day). Each add gives the
 * bytes received and the milliseconds they took; getTotal is the sum of bytes since the last
 * clear, getCurrent the latest sample scaled to a whole interval (e.g. 500 bytes in 250 ms gives
 * 2000 for SECOND).
 */
public class TrafficMonitor {

    public enum Interval {
        SECOND(1000L), MINUTE(60 * 1000L), HOUR(3600 * 1000L), DAY(24 * 3600 * 1000L);

        public final long millis;

        Interval(long millis) {
            this.millis = millis;
        }
    }

    public final String deviceId;
    public final Interval interval;
    private long total;
    private long current;

    private TrafficMonitor(String deviceId, Interval interval) {
        this.deviceId = deviceId;
        this.interval = interval;
    }

    public static TrafficMonitor create(String deviceId, Interval interval) {
        return new TrafficMonitor(deviceId, interval);
    }

    public synchronized void add(long flow, long duration) {
        total += flow;
        current = duration > 0 ? flow * interval.millis / duration : flow;
    }

    public synchronized void clear() {
        total = 0;
        current = 0;
    }

    public synchronized long getTotal() {
        return total;
    }

    public synchronized long getCurrent() {
        return current;
    }
}
