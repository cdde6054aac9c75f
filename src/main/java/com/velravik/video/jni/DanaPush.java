/*
 * Static front end for a native push-message service: account and app registration, start and
 * stop, status checks, subscriptions and a heartbeat schedule. start and stop run the native call
 * on AsyncTask's executor and record the outcome in PUSH_SERVICE_STARTED, which stop and
 * checkStatus read before touching native code. Incoming messages go through nativeReceiveMsg to
 * the single static PushListener, which also receives start, stop and status events. A Timer chain
 * pushes the heartbeat interval to native code, cycling through HEART_BEAT_PERIODS.
 */
package com.velravik.video.jni;

import android.content.Context;
import android.os.AsyncTask;

import com.velravik.sdk.push.listener.PushListener;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.PhoneUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class DanaPush {
    public static final String VELRAVIK = "Velravik";
    public static final String UNIQUE_ID = "UniqueID";
    public static final int PUSH_CODE_SUCCESS = 0;
    public static final int PUSH_AUTH_ERR = 1;
    public static final int PUSH_MEM_ERR = 2;
    public static final int PUSH_RECONN_NOTICE = 3;
    public static final int PUSH_LOGIN_LIMIT = 1252;
    public static PushListener mPushListener;

    static {
        System.loadLibrary("VelravikPush");
    }

    /**
     * Forwards only successful messages to the listener; PUSH_LOGIN_LIMIT triggers an asynchronous
     * stop, and every other code is dropped. Reads data.danaMsgBody on success, so data must be
     * non-null then. All calls share the lock on Object.class, so deliveries run one at a time.
     */
    public static void nativeReceiveMsg(int ret, PushMsgInfo data) {
        synchronized (Object.class) {
            if (ret == PUSH_CODE_SUCCESS) {
                String log = "push onReceive==msg==" + data.danaMsgBody;
                if (mPushListener != null) {
                    mPushListener.onReceive(data);
                }
            } else if (ret == PUSH_LOGIN_LIMIT) {
                stop();
            }
        }
    }

    public static native int nativeCheckStatus();

    public static native List<SubInfo> nativeGetSubList();

    public static native int nativeLogout();

    public static native int nativeSetAccountInfo(String uid, String token, int userType);

    public static native int nativeSetAppInfo(int appType, int apiType, String deviceId);

    public static native int nativeSetHbInterval(long interval);

    public static native int nativeSetSakSsk(String appAccessKey, String appSecureKey, int apiType);

    public static native int nativeSetVideoPolicy(String policy);

    public static native int nativeStart();

    public static native void nativeStop();

    public static native int nativeSubMsg(int sub, List<SubInfo> subInfos);

    public static final String TAG = DanaPush.class.getSimpleName();
    public static volatile Timer heartBeatTimer;
    /**
     * Indexed by count % 3, giving 220 s, 15 s, 15 s, then 220 s again.
     */
    public static volatile long[] HEART_BEAT_PERIODS = {220 * 1000L, 15 * 1000L, 15 * 1000L};
    /**
     * Handed to native code by start before the service is launched; the timer chain uses
     * HEART_BEAT_PERIODS instead.
     */
    public static volatile long DEFAULT_HEART_BEAT_PERIOD = 250 * 1000L;

    public static volatile boolean PUSH_SERVICE_STARTED = false;

    public static boolean isPushServiceStarted() {
        return PUSH_SERVICE_STARTED;
    }
    /**
     * @return boolean
     * @说明: 设置推送服务开启标志
     */
    public synchronized static boolean setPushServiceStarted(boolean started) {
        LogUtil.d("PushManager", "setPushServiceStarted flag = " + started);
        PUSH_SERVICE_STARTED = started;
        return started;
    }

    /**
     * Heartbeat step counter, advanced by HeartBeatTask and wrapped back to 1 by safeCount.
     */
    public static volatile int count = 0;

    /**
     * Creates the timer only once; later calls do nothing while heartBeatTimer is set. With count
     * 0 the first task fires after 220 s.
     */
    public static synchronized void applyHeartBeatPeriod() {
        if (null == heartBeatTimer) {
            heartBeatTimer = new Timer();
            heartBeatTimer.schedule(new HeartBeatTask(), HEART_BEAT_PERIODS[count % 3]);
        }
    }

    public static synchronized boolean registerTerminal(int applicationType, int type) {
        LogUtil.d("PushManager", "registerTerminal appType = " + applicationType + ";apitType = " + type);
        Context context = ContextUtil.get().getContext();
        if (null != context) {
            // Sets empty access and secure keys with apiType 1 before the app info. The result is
            // true only when nativeSetAppInfo returns 0, and false when there is no Context.
            nativeSetSakSsk("", "", 1);
            return nativeSetAppInfo(applicationType, type, PhoneUtil.getAppDid()) == 0;
        }
        return false;
    }

    public static synchronized boolean checkStatus() {
        boolean result = false;
        boolean started = isPushServiceStarted();
        LogUtil.d("PushManager", "isPushServiceStarted ret = " + started);
        // Returns false without asking native code when the service is not marked started or no
        // listener is set; otherwise the listener receives the same result that is returned.
        if (started) {
            if (null != mPushListener) {
                result = (nativeCheckStatus() == PUSH_CODE_SUCCESS);
                mPushListener.onCheckStatus(result);
            }
            LogUtil.d("PushManager", "onCheckStatus ret = " + result);
        }
        return result;
    }

    /**
     * @param listener
     * @说明: 设置推送服务回调
     */
    public synchronized static void setPushListener(PushListener listener) {
        mPushListener = listener;
    }

    /**
     * @return PushListener
     */
    public static PushListener getPushListener() {
        return mPushListener;
    }

    public synchronized static void start() {
        // The default interval is sent synchronously, before the background native start.
        nativeSetHbInterval(DEFAULT_HEART_BEAT_PERIOD);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // setPushServiceStarted returns its argument, so both the flag and the choice
                // between onStart and onStartFailure follow whether nativeStart returned 0.
                if (setPushServiceStarted(nativeStart() == PUSH_CODE_SUCCESS)) {
                    LogUtil.d("PushPush", "nativeStart called!");
                    if (null != mPushListener) {
                        mPushListener.onStart();
                    }
                } else {
                    if (null != mPushListener) {
                        mPushListener.onStartFailure();
                    }
                }
            }
        });
    }

    public synchronized static void stop() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // nativeStop and onStop happen only if the flag is set, but the flag is cleared in
                // every case.
                if (isPushServiceStarted()) {
                    nativeStop();
                    if (mPushListener != null) {
                        mPushListener.onStop();
                    }
                }
                setPushServiceStarted(false);
            }
        });
    }

    public static class DanaMsgBody {
        public String pushId;
        public int channel;
        public int type;
        public int alarmLevel;
        public String deviceId;
        public int attFlag;
        public int saveSite;
        public int recordFlag;
        public long timeLen;
        public String attType;
        public String attPath;
        public String body;
        public String title;
        public String alarmRawDeviceId;
        public String savePath;
        public long startTime;
        public long occurrenceTime;
    }

    public static class OtherMsgBody {
        public int size;
        public byte[] bytes;

        public OtherMsgBody() {
        }
    }

    public static class SubInfo {
        public static final String TOPIC_ALERT = "alert";
        public static final int ACTION_SUB = 1;
        public static final int ACTION_CANCEL_SUB = 2;
        public int subAction;
        public String topic;
        public boolean hasPid = false;
        public String pid;
        public boolean hasMsgType = false;
        public int msgType;
        public String cid;
        public boolean hasCid = false;
        public boolean cleanSession = false;
    }

    public static class PushMsgInfo {
        public String msgId;
        public String topic;
        public String cid;
        public String pid;
        public int authType;
        public int msgType;
        public long createTime;
        public DanaMsgBody danaMsgBody;
        public OtherMsgBody otherMsgBody;
    }

    public static class HeartBeatTask extends TimerTask {
        @Override
        public void run() {
            // Reads the period for the current count before incrementing, sends it to native code,
            // and schedules the next task on the same timer. For example, count 1 gives 15 s, then
            // count becomes 2.
            long interval = getHeartBeatPeriod();
            nativeSetHbInterval(interval);

            heartBeatTimer.schedule(new HeartBeatTask(), interval);
            count++;
            safeCount();
        }

        private long getHeartBeatPeriod() {
            return HEART_BEAT_PERIODS[count % 3];
        }

        private void safeCount() {
            // Wrapping to 1 rather than 0 resumes the cycle at a 15 s period.
            if (count == Integer.MAX_VALUE) {
                count = 1;
            }
        }
    }
}
