/*
 * Stands in for the app's own HTTP backend (the /v1 paths that DeviceService, AlarmMsgService and
 * CommonService call through app.core.base.net.http.HttpClient, at the server-domain setting). It
 * is served by CloudPlatformStub on the same port; accounts are the platform's (the "accessToken"
 * header is the platform login token). What it knows is kept in memory and built only from the
 * requests it is sent: each account's local cameras, the device QR codes handed out and uploaded
 * phone records; and the app versions published (CloudPlatformStub.publishAppVersion).
 *
 * Wire format: answer {"resultStatus": bool, "resultData": text, "errorCode": text,
 * "errorMessage": text}; resultData holds JSON as text (a list, an object) or plain text.
 * Error codes: 1001 not logged in, 1002 bad request, 2001 device already added, 2002 no such
 * device or alarm, 2003 unknown QR code.
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.cloud.CloudPlatformState.Failure;

import static stub.cloud.CloudPlatformState.string;

class AppBackendState {

    static final int TOKEN_INVALID = 1001;
    static final int BAD_REQUEST = 1002;
    static final int DEVICE_EXISTS = 2001;
    static final int NOT_FOUND = 2002;
    static final int UNKNOWN_QRCODE = 2003;

    /** android:versionCode of src/main/AndroidManifest.xml. */
    static final int MANIFEST_VERSION_CODE = 1;

    /** One local camera on one account's list. */
    static class LocalCamera {
        int did;
        String deviceId;
        int deviceType;
        String deviceName;
        String deviceMgrUser;
        String deviceMgrUserPwd;
    }

    static class Alarm {
        int alarmId;
        String deviceId;
        int alarmType;
        String content;
        String alarmPicture;
        String alarmVideo;
        String createTime;
    }

    static class AppVersion {
        String packageName;
        int versionCode;
        String versionName;
        String downloadUrl;
        String description;
        boolean forceUpdate;
    }

    private final CloudPlatformState platform;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<LocalCamera>> camerasByAccount = new HashMap<>();
    /** QR key -> the camera it was handed out for (a copy of the owner's entry). */
    private final Map<String, LocalCamera> qrCodes = new HashMap<>();
    private final List<Alarm> alarms = new ArrayList<>();
    private final Map<String, JsonObject> phones = new LinkedHashMap<>();
    private final List<AppVersion> versions = new ArrayList<>();
    private int nextDid = 1;

    AppBackendState(CloudPlatformState platform) {
        this.platform = platform;
    }

    synchronized String handle(String method, String path, String query, String token, String body) {
        JsonObject answer = new JsonObject();
        try {
            JsonObject params = params(query);
            String data;
            switch (method + " " + path) {
                case "POST /v1/device/add":
                    data = addDevice(account(token), json(body), false);
                    break;
                case "POST /v1/device/edit":
                    data = addDevice(account(token), json(body), true);
                    break;
                case "POST /v1/device/bind":
                    data = bindDevice(account(token), json(body));
                    break;
                case "POST /v1/device/delete":
                    data = deleteDevice(account(token), required(params, "deviceId"));
                    break;
                case "POST /v1/device/qrcode":
                    data = deviceQrCode(account(token), json(body));
                    break;
                case "GET /v1/device/list":
                    data = listDevices(account(token));
                    break;
                case "GET /v1/alarm/list":
                    data = listAlarms(account(token), required(params, "deviceId"),
                            number(params, "pageNo", 1), number(params, "pageSize", 20));
                    break;
                case "POST /v1/alarm/delete":
                    data = deleteAlarm(account(token), required(params, "alarmId"));
                    break;
                case "POST /v1/app/check":
                    data = checkApp(json(body));
                    break;
                case "POST /v1/phone/upload":
                    data = uploadPhone(account(token), json(body));
                    break;
                default:
                    throw new Failure(BAD_REQUEST, "unknown path " + path);
            }
            answer.addProperty("resultStatus", true);
            if (data == null) {
                answer.add("resultData", JsonNull.INSTANCE);
            } else {
                answer.addProperty("resultData", data);
            }
        } catch (Failure f) {
            answer.addProperty("resultStatus", false);
            answer.addProperty("errorCode", String.valueOf(f.code));
            answer.addProperty("errorMessage", f.getMessage());
        }
        return answer.toString();
    }

    // ----------------------------------------------------------------- helpers

    private String account(String token) throws Failure {
        String userName = platform.userNameOf(token);
        if (userName == null) {
            throw new Failure(TOKEN_INVALID, "not logged in");
        }
        return userName;
    }

    private List<LocalCamera> cameras(String userName) {
        return camerasByAccount.computeIfAbsent(userName, k -> new ArrayList<>());
    }

    /** The account's first camera of that id (ids compare without case), or null. */
    private LocalCamera find(String userName, String deviceId) {
        for (LocalCamera c : cameras(userName)) {
            if (c.deviceId.equalsIgnoreCase(deviceId)) {
                return c;
            }
        }
        return null;
    }

    /** The account's camera of that id; NOT_FOUND when it has none. */
    private LocalCamera camera(String userName, String deviceId) throws Failure {
        LocalCamera camera = find(userName, deviceId);
        if (camera == null) {
            throw new Failure(NOT_FOUND, "no such device: " + deviceId);
        }
        return camera;
    }

    private static JsonObject json(String body) throws Failure {
        try {
            JsonElement parsed = JsonParser.parseString(body == null ? "" : body);
            if (parsed.isJsonObject()) {
                return parsed.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // below
        }
        throw new Failure(BAD_REQUEST, "body is not a JSON object");
    }

    private static String required(JsonObject json, String key) throws Failure {
        String value = string(json, key);
        if (value == null || value.isEmpty()) {
            throw new Failure(BAD_REQUEST, key + " missing");
        }
        return value;
    }

    private static int number(JsonObject json, String key, int def) throws Failure {
        String value = string(json, key);
        if (value == null || value.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Failure(BAD_REQUEST, key + " is not a number");
        }
    }

    /** The query's parameters, as text values of a JSON object. */
    private static JsonObject params(String query) {
        JsonObject params = new JsonObject();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                params.addProperty(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                params.addProperty(key, value);
            }
        }
        return params;
    }

    /** The app sends the password as Base64 of its UTF-8 text (PasswordEncoder). */
    private static String password(String sent) throws Failure {
        if (sent == null) {
            return "";
        }
        try {
            return new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Failure(BAD_REQUEST, "deviceMgrUserPwd is not Base64");
        }
    }

    private static JsonObject toJson(LocalCamera camera) {
        JsonObject json = new JsonObject();
        json.addProperty("did", camera.did);
        json.addProperty("deviceId", camera.deviceId);
        json.addProperty("deviceType", camera.deviceType);
        json.addProperty("deviceName", camera.deviceName);
        json.addProperty("deviceMgrUser", camera.deviceMgrUser);
        json.addProperty("deviceMgrUserPwd", camera.deviceMgrUserPwd);
        return json;
    }

    // ----------------------------------------------------------------- devices

    private String addDevice(String userName, JsonObject body, boolean edit) throws Failure {
        String deviceId = required(body, "deviceId");
        List<LocalCamera> list = cameras(userName);
        LocalCamera camera = null;
        if (edit) {
            int did = number(body, "did", -1);
            for (LocalCamera c : list) {
                if (c.did == did) {
                    camera = c;
                }
            }
            if (camera == null) {
                throw new Failure(NOT_FOUND, "no such device: " + did);
            }
        } else {
            if (find(userName, deviceId) != null) {
                throw new Failure(DEVICE_EXISTS, "device already added: " + deviceId);
            }
            camera = new LocalCamera();
            camera.did = nextDid++;
            list.add(camera);
        }
        camera.deviceId = deviceId;
        camera.deviceType = number(body, "deviceType", 16);
        camera.deviceName = string(body, "deviceName");
        camera.deviceMgrUser = string(body, "deviceMgrUser");
        camera.deviceMgrUserPwd = password(string(body, "deviceMgrUserPwd"));
        return String.valueOf(camera.did);
    }

    private String bindDevice(String userName, JsonObject body) throws Failure {
        LocalCamera shared = qrCodes.get(required(body, "key"));
        if (shared == null) {
            throw new Failure(UNKNOWN_QRCODE, "unknown QR code");
        }
        if (find(userName, shared.deviceId) != null) {
            throw new Failure(DEVICE_EXISTS, "device already added: " + shared.deviceId);
        }
        LocalCamera camera = new LocalCamera();
        camera.did = nextDid++;
        camera.deviceId = shared.deviceId;
        camera.deviceType = shared.deviceType;
        camera.deviceName = shared.deviceName;
        camera.deviceMgrUser = shared.deviceMgrUser;
        camera.deviceMgrUserPwd = shared.deviceMgrUserPwd;
        cameras(userName).add(camera);
        return String.valueOf(camera.did);
    }

    private String deleteDevice(String userName, String deviceId) throws Failure {
        cameras(userName).remove(camera(userName, deviceId));
        return null;
    }

    /** A QR code text (QRCodeContent form) with which another account can add the same camera. */
    private String deviceQrCode(String userName, JsonObject body) throws Failure {
        LocalCamera c = camera(userName, required(body, "deviceId"));
        String key = CloudPlatformState.hex(random, 12);
        qrCodes.put(key, c);
        JsonObject content = new JsonObject();
        content.addProperty("operation", "addDevice");
        content.addProperty("key", key);
        content.addProperty("name", c.deviceName);
        return content.toString();
    }

    private String listDevices(String userName) {
        JsonArray array = new JsonArray();
        for (LocalCamera c : cameras(userName)) {
            array.add(toJson(c));
        }
        return array.toString();
    }

    // ----------------------------------------------------------------- alarms

    /** Newest first; pageNo counts from 1. */
    private String listAlarms(String userName, String deviceId, int pageNo, int pageSize) throws Failure {
        camera(userName, deviceId);
        List<Alarm> mine = new ArrayList<>();
        for (int i = alarms.size() - 1; i >= 0; i--) {
            if (alarms.get(i).deviceId.equalsIgnoreCase(deviceId)) {
                mine.add(alarms.get(i));
            }
        }
        int size = Math.max(1, pageSize);
        int from = Math.max(0, (Math.max(1, pageNo) - 1) * size);
        JsonArray array = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            Alarm alarm = mine.get(i);
            JsonObject json = new JsonObject();
            json.addProperty("alarmId", alarm.alarmId);
            json.addProperty("deviceId", alarm.deviceId);
            json.addProperty("alarmType", alarm.alarmType);
            json.addProperty("content", alarm.content);
            json.addProperty("alarmPicture", alarm.alarmPicture);
            json.addProperty("alarmVideo", alarm.alarmVideo);
            json.addProperty("createTime", alarm.createTime);
            array.add(json);
        }
        return array.toString();
    }

    private String deleteAlarm(String userName, String alarmId) throws Failure {
        Iterator<Alarm> it = alarms.iterator();
        while (it.hasNext()) {
            Alarm alarm = it.next();
            if (String.valueOf(alarm.alarmId).equals(alarmId) && find(userName, alarm.deviceId) != null) {
                it.remove();
                return null;
            }
        }
        throw new Failure(NOT_FOUND, "no such alarm: " + alarmId);
    }

    // ----------------------------------------------------------------- app and phone

    synchronized void publishVersion(String packageName, int versionCode, String versionName, String downloadUrl,
                                     String description, boolean forceUpdate) {
        AppVersion v = new AppVersion();
        v.packageName = packageName;
        v.versionCode = versionCode;
        v.versionName = versionName;
        v.downloadUrl = downloadUrl;
        v.description = description;
        v.forceUpdate = forceUpdate;
        versions.add(v);
    }

    /** The newest published version above the one sent, or no data when there is none. */
    private String checkApp(JsonObject body) throws Failure {
        String packageName = required(body, "packageName");
        int current = number(body, "versionCode", 0);
        AppVersion newest = null;
        for (AppVersion v : versions) {
            if (v.packageName.equals(packageName) && v.versionCode > current
                    && (newest == null || v.versionCode > newest.versionCode)) {
                newest = v;
            }
        }
        if (newest == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("versionCode", newest.versionCode);
        json.addProperty("versionName", newest.versionName);
        json.addProperty("downloadUrl", newest.downloadUrl);
        json.addProperty("description", newest.description);
        json.addProperty("forceUpdate", newest.forceUpdate);
        return json.toString();
    }

    /**
     * The version file the Me tab reads (res/values/config_me.xml update_url, served by
     * CloudPlatformStub as GET /update.txt): {"result": {"apkVersion": "<code>", "firmwareVersion": ""}},
     * apkVersion being the newest version published on this backend, else the version code of the
     * app's manifest (so the app is up to date). No firmware is published here.
     */
    synchronized String updateFile() {
        int newest = MANIFEST_VERSION_CODE;
        for (AppVersion v : versions) {
            newest = Math.max(newest, v.versionCode);
        }
        JsonObject result = new JsonObject();
        result.addProperty("apkVersion", String.valueOf(newest));
        result.addProperty("firmwareVersion", "");
        JsonObject file = new JsonObject();
        file.add("result", result);
        return file.toString();
    }

    private String uploadPhone(String userName, JsonObject body) {
        phones.put(userName, body);
        return null;
    }
}
