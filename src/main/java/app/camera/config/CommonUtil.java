/*
 * Static helpers for a camera app: they persist small values in two private SharedPreferences
 * files, one general and one keyed per device id, and store serialized objects in the default
 * preferences. They also check and request runtime permissions, pack ints and longs into bytes in
 * both byte orders, and probe reachability by running a shell ping or resolving a host name. The
 * remaining helpers query device and activity state, some through reflection. The class holds no
 * mutable state of its own; shared state lives only in the preference files, where
 * checkGoogleReachable, for example, writes an int that getSharedInt can read back. Each ping
 * helper ends in closeProcess, so the child process and its pipes are released on every exit path.
 */
package app.camera.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
@SuppressLint({ "UseValueOf", "ShowToast" })
public class CommonUtil {
	public static final String TAG = "----CommonUtil";
	// These three property names are the ones isMiui checks, but isMiui repeats the literals
	// instead of referring to these constants.
	public static final String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";
	public static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
	public static final String MIUI_STORAGE_KEY = "ro.miui.internal.storage";
	// Final and set to true, so the checks on it in logShix, logDxs and logDxsInfo always pass.
	public static final Boolean DEBUG = true;

	// Reads from "shix.share.common", the same file that saveSharedValue and saveSharedInt write.
	// A key that holds an int there makes getString throw ClassCastException.
	public static String getSharedString(Context context, String key, String defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences("shix.share.common", Context.MODE_PRIVATE);
		return preferences.getString(key, defaultValue);
	}

	// -1 for intValue and null for stringValue each mean "skip". If both are given, the string is
	// put second on the same key in the same editor, so the string is what gets stored.
	// checkGoogleReachable passes null with 1 or 2 so that only an int is written.
	public static void saveSharedValue(Context context, String key, String stringValue, int intValue) {
		SharedPreferences.Editor editor = context.getSharedPreferences("shix.share.common", Context.MODE_PRIVATE).edit();
		if (intValue != -1) {
			editor.putInt(key, intValue);
		}

		if (stringValue != null) {
			editor.putString(key, stringValue);
		}

		// commit writes synchronously and returns whether it succeeded; that result is discarded
		// here.
		editor.commit();
	}

	// Returns defaultValue when the key is absent. For example, getSharedInt(context, "isgoole",
	// 0) gives 0 before checkGoogleReachable has run and 1 or 2 after it.
	public static int getSharedInt(Context context, String key, int defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences("shix.share.common", Context.MODE_PRIVATE);
		return preferences.getInt(key, defaultValue);
	}

