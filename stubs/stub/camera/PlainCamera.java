/*
 * Stands in for the camera hardware behind the missing native camera libraries (the LAN/P2P
 * library behind DeviceSDK, the HSL NativeCaller libraries, the smart-link and sound-wave
 * senders, the native Decoder): one plain camera per device id, played in Java.
 * - Its id, user and password are what the app sends when it creates the device; the camera a LAN
 *   search finds is the one the app created last, else one named by the system property
 *   "stub.camera.id" (else a serial drawn at random once per process).
 * - Parameters set on it (JSON objects) are merged into one object that every get returns, except
 *   the groups a camera keeps apart (its Wi-Fi, hotspot, e-mail, FTP, users...): each of those is
 *   merged into its own object, answered over the group's defaults.
 * - A camera_control setting {"param":p,"value":v} changes the status key of p (CONTROL_KEYS).
 * - It keeps the alarms it raised (alarm), oldest first, and the Wi-Fi networks in its range
 *   (seeNetwork), which its Wi-Fi scans list. A LAN search finds the nearby camera and the cameras
 *   put on the LAN (joinLan).
 * - A started stream produces generated frames: moving colour bars, as raw frames in the format
 *   below, which the Decoder stand-in reads; audio is 8 kHz mono 16-bit PCM of a tone.
 * Raw frame: "RAWF", width (int, big endian), height (int), then the I420 picture.
 */
