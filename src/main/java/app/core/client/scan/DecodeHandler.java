package app.core.client.scan;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.veldavio.microshare.R;
import com.veldavio.microshare.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.scan.CameraManager;

/**
 * Runs the scan loop of CaptureActivity on the UI thread: asks the camera for one preview frame,
 * decodes it on a decode thread inside the activity's crop rectangle (frames are turned to
 * portrait first), and either hands the result to handleDecode or asks for the next frame.
 * mode picks the formats: 0x100 one-dimensional barcodes, 0x200 QR codes, 0x300 both.
 * R.id.restart_preview starts the loop again after a result.
 */
public class DecodeHandler extends Handler {

    public static final int MODE_BARCODE = 0x100;
    public static final int MODE_QRCODE = 0x200;

    private static final int MSG_DECODE = 1;
    private static final int MSG_SUCCEEDED = 2;
    private static final int MSG_FAILED = 3;
    private static final int MSG_QUIT = 4;

    private enum State { PREVIEW, SUCCESS, DONE }

    public final CaptureActivity activity;
    public final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    public DecodeHandler(CaptureActivity activity, CameraManager cameraManager, int mode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((mode & MODE_BARCODE) != 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_128);
        }
        if ((mode & MODE_QRCODE) != 0 || formats.isEmpty()) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == MSG_QUIT) {
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                }
            }
        };
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == MSG_SUCCEEDED) {
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj, message.getData());
        } else if (message.what == MSG_FAILED) {
            if (state == State.PREVIEW) {
                cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
            }
        }
    }

    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        decodeHandler.sendEmptyMessage(MSG_QUIT);
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // go on
        }
        removeMessages(MSG_SUCCEEDED);
        removeMessages(MSG_FAILED);
        removeMessages(R.id.restart_preview);
    }

    /** Runs on the decode thread. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = buildSource(data, width, height);
        if (source != null) {
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // nothing in this frame
            } finally {
                reader.reset();
            }
        }
        if (result != null) {
            Message message = obtainMessage(MSG_SUCCEEDED, result);
            message.setData(new Bundle());
            message.sendToTarget();
        } else {
            sendEmptyMessage(MSG_FAILED);
        }
    }

    /** The portrait frame cut to the crop rectangle (the whole frame when there is none). */
    private PlanarYUVLuminanceSource buildSource(byte[] data, int width, int height) {
        if (data == null || data.length < width * height) {
            return null;
        }
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int portraitWidth = height;
        int portraitHeight = width;
        Rect rect = activity.getCropRect();
        Rect crop = rect == null ? new Rect(0, 0, portraitWidth, portraitHeight) : new Rect(rect);
        if (!crop.intersect(0, 0, portraitWidth, portraitHeight) || crop.width() <= 0 || crop.height() <= 0) {
            crop = new Rect(0, 0, portraitWidth, portraitHeight);
        }
        return new PlanarYUVLuminanceSource(rotated, portraitWidth, portraitHeight, crop.left, crop.top,
                crop.width(), crop.height(), false);
    }
}