	public static void saveSharedInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("shix.share.common", Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static boolean hasPermission(Context context, String permission) {
		// ContextCompat returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
		int result = android.support.v4.content.ContextCompat.checkSelfPermission(context, permission);
		logShix5(1, "checkPermission:" + permission + " value:" + result + "\n");
		// Only a result of exactly PERMISSION_GRANTED counts as granted.
		return result == PackageManager.PERMISSION_GRANTED;
	}

	// Collects each listed permission that is not yet granted and asks for all of them in one
	// request with request code 0, which reaches the activity's onRequestPermissionsResult. If
	// nothing is missing, no request is made. The checks run again on every call, so calling it
	// after a denial asks again for what is still missing.
	public static void requestPermissions(Activity activity) {
		List missing = new ArrayList();
		if (!hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			missing.add("android.permission.WRITE_EXTERNAL_STORAGE");
		}

		if (!hasPermission(activity, "android.permission.RECORD_AUDIO")) {
			missing.add("android.permission.RECORD_AUDIO");
		}

		if (!hasPermission(activity, "android.permission.CAMERA")) {
			missing.add("android.permission.CAMERA");
		}

		if (!hasPermission(activity, "android.permission.ACCESS_WIFI_STATE")) {
			missing.add("android.permission.ACCESS_WIFI_STATE");
		}

		if (!hasPermission(activity, "android.permission.ACCESS_WIFI_STATE")) {
			missing.add("android.permission.ACCESS_WIFI_STATE");
		}

		if (!hasPermission(activity, "android.permission.ACCESS_NETWORK_STATE")) {
			missing.add("android.permission.ACCESS_NETWORK_STATE");
		}

		if (!hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION")) {
			missing.add("android.permission.ACCESS_FINE_LOCATION");
		}

		if (!hasPermission(activity, "android.permission.ACCESS_COARSE_LOCATION")) {
			missing.add("android.permission.ACCESS_COARSE_LOCATION");
		}

		if (!hasPermission(activity, "android.permission.CHANGE_WIFI_STATE")) {
			missing.add("android.permission.CHANGE_WIFI_STATE");
		}

		if (!hasPermission(activity, "android.permission.READ_PHONE_STATE")) {
			missing.add("android.permission.READ_PHONE_STATE");
		}

		if (missing.size() > 0) {
			// Copies the list into a String[] because ActivityCompat.requestPermissions takes an
			// array; the raw List holds only the strings added above.
			String[] permissions = new String[missing.size()];

			for (int index = 0; index < missing.size(); ++index) {
				permissions[index] = (String) missing.get(index);
			}

			ActivityCompat.requestPermissions(activity, permissions, 0);
		}

	}

	// Builds the prefixed line only when DEBUG is true and the level is 1 or 2; any other level
	// builds nothing. The line stays in a local variable.
	public static final void logShix(int level, String message) {
		if (DEBUG.booleanValue()) {
			if (level == 1) {
				String line = "SHIXLOG--" + message;
			} else if (level == 2) {
				String line = "SHIXLOG--" + message;
			}
		}

	}

	// Same as logShix5 and logShix4 apart from the prefix; the level argument is not read.
	public static final void logShix6(int level, String message) {
		String line = "SHIXLOG6 --" + message;
	}

	public static final void logShix5(int level, String message) {
		String line = "SHIXLOG5 --" + message;
	}

	public static final void logShix4(int level, String message) {
		String line = "SHIXLOG4 --" + message;
	}

	// Output is compiled out; only the debug flag is read.
	public static final void logNoop(String tag, String message) {
		DEBUG.booleanValue();
	}

	// Output is compiled out; only the debug flag is read.
	public static final void logDisabled(int level, String message) {
		DEBUG.booleanValue();
	}

	// Formats in the device's default time zone, so 0L gives 1970-01-01 in UTC and later zones but
	// 1969-12-31 west of UTC. A null Long throws NullPointerException when it is unboxed.
	public static String formatDate(Long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(millis.longValue());
		return format.format(date);
	}

	// Minutes are not capped at 59: 75 gives 01:15 and 3725 gives 62:05. Negative input keeps its
	// sign in each part, so -5 gives 00:-05.
	public static String formatDuration(long seconds) {
		DecimalFormat format = new DecimalFormat("00");
		return format.format(seconds / 60L) + ":" + format.format(seconds % 60L);
	}

	public static void vibrate(Activity activity, long milliseconds) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliseconds);
	}

	// pattern alternates off and on durations in milliseconds, starting with a delay. repeat is
	// the index in pattern to loop back to, or -1 to play the pattern once.
	public static void vibratePattern(Activity activity, long[] pattern, int repeat) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, repeat);
	}

	// A fixed 100 ms pulse, the same as vibrate(activity, 100).
	public static void vibrateShort(Activity activity) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(100L);
	}

	public static boolean isDisabled() {
		return false;
	}

	// Uses the SIM's country code, not the network's. A null or empty code gives false. The match
	// uses contains("CN") on the upper-cased code, not equality.
	public static boolean isChinaSim(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String countryIso = telephonyManager.getSimCountryIso();
		return !TextUtils.isEmpty(countryIso) && countryIso.toUpperCase(Locale.US).contains("CN");
	}

	// Little-endian: lowest byte first.
	public static final byte[] longToBytes(long value) {
		byte[] bytes = new byte[8];

		for (int index = 0; index < bytes.length; ++index) {
			bytes[index] = (new Long(value & 255L)).byteValue();
			value >>= 8;
		}

		return bytes;
	}

	// Big-endian, reads the first four bytes.
	public static final long bytesToLong(byte[] bytes) {
		// Pairs with intToBytesShift rather than longToBytes: {0, 0, 1, 2} gives 258. Only the
		// first term is cast to long before shifting, so a top byte of 0xFF still gives a positive
		// result of up to 0xFFFFFFFF. An array shorter than four bytes throws
		// ArrayIndexOutOfBoundsException.
		int length = bytes.length;
		return ((long) (bytes[0] & 255) << 24) + ((bytes[1] & 255) << 16) + ((bytes[2] & 255) << 8)
				+ (bytes[3] & 255);
	}

	// Little-endian: lowest byte first.
	public static final byte[] intToBytes(int value) {
		// For example, 258 gives {2, 1, 0, 0}, and bytesToInt turns that back into 258.
		byte[] bytes = new byte[4];

		for (int index = 0; index < bytes.length; ++index) {
			bytes[index] = (new Integer(value & 255)).byteValue();
			value >>= 8;
		}

		return bytes;
	}

	// Big-endian: highest byte first.
	public static final byte[] intToBytesShift(int value) {
		byte[] bytes = new byte[4];
		double number = (double) value;
		double limit = Math.pow(2.0D, 63.0D);
		// The unsigned shifts keep each extracted byte exact for negative input too, so -2 gives
		// {0xFF, 0xFF, 0xFF, 0xFE}.
		int shifted = value >>> 24;
		bytes[0] = (byte) (shifted & 255);
		shifted = value >>> 16;
		bytes[1] = (byte) (shifted & 255);
		shifted = value >>> 8;
		bytes[2] = (byte) (shifted & 255);
		bytes[3] = (byte) (value & 255);
		return bytes;
	}

	// Little-endian, reads the first four bytes.
	public static final int bytesToInt(byte[] bytes) {
		short offset = 0;
		int byte0 = bytes[offset] & 255;
		int byte1 = (bytes[offset + 1] & 255) << 8;
		int byte2 = (bytes[offset + 2] & 255) << 16;
		int byte3 = (bytes[offset + 3] & 255) << 24;
		// Shifting byte 3 by 24 sets the sign bit, so {0xFE, 0xFF, 0xFF, 0xFF} gives -2. This
		// reverses intToBytes for every int.
		return byte0 | byte1 | byte2 | byte3;
	}

	// Maps -1 to 255 and -128 to 128, and leaves 0..127 unchanged.
	public static final int unsignedByte(byte value) {
		return value & 255;
	}

	// Keeps only the low 8 bits: 300 gives 44, and 255 gives -1 as a signed byte.
	public static final byte intToByte(int value) {
		double number = (double) value;
		double limit = Math.pow(2.0D, 15.0D);
		return (byte) (value & 255);
	}

	// Big-endian, lowest two bytes only.
	public static final byte[] intToShortBytes(int value) {
		byte[] bytes = new byte[2];
		double number = (double) value;
		double limit = Math.pow(2.0D, 31.0D);
		// Bits above the lowest 16 are dropped: 0x1234 gives {0x12, 0x34}, while 0x10001 gives
		// {0x00, 0x01}.
		int shifted = value >>> 8;
		bytes[0] = (byte) (shifted & 255);
		bytes[1] = (byte) (value & 255);
		return bytes;
	}

	// Big-endian, reads the first two bytes.
	public static final int bytesToShort(byte[] bytes) {
		short offset = 0;
		int length = bytes.length;
		// Both bytes are masked before they are combined, so the result is in 0..65535 and never
		// negative: {0xFF, 0xFF} gives 65535, not -1.
		int high = (bytes[offset] & 255) << 8;
		int low = bytes[offset + 1] & 255;
		return high | low;
	}

	// Uses the leading digits of the release string.
	public static int getAndroidMajorVersion() {
		char[] release = Build.VERSION.RELEASE.toCharArray();
		String first;
		int digits = 0;
		// Counts the run of leading ASCII digits; for "8.1.0" the loop stops at the dot with
		// digits = 1.
		while (release != null && digits < release.length && release[digits] >= '0' && release[digits] <= '9') {
			++digits;
		}
		if (digits >= 1) {
			first = new String(release, 0, digits);
		} else {
			first = null;
		}

		// "10" gives 10. An empty release, or one whose first character is not a digit, gives 0.
		return first == null ? 0 : Integer.valueOf(first);
	}

	// Each key is a prefix followed by the device id, so type 3 for id "ABC" is stored under
	// "PRODUCT_TYPEABC" in the "PRODUCT_TYPE_MODE" file, which also holds the password entries.
	// Passing -1 skips a field, so the mode can change without touching the stored type.
	public static void saveProductTypeAndMode(Context context, String deviceId, int type, int mode) {
		String message = "SaveProductModeAndType: " + deviceId + " type:" + type + " mode:" + mode;
		SharedPreferences preferences = context.getSharedPreferences("PRODUCT_TYPE_MODE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (type != -1) {
			StringBuilder typeKey = (new StringBuilder()).append("PRODUCT_TYPE");
			editor.putInt(typeKey.append(deviceId).toString(), type);
		}

		if (mode != -1) {
			StringBuilder modeKey = (new StringBuilder()).append("PRODUCT_MODE");
			editor.putInt(modeKey.append(deviceId).toString(), mode);
		}

		editor.commit();
	}

	public static void saveProductPassword(Context context, String deviceId, String password) {
		SharedPreferences preferences = context.getSharedPreferences("PRODUCT_TYPE_MODE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// A null password is stored as "", which is also what getProductPassword returns when
		// nothing is stored, so the two cases read back the same.
		if (password == null) {
			password = "";
		}

		StringBuilder key = (new StringBuilder()).append("PRODUCT_PWD");
		editor.putString(key.append(deviceId).toString(), password);
		editor.commit();
	}

	public static String getProductPassword(Context context, String deviceId) {
		SharedPreferences preferences = context.getSharedPreferences("PRODUCT_TYPE_MODE", Context.MODE_PRIVATE);
		StringBuilder key = (new StringBuilder()).append("PRODUCT_PWD");
		return preferences.getString(key.append(deviceId).toString(), "");
	}

	public static int getProductType(Context context, String deviceId) {
		logShix(1, "GetProductType did:" + deviceId);
		SharedPreferences preferences = context.getSharedPreferences("PRODUCT_TYPE_MODE", Context.MODE_PRIVATE);
		StringBuilder key = (new StringBuilder()).append("PRODUCT_TYPE");
		// Returns 110 when no type has been saved for this id; getProductMode uses the same
		// default.
		return preferences.getInt(key.append(deviceId).toString(), 110);
	}

	public static int getProductMode(Context context, String deviceId) {
		SharedPreferences preferences = context.getSharedPreferences("PRODUCT_TYPE_MODE", Context.MODE_PRIVATE);
		StringBuilder key = (new StringBuilder()).append("PRODUCT_MODE");
		return preferences.getInt(key.append(deviceId).toString(), 110);
	}

	// Runs the second ping only if the first fails, so an offline result waits through both
	// 3-second deadlines. It blocks while the ping processes run.
	public static final boolean isOnline() {
		return pingBaidu() || pingQq();
	}

	// Same body as isOnline.
	public static final boolean hasInternetAccess() {
		return pingBaidu() || pingQq();
	}

	public static final boolean isAppInForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The first entry with the fixed process name decides: importance 100 or 200 gives true,
		// and any other value gives false. If no entry has that name, the result is false.
		for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
			if (info.processName.equals("com.mycams.cams")) {
				// 100 = foreground, 200 = visible
				int importance = info.importance;
				if (importance == 100) {
					logNoop("CheckFourGroud", "前台显示");
					return true;
				} else if (importance == 200) {
					logNoop("CheckFourGroud", "前台显示");
					return true;
				} else {
					logNoop("CheckFourGroud", "后台显示");
					return false;
				}
			}
		}

		return false;
	}

	// Sends one echo (-c 1) with a 3-second deadline (-w 3) through the ping command, and treats
	// exit code 0 as reachable. Output is read to the end before waitFor, so the child cannot
	// stall on a full pipe.
	public static final boolean pingBaidu() {
		Runtime runtime = Runtime.getRuntime();
		String result = "failed";

		StringBuilder builder;
		String message;
		Process process = null;
		try {
			StringBuilder command = (new StringBuilder()).append("ping -c 1 -w 3 ");
			process = runtime.exec(command.append("www.baidu.com").toString());
			InputStream inputStream = process.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer buffer = new StringBuffer();

			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}

			message = "result content : " + buffer.toString();
			int exitCode = process.waitFor();
			if (exitCode == 0) {
				result = "success";
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			result = "IOException";
		} catch (InterruptedException e) {
			result = "InterruptedException";
			return false;
		} finally {
			// Runs on every exit path, including the returns inside try, so the process is
			// destroyed after success as well as after failure.
			closeProcess(process);
			builder = new StringBuilder();
			message = builder.append("result = ").append(result).toString();
		}

		builder = new StringBuilder();
		message = builder.append("result = ").append(result).toString();
		return false;
	}

	// Same steps as pingBaidu against another host; isOnline and hasInternetAccess call it only
	// after pingBaidu fails.
	public static final boolean pingQq() {
		Runtime runtime = Runtime.getRuntime();
		String result = "failed";

		StringBuilder builder;
		String message;
		Process process = null;
		try {
			StringBuilder command = new StringBuilder();
			process = runtime.exec(command.append("ping -c 1 -w 3 ").append("www.qq.com").toString());
			InputStream inputStream = process.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer buffer = new StringBuffer();

			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}

			message = "result content : " + buffer.toString();
			int exitCode = process.waitFor();
			if (exitCode == 0) {
				result = "success";
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			result = "IOException";
		} catch (InterruptedException e) {
			result = "InterruptedException";
			return false;
		} finally {
			closeProcess(process);
			builder = new StringBuilder();
			message = builder.append("result = ").append(result).toString();
		}

		builder = new StringBuilder();
		message = builder.append("result = ").append(result).toString();
		return false;
	}

	// Same steps as pingBaidu, but with a 2-second deadline and a fixed host in a private address
	// range. It therefore tests the local network link rather than internet access.
	public static final boolean pingRouter() {
		Runtime runtime = Runtime.getRuntime();
		String result = "failed";

		StringBuilder builder;
		String message;
		Process process = null;
		try {
			StringBuilder command = new StringBuilder();
			process = runtime.exec(command.append("ping -c 1 -w 2 ").append("192.168.88.1").toString());
			InputStream inputStream = process.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer buffer = new StringBuffer();

			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}

			logDisabled(1, "SHIXPINGAP------ping-----result:" + buffer.toString());
			int exitCode = process.waitFor();
			if (exitCode == 0) {
				result = "success";
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			result = "IOException";
		} catch (InterruptedException e) {
			result = "InterruptedException";
			return false;
		} finally {
			closeProcess(process);
			builder = new StringBuilder();
			message = builder.append("result = ").append(result).toString();
		}

		builder = new StringBuilder();
		message = builder.append("result = ").append(result).toString();
		return false;
	}

	// Returns 1 if the ping succeeds, else 2; the result is also stored under "isgoole".
	public static final int checkGoogleReachable(Context context) {
		Runtime runtime = Runtime.getRuntime();

		Process process = null;
		try {
			// Uses a 5-second deadline, longer than the other pings.
			StringBuilder command = (new StringBuilder()).append("ping -c 1 -w 5 ");
			process = runtime.exec(command.append("www.google.com").toString());
			InputStream inputStream = process.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer buffer = new StringBuffer();

			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}

			String message = "result content : " + buffer.toString();
			int exitCode = process.waitFor();
			if (exitCode == 0) {
				saveSharedValue(context, "isgoole", (String) null, 1);
				return 1;
			}
		} catch (IOException e) {
			;
		} catch (InterruptedException e) {
			;
		} finally {
			closeProcess(process);
		}

		// Reached on a non-zero exit code and after either exception, so any failure stores 2 and
		// overwrites an earlier 1.
		saveSharedValue(context, "isgoole", (String) null, 2);
		return 2;
	}

	// Closes the child's three pipes, each in its own try so a failure on one does not stop the
	// others, and then destroy ends the process. A null process, left by a failed exec, is
	// ignored.
	private static void closeProcess(Process process) {
		if (process == null) {
			return;
		}
		try {
			process.getOutputStream().close();
		} catch (IOException e) {
		}
		try {
			process.getInputStream().close();
		} catch (IOException e) {
		}
		try {
			process.getErrorStream().close();
		} catch (IOException e) {
		}
		process.destroy();
	}

	// Performs only a name lookup: the result is true when the name resolves and getByName's
	// address is IPv4 and not loopback. Catching Throwable turns every error into false, including
	// UnknownHostException and a lookup refused on the main thread.
	public static boolean canReachGoogle() {
		try {
			InetAddress address = InetAddress.getByName("www.google.com");
			if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
				return true;
			}
		} catch (Throwable e) {
			StringBuilder builder = (new StringBuilder()).append("analysisNet onFailure 1 ");
			String message = builder.append(e).toString();
		}

		return false;
	}

	// Same check as canReachGoogle, for a different host name.
	public static boolean canReachBaidu() {
		try {
			InetAddress address = InetAddress.getByName("www.baidu.com");
			if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
				return true;
			}
		} catch (Throwable e) {
			StringBuilder builder = (new StringBuilder()).append("SHIXNETWORK BD analysisNet onFailure 1 ");
			String message = builder.append(e).toString();
		}

		return false;
	}

	// Same check as canReachGoogle, for a different host name.
	public static boolean canReachQq() {
		try {
			InetAddress address = InetAddress.getByName("www.qq.com");
			if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
				return true;
			}
		} catch (Throwable e) {
			StringBuilder builder = (new StringBuilder()).append("SHIXNETWORK QQ analysisNet onFailure 1 ");
			String message = builder.append(e).toString();
		}

		return false;
	}

	// Returns true if any of the three BuildProps lookups gives a non-null value. All three null,
	// or an IOException from BuildProps, gives false.
	public static boolean isMiui() {
		boolean result = false;

		try {
			BuildProps props = BuildProps.create();
			if (props.getPropertyOrDefault("ro.miui.ui.version.code", (String) null) == null
					&& props.getPropertyOrDefault("ro.miui.ui.version.name", (String) null) == null
					&& props.getPropertyOrDefault("ro.miui.internal.storage", (String) null) == null) {
				return result;
			}

			result = true;
		} catch (IOException e) {
			;
		}

		return result;
	}

	// Reads a system property through android.os.SystemProperties.get(String) by reflection,
	// because that class is not in the public SDK. The result is true only for a non-empty value
	// longer than two characters. Any reflection or linkage failure gives false.
	public static boolean isEmui() {
		Class[] parameterTypes = new Class[]{String.class};
		Object[] arguments = new Object[]{"ro.build.version.emui"};

		try {
			Class systemProperties = Class.forName("android.os.SystemProperties");
			String version = (String) systemProperties.getDeclaredMethod("get", parameterTypes).invoke(systemProperties,
					arguments);
			StringBuilder builder = (new StringBuilder()).append("HW_get EMUI version is:");
			String message = builder.append(version).toString();
			if (!TextUtils.isEmpty(version) && version.length() > 2) {
				return true;
			}
		} catch (LinkageError e) {
			return false;
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	// Stores Base64 of the value's Java serialization under key in the default SharedPreferences,
	// and loadObject reverses this. A null value removes the key, so loadObject then returns null.
	// A value that is not Serializable makes writeObject throw an IOException, so the method
	// returns false without storing anything.
	public static boolean saveObject(Context context, Object value, String key) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (value == null) {
			return preferences.edit().remove(key).commit();
		} else {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutputStream objectStream = null;

			try {
				objectStream = new ObjectOutputStream(byteStream);
				objectStream.writeObject(value);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			// Base64.DEFAULT inserts line breaks, and loadObject decodes with the same flag, which
			// accepts them.
			String encoded = new String(Base64.encode(byteStream.toByteArray(), Base64.DEFAULT));

			try {
				byteStream.close();
				objectStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, encoded);
			return editor.commit();
		}
	}

	// Returns null when the key is absent or empty, and on any exception. That includes a stored
	// value that is not valid Base64, a value stored as a non-String, and a class that no longer
	// deserializes. The caller must cast the result.
	public static Object loadObject(Context context, String key) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		try {
			String encoded = preferences.getString(key, "");
			if (encoded != null && !encoded.equals("")) {
				byte[] bytes = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
				ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
				ObjectInputStream objectStream = new ObjectInputStream(byteStream);
				Object value = objectStream.readObject();
				byteStream.close();
				objectStream.close();
				return value;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Sets screenOrientation on the activity's private mActivityInfo to -1,
	// SCREEN_ORIENTATION_UNSPECIFIED, through reflection. If the field lookup or access throws, it
	// prints the stack trace and returns false.
	public static boolean clearScreenOrientation(Activity activity) {
		try {
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			((ActivityInfo) field.get(activity)).screenOrientation = -1;
			field.setAccessible(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// Fetches the internal Window styleable attribute array by reflection and resolves it against
	// the activity's theme. It then passes that array to the static
	// ActivityInfo.isTranslucentOrFloating. Any failure along the way leaves the result false.
	public static boolean isTranslucent(Activity activity) {
		boolean translucent = false;

		try {
			Class styleable = Class.forName("com.android.internal.R$styleable");
			int[] windowAttributes = (int[]) styleable.getField("Window").get((Object) null);
			TypedArray array = activity.obtainStyledAttributes(windowAttributes);
			Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating",
					new Class[] { TypedArray.class });
			method.setAccessible(true);
			translucent = ((Boolean) method.invoke((Object) null, new Object[] { array })).booleanValue();
			method.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return translucent;
	}

	// Same body as logDxsInfo; the tag argument is not read.
	public static final void logDxs(String tag, String message) {
		if (DEBUG.booleanValue()) {
			String line = "DXS--" + message;
		}

	}

	public static final void logDxsInfo(String tag, String message) {
		if (DEBUG.booleanValue()) {
			String line = "DXS--" + message;
		}

	}

	// Empty body, so calls have no effect.
	public static final void logSilent(int level, String message) {
	}
}
