/*
 * Stands in for the missing HSL P2P camera library behind object.p2pipcam.nativecaller.NativeCaller
 * (the MJ100 cameras). Like the native library it answers by calling, by name, the methods of the
 * context handed to PPPPSetCallbackContext (MicroShareApplication): PPPPMsgNotify for the
 * connection state, VideoData / AudioData for a started stream, CallBackTransferMessage for
 * commands. The camera behind it is a stub.camera.PlainCamera: the JSON fields of a command
 * (other than user, pwd, pro and cmd) are kept, and every command is answered with the kept
 * fields plus its "cmd" and "result": 0. Video frames are JPEG pictures. The MJ100 screens also
 * read, of a few answers, what a camera always has: cmd 101 (parameters) its mirror/flip "rotmir",
 * indicator "lamp" and infrared mode "icut"; cmd 112 the "ssid" it is on (if none was set, the
 * first network it sees); cmd 113 the Wi-Fi networks it sees (PlainCamera.seeNetwork),
 * "data": [{ssid, signal (percent, from its dBm), encryption (its security)}].
 */
package object.p2pipcam.nativecaller;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import stub.camera.PlainCamera;

public class NativeCaller {

    /** PPPPMsgNotify type and value for "connected": the app stops a connection on 3 to 10. */
    public static final int MSG_TYPE_PPPP_STATUS = 0;
    public static final int PPPP_STATUS_ON_LINE = 2;

    private static volatile Object context;
    private static boolean ready;
    private static final Map<String, ScheduledFuture<?>> video = new ConcurrentHashMap<>();
    private static final Map<String, ScheduledFuture<?>> audio = new ConcurrentHashMap<>();

    public static void PPPPInitial(String server) {
    }

    public static void PPPPNetworkDetect() {
    }

    public static void Init() {
        ready = true;
    }

    public static void Free() {
        ready = false;
        for (String did : video.keySet()) {
            StopPPPPLivestream(did);
        }
        for (String did : audio.keySet()) {
            PPPPStopAudio(did);
        }
    }

    public static void PPPPSetCallbackContext(Object callbackContext) {
        context = callbackContext;
    }

    public static void StopPPPP(String did) {
        StopPPPPLivestream(did);
        PPPPStopAudio(did);
    }

