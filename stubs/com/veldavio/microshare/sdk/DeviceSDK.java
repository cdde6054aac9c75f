/*
 * Stands in for the missing native LAN/P2P camera SDK (DeviceSDK and its library). It plays a
 * plain camera (stub.camera.PlainCamera) in Java: a connect answers "connecting" then "online"
 * (204) on the status callbacks; parameters set are kept and returned on get (the status, 9985,
 * over a plain camera's values; the groups in GROUPS each in its own set, over its defaults; the
 * Wi-Fi scan, 8212, lists the networks in the camera's range; the alarm log, 24627, the alarms it
 * raised; camera_control, 8230, changes the status key of its param); a LAN search reports each
 * camera on the LAN; a started stream hands generated video and audio frames to the play callback
 * until it is stopped; snapshots and recordings are written from those frames. The camera's SD
 * card is empty: a record search finds no file and playing one reports an error (3). Like the
 * native library, it hands each live frame to the renderer set with setRender by calling the
 * renderer's writeSample(byte[] yuv, int width, int height) by name (I420 picture), if it has it.
 */
package com.veldavio.microshare.sdk;

import android.graphics.Bitmap;

import com.veldavio.microshare.sdk.entity.RecordFile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stub.camera.PlainCamera;

public class DeviceSDK {

    public interface DeviceParamsCallback {
        void onGetParamsResult(long userId, long type, String json);

        void onSetParamsResult(long userId, long type, int result);
    }

    public interface DeviceStatusCallback {
        void onDeviceStatusChanged(long userId, int status);

        void onDeviceP2PModeChanged(long userId, int mode);
    }

    public interface PlayCallback {
        void onPlayPositionChanged(long userId, int position);

        void onReceiveVideoData(long userId, byte[] data, int type, int size);

        void onReceiveRGBVideoData(long userId, byte[] data, int width, int height, int size);

        void onReceiveAudioData(long userId, byte[] data, int size);
    }

    public interface PlayRecordCallback {
        void onPlayStatusChanged(long userId, long status, String fileName);

        void onPlayTimeChanged(long userId, long time, String fileName);
    }

    public interface RecordFileCallback {
        void onSearchRecordFileResult(long userId, List<RecordFile> files);
    }

    public interface SearchDeviceCallback {
        void onSearchDeviceResult(String json);
    }

    public static final int STATUS_CONNECTING = 202;
    public static final int STATUS_ONLINE = 204;

    /** Status parameters (get; 0x2701) and camera_control (set), as the setting screens use them. */
    public static final int PARAM_STATUS = 9985;
    public static final int PARAM_CONTROL = 8230;
    public static final int PARAM_WIFI_SCAN = 8212;
    public static final int PARAM_ALARM_LOG = 24627;
    /**
     * Parameter groups a camera keeps apart, by set code and the get code that reads the group back:
     * users (user3/pwd3), FTP, e-mail, Wi-Fi, alarm, hotspot, voice prompt, battery doorbell, alarm
     * schedule v1.
     */
    private static final Map<Integer, Integer> GROUPS = Map.of(8194, 8195, 8198, 8199, 8200, 8201,
            8210, 8211, 8215, 8216, 9988, 9987, 10011, 10012, 10056, 10057, 24633, 24632);

    private static DeviceSDK instance;
    private static boolean initialized;

    /** One connection the app made: a user id on a camera. */
    private static class Session {
        PlainCamera camera;
        boolean open;
        int frame;
        ScheduledFuture<?> video;
        ScheduledFuture<?> audio;
        OutputStream recording;
        byte[] lastFrame;
        int talkBytes;
    }

    private final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    private final List<DeviceStatusCallback> statusCallbacks = new CopyOnWriteArrayList<>();
    private long nextUserId = 1;
    private DeviceParamsCallback paramsCallback;
    private PlayCallback playCallback;
    private PlayRecordCallback playRecordCallback;
    private RecordFileCallback recordFileCallback;
    private SearchDeviceCallback searchCallback;
    private boolean searching;
    private Object render;
    private Object recordRender;

    public static synchronized DeviceSDK getInstance() {
        if (instance == null) {
            instance = new DeviceSDK();
        }
        return instance;
    }

