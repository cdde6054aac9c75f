/*
 * Keeps one countdown per device id, and when it runs out tells the platform to suspend the device
 * and closes its command connection. getInstance caches managers in a shared concurrent map.
 * startTime resets the count to 120 and starts a one-second java.util.Timer, but only for devices
 * that DeviceFeatureHelper reports as suspendable; stopTime cancels it. The static suspend and
 * closeAll methods fire RxJava requests whose results and errors are discarded.
 */
package com.velravik.video.device.lowpower;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.SuspendLevel;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.SetSuspendResult;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SuspendManager {
    /**
     * Shared by all threads; nothing in this class removes entries, so a manager stays cached as
     * long as the map holds it.
     */
    public volatile static Map<String, SuspendManager> instances = new ConcurrentHashMap<>();

    /**
     * Ticks before suspension: count goes 120, 119 and so on, and suspend fires only when it drops
     * below zero, on the 121st tick, about 121 seconds after startTime.
     */
    public static final int COUNT_DEFAULT = 120;

    public int count = COUNT_DEFAULT;
    public String id;
    public TimerTask timerTask;
    public Timer timer;

    public SuspendManager(String id) {
        this.id = id;
    }

    /**
     * Double-checked creation: the unlocked get skips locking once an entry exists, and the second
     * check under the class lock stops two threads from each putting a new manager for the same
     * id.
     */
    public static SuspendManager getInstance(String id) {
        if (instances.get(id) == null) {
            synchronized (SuspendManager.class) {
                if (instances.get(id) == null) {
                    instances.put(id, new SuspendManager(id));
                }
            }
        }
        return instances.get(id);
    }

    /**
     * Asks the device SDK to close every command connection; both callbacks are empty, so the
     * outcome is ignored.
     */
    public static void closeAll() {
        Velravik.get().getDeviceSdk().command().closeAllConn()
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Posts the level through the suspend service on the io scheduler, ignoring both result and
     * error.
     */
    public static void suspend(Device device, SuspendLevel suspendLevel) {
        Velravik.get().getSuspendService().setSuspend(1, device.getDeviceId(), suspendLevel)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<SetSuspendResult>() {
                    @Override
                    public void call(SetSuspendResult setSuspendResult) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        // Only a full SUSPEND also closes the device's command connection; other levels leave it
        // open.
        if (SuspendLevel.SUSPEND == suspendLevel) {
            Velravik.get().getDeviceSdk().command().closeConn(device.getCmdDeviceInfo())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<BaseCmdResponse>() {
                        @Override
                        public void call(BaseCmdResponse baseCmdResponse) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });

        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    // Counts down once per second and suspends the device when the count runs out
    public synchronized void startTime() {
        Device device = DeviceCache.getInstance().getDevice(id);
        // Devices not reported as suspendable get no countdown.
        if (DeviceFeatureHelper.isSuspend(device)) {
            // Calling startTime again while a countdown runs restarts it from 120 instead of
            // scheduling a second task, so repeated calls push suspension back.
            setCount(COUNT_DEFAULT);
            // The task captures the device looked up in this call, so the later suspend targets
            // that object.
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Locks the same monitor as startTime, so a reset and a tick cannot
                        // interleave on count.
                        synchronized (SuspendManager.this) {
                            count--;
                            // After suspending, the task drops both timer and task so a later
                            // startTime builds fresh ones; a cancelled Timer cannot schedule
                            // again.
                            if (count < 0) {
                                suspend(device, SuspendLevel.SUSPEND);
                                timerTask.cancel();
                                timer.cancel();
                                timerTask = null;
                                timer = null;
                                LogUtil.e("tlq suspend", "id: " + id + ", Command end");
                            } else {
                                LogUtil.d("suspend", "id: " + id + ", Command time : " + count + "s");
                            }
                        }
                    }
                };
            }

            // A timer that is already running keeps its schedule, and only the count reset above
            // takes effect.
            if (timer == null) {
                timer = new Timer();
                // First tick after one second, then once a second on the Timer's own background
                // thread.
                timer.schedule(timerTask, 1000, 1000);
            }
        }
    }

    /**
     * Cancels without suspending and leaves count as it is; startTime resets it before the next
     * run.
     */
    public void stopTime() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface TimeCount {
        void startTime(String id);
    }

}