package stub.camera;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class PlainCamera {

    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;
    public static final int HEADER = 12;

    /** Callbacks of the stand-ins run here, off the caller's thread, as a native library's would. */
    public static final ScheduledExecutorService EXEC = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "stub-camera");
        t.setDaemon(true);
        return t;
    });

    /** camera_control {"param":p,"value":v}: the status key p sets, as the setting screens use them. */
    public static final Map<Integer, String> CONTROL_KEYS = Map.ofEntries(Map.entry(5, "videomode"),
            Map.entry(24, "involume"), Map.entry(25, "outvolume"), Map.entry(40, "lcdpwm"), Map.entry(41, "doorlcd"),
            Map.entry(44, "arry_led"), Map.entry(45, "bat_mode"), Map.entry(47, "led_enable"),
            Map.entry(48, "irled_mode"), Map.entry(49, "solar_led_mode"), Map.entry(50, "lcd_display"),
            Map.entry(60, "irled_neight"), Map.entry(61, "irled_day"), Map.entry(103, "irled_led"),
            Map.entry(104, "cloud_run"), Map.entry(242, "play_volume"), Map.entry(243, "whiteled_start"),
            Map.entry(244, "whiteled_end"), Map.entry(245, "whiteled_enable"));

    private static final Map<String, PlainCamera> CAMERAS = new LinkedHashMap<>();
    private static final Set<PlainCamera> LAN = new LinkedHashSet<>();
    private static PlainCamera lastCreated;

    public final String id;
    public String user;
    public String pwd;
    private final JSONObject params = new JSONObject();
    private final Map<Integer, JSONObject> groups = new HashMap<>();
    /** Alarms raised, oldest first: {type, time in seconds}. */
    private final List<long[]> alarms = new ArrayList<>();
    /** Wi-Fi networks in its range, in the keys of its scan answer. */
    private final List<JSONObject> networks = new ArrayList<>();

    private PlainCamera(String id) {
        this.id = id;
    }

    /** The camera with this id; the first call makes it. */
    public static synchronized PlainCamera get(String id) {
        PlainCamera camera = CAMERAS.get(id);
        if (camera == null) {
            camera = new PlainCamera(id);
            CAMERAS.put(id, camera);
        }
        return camera;
    }

    /** The app created (or logged in to) this camera: it takes the id and credentials sent. */
    public static synchronized PlainCamera create(String id, String user, String pwd) {
        PlainCamera camera = get(id == null ? "" : id);
        camera.user = user;
        camera.pwd = pwd;
        lastCreated = camera;
        return camera;
    }

    /** The camera on the local network: the one last created, else the configured one. */
    public static synchronized PlainCamera nearby() {
        if (lastCreated != null) {
            return lastCreated;
        }
        String id = System.getProperty("stub.camera.id");
        if (id == null || id.isEmpty()) {
            id = String.format(Locale.ROOT, "CAM%012X", new Random().nextLong() & 0xFFFFFFFFFFFFL);
            System.setProperty("stub.camera.id", id);
        }
        return get(id);
    }

    /** Puts the camera on the local network: LAN searches find it until clearLan. */
    public static synchronized void joinLan(PlainCamera camera) {
        LAN.add(camera);
    }

    public static synchronized void clearLan() {
        LAN.clear();
    }

    /** The cameras a LAN search finds: the nearby one, then those put on the LAN. */
    public static synchronized List<PlainCamera> onLan() {
        Set<PlainCamera> found = new LinkedHashSet<>();
        found.add(nearby());
        found.addAll(LAN);
        return new ArrayList<>(found);
    }

    /** The camera raises an alarm of this type (the alarm log's logalarmtype) at time (seconds). */
    public synchronized void alarm(int type, long time) {
        alarms.add(new long[] {type, time});
    }

    public synchronized List<long[]> alarms() {
        return new ArrayList<>(alarms);
    }

    public synchronized void clearAlarms() {
        alarms.clear();
    }

    /** The camera comes in range of a Wi-Fi access point (security: its auth type; dbm: its signal). */
    public synchronized void seeNetwork(String ssid, int security, int channel, int dbm) {
        try {
            networks.add(new JSONObject().put("ssid", ssid).put("security", security).put("channel", channel)
                    .put("dbm0", String.valueOf(dbm)).put("dbm1", String.valueOf(dbm)).put("mode", 0));
        } catch (JSONException e) {
            // not kept
        }
    }

    public synchronized List<JSONObject> networks() {
        return new ArrayList<>(networks);
    }

    /** Merges the fields of a JSON object into the kept parameters; false if it is no object. */
    public synchronized boolean set(String json) {
        try {
            JSONObject in = new JSONObject(json);
            for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                String key = it.next();
                params.put(key, in.get(key));
            }
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    public synchronized String params() {
        return params.toString();
    }

    /** Merges the fields of a JSON object into the kept group; false if it is no object. */
    public synchronized boolean set(int group, String json) {
        try {
            JSONObject in = new JSONObject(json);
            JSONObject kept = groups.computeIfAbsent(group, k -> new JSONObject());
            for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                String key = it.next();
                kept.put(key, in.get(key));
            }
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    /** The group's defaults with the fields kept for it on top, as a JSON object. */
    public synchronized JSONObject group(int group, JSONObject defaults) {
        try {
            JSONObject out = new JSONObject(defaults.toString());
            JSONObject kept = groups.get(group);
            if (kept != null) {
                for (Iterator<String> it = kept.keys(); it.hasNext(); ) {
                    String key = it.next();
                    out.put(key, kept.get(key));
                }
            }
            return out;
        } catch (JSONException e) {
            return defaults;
        }
    }

    /** camera_control: sets the status key of param (CONTROL_KEYS); false for a param it lacks. */
    public synchronized boolean control(String json) {
        try {
            JSONObject in = new JSONObject(json);
            String key = CONTROL_KEYS.get(in.optInt("param", -1));
            if (key == null) {
                return false;
            }
            params.put(key, in.optInt("value"));
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    /** The status a plain mains-powered camera reports (no PTZ, lights or doorbell parts), kept parameters on top. */
    public synchronized String status() {
        try {
            JSONObject out = new JSONObject();
            out.put("deviceid", id).put("alias", id).put("sys_ver", "1.0.0").put("mac", mac())
                    .put("wifimac", mac()).put("mcuversion", 0).put("ptzversion", -1)
                    .put("batstatus", 0).put("batcapacity", 100).put("product_type", 0).put("product_model", 0)
                    .put("involume", 50).put("outvolume", 50).put("videomode", 0).put("irled_mode", 0)
                    .put("wifi_status", 1).put("externwifi", 1)
                    .put("tz", java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
            for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                String key = it.next();
                out.put(key, params.get(key));
            }
            return out.toString();
        } catch (JSONException e) {
            return params.toString();
        }
    }

    /** The kept parameters with extra fields on top (the extra fields are not kept). */
    public synchronized String params(String key, Object value, String key2, Object value2) {
        try {
            JSONObject out = new JSONObject(params.toString());
            out.put(key, value);
            out.put(key2, value2);
            return out.toString();
        } catch (JSONException e) {
            return params.toString();
        }
    }

    /** LAN search answer of this camera, in the keys the search screens read. */
    public String searchAnswer() {
        try {
            JSONObject out = new JSONObject();
            out.put("DeviceID", id);
            out.put("DeviceName", id);
            out.put("IP", InetAddress.getLoopbackAddress().getHostAddress());
            out.put("Port", Integer.getInteger("stub.camera.port", 81));
            out.put("Mac", mac());
            out.put("DeviceType", Integer.getInteger("stub.camera.type", 16));
            return out.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public String mac() {
        int h = id.hashCode();
        return String.format(Locale.ROOT, "02:00:%02X:%02X:%02X:%02X",
                (h >>> 24) & 0xFF, (h >>> 16) & 0xFF, (h >>> 8) & 0xFF, h & 0xFF);
    }

    /** I420 picture of frame number index: vertical colour bars that move one step per frame. */
    public static byte[] yuvFrame(int width, int height, int index) {
        byte[] yuv = new byte[width * height * 3 / 2];
        int bar = Math.max(1, width / 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                yuv[y * width + x] = (byte) (40 + 25 * (((x + index * 4) / bar) % 8));
            }
        }
        int u = width * height;
        int v = u + u / 4;
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                int b = ((x * 2 + index * 4) / bar) % 8;
                yuv[u + y * (width / 2) + x] = (byte) (64 + 16 * b);
                yuv[v + y * (width / 2) + x] = (byte) (192 - 16 * b);
            }
        }
        return yuv;
    }

    /** yuvFrame wrapped as a raw frame (see the top of this file). */
    public static byte[] rawFrame(int width, int height, int index) {
        byte[] yuv = yuvFrame(width, height, index);
        ByteBuffer out = ByteBuffer.allocate(HEADER + yuv.length);
        out.put(new byte[] {'R', 'A', 'W', 'F'}).putInt(width).putInt(height).put(yuv);
        return out.array();
    }

    /** Converts I420 to RGBA bytes (the layout of an ARGB_8888 bitmap buffer). */
    public static void yuvToRgba(byte[] yuv, int offset, int width, int height, ByteBuffer out) {
        int u = offset + width * height;
        int v = u + width * height / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (yuv[offset + y * width + x] & 0xFF) - 16;
                int d = (yuv[u + (y / 2) * (width / 2) + x / 2] & 0xFF) - 128;
                int e = (yuv[v + (y / 2) * (width / 2) + x / 2] & 0xFF) - 128;
                out.put(clamp((298 * c + 409 * e + 128) >> 8));
                out.put(clamp((298 * c - 100 * d - 208 * e + 128) >> 8));
                out.put(clamp((298 * c + 516 * d + 128) >> 8));
                out.put((byte) 0xFF);
            }
        }
    }

    private static byte clamp(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }

    /** 20 ms of a 440 Hz tone, 8 kHz mono 16-bit little endian, starting at sample index * 160. */
    public static byte[] pcmFrame(int index) {
        byte[] pcm = new byte[320];
        for (int i = 0; i < 160; i++) {
            long n = (long) index * 160 + i;
            short s = (short) (Math.sin(2 * Math.PI * 440 * n / 8000.0) * 6000);
            pcm[i * 2] = (byte) s;
            pcm[i * 2 + 1] = (byte) (s >> 8);
        }
        return pcm;
    }
}
