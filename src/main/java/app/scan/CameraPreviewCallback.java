/*
 * Passes one camera preview frame at a time to a Handler. setHandler arms the callback with a
 * target and a message code. The next frame that arrives while the preview size is known is sent
 * as one message carrying the width, the height and the raw bytes. The handler is then dropped, so
 * later frames are ignored until setHandler is called again.
 */
package app.scan;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 在 onPreview（）时相机预览调用。
 */
public class CameraPreviewCallback implements Camera.PreviewCallback
{
    public static final String TAG = CameraPreviewCallback.class.getSimpleName();

    public final CameraManager cameraManager;
    public Handler handler;
    public int message;

    public CameraPreviewCallback(CameraManager cameraManager)
    {
        this.cameraManager = cameraManager;
    }

    public void setHandler(Handler handler, int message)
    {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        Point cameraResolution = cameraManager.getPreviewSize();
        // Reads the field once, so the null check and the send use the same handler even if
        // setHandler runs at the same time.
        Handler thePreviewHandler = handler;
        if (cameraResolution != null && thePreviewHandler != null)
        {
            Message scannerMessage = thePreviewHandler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data);
            scannerMessage.sendToTarget();
            // Clearing the handler makes each setHandler call deliver at most one frame.
            handler = null;
        }
    }

}
