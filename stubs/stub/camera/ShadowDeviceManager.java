/*
 * Stands in for the native camera library libvelravik_sdk_device: plays one plain camera.
 * A Robolectric shadow of com.velravik.sdk.device.DeviceManager (listed under shadows= in
 * robolectric.properties; com.velravik.sdk.device must be in instrumentedPackages so the library
 * load is skipped). Natives not written here return their defaults (0, null).
 * - Any device id the app sends to is a camera. Its password is the one set with setPassword,
 *   else any non-empty one; the first command with it reports the device online (status 1).
 * - SendExtendData takes CGI strings ("name.cgi?user=..&pwd=..&{json}"). get_* answers all kept
 *   parameters (over a plain camera's defaults) as JSON with "result":0 and the cmd code the
 *   screens read; other CGIs change the kept parameters and answer {"result":0}.
 * - StartVideo and PlayRecord send a short burst of frames (the raw frames of PlainCamera, which
 *   the Decoder stand-in reads) and PCM audio. The alarm log, Wi-Fi scan and LAN search answer
 *   what PlainCamera keeps (its alarms, the networks in its range, the cameras on the LAN).
 * - An upgrade session sends the firmware file it was created with, reporting the bytes sent of
 *   the file's size; a file it can't read fails the start (NO_FIRMWARE).
 * Replies go out in order on one background thread, or on the caller's with setSynchronous(true).
 */
package stub.camera;

import com.velravik.sdk.device.DeviceManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.bean.LocalDevice;
import com.velravik.sdk.device.callback.OnConnectionStatusCallback;
import com.velravik.sdk.device.callback.OnLocalSearchCallback;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.constant.UpgradeType;
import com.velravik.sdk.device.service.BaseCmdRequest;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PlayRecordRequest;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.device.service.response.GetLayoutResponse;
import com.velravik.sdk.device.upgrade.OnProgressListener;
import com.velravik.sdk.device.upgrade.Upgrade;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Implements(value = DeviceManager.class, isInAndroidSdk = false)
public class ShadowDeviceManager {

    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_ONLINE = 1;
    /** Result code of a command sent with a wrong password (not 2: that one logs the app out). */
    public static final int WRONG_PASSWORD = 1;
    public static final int NO_DEVICE = -1;
    public static final int NO_FIRMWARE = -2;
    /** Firmware is sent (and its progress reported) in blocks of this many bytes. */
    public static final int UPGRADE_BLOCK = 1024;
    /** One video frame every FRAME_MS, with three 20 ms PCM frames (PlainCamera.pcmFrame). */
    public static final int FRAME_MS = 60;

    /** Reply cmd code of each get CGI, as the screens' extend-data callbacks read them. */
    private static final Map<String, Integer> GET_CODES = Map.of("get_status", 0x6001, "get_params", 0x6002,
            "get_wifi_scan_result", 0x6008, "get_alarmlog", 0x6033, "get_alarm_v1", 0x6038,
            "get_bat_doorbell_param", 0x6101, "get_recordfile_bytime", 0x6109, "get_solar_led", 0x6123);
    /** camera_control.cgi {"param":p,"value":v}: the status key p sets, as the setting screens use them. */
    private static final Map<Integer, String> CONTROL_KEYS = PlainCamera.CONTROL_KEYS;

    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> PARAMS = new ConcurrentHashMap<>();
    private static final Map<String, String> LAST_CGI = new ConcurrentHashMap<>();
    private static final Map<String, Integer> TALKBACK_BYTES = new ConcurrentHashMap<>();
    private static final Set<String> ONLINE = ConcurrentHashMap.newKeySet();
    private static final Map<String, Future<?>> STREAMS = new ConcurrentHashMap<>();
    private static final Map<String, int[]> FAILS = new ConcurrentHashMap<>();
    /** Recorded playback: the time PlayRecord asked for, the camera_control param 46 mode, the frames sent. */
    private static final Map<String, Long> PLAYED_FROM = new ConcurrentHashMap<>();
    private static final Map<String, Integer> PLAY_MODE = new ConcurrentHashMap<>();
    private static final Map<String, Integer> RECORD_FRAMES = new ConcurrentHashMap<>();
    private static volatile boolean synchronous;
    private static volatile int burstFrames = 30;
    private static ScheduledExecutorService exec;

