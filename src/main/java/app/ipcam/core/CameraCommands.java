package app.ipcam.core;

import com.alibaba.fastjson.JSONObject;

import java.util.TimeZone;

/**
 * Builds the JSON commands the MJ100 screens send to the camera with NativeCaller.TransferMessage.
 * Every command carries the device's user name and password and a "cmd" number; the camera
 * answers on CallBackTransferMessage with the same "cmd" and a "result" (0 for success):
 * 100 log in, 101 get parameters, 102 set a parameter, 103 set the time, 112 get Wi-Fi,
 * 113 scan Wi-Fi, 114 set Wi-Fi.
 */
public class CameraCommands {

    public static final int CMD_CHECK_USER = 100;
    public static final int CMD_GET_PARAMS = 101;
    public static final int CMD_SET_PARAMS = 102;
    public static final int CMD_SET_TIME = 103;
    public static final int CMD_GET_WIFI = 112;
    public static final int CMD_SCAN_WIFI = 113;
    public static final int CMD_SET_WIFI = 114;

    private static JSONObject command(String pro, int cmd, String user, String pwd) {
        JSONObject json = new JSONObject(true);
        json.put("pro", pro);
        json.put("cmd", cmd);
        json.put("user", user);
        json.put("pwd", pwd);
        return json;
    }

    /** Logs in to the camera with its user name and password. */
    public static String buildAuthCommand(String user, String pwd) {
        return command("check_user", CMD_CHECK_USER, user, pwd).toJSONString();
    }

    /** Sets the camera's clock to the phone's: "time" in seconds (UTC), "tz" the offset in seconds. */
    public static String buildSyncCommand(String user, String pwd) {
        JSONObject json = command("set_time", CMD_SET_TIME, user, pwd);
        long now = System.currentTimeMillis();
        json.put("time", (int) (now / 1000));
        json.put("tz", TimeZone.getDefault().getOffset(now) / 1000);
        return json.toJSONString();
    }

    /** Asks for the camera's parameters (rotmir, lamp, icut...); the answer is cmd 101. */
    public static String buildGetParamsCommand(String user, String pwd) {
        return command("get_parms", CMD_GET_PARAMS, user, pwd).toJSONString();
    }

    /** Sets one parameter of the camera, for example "rotmir", "lamp" or "icut". */
    public static String buildSetCommand(String user, String pwd, String key, int value) {
        JSONObject json = command("set_parms", CMD_SET_PARAMS, user, pwd);
        json.put(key, value);
        return json.toJSONString();
    }

    /** The same set command under the name the live view uses. */
    public static String buildCommand(String user, String pwd, String key, int value) {
        return buildSetCommand(user, pwd, key, value);
    }

    /** Asks for the Wi-Fi the camera is on; the answer (cmd 112) has "ssid". */
    public static String getWifiParams(String user, String pwd) {
        return command("get_wifi", CMD_GET_WIFI, user, pwd).toJSONString();
    }

    /** Asks the camera to scan; the answer (cmd 113) has "data": [{ssid, signal, encryption}]. */
    public static String scanWifi(String user, String pwd) {
        return command("scan_wifi", CMD_SCAN_WIFI, user, pwd).toJSONString();
    }

    /**
     * Moves the camera to a Wi-Fi; the answer is cmd 114. The Wi-Fi password goes under
     * "wifipwd", since "pwd" is the camera's own password.
     */
    public static String setWifi(String user, String pwd, String ssid, String wifiPwd, int encryption) {
        JSONObject json = command("set_wifi", CMD_SET_WIFI, user, pwd);
        json.put("ssid", ssid);
        json.put("wifipwd", wifiPwd);
        json.put("encryption", encryption);
        return json.toJSONString();
    }

    /**
     * Name of a new photo: the time in milliseconds (plus index, so that several pictures of the
     * same moment get their own names) and ".jpg", the form the "My files" list reads.
     */
    public static String photoFileName(int index) {
        return (System.currentTimeMillis() + index) + ".jpg";
    }
}
