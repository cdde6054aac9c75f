/*
 * Relays native events to every registered android.os.Handler through a single lazily created
 * instance. Frame and picture events arrive as raw four-byte-per-pixel data, are copied into a new
 * ARGB_8888 Bitmap, and are sent as Message.obj. No-frame and stream-reset events carry no
 * payload. Text events pass their id and string straight through. Each dispatch walks the shared
 * handler list in registration order, so only handlers added before a callback receive it.
 */
package app.panorama;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import app.core.player.CalledFromNative;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MessageDispatcher {
    // Message ids delivered to the registered handlers.
    public static final int MSG_FRAME = 257;
    public static final int MSG_NO_FRAME = 258;
    public static final int MSG_STREAM_RESET = 259;
    public static final int MSG_PICTURE = 260;
    public static final int MSG_NATIVE_TEXT = 10000;
    public static final int MSG_NATIVE_TEXT_ALT = 10001;
    public static MessageDispatcher instance;
    /**
     * addHandler keeps this list free of null and duplicate entries, and the order of the list is
     * the order of delivery.
     */
    public ArrayList<Handler> handlers = new ArrayList();

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    /**
     * Removing a handler that was never added leaves the list unchanged.
     */
    public void removeHandler(Handler handler) {
        this.handlers.remove(handler);
    }

    /**
     * A second add of the same Handler is ignored, so it still receives one message per event.
     */
    public void addHandler(Handler handler) {
        if (handler != null && !this.handlers.contains(handler)) {
            this.handlers.add(handler);
        }
    }

    @CalledFromNative
    public void dispatchFrame(int eventType, byte[] data, int width, int height) {
        Bitmap bitmap = null;
        int i;
        if (eventType == MSG_NO_FRAME) {
            // Each handler gets its own Message, because a Message can be queued only once.
            for (i = 0; i < this.handlers.size(); i++) {
                Message message = Message.obtain();
                message.what = MSG_NO_FRAME;
                this.handlers.get(i).sendMessage(message);
            }
            return;
        }
        Message message;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The limit of width*height*4 makes copyPixelsFromBuffer read exactly one bitmap's
            // worth of bytes. If data is shorter, wrap throws, and the handlers below then receive
            // an empty bitmap, or null if createBitmap itself failed.
            ByteBuffer buf = ByteBuffer.wrap(data, 0, (width * height) * 4);
            ((Buffer) buf).position(0);
            bitmap.copyPixelsFromBuffer(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.handlers == null) {
            return;
        }
        for (i = 0; i < this.handlers.size(); i++) {
            message = Message.obtain();
            message.what = MSG_FRAME;
            // Every handler receives the same Bitmap object, so one handler recycling or changing
            // it affects the others.
            message.obj = bitmap;
            this.handlers.get(i).sendMessage(message);
        }
    }

    @CalledFromNative
    public void dispatchStreamReset(int eventType) {
        if (this.handlers == null) {
            return;
        }
        for (int i = 0; i < this.handlers.size(); i++) {
            Message message = Message.obtain();
            message.what = MSG_STREAM_RESET;
            this.handlers.get(i).sendMessage(message);
        }
    }

    @CalledFromNative
    public void dispatchPicture(byte[] data, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ByteBuffer buf = ByteBuffer.wrap(data, 0, (width * height) * 4);
            ((Buffer) buf).position(0);
            bitmap.copyPixelsFromBuffer(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.handlers == null) {
            return;
        }
        for (int i = 0; i < this.handlers.size(); i++) {
            Message message = Message.obtain();
            message.what = MSG_PICTURE;
            message.obj = bitmap;
            this.handlers.get(i).sendMessage(message);
        }
    }

    @CalledFromNative
    public void dispatchMessage(int id, String message) {
        if (this.handlers == null) {
            return;
        }
        String s = " " + id + " " + message + "  " + this.handlers.size();
        for (int i = 0; i < this.handlers.size(); i++) {
            Message msg = Message.obtain();
            msg.what = id;
            msg.obj = message;
            this.handlers.get(i).sendMessage(msg);
        }
    }
}