    /** Sends a command; the camera answers on CallBackTransferMessage. */
    public static int TransferMessage(String did, String message, int flag) {
        if (!ready || did == null) {
            return -1;
        }
        PlainCamera camera = PlainCamera.get(did);
        notifyOnline(did);
        int cmd = 0;
        try {
            JSONObject in = new JSONObject(message);
            cmd = in.optInt("cmd");
            JSONObject keep = new JSONObject();
            for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!key.equals("user") && !key.equals("pwd") && !key.equals("pro") && !key.equals("cmd")) {
                    keep.put(key, in.get(key));
                }
            }
            camera.set(keep.toString());
        } catch (JSONException | NullPointerException e) {
            // not a JSON command: answered with the kept fields only
        }
        String answer = answer(camera, cmd);
        PlainCamera.EXEC.execute(() -> call("CallBackTransferMessage",
                new Class<?>[] {String.class, String.class, int.class}, did, answer, answer.length()));
        return 0;
    }

    public static int StartPPPPLivestream(String did, int quality) {
        if (!ready || did == null || video.containsKey(did)) {
            return -1;
        }
        notifyOnline(did);
        int w = quality == 1 ? 640 : PlainCamera.WIDTH;
        int h = quality == 1 ? 480 : PlainCamera.HEIGHT;
        int[] n = {0};
        video.put(did, PlainCamera.EXEC.scheduleAtFixedRate(() -> {
            byte[] jpeg = jpegFrame(w, h, n[0]++);
            call("VideoData", new Class<?>[] {String.class, byte[].class, int.class, int.class,
                    int.class, int.class, int.class, int.class}, did, jpeg, 0, jpeg.length, w, h,
                    (int) (System.currentTimeMillis() / 1000), 0);
        }, 0, 100, TimeUnit.MILLISECONDS));
        return 0;
    }

    public static int StopPPPPLivestream(String did) {
        ScheduledFuture<?> f = did == null ? null : video.remove(did);
        if (f != null) {
            f.cancel(false);
        }
        return 0;
    }

    public static int PPPPStartAudio(String did) {
        if (!ready || did == null || audio.containsKey(did)) {
            return -1;
        }
        int[] n = {0};
        audio.put(did, PlainCamera.EXEC.scheduleAtFixedRate(() -> {
            byte[] pcm = PlainCamera.pcmFrame(n[0]++);
            call("AudioData", new Class<?>[] {byte[].class, int.class}, pcm, pcm.length);
        }, 0, 20, TimeUnit.MILLISECONDS));
        return 0;
    }

    public static int PPPPStopAudio(String did) {
        ScheduledFuture<?> f = did == null ? null : audio.remove(did);
        if (f != null) {
            f.cancel(false);
        }
        return 0;
    }

    public static int PPPPStartTalk(String did) {
        return ready ? 0 : -1;
    }

    public static int PPPPStopTalk(String did) {
        return 0;
    }

    /** The camera takes the talk audio; answers the number of bytes taken. */
    public static int PPPPTalkAudioData(String did, byte[] data, int length) {
        return ready && data != null ? Math.min(length, data.length) : -1;
    }

    /** I420 to RGB565 (little endian, the layout of an RGB_565 bitmap buffer). */
    public static int YUV4202RGB565(byte[] yuv, byte[] rgb, int width, int height) {
        ByteBuffer rgba = ByteBuffer.allocate(width * height * 4);
        PlainCamera.yuvToRgba(yuv, 0, width, height, rgba);
        byte[] px = rgba.array();
        for (int i = 0; i < width * height && i * 2 + 1 < rgb.length; i++) {
            int r = px[i * 4] & 0xFF;
            int g = px[i * 4 + 1] & 0xFF;
            int b = px[i * 4 + 2] & 0xFF;
            int v = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
            rgb[i * 2] = (byte) v;
            rgb[i * 2 + 1] = (byte) (v >> 8);
        }
        return 0;
    }

    /** The kept fields with cmd and result 0, and the fields the MJ100 screens read of cmd 101, 112, 113. */
    private static String answer(PlainCamera camera, int cmd) {
        String answer = camera.params("cmd", cmd, "result", 0);
        try {
            JSONObject out = new JSONObject(answer);
            if (cmd == 101) {
                putDefault(out, "rotmir", 0);
                putDefault(out, "lamp", 1);
                putDefault(out, "icut", 0);
            } else if (cmd == 112 && out.optString("ssid").isEmpty()) {
                out.put("ssid", networks(camera).getJSONObject(0).getString("ssid"));
            } else if (cmd == 113) {
                out.put("data", networks(camera));
            }
            return out.toString();
        } catch (JSONException | NumberFormatException e) {
            return answer;
        }
    }

    private static void putDefault(JSONObject out, String key, int value) throws JSONException {
        if (!out.has(key)) {
            out.put(key, value);
        }
    }

    /** The Wi-Fi networks the camera sees (see the top of this file). */
    private static JSONArray networks(PlainCamera camera) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject network : camera.networks()) {
            int signal = Math.max(0, Math.min(100, 2 * (network.getInt("dbm0") + 100)));
            list.put(new JSONObject().put("ssid", network.getString("ssid")).put("signal", signal)
                    .put("encryption", network.getInt("security")));
        }
        return list;
    }

    private static void notifyOnline(String did) {
        PlainCamera.EXEC.execute(() -> call("PPPPMsgNotify",
                new Class<?>[] {String.class, int.class, int.class}, did, MSG_TYPE_PPPP_STATUS, PPPP_STATUS_ON_LINE));
    }

    private static byte[] jpegFrame(int w, int h, int index) {
        ByteBuffer rgba = ByteBuffer.allocate(w * h * 4);
        PlainCamera.yuvToRgba(PlainCamera.yuvFrame(w, h, index), 0, w, h, rgba);
        rgba.rewind();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(rgba);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /** Calls a method of the callback context by name, as the native library does. */
    private static void call(String name, Class<?>[] types, Object... args) {
        Object target = context;
        if (target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                m.invoke(target, args);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException | RuntimeException e) {
                return;
            }
        }
    }
}
