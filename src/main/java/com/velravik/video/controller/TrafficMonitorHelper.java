/*
 * Measures a device's network traffic and reports it once per second as a readable rate. The
 * constructor builds four TrafficMonitors for the second, minute, hour and day intervals, and
 * addTrafficStat feeds each sample to all of them. startMonitor runs a one-second timer on the
 * main thread. On each tick it sends the SECOND total, formatted by sizeConverter with a /s
 * suffix, to the listener and then clears every monitor. stopMonitor ends the timer: it drops the
 * listener, cancels and nulls the subscription and clears the counters, so a later startMonitor
 * starts a fresh timer.
 */
package com.velravik.video.controller;

import android.content.Context;

import app.live.traffic.TrafficMonitor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TrafficMonitorHelper {

    public TrafficMonitorHelper(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
        initMonitors(deviceId);
    }

    public Context context;
    public String deviceId;
    public TrafficCallback listener;
    /**
     * initMonitors builds this in a fixed order: index 0 SECOND, 1 MINUTE, 2 HOUR, 3 DAY.
     * getTrafficStat and getTrafficStatNow pick entries by these positions, so reordering
     * initMonitors changes which interval they read.
     */
    public ArrayList<TrafficMonitor> monitors;
    /**
     * This is non-null only while the timer runs; startMonitor checks it so that only one timer
     * exists at a time.
     */
    public Subscription monitorSubscription;

    public static TrafficMonitorHelper newTrafficMonitorHelper(Context context, String deviceId) {
        return new TrafficMonitorHelper(context, deviceId);
    }

    /**
     * Each sample goes to all four monitors, so every interval sees the same flow and duration.
     */
    public void addTrafficStat(long flow, long duration) {
        for (TrafficMonitor monitor : monitors) {
            applyTrafficStat(monitor, flow, duration);
        }
    }

    public void cleanTrafficStat() {
        for (TrafficMonitor monitor : monitors) {
            monitor.clear();
        }
    }

    public TrafficMonitor generateDayMonitor(String deviceId) {
        return TrafficMonitor.create(deviceId, TrafficMonitor.Interval.DAY);
    }

    public TrafficMonitor generateHourMonitor(String deviceId) {
        return TrafficMonitor.create(deviceId, TrafficMonitor.Interval.HOUR);
    }

    public TrafficMonitor generateMinuteMonitor(String deviceId) {
        return TrafficMonitor.create(deviceId, TrafficMonitor.Interval.MINUTE);
    }

    public TrafficMonitor generateSecondMonitor(String deviceId) {
        return TrafficMonitor.create(deviceId, TrafficMonitor.Interval.SECOND);
    }

    /**
     * Example: a SECOND total of 1536 bytes gives 1.50KB/s.
     */
    public String getPrettyTrafficStat(TrafficMonitor.Interval interval) {
        long total = getTrafficStat(interval);
        return sizeConverter(total) + "/s";
    }

    /**
     * Any interval not listed returns 0.
     */
    public long getTrafficStat(TrafficMonitor.Interval interval) {
        switch (interval) {
            case SECOND:
                return monitors.get(0).getTotal();
            case MINUTE:
                return monitors.get(1).getTotal();
            case HOUR:
                return monitors.get(2).getTotal();
            case DAY:
                return monitors.get(3).getTotal();
            default:
                return 0;
        }
    }

    public long getTrafficStatNow(TrafficMonitor.Interval interval) {
        switch (interval) {
            case SECOND:
                return monitors.get(0).getCurrent();
            case MINUTE:
                return monitors.get(1).getCurrent();
            case HOUR:
                return monitors.get(2).getCurrent();
            case DAY:
                return monitors.get(3).getCurrent();
            default:
                return 0;
        }
    }

    /**
     * Only the first call creates the timer; while it runs, later calls just swap the listener.
     * Ticks report the deviceId given to the constructor.
     */
    public void startMonitor(String deviceId, TrafficCallback listener) {
        this.listener = listener;
        if (monitorSubscription == null) {
            // The first tick fires after one second and then every second after that. Ticks are
            // observed on the main thread, so the listener can update views.
            monitorSubscription = Observable
                    .interval(1000, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (TrafficMonitorHelper.this.listener != null) {
                                TrafficMonitorHelper.this.listener.onTrafficUpdate(TrafficMonitorHelper.this.deviceId,
                                        getPrettyTrafficStat(TrafficMonitor.Interval.SECOND));
                            }
                            // Clearing after each report makes the next SECOND total count only
                            // the bytes added since this tick; the MINUTE, HOUR and DAY monitors
                            // are cleared as well.
                            cleanTrafficStat();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String errorMsg = "e:" + throwable.getMessage();
                        }
                    });
        }
    }

    public void stopMonitor(String deviceId) {
        this.listener = null;
        if (monitorSubscription != null && !monitorSubscription.isUnsubscribed()) {
            monitorSubscription.unsubscribe();
        }
        // Setting this to null lets a later startMonitor pass its null check and create a new
        // timer.
        monitorSubscription = null;
        if (monitors != null) {
            for (TrafficMonitor monitor : monitors) {
                monitor.clear();
            }
        }
    }

    public interface TrafficCallback {
        void onTrafficUpdate(String deviceId, String trafficString);
    }

    /**
     * Picks the largest unit below the value, in steps of 1024, with two decimals. For example,
     * 500 gives 500.00B and 1048576 gives 1.00MB, while zero is special-cased as 0B.
     */
    public static String sizeConverter(long dataLen) {
        DecimalFormat df = new DecimalFormat("#.00");
        String formatLen = "";
        if (dataLen == 0) {
            return "0B";
        } else if (dataLen < 1024) {
            formatLen = df.format((double) dataLen) + "B";
        } else if (dataLen < 1048576) {
            formatLen = df.format((double) dataLen / 1024) + "KB";
        } else if (dataLen < 1073741824) {
            formatLen = df.format((double) dataLen / 1048576) + "MB";
        } else {
            formatLen = df.format((double) dataLen / 1073741824) + "GB";
        }
        return formatLen;
    }

    private void applyTrafficStat(TrafficMonitor monitor, long flow, long duration) {
        monitor.add(flow, duration);
    }

    private void initMonitors(String deviceId) {
        monitors = new ArrayList<>();
        monitors.add(generateSecondMonitor(deviceId));
        monitors.add(generateMinuteMonitor(deviceId));
        monitors.add(generateHourMonitor(deviceId));
        monitors.add(generateDayMonitor(deviceId));
    }
}
