package app.core.module.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's store of local cameras (LocalDevice): the add screen saves a new or edited camera
 * here, and the add and LAN-search screens ask it whether an ID is already known. The list is
 * kept as JSON in the "local_devices" preferences, so it survives a restart. A camera is the
 * same entry when its ID and AP name match (AP cameras share one fixed ID).
 */
public class DeviceManager {

    private static final String PREFS = "local_devices";
    private static final String KEY_DEVICES = "devices";
    private static DeviceManager instance;

    private final SharedPreferences prefs;

    private DeviceManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized DeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceManager(context);
        }
        return instance;
    }

    /** All stored cameras, in the order they were first saved. */
    public synchronized List<LocalDevice> getDevices() {
        List<LocalDevice> devices = new ArrayList<>();
        JSONArray array = JSON.parseArray(prefs.getString(KEY_DEVICES, "[]"));
        for (int i = 0; i < array.size(); i++) {
            devices.add(fromJson(array.getJSONObject(i)));
        }
        return devices;
    }

    /** The stored camera with this ID (case ignored), or null when there is none. */
    public synchronized LocalDevice getDeviceById(String deviceId) {
        if (deviceId == null) {
            return null;
        }
        for (LocalDevice device : getDevices()) {
            if (deviceId.equalsIgnoreCase(device.getDeviceId())) {
                return device;
            }
        }
        return null;
    }

    /** Adds the camera, or replaces the stored entry with the same ID and AP name. */
    public synchronized void saveDevice(LocalDevice device) {
        if (device == null || device.getDeviceId() == null) {
            return;
        }
        List<LocalDevice> devices = getDevices();
        boolean replaced = false;
        for (int i = 0; i < devices.size(); i++) {
            if (sameDevice(devices.get(i), device)) {
                devices.set(i, device);
                replaced = true;
            }
        }
        if (!replaced) {
            devices.add(device);
        }
        JSONArray array = new JSONArray();
        for (LocalDevice d : devices) {
            array.add(toJson(d));
        }
        prefs.edit().putString(KEY_DEVICES, array.toJSONString()).apply();
    }

    /** Drops the stored entry with the same ID and AP name (the device list deleted it). */
    public synchronized void deleteDevice(LocalDevice device) {
        JSONArray array = new JSONArray();
        for (LocalDevice d : getDevices()) {
            if (!sameDevice(d, device)) {
                array.add(toJson(d));
            }
        }
        prefs.edit().putString(KEY_DEVICES, array.toJSONString()).apply();
    }

    private static boolean sameDevice(LocalDevice a, LocalDevice b) {
        String apA = a.getDeviceAPName() == null ? "" : a.getDeviceAPName();
        String apB = b.getDeviceAPName() == null ? "" : b.getDeviceAPName();
        return a.getDeviceId().equalsIgnoreCase(b.getDeviceId()) && apA.equalsIgnoreCase(apB);
    }

    private static JSONObject toJson(LocalDevice device) {
        JSONObject json = new JSONObject();
        json.put("did", device.getDid());
        json.put("deviceId", device.getDeviceId());
        json.put("deviceName", device.getDeviceName());
        json.put("deviceMgrUser", device.getDeviceMgrUser());
        json.put("deviceMgrUserPwd", device.getDeviceMgrUserPwd());
        json.put("deviceType", device.getDeviceType());
        json.put("deviceAPName", device.getDeviceAPName());
        json.put("deviceIP", device.getDeviceIP());
        json.put("devicePort", device.getDevicePort());
        json.put("deviceMac", device.getDeviceMac());
        return json;
    }

    private static LocalDevice fromJson(JSONObject json) {
        LocalDevice device = new LocalDevice();
        device.setDid(json.getIntValue("did"));
        device.setDeviceId(json.getString("deviceId"));
        device.setDeviceName(json.getString("deviceName"));
        device.setDeviceMgrUser(json.getString("deviceMgrUser"));
        device.setDeviceMgrUserPwd(json.getString("deviceMgrUserPwd"));
        device.setDeviceType(json.getIntValue("deviceType"));
        if (json.getString("deviceAPName") != null) {
            device.setDeviceAPName(json.getString("deviceAPName"));
        }
        if (json.getString("deviceIP") != null) {
            device.setDeviceIP(json.getString("deviceIP"));
        }
        device.setDevicePort(json.getIntValue("devicePort"));
        device.setDeviceMac(json.getString("deviceMac"));
        return device;
    }
}
