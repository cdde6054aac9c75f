/*
 * Stands in for the native library of the app's own push client (libVelravikPush, behind
 * com.velravik.video.jni.DanaPush), which is not served. A Robolectric shadow of DanaPush (to be
 * listed under shadows= in robolectric.properties; com.velravik.video.jni is in
 * instrumentedPackages, so the library load is skipped). It keeps what the Java side sets and
 * connects to no push server:
 * - nativeSetAppInfo needs a device id, nativeSetAccountInfo a user id and token (else
 *   PUSH_AUTH_ERR); nativeStart succeeds once both are set, and nativeCheckStatus answers
 *   success while started (else PUSH_RECONN_NOTICE); nativeStop, nativeLogout end it.
 * - nativeSubMsg adds (ACTION_SUB) or drops (ACTION_CANCEL_SUB) topics; nativeGetSubList lists
 *   them.
 * - deliver(msg) is the server's side, for tests: while started, a message on a subscribed topic
 *   (or one without a topic) goes to DanaPush.nativeReceiveMsg, as the library calls it;
 *   loginLimit() reports PUSH_LOGIN_LIMIT (the account signed in too often), which stops push.
 */
package stub.push;

import com.velravik.video.jni.DanaPush;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(value = DanaPush.class, isInAndroidSdk = false)
public class ShadowDanaPush {

    private static String accessKey;
    private static String secureKey;
    private static int appType;
    private static int apiType;
    private static String deviceId;
    private static String userId;
    private static String token;
    private static int userType;
    private static long heartBeatInterval;
    private static String videoPolicy;
    private static boolean started;
    private static final List<DanaPush.SubInfo> SUBSCRIPTIONS = new ArrayList<>();

    @Resetter
    public static synchronized void reset() {
        accessKey = null;
        secureKey = null;
        appType = 0;
        apiType = 0;
        deviceId = null;
        userId = null;
        token = null;
        userType = 0;
        heartBeatInterval = 0;
        videoPolicy = null;
        started = false;
        SUBSCRIPTIONS.clear();
    }

    @Implementation
    protected static synchronized int nativeSetSakSsk(String appAccessKey, String appSecureKey, int type) {
        accessKey = appAccessKey;
        secureKey = appSecureKey;
        apiType = type;
        return DanaPush.PUSH_CODE_SUCCESS;
    }

    @Implementation
    protected static synchronized int nativeSetAppInfo(int applicationType, int type, String appDeviceId) {
        if (appDeviceId == null || appDeviceId.isEmpty()) {
            return DanaPush.PUSH_AUTH_ERR;
        }
        appType = applicationType;
        apiType = type;
        deviceId = appDeviceId;
        return DanaPush.PUSH_CODE_SUCCESS;
    }

    @Implementation
    protected static synchronized int nativeSetAccountInfo(String uid, String userToken, int type) {
        if (uid == null || uid.isEmpty() || userToken == null || userToken.isEmpty()) {
            return DanaPush.PUSH_AUTH_ERR;
        }
        userId = uid;
        token = userToken;
        userType = type;
        return DanaPush.PUSH_CODE_SUCCESS;
    }

    @Implementation
    protected static synchronized int nativeSetHbInterval(long interval) {
        heartBeatInterval = interval;
        return DanaPush.PUSH_CODE_SUCCESS;
    }

    @Implementation
    protected static synchronized int nativeSetVideoPolicy(String policy) {
        videoPolicy = policy;
        return DanaPush.PUSH_CODE_SUCCESS;
    }

    @Implementation
    protected static synchronized int nativeStart() {
        if (deviceId == null || userId == null) {
            started = false;
            return DanaPush.PUSH_AUTH_ERR;
        }
        started = true;
        return DanaPush.PUSH_CODE_SUCCESS;
    }

    @Implementation
    protected static synchronized void nativeStop() {
        started = false;
    }

    @Implementation
    protected static synchronized int nativeCheckStatus() {
        return started ? DanaPush.PUSH_CODE_SUCCESS : DanaPush.PUSH_RECONN_NOTICE;
    }

    @Implementation
    protected static synchronized int nativeLogout() {
        userId = null;
        token = null;
        started = false;
        SUBSCRIPTIONS.clear();
        return DanaPush.PUSH_CODE_SUCCESS;
    }

    @Implementation
    protected static synchronized int nativeSubMsg(int sub, List<DanaPush.SubInfo> subInfos) {
        if (subInfos == null) {
            return DanaPush.PUSH_CODE_SUCCESS;
        }
        for (DanaPush.SubInfo info : subInfos) {
            int action = info.subAction != 0 ? info.subAction : sub;
            DanaPush.SubInfo known = find(info.topic);
            if (action == DanaPush.SubInfo.ACTION_SUB && known == null) {
                SUBSCRIPTIONS.add(info);
            } else if (action == DanaPush.SubInfo.ACTION_CANCEL_SUB && known != null) {
                SUBSCRIPTIONS.remove(known);
            }
        }
        return DanaPush.PUSH_CODE_SUCCESS;
    }

    @Implementation
    protected static synchronized List<DanaPush.SubInfo> nativeGetSubList() {
        return new ArrayList<>(SUBSCRIPTIONS);
    }

    private static DanaPush.SubInfo find(String topic) {
        for (DanaPush.SubInfo info : SUBSCRIPTIONS) {
            if (topic == null ? info.topic == null : topic.equals(info.topic)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Hands a message to the app as the push server would. False when push is not started or the
     * message's topic is not subscribed.
     */
    public static boolean deliver(DanaPush.PushMsgInfo msgInfo) {
        synchronized (ShadowDanaPush.class) {
            if (!started || (msgInfo.topic != null && find(msgInfo.topic) == null)) {
                return false;
            }
        }
        DanaPush.nativeReceiveMsg(DanaPush.PUSH_CODE_SUCCESS, msgInfo);
        return true;
    }

    public static void loginLimit() {
        DanaPush.nativeReceiveMsg(DanaPush.PUSH_LOGIN_LIMIT, null);
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    public static synchronized String getDeviceId() {
        return deviceId;
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized long getHeartBeatInterval() {
        return heartBeatInterval;
    }
}