    public static boolean isInit() {
        return initialized;
    }

    public static void init(String key) {
        initialized = true;
    }

    // ---- connection ----

    public synchronized long createDevice(String user, String pwd, String ip, int port, String id, int type) {
        if (id == null || id.isEmpty()) {
            return 0;
        }
        Session s = new Session();
        s.camera = PlainCamera.create(id, user, pwd);
        long userId = nextUserId++;
        sessions.put(userId, s);
        return userId;
    }

    public int connectDevice(long userId, int type) {
        Session s = sessions.get(userId);
        if (s == null) {
            return -1;
        }
        open(userId, s);
        return 0;
    }

    public void openDevice(long userId) {
        Session s = sessions.get(userId);
        if (s != null) {
            open(userId, s);
        }
    }

    public void reconnectDevice(long userId, int type) {
        openDevice(userId);
    }

    private void open(long userId, Session s) {
        status(userId, STATUS_CONNECTING);
        PlainCamera.EXEC.schedule(() -> {
            s.open = true;
            status(userId, STATUS_ONLINE);
        }, 100, TimeUnit.MILLISECONDS);
    }

    public void closeDevice(long userId) {
        Session s = sessions.get(userId);
        if (s != null) {
            s.open = false;
            stopPlayStream(userId);
            stopPlayAudio(userId);
            stopRecordVideo(userId);
        }
    }

    public void destroyDevice(long userId) {
        closeDevice(userId);
        sessions.remove(userId);
    }

    public void addDeviceStatusCallback(DeviceStatusCallback callback) {
        if (callback != null && !statusCallbacks.contains(callback)) {
            statusCallbacks.add(callback);
        }
    }

    /** Answers the device's current state on the status callbacks. */
    public void getBatDeviceStatus(long userId) {
        Session s = sessions.get(userId);
        if (s != null) {
            status(userId, s.open ? STATUS_ONLINE : STATUS_CONNECTING);
        }
    }

    private void status(long userId, int status) {
        PlainCamera.EXEC.execute(() -> {
            for (DeviceStatusCallback cb : statusCallbacks) {
                cb.onDeviceStatusChanged(userId, status);
            }
        });
    }

    // ---- parameters ----

    public void setDeviceParamsCallback(DeviceParamsCallback callback) {
        paramsCallback = callback;
    }

    public void getDeviceParam(long userId, int type) {
        Session s = sessions.get(userId);
        if (s == null) {
            return;
        }
        PlainCamera.EXEC.execute(() -> {
            String answer;
            if (type == PARAM_STATUS) {
                answer = s.camera.status();
            } else if (type == PARAM_WIFI_SCAN) {
                answer = new JSONArray(s.camera.networks()).toString();
            } else if (type == PARAM_ALARM_LOG) {
                answer = alarmLog(s.camera);
            } else if (GROUPS.containsValue(type)) {
                answer = s.camera.group(type, defaults(type, s.camera)).toString();
            } else {
                answer = s.camera.params();
            }
            DeviceParamsCallback cb = paramsCallback;
            if (cb != null) {
                cb.onGetParamsResult(userId, type, answer);
            }
        });
    }

    /** What a plain camera holds in a group before the app sets anything. */
    private static JSONObject defaults(int group, PlainCamera camera) {
        JSONObject out = new JSONObject();
        try {
            switch (group) {
                case 8195: // the login the app created the device with
                    out.put("user3", camera.user == null ? "admin" : camera.user).put("pwd3", camera.pwd == null ? "" : camera.pwd);
                    break;
                case 8211: // the network it is on
                    out.put("ssid", "PlainCamera-WiFi").put("channel", 6).put("mode", 0).put("authtype", 0);
                    break;
                case 9987: // its own hotspot
                    out.put("ssid", "BCM_" + camera.id).put("key", "");
                    break;
                case 10012: // English prompts
                    out.put("language", 2);
                    break;
                default: // everything off or empty
                    break;
            }
        } catch (JSONException e) {
            // no defaults
        }
        return out;
    }

