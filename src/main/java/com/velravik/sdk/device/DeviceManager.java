/*
 * Declares the Java side of the native device library. It covers setup and teardown, server, user
 * and Wi-Fi settings, local search, per-kind data callbacks, single command execution, talkback
 * audio and firmware upgrade control. The natives are implemented in the library that SdkManager
 * loads in its static initializer. Upgrade operations identify an upgrade by a long reference. The
 * only Java logic is two wrappers that pass upgrade listeners through to native registration.
 */
package com.velravik.sdk.device;

import android.support.v4.util.ArrayMap;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.callback.OnConnectionStatusCallback;
import com.velravik.sdk.device.callback.OnLocalSearchCallback;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.UpgradeType;
import com.velravik.sdk.device.service.BaseCmdRequest;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.upgrade.OnProgressListener;
import com.velravik.sdk.device.upgrade.OnUpgradeFailedListener;
import com.velravik.sdk.device.upgrade.Upgrade;

public class DeviceManager {
	//Native methods
	public native int native_init(String cacheDir);

	public native int native_deinit();

	/**
	 * Receives the six bytes that SdkManager.parseBssid builds from a colon-separated address.
	 */
	public native int native_setWifiBssid(byte[] bssid);

	public native int native_setServerIp(String IP, String Port);

	public native int native_setUserInfo(String UserName,
	                              String Pass, String UserToken, int AuthType);

	public native int native_setSakSsk(String sak, String ssk);

	public native int native_setDdpSuite(int suite);

	/**
	 * SdkManager.tryToUpdateConnInfo always passes 0 here.
	 */
	public native void native_trigupDateConn(int flag);

	public native void native_setEnStatus(boolean isAllow);

	/**
	 * mode is the val of SdkManager.WorkMode: 0 for ONLINE and 1 for LOCAL.
	 */
	public native int native_setMode(int mode);


	public native int native_startLocalSearch();

	public native int native_stopLocalSearch();

	public native void native_registerConnCallback(OnConnectionStatusCallback callback);

	/**
	 * SearchDispatcher registers its single forwarding callback here from its constructor, and
	 * ExtendDispatcher does the same with the extend-data registration below.
	 */
	public native void native_registerLocalSearchCallback(OnLocalSearchCallback callback);

	public native void native_registerVideoDataCallback(OnVideoDataCallback callback);

	public native void native_registerAudioDataCallback(OnAudioDataCallback callback);

	public native void native_registerExtendDataCallback(OnExtendDataCallback callback);

	public native String native_libVersion();

	// 命令与媒体数据
	/**
	 * Runs one command on the device named by deviceInfo, connecting to it first if needed. cmd is
	 * the simple name of the BaseCmd class (StartVideo, SendExtendData, ...). The library reads the
	 * request fields, fills the response fields and returns the result code, 0 for success.
	 */
	public native int native_sendCmd(String cmd, CmdDeviceInfo deviceInfo, BaseCmdRequest request, BaseCmdResponse response);

	/**
	 * Sends one audio packet (talkback) to the device.
	 */
	public native int native_sendMediaData(CmdDeviceInfo deviceInfo, AvData avData);

	public native int native_closeAllConn();

	// 升级相关
	native public Upgrade native_upgradeCreate(String authToken, String deviceId, UpgradeType upgradeType, String path);

	/**
	 * upgradeRef is the long handle naming one upgrade, and the start, cancel, pause, restore,
	 * confirm and destroy calls all take it.
	 */
	native public int native_startUpgrade(long upgradeRef);

	native public int native_cancelUpgrade(long upgradeRef);

	native public int native_pauseUpgrade(long upgradeRef);

	native public int native_restoreUpgrade(long upgradeRef);

	native public void native_destroyUpgrade(long upgradeRef);

	native public void native_registerUpgradeProgressCallback(OnProgressListener listener);

	native public void native_registerUpgradeStatusCallback(OnUpgradeFailedListener listener);

	native public int native_confirmUpgrade(long upgradeRef, Upgrade upgrade);

	public static native void nativeDebug(boolean isDebug);

	public static native void nativeRegisterDebugListener(OnDebugListener callback);



	public ArrayMap<Long, OnProgressListener> progressListeners;

	public ArrayMap<Long, OnUpgradeFailedListener> upgradeFailedListeners;

	public NativeOnUpgradeStatusCallback pendingUpgradeStatusCallback;

	public NativeOnUpgradeStatusCallback upgradeStatusCallback;

	public NativeOnUpgradeProgressCallback upgradeProgressCallback;



	/**
	 * Passes the listener straight to the native status registration without recording it in
	 * upgradeFailedListeners.
	 */
	public void registerUpgradeFailedListener(OnUpgradeFailedListener callback) {
		native_registerUpgradeStatusCallback(callback);
	}

	public void registerUpgradeProgressListener(OnProgressListener callback) {
		native_registerUpgradeProgressCallback(callback);
	}



}
