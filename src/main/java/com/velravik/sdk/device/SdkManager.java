/*
 * Singleton entry point that loads the native library, configures it and gates access to the
 * command executor and the callback dispatcher. Only a 0 result from openSdk marks the SDK open,
 * and until then command() and cbDispatcher() throw UnsupportedOperationException. Fields are
 * initialized in declaration order, so deviceManager exists before the dispatcher and the command
 * object receive it.
 */
package com.velravik.sdk.device;

import android.content.Context;
import android.text.TextUtils;

import com.velravik.sdk.device.constant.AuthType;

import app.device.support.JourneyLogger;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkManager {

	static {
		System.loadLibrary("velravik_sdk_device");
	}

	public static final String CACHE_DIR_NAME = "SDK_CACHE";

	public static final String MOBILE_DEAULT_BSSID = "00:00:00:00:00:00";

	public Context context;

	public SdkManager() {

	}

	public static class InstanceHolder {
		/**
		 * The instance is created when InstanceHolder is first initialized, normally through
		 * get().
		 */
		public static SdkManager instance = new SdkManager();
	}

	public static SdkManager get() {
		return InstanceHolder.instance;
	}

	public final DeviceManager deviceManager = new DeviceManager();

	public final CallbackDispatcher callbackDispatcher = new CallbackDispatcher(deviceManager);

	public Command command = new CommandImpl(deviceManager);

	public AtomicBoolean sdkOpened = new AtomicBoolean(false);

	public UserCredentials userCredentials;

	/**
	 * @param bssid make sure it's right format or this will error out
	 */
	public int setWifiBSSID(String bssid) {
		// A malformed bssid makes parseBssid throw before the native call is made.
		return deviceManager.native_setWifiBssid(parseBssid(bssid));
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 设置sdk的工作模式
	 */
	public int setMode(WorkMode workMode) {
		return deviceManager.native_setMode(workMode.val);
	}

	public void setEnStatus(boolean status) {
		deviceManager.native_setEnStatus(status);
	}

	/**
	 * The one flag enables both logger categories and native debug output.
	 */
	public static void debug(boolean enableNativeLog, boolean printSecretInfo) {
		JourneyLogger.setCmdEnabled(enableNativeLog);
		JourneyLogger.setDataEnabled(enableNativeLog);
		DeviceManager.nativeDebug(enableNativeLog);
	}

	public static void registerDebugCallback(OnDebugListener callback) {
		DeviceManager.nativeRegisterDebugListener(callback);
	}

	public int setServerIP(String serverIp, String port) {
		// A null or empty host or port returns -1 without reaching the native layer.
		if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(port)) {
			return -1;
		}
		String msg = serverIp + " \n" + port;
		return deviceManager.native_setServerIp(serverIp, port);
	}

	public void tryToUpdateConnInfo() {
		deviceManager.native_trigupDateConn(0);
	}

	public int setUser(String userName, String pass, String userToken, AuthType authType) {
		userCredentials = new UserCredentials(userName, pass);
		deviceManager.native_setSakSsk("", "");
		// Integer.valueOf("1") yields suite 1. The sak/ssk pair and the suite are set before the
		// user info on every call.
		deviceManager.native_setDdpSuite(Integer.valueOf("1"));
		int errCode = deviceManager.native_setUserInfo(userName, pass, userToken, authType.getValue());
		return errCode;
	}

	public int openSdk(Context context) {
		File cacheDir = new File(context.getFilesDir(), CACHE_DIR_NAME);
		if (!cacheDir.exists()) {
			// The mkdir result is ignored, and it creates only this one level under the app files
			// directory.
			cacheDir.mkdir();
		}
		int errCode = deviceManager.native_init(cacheDir.getPath());
		sdkOpened.set((errCode == 0));
		return errCode;
	}

	public int closeSdk() {
		int errCode = deviceManager.native_deinit();
		// After closing, the flag stays true only when deinit returned non-zero.
		sdkOpened.set((errCode != 0));
		return errCode;
	}

	public String sdkVersion() {
		return deviceManager.native_libVersion();
	}

	private byte[] parseBssid(String bssid) {
		byte[] bssidBytes = new byte[6];
		if (TextUtils.isEmpty(bssid))
			return bssidBytes;
		// This needs at least six colon-separated parts. Fewer parts throw
		// ArrayIndexOutOfBoundsException, and a non-hex part throws NumberFormatException. For
		// example, in "aa:bb:cc:dd:ee:ff", "0xaa" decodes to 170 and is stored as byte -86.
		String temp[] = bssid.split(":");
		for (int i = 0; i < bssidBytes.length; i++) {
			Integer v = Integer.decode("0x" + temp[i]);
			bssidBytes[i] = (byte) (v & 0xFF);
		}
		return bssidBytes;
	}

	/**
	 * 获取回调处理器
	 */
	public CallbackDispatcher cbDispatcher() {
		if (!sdkOpened.get())
			throw new UnsupportedOperationException("sdk wasn't opened or opened failed! be sure to open it before you call command");
		return callbackDispatcher;
	}

	/**
	 * 获取命令执行器
	 */
	public Command command() {
		if (!sdkOpened.get())
			throw new UnsupportedOperationException("sdk wasn't opened or opened failed! be sure to open it before you call command");
		return command;
	}

	public static class UserCredentials {
		public String username;
		public String password;

		public UserCredentials(String username, String password) {
			this.username = username;
			this.password = password;
		}
	}

	public enum WorkMode {
		ONLINE(0), LOCAL(1);

		WorkMode(int val) {
			this.val = val;
		}

		public final int val;
	}

}