    /** The alarms the camera raised, oldest first: each its number, type and time (seconds). */
    private static String alarmLog(PlainCamera camera) {
        JSONArray log = new JSONArray();
        List<long[]> alarms = camera.alarms();
        try {
            for (int i = 0; i < alarms.size(); i++) {
                log.put(new JSONObject().put("logalarmcount", i).put("logalarmtype", alarms.get(i)[0])
                        .put("logalarmtime", alarms.get(i)[1]));
            }
        } catch (JSONException e) {
            // the entries so far
        }
        return log.toString();
    }

    public void setDeviceParam(long userId, int type, String json) {
        Session s = sessions.get(userId);
        if (s == null) {
            return;
        }
        boolean kept;
        Integer group = GROUPS.get(type);
        if (type == PARAM_CONTROL) {
            kept = s.camera.control(json);
        } else if (group != null) {
            kept = s.camera.set(group, type == 8210 ? decodeSsid(json) : json);
            if (kept && type == 8194) { // the camera now takes the new login
                JSONObject login = s.camera.group(group, defaults(group, s.camera));
                s.camera.user = login.optString("user3");
                s.camera.pwd = login.optString("pwd3");
            }
        } else {
            kept = s.camera.set(json);
        }
        PlainCamera.EXEC.execute(() -> {
            DeviceParamsCallback cb = paramsCallback;
            if (cb != null) {
                cb.onSetParamsResult(userId, type, kept ? 1 : 0);
            }
        });
    }

    /** The app sends the Wi-Fi name URL-encoded; the camera keeps it plain. */
    private static String decodeSsid(String json) {
        try {
            JSONObject in = new JSONObject(json);
            in.put("ssid", URLDecoder.decode(in.optString("ssid"), "UTF-8"));
            return in.toString();
        } catch (JSONException | java.io.UnsupportedEncodingException | IllegalArgumentException | NullPointerException e) {
            return json;
        }
    }

    public void ptzControl(long userId, int direction) {
        Session s = sessions.get(userId);
        if (s != null) {
            s.camera.set("{\"ptz\":" + direction + "}");
        }
    }

    // ---- live stream, audio, talk ----

    public void setPlayCallback(PlayCallback callback) {
        playCallback = callback;
    }

    public void setRender(long userId, Object render) {
        this.render = render;
    }

    public void startPlayStream(long userId, int fps, int streamType) {
        Session s = sessions.get(userId);
        if (s == null || s.video != null) {
            return;
        }
        long period = 1000L / Math.max(1, Math.min(fps, 25));
        s.video = PlainCamera.EXEC.scheduleAtFixedRate(() -> {
            byte[] frame = PlainCamera.yuvFrame(PlainCamera.WIDTH, PlainCamera.HEIGHT, s.frame++);
            s.lastFrame = frame;
            OutputStream out = s.recording;
            if (out != null) {
                try {
                    out.write(frame);
                } catch (IOException e) {
                    stopRecordVideo(userId);
                }
            }
            feedRender(render, frame);
            PlayCallback cb = playCallback;
            if (cb != null) {
                cb.onReceiveVideoData(userId, frame, 0, frame.length);
            }
        }, 0, period, TimeUnit.MILLISECONDS);
    }

    private static void feedRender(Object target, byte[] yuv) {
        if (target == null) {
            return;
        }
        try {
            Method m = target.getClass().getMethod("writeSample", byte[].class, int.class, int.class);
            m.invoke(target, yuv, PlainCamera.WIDTH, PlainCamera.HEIGHT);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // the renderer takes no frames
        }
    }

    public void stopPlayStream(long userId) {
        Session s = sessions.get(userId);
        if (s != null && s.video != null) {
            s.video.cancel(false);
            s.video = null;
        }
    }

    public void startPlayAudio(long userId, int streamType) {
        Session s = sessions.get(userId);
        if (s == null || s.audio != null) {
            return;
        }
        int[] n = {0};
        s.audio = PlainCamera.EXEC.scheduleAtFixedRate(() -> {
            byte[] pcm = PlainCamera.pcmFrame(n[0]++);
            PlayCallback cb = playCallback;
            if (cb != null) {
                cb.onReceiveAudioData(userId, pcm, pcm.length);
            }
        }, 0, 20, TimeUnit.MILLISECONDS);
    }