    private OnConnectionStatusCallback connCallback;
    private OnLocalSearchCallback searchCallback;
    private OnVideoDataCallback videoCallback;
    private OnAudioDataCallback audioCallback;
    private OnExtendDataCallback extendCallback;
    private OnProgressListener progressListener;
    /** The session created last (the app starts each with ref 0): its firmware file. */
    private String upgradePath;


    /** The password the camera with this id accepts (null: any non-empty one). */
    public static void setPassword(String deviceId, String password) {
        if (password == null) PASSWORDS.remove(deviceId); else PASSWORDS.put(deviceId, password);
    }

    /** true: every reply, frame and callback is delivered on the calling thread before the command returns. */
    public static void setSynchronous(boolean value) { synchronous = value; }

    /** Video frames per StartVideo / PlayRecord burst (default 30, 1.8 s). */
    public static void setBurstFrames(int frames) { burstFrames = frames; }

    /** The parameters kept for the device (what set CGIs stored), as JSON. */
    public static String params(String deviceId) { return keptParams(deviceId).toString(); }

    /** The last CGI string the device received, or null. */
    public static String lastCgi(String deviceId) { return LAST_CGI.get(deviceId); }

    /** Test-only: the next `times` commands to the device answer `code` (8009: busy) and do nothing. */
    public static void failNext(String deviceId, int code, int times) { FAILS.put(deviceId, new int[] {code, times}); }

    public static int talkbackBytes(String deviceId) { return TALKBACK_BYTES.getOrDefault(deviceId, 0); }
    public static boolean isOnline(String deviceId) { return ONLINE.contains(deviceId); }
    /** The time_stamp of the last PlayRecord the device received (-1: none). */
    public static long playedFrom(String deviceId) { return PLAYED_FROM.getOrDefault(deviceId, -1L); }
    /** Recorded-playback video frames the device has sent. */
    public static int recordFrames(String deviceId) { return RECORD_FRAMES.getOrDefault(deviceId, 0); }

    @Resetter
    public static synchronized void reset() {
        for (Future<?> f : STREAMS.values()) f.cancel(false);
        STREAMS.clear(); FAILS.clear(); PASSWORDS.clear(); PARAMS.clear(); LAST_CGI.clear(); TALKBACK_BYTES.clear(); ONLINE.clear();
        PLAYED_FROM.clear(); PLAY_MODE.clear(); RECORD_FRAMES.clear();
        PlainCamera.clearLan();
        synchronous = false;
        burstFrames = 30;
    }


    @Implementation
    protected String native_libVersion() { return "plain-camera-stand-in"; }
    @Implementation
    protected void native_registerConnCallback(OnConnectionStatusCallback callback) { connCallback = callback; }
    @Implementation
    protected void native_registerLocalSearchCallback(OnLocalSearchCallback callback) { searchCallback = callback; }
    @Implementation
    protected void native_registerVideoDataCallback(OnVideoDataCallback callback) { videoCallback = callback; }
    @Implementation
    protected void native_registerAudioDataCallback(OnAudioDataCallback callback) { audioCallback = callback; }
    @Implementation
    protected void native_registerExtendDataCallback(OnExtendDataCallback callback) { extendCallback = callback; }
    @Implementation
    protected void native_registerUpgradeProgressCallback(OnProgressListener listener) { progressListener = listener; }

    /** Each camera on the LAN (PlainCamera.onLan) answers once. */
    @Implementation
    protected int native_startLocalSearch() {
        for (PlainCamera camera : PlainCamera.onLan()) {
            LocalDevice device = new LocalDevice();
            device.device_id = camera.id;
            device.ip = InetAddress.getLoopbackAddress().getHostAddress();
            device.port = Integer.getInteger("stub.camera.port", 81);
            device.mac = camera.mac();
            device.device_type = 1; // DeviceType.IPC
            post(() -> { if (searchCallback != null) searchCallback.onDeviceSearched(0, device); });
        }
        return 0;
    }

