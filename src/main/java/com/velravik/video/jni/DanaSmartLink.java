/*
 * Singleton front end for two mutually exclusive native device-setup operations: local device
 * search and access-point configuration. runState records which one is active. The start and stop
 * methods refuse to act while the other mode runs, and move to the active state only when the
 * native start returns 0. Native results come back through the private synchronized callback
 * methods. These share the instance lock with the start and stop methods and route to the listener
 * of the current mode.
 */
package com.velravik.video.jni;

import android.text.TextUtils;

public class DanaSmartLink {

    static {
        System.loadLibrary("VelravikSmartLink");
    }

    public volatile static DanaSmartLink mInstance;
    public SearchCallbackListener mSearchCallBackListener;
    public APConfigListener mAPConfigListener;
    /**
     * Always one of the three RUN_STATE constants; volatile so isLocalSearching and isAPConfiging,
     * which are not synchronized, see the latest value.
     */
    public volatile int runState = RUN_STATE_IDEL;
    public static final int RUN_STATE_IDEL = 0;
    public static final int RUN_STATE_LOCAL_SEARCHING = 1;
    public static final int RUN_STATE_AP_CONFIGING = 2;
    public String mSsid = null;
    public String mPwd = null;

    public interface SearchCallbackListener {
        public void onSearchCallback(String deviceInfo);

        public void onSearchError();
    }

    public interface APConfigListener {
        public void onAPConfigSuccess(String deviceInfo);

        public void onAPConfigError();
    }

    public boolean isLocalSearching() {
        if (runState == RUN_STATE_LOCAL_SEARCHING)
            return true;
        else
            return false;
    }

    public boolean isAPConfiging() {
        if (runState == RUN_STATE_AP_CONFIGING)
            return true;
        else
            return false;
    }

    /**
     * Refuses only during AP configuration; otherwise it stops the native search and returns true
     * even when nothing was running.
     */
    public synchronized boolean stopSearchDevices() {
        if (runState == RUN_STATE_AP_CONFIGING)
            return false;
        stopSearch();
        removeSearchCallbackListener();
        runState = RUN_STATE_IDEL;
        return true;
    }

    public synchronized boolean startSearchDevices(SearchCallbackListener listener) {
        if (listener == null || runState == RUN_STATE_AP_CONFIGING)
            return false;
        setSearchCallbackListener(listener);
        // When a search is already running, the new listener takes over and the native search is
        // not restarted.
        if (runState == RUN_STATE_LOCAL_SEARCHING)
            return true;
        int ret = startSearch();
        if (ret == 0) {
            runState = RUN_STATE_LOCAL_SEARCHING;
        }
        return ret == 0 ? true : false;
    }

    public synchronized boolean startAPConfigDevice(String ssid,
            String pwd, APConfigListener listener) {
        // TextUtils.isEmpty rejects a null or empty SSID, while an empty password is accepted as
        // long as it is not null.
        if (TextUtils.isEmpty(ssid) || pwd == null
                || listener == null || runState == RUN_STATE_LOCAL_SEARCHING) {
            return false;
        }
        setAPConfigListener(listener);
        // Already configuring: the listener is replaced, but the ssid and pwd of the running
        // configuration are kept.
        if (runState == RUN_STATE_AP_CONFIGING) {
            return true;
        }
        this.mSsid = ssid;
        this.mPwd = pwd;
        int result = startAPConfig(ssid, pwd);
        if (result == 0) {
            runState = RUN_STATE_AP_CONFIGING;
        }
        return result == 0 ? true : false;
    }

    public synchronized boolean stopAPConfigDevice() {
        if (runState == RUN_STATE_LOCAL_SEARCHING)
            return false;
        // The AP listener is left in place; the next startAPConfigDevice overwrites it.
        stopAPConfig();
        mSsid = null;
        mPwd = null;
        runState = RUN_STATE_IDEL;
        return true;
    }

    private synchronized void searchCallback(
            String deviceInfo) {
        if (mSearchCallBackListener != null) {
            mSearchCallBackListener.onSearchCallback(deviceInfo);
        }
    }

    private synchronized void configAPSuccess(String deviceInfo) {
        if (mAPConfigListener != null) {
            mAPConfigListener.onAPConfigSuccess(deviceInfo);
        }
    }

    /**
     * errCode is not examined. The active mode is reset to idle before its listener is told, and
     * an error arriving while idle is ignored.
     */
    private synchronized void errorCallback(int errCode) {
        if (runState == RUN_STATE_AP_CONFIGING) {
            runState = RUN_STATE_IDEL;
            if (mAPConfigListener != null) {
                mAPConfigListener.onAPConfigError();
            }
        } else if (runState == RUN_STATE_LOCAL_SEARCHING) {
            runState = RUN_STATE_IDEL;
            if (mSearchCallBackListener != null) {
                mSearchCallBackListener.onSearchError();
            }
        }
    }

    /**
     * Double-checked locking; because mInstance is volatile, the unsynchronized first check sees a
     * fully built instance.
     */
    public static DanaSmartLink getInstance() {
        if (mInstance == null) {
            synchronized (DanaSmartLink.class) {
                if (mInstance == null) {
                    mInstance = new DanaSmartLink();
                }
            }
        }
        return mInstance;
    }

    private void setSearchCallbackListener(SearchCallbackListener listener) {
        this.mSearchCallBackListener = listener;
    }

    private void removeSearchCallbackListener() {
        this.mSearchCallBackListener = null;
    }

    private void setAPConfigListener(APConfigListener listener) {
        this.mAPConfigListener = listener;
    }

    private void removeAPConfigListener() {
        this.mAPConfigListener = null;
    }

    private native int startSearch();

    private native int stopSearch();

    private native int startAPConfig(String ssid, String pwd);

    private native int stopAPConfig();
}