    public void stopPlayAudio(long userId) {
        Session s = sessions.get(userId);
        if (s != null && s.audio != null) {
            s.audio.cancel(false);
            s.audio = null;
        }
    }

    public void startTalk(long userId) {
    }

    public void stopTalk(long userId) {
    }

    /** The camera takes the talk audio; answers the number of bytes taken, or -1. */
    public int sendTalkData(long userId, byte[] data, int length) {
        Session s = sessions.get(userId);
        if (s == null || !s.open || data == null) {
            return -1;
        }
        s.talkBytes += Math.min(length, data.length);
        return Math.min(length, data.length);
    }

    /** Test-only: the talk audio bytes the camera has taken on this connection. */
    public int talkBytes(long userId) {
        Session s = sessions.get(userId);
        return s == null ? 0 : s.talkBytes;
    }

    // ---- snapshot and local recording ----

    /** Writes the last live frame (or a fresh one) as a JPEG to path. */
    public void capturePicture(long userId, String path) {
        Session s = sessions.get(userId);
        if (s == null) {
            return;
        }
        byte[] yuv = s.lastFrame != null ? s.lastFrame
                : PlainCamera.yuvFrame(PlainCamera.WIDTH, PlainCamera.HEIGHT, s.frame);
        ByteBuffer rgba = ByteBuffer.allocate(PlainCamera.WIDTH * PlainCamera.HEIGHT * 4);
        PlainCamera.yuvToRgba(yuv, 0, PlainCamera.WIDTH, PlainCamera.HEIGHT, rgba);
        rgba.rewind();
        Bitmap bitmap = Bitmap.createBitmap(PlainCamera.WIDTH, PlainCamera.HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(rgba);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // the folder is missing or not writable: no picture
        }
    }

    /** Records the live frames (raw I420) to path until stopRecordVideo. */
    public void startRecordVideo(long userId, String path, int width, int height, int fps) {
        Session s = sessions.get(userId);
        if (s == null || s.recording != null) {
            return;
        }
        try {
            s.recording = new FileOutputStream(path);
        } catch (IOException e) {
            s.recording = null;
        }
    }

    public void stopRecordVideo(long userId) {
        Session s = sessions.get(userId);
        if (s != null && s.recording != null) {
            try {
                s.recording.close();
            } catch (IOException e) {
                // already gone
            }
            s.recording = null;
        }
    }

    // ---- SD card records ----

    public void setRecordFileCallback(RecordFileCallback callback) {
        recordFileCallback = callback;
    }

    public void setPlayRecordCallback(PlayRecordCallback callback) {
        playRecordCallback = callback;
    }

    public void setRecordRender(long userId, Object render) {
        this.recordRender = render;
    }

    public void searchRecordFileByTime(long userId, long startTime, long endTime) {
        if (!sessions.containsKey(userId)) {
            return;
        }
        PlainCamera.EXEC.execute(() -> {
            RecordFileCallback cb = recordFileCallback;
            if (cb != null) {
                cb.onSearchRecordFileResult(userId, new ArrayList<RecordFile>());
            }
        });
    }

    public void playRecordFileAtTime(long userId, String fileName, long time) {
        PlainCamera.EXEC.execute(() -> {
            PlayRecordCallback cb = playRecordCallback;
            if (cb != null) {
                cb.onPlayStatusChanged(userId, 3, fileName);
            }
        });
    }

    public void stopPlayRecord(long userId, String fileName) {
    }

    // ---- LAN search ----

    public void initSearchDevice() {
        searching = true;
    }

    public void unInitSearchDevice() {
        searching = false;
    }

    public void setSearchDeviceCallback(SearchDeviceCallback callback) {
        searchCallback = callback;
    }

    /** One search round: each camera on the local network answers once. */
    public void searchDevice() {
        if (!searching) {
            return;
        }
        List<PlainCamera> cameras = PlainCamera.onLan();
        PlainCamera.EXEC.schedule(() -> {
            for (PlainCamera camera : cameras) {
                SearchDeviceCallback cb = searchCallback;
                if (cb != null && searching) {
                    cb.onSearchDeviceResult(camera.searchAnswer());
                }
            }
        }, 200, TimeUnit.MILLISECONDS);
    }
}