    @Implementation
    protected int native_sendCmd(String cmd, CmdDeviceInfo info, BaseCmdRequest request, BaseCmdResponse response) {
        if (info == null || info.device_id == null || info.device_id.isEmpty()) return NO_DEVICE;
        String id = info.device_id;
        String stored = PASSWORDS.get(id);
        if (info.device_pass == null || info.device_pass.isEmpty() || (stored != null && !stored.equals(info.device_pass))) {
            return WRONG_PASSWORD;
        }
        int[] fail = FAILS.get(id);
        if (fail != null && fail[1]-- > 0) return fail[0];
        if (!"CloseConn".equals(cmd) && ONLINE.add(id)) connStatus(id, STATUS_ONLINE);
        switch (cmd) {
            case "SendExtendData":
                SendExtendDataRequest ext = (SendExtendDataRequest) request;
                byte[] reply = cgi(id, new String(ext.data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                post(() -> { if (extendCallback != null) extendCallback.onRecieve(id, MsgType.extend_data, reply); });
                return 0;
            case "StartVideo":
                stream(id, ((StartVideoRequest) request).ch_no, "live", true);
                return 0;
            case "PlayRecord":
                PLAYED_FROM.put(id, ((PlayRecordRequest) request).time_stamp);
                PLAY_MODE.remove(id); // a new playback plays at normal speed
                stream(id, ((PlayRecordRequest) request).ch_no, "record", false);
                return 0;
            case "StopVideo":
            case "StopPlayRecord":
                stop(id + (cmd.equals("StopVideo") ? "/live" : "/record"));
                return 0;
            case "CloseConn":
                stop(id + "/live");
                stop(id + "/record");
                if (ONLINE.remove(id)) connStatus(id, STATUS_OFFLINE);
                return 0;
            case "GetLayout":
                GetLayoutResponse layout = (GetLayoutResponse) response;
                layout.matrix_x = layout.matrix_y = 1;
                layout.chans = new int[] {1};
                return 0;
            case "GetFlip":
                int mode = keptParams(id).optInt("videomode", 0); // bit 0 mirror, bit 1 flip
                ((GetFlipResponse) response).flip_type = FlipType.values()[mode & 3];
                return 0;
            default: // audio, talkback, PTZ, channel settings: a plain camera just accepts them
                return 0;
        }
    }

    @Implementation
    protected int native_sendMediaData(CmdDeviceInfo info, AvData avData) {
        if (info == null || info.device_id == null) return NO_DEVICE;
        TALKBACK_BYTES.merge(info.device_id, avData == null || avData.data == null ? 0 : avData.data.length, Integer::sum);
        return 0;
    }

    @Implementation
    protected int native_closeAllConn() {
        for (String key : STREAMS.keySet()) stop(key);
        for (String id : ONLINE.toArray(new String[0])) {
            if (ONLINE.remove(id)) connStatus(id, STATUS_OFFLINE);
        }
        return 0;
    }

    /** The app hands the device id first and the firmware name second, as UpgradeManger.create names them. */
    @Implementation
    protected Upgrade native_upgradeCreate(String deviceId, String fwType, UpgradeType upgradeType, String path) {
        Upgrade upgrade = new Upgrade();
        upgrade.deviceId = deviceId;
        upgrade.upgradeTime = System.currentTimeMillis();
        upgradePath = path;
        return upgrade;
    }

    /** Reads the session's firmware file and sends it in blocks, reporting the bytes sent of its size. */
    @Implementation
    protected int native_startUpgrade(long upgradeRef) {
        long size;
        try {
            size = Files.readAllBytes(Paths.get(upgradePath)).length;
        } catch (IOException | RuntimeException e) {
            return NO_FIRMWARE;
        }
        post(() -> {
            long sent = 0;
            do {
                sent = Math.min(sent + UPGRADE_BLOCK, size);
                if (progressListener != null) progressListener.onProgress(sent, size);
            } while (sent < size);
        });
        return 0;
    }


    private static synchronized JSONObject keptParams(String id) { return PARAMS.computeIfAbsent(id, k -> new JSONObject()); }

    /** Runs one CGI request on the camera and gives its JSON reply. */
    private static String cgi(String id, String text) {
        LAST_CGI.put(id, text);
        int end = text.indexOf(".cgi");
        String name = end < 0 ? text : text.substring(0, end);
        int brace = text.indexOf('{');
        try {
            JSONObject in = new JSONObject();
            if (brace >= 0) {
                in = new JSONObject(text.substring(brace));
            } else if (text.indexOf('?') >= 0) {
                for (String pair : text.substring(text.indexOf('?') + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && !pair.startsWith("user=") && !pair.startsWith("pwd=")) in.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            Integer code = GET_CODES.get(name);
            if (code != null) return get(id, name, code, in).toString();
            synchronized (ShadowDeviceManager.class) {
                JSONObject kept = keptParams(id);
                if (name.equals("restore_factory")) {
                    PARAMS.remove(id);
                } else if (name.equals("set_alarmlogclr")) {
                    PlainCamera.get(id).clearAlarms();
                } else if (name.equals("camera_control")) {
                    String key = CONTROL_KEYS.get(in.optInt("param", -1));
                    if (key != null) kept.put(key, in.optInt("value"));
                    if (in.optInt("param", -1) == 46) PLAY_MODE.put(id, in.optInt("value"));
                } else if (name.equals("set_wifi")) {
                    kept.put("wifi_ssid", URLDecoder.decode(in.optString("ssid"), "UTF-8"));
                    kept.put("wifi_channel", in.optInt("channel"));
                    kept.put("wifi_mode", in.optInt("mode"));
                    kept.put("wifi_authtype", in.optInt("authtype"));
                } else if (name.startsWith("set_") || name.equals("bat_door_control")) {
                    for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                        String key = it.next();
                        kept.put(key, in.get(key));
                    }
                } // decoder_control (PTZ), reboot_first, send_data: nothing kept changes
            }
            return "{\"result\":0}";
        } catch (Exception e) {
            return "{\"result\":-1}";
        }
    }

    private static JSONObject get(String id, String name, int code, JSONObject in) throws JSONException {
        JSONObject out = new JSONObject();
        PlainCamera camera = PlainCamera.get(id);
        // a plain mains-powered camera without PTZ, lights or doorbell parts
        out.put("deviceid", id).put("alias", id).put("sys_ver", "1.0.0").put("mac", camera.mac())
                .put("wifimac", camera.mac()).put("mcuversion", 0).put("ptzversion", -1)
                .put("batstatus", 0).put("batcapacity", 100).put("product_type", 0).put("product_model", 0)
                .put("involume", 50).put("outvolume", 50).put("videomode", 0).put("irled_mode", 0)
                .put("wifi_status", 1).put("externwifi", 1)
                .put("tz", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000)
                .put("wifi_ssid", "PlainCamera-WiFi").put("wifi_channel", 6).put("wifi_mode", 0).put("wifi_authtype", 0);
        if (name.equals("get_alarm_v1")) {
            for (String key : new String[] {"timer_enable", "timer_record", "motion_enable", "motion_record",
                    "pir_enable", "pir_record", "motion_level", "pir_level"}) out.put("alarm_" + key, 0);
        }
        synchronized (ShadowDeviceManager.class) {
            JSONObject kept = keptParams(id);
            for (Iterator<String> it = kept.keys(); it.hasNext(); ) {
                String key = it.next();
                out.put(key, kept.get(key));
            }
        }
        if (name.equals("get_wifi_scan_result")) { // the networks in the camera's range: ap_ssid[i], ap_security[i]...
            List<JSONObject> networks = camera.networks();
            out.put("ap_number", networks.size());
            for (int i = 0; i < networks.size(); i++) {
                for (Iterator<String> it = networks.get(i).keys(); it.hasNext(); ) {
                    String key = it.next();
                    out.put("ap_" + key + "[" + i + "]", networks.get(i).get(key));
                }
            }
        } else if (name.equals("get_alarmlog")) { // the alarms the camera raised
            List<long[]> alarms = camera.alarms();
            out.put("logalarmcount", alarms.size());
            for (int i = 0; i < alarms.size(); i++) {
                out.put("logalarmtype[" + i + "]", alarms.get(i)[0]).put("logalarmtime[" + i + "]", alarms.get(i)[1]);
            }
        } else if (name.equals("get_recordfile_bytime")) {
            // two one-minute files, one and two hours before the end of the range (or now)
            long from = in.optLong("record_startime"), to = Math.min(in.optLong("record_endtime"), System.currentTimeMillis() / 1000);
            int n = 0;
            for (int hoursBack = 2; hoursBack >= 1; hoursBack--) {
                long start = to - hoursBack * 3600L;
                if (start < from) continue;
                out.put("record_name0[" + n + "]", String.valueOf(start)).put("record_size0[" + n + "]", 60 * 64000)
                        .put("record_starttime0[" + n + "]", start).put("record_endtime0[" + n + "]", start + 60)
                        .put("record_alarm0[" + n + "]", hoursBack == 1 ? 1 : 0);
                n++;
            }
            out.put("record_num0", n);
        }
        return out.put("cmd", code).put("result", 0);
    }


    private void connStatus(String id, int status) {
        post(() -> { if (connCallback != null) connCallback.onConnectionStatus(id, status); });
    }

    /** burstFrames video frames (live: with audio) on channel ch, FRAME_MS apart. */
    private void stream(String id, int ch, String kind, boolean audio) {
        String key = id + "/" + kind;
        stop(key);
        Future<?>[] self = new Future<?>[1];
        Runnable frame = new Runnable() {
            int index;

            /** Recorded playback: camera_control param 46 value 1 pauses it, 0/2/3/4 play it at x1/x2/x4/x8. */
            @Override
            public void run() {
                int mode = kind.equals("record") ? PLAY_MODE.getOrDefault(id, 0) : 0;
                for (int n = mode == 1 ? 0 : mode < 2 ? 1 : 1 << (mode - 1); n > 0; n--) step();
            }

            void step() {
                if (index >= burstFrames) { // burst over: end this stream only, not a newer one
                    if (self[0] != null) {
                        STREAMS.remove(key, self[0]);
                        self[0].cancel(false);
                    }
                    return;
                }
                AvData video = av(ch, DataType.VIDEO_DATA, DataCode.H264, index * FRAME_MS,
                        PlainCamera.rawFrame(PlainCamera.WIDTH, PlainCamera.HEIGHT, index));
                video.key_frame = 1;
                video.type = index == 0 ? 1 : 0;
                if (videoCallback != null) videoCallback.onRecieve(id, MsgType.video_stream, video);
                if (kind.equals("record")) RECORD_FRAMES.merge(id, 1, Integer::sum);
                for (int i = 0; audio && i < 3; i++) {
                    AvData pcm = av(ch, DataType.AUDIO_DATA, DataCode.PCM, index * FRAME_MS + i * 20, PlainCamera.pcmFrame(index * 3 + i));
                    if (audioCallback != null) audioCallback.onRecieve(id, MsgType.audio_stream, pcm);
                }
                index++;
            }
        };
        if (synchronous) {
            for (int i = 0; i < burstFrames; i++) frame.run();
        } else {
            self[0] = executor().scheduleAtFixedRate(frame, 0, FRAME_MS, TimeUnit.MILLISECONDS);
            STREAMS.put(key, self[0]);
        }
    }

    private static AvData av(int ch, DataType type, DataCode code, int timeStamp, byte[] data) {
        AvData av = new AvData();
        av.ch_no = ch;
        av.data_type = type;
        av.data_code = code;
        av.time_stamp = timeStamp;
        av.size = data.length;
        av.data = data;
        return av;
    }

    private static void stop(String key) {
        Future<?> f = STREAMS.remove(key);
        if (f != null) f.cancel(false);
    }

    private static void post(Runnable r) { if (synchronous) r.run(); else executor().execute(r); }

    private static synchronized ScheduledExecutorService executor() {
        if (exec == null) {
            exec = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "stub-camera-device");
                t.setDaemon(true);
                return t;
            });
        }
        return exec;
    }
}
