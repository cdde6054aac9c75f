/*
 * Runs a camera preview that decodes barcodes and QR codes and routes each decoded text to a
 * traffic page, an add-device confirmation dialog or a device alias screen. onResume creates a
 * fresh CameraManager and opens the camera through initCamera once the preview surface exists,
 * either at once or later from surfaceCreated. initCamera creates the DecodeHandler and computes
 * the crop rectangle that the decoder reads through getCropRect. Decoded text arrives in
 * handleDecode. Confirming the dialog calls presenter.notifyPair, whose outcome comes back in
 * showLoadResult. The hasSurface flag and the handler reference are shared between the lifecycle
 * and surface callbacks.
 */
package com.veldavio.microshare.zxing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.Firmware;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.device.model.entity.QRCodeContent;
import com.veldavio.microshare.module.device.view.add.OneKeyAddDeviceVelravikAliasActivity;
import com.veldavio.microshare.module.device.view.setting.GetFreeTrafficAct;

import com.google.zxing.Result;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.StringUtils;
import app.constants.ErrorCodes;
import app.service.DevicePresenter;
import app.device.message.view.DeviceFirmwareView;
import app.scan.ActivityTimeout;
import app.core.client.scan.BeepManager;
import app.scan.CameraManager;
import app.core.client.scan.DecodeHandler;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class CaptureActivity extends BaseActivity<DevicePresenter> implements SurfaceHolder.Callback, DeviceFirmwareView {

    public static final String TAG = "----CaptureActivity";
    public ActivityTimeout inactivityTimer;
    public BeepManager beepManager;
    public CameraManager cameraManager;
    public DecodeHandler decodeHandler;
    public SurfaceView previewView = null;
    public RelativeLayout previewContainer;
    public RelativeLayout cropView;
    public ImageView scanLineView;
    /**
     * Crop area in camera-resolution pixels; stays null until initCamera succeeds, so getCropRect
     * can return null before then.
     */
    public Rect framingRect = null;
    public ImageView flashButton;
    public boolean flashOn = false;
    /**
     * Records whether the preview surface currently exists, so the camera is opened only once
     * there is a surface to draw on.
     */
    public boolean hasSurface = false;
    public Dialog addDeviceDialog;
    public TextView deviceNameView;

    /**
     * Set by handleDecode when an addDevice code is scanned, and read later by the dialog's
     * confirm button.
     */
    public String scannedKey;
    public String accessToken;
    /**
     * Reads the internal status_bar_height dimension id by reflection and converts it to pixels;
     * any failure is printed and yields 0.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimens = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(dimens).toString());
            return getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds the dialog once and reuses it. Cancel dismisses it and restarts decoding, because
     * decoding does not resume on its own after a result. Confirm shows loading and sends the
     * scanned key with the stored token; the reply arrives in showLoadResult.
     */
    private void buildAddDeviceDialog() {
        addDeviceDialog = new Dialog(this, R.style.customDialog);
        addDeviceDialog.setCanceledOnTouchOutside(false);
        addDeviceDialog.setContentView(R.layout.dialog_add_device);
        deviceNameView = (TextView) addDeviceDialog.findViewById(R.id.tvDeviceName);
        addDeviceDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDeviceDialog.dismiss();
                decodeHandler.restartPreviewAndDecode();
            }
        });
        Window window = addDeviceDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        addDeviceDialog.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureActivity.this.showLoading("");
                presenter.notifyPair(scannedKey, accessToken);
            }
        });
    }

    /**
     * Maps the crop view's on-screen box into camera-resolution coordinates. The resolution's y is
     * scaled against the container width and its x against the height. Example: with resolution y
     * 720, container width 1080 and a crop left edge of 300, left = 300*720/1080 = 200.
     */
    private void updateFramingRect() {
        int viewfinderX = cameraManager.getCameraResolution().y;
        int viewfinderY = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        cropView.getLocationInWindow(location);
        int leftMB = location[0];
        // getLocationInWindow counts from the window top, so the status bar height is removed to
        // measure the top against the content area.
        int topMB = location[1] - getStatusBarHeight();
        int cropViewWidth = cropView.getWidth();
        int cropViewHeight = cropView.getHeight();
        int previewViewWidth = previewContainer.getWidth();
        int previewViewHeight = previewContainer.getHeight();
        int left = leftMB * viewfinderX / previewViewWidth;
        int top = topMB * viewfinderY / previewViewHeight;
        int width = cropViewWidth * viewfinderX / previewViewWidth;
        int height = cropViewHeight * viewfinderY / previewViewHeight;
        framingRect = new Rect(left, top, left + width, top + height);
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.scan));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        flashButton = (ImageView) findViewById(R.id.ivOpenFlashLight);
        flashButton.setOnClickListener(this);
        buildAddDeviceDialog();
        // Read once at setup with an empty-string default; used only when the pairing request is
        // sent.
        accessToken=PreferenceHelper.getInstance().getString("accessToken", "");

    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Window window = getWindow();
        // Keeps the display awake while the preview runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        previewContainer = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
        inactivityTimer = new ActivityTimeout(this);
        beepManager = new BeepManager(this);
        // Slides the scan line from the top of its parent down to 90% of the parent's height over
        // 4.5 seconds, then restarts from the top indefinitely.
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(4500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        scanLineView.startAnimation(mAnimation);
    }

    @Override
    public void onDestroy() {
        // Dismisses a still-visible dialog before the activity goes away.
        inactivityTimer.cancel();
        if (addDeviceDialog != null && addDeviceDialog.isShowing()) {
            addDeviceDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops the decode loop and waits for it before the camera driver is closed, so decoding
        // never runs against a closed camera.
        if (decodeHandler != null) {
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        inactivityTimer.unregister();
        beepManager.close();
        cameraManager.closeDriver();
        // Without a surface the callback is still pending, so it is removed to keep surfaceCreated
        // from opening the camera while paused.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new camera manager and a cleared handler on each resume make initCamera rebuild both
        // after the camera was closed in onPause.
        cameraManager = new CameraManager(getApplication());
        flashOn = false;
        decodeHandler = null;
        // If the surface survived the pause, the camera opens now; otherwise surfaceCreated opens
        // it.
        if (hasSurface) {
            initCamera(previewView.getHolder());
        } else {
            previewView.getHolder().addCallback(this);
        }
        inactivityTimer.register();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice when onResume has already done so.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not released here; onPause closes it.
        hasSurface = false;
    }

    @Override
    public void initData() {
        // Toggles the torch on the current camera; flashOn mirrors the state and is reset to false
        // in onResume because the camera is reopened.
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ivOpenFlashLight) {
                    if (!flashOn) {
                        setTorch(cameraManager.getCamera(), true);
                        flashOn = true;
                    } else {
                        setTorch(cameraManager.getCamera(), false);
                        flashOn = false;
                    }
                }
            }
        });
    }

    @Override
    public DevicePresenter createPresenter() {
        return new DevicePresenter(this);
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Rect getCropRect() {
        return framingRect;
    }

    public Handler getHandler() {
        return decodeHandler;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult The contents of the barcode.
     * @param bundle    The extras
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        // Each successful decode restarts the inactivity timer and signals success before the text
        // is routed.
        inactivityTimer.restartTimer();
        beepManager.playBeepSoundAndVibrate();

        String result = rawResult.getText();
        if (StringUtils.isEmpty(result)) {
            showToast("扫描二维码失败，请重新扫描",1);
            restartPreviewDelayed(0);
        } else {
            // Text containing the fixed traffic address opens that page with the full text as its
            // URL and closes the scanner.
            if (result.contains("http://traffic.vendor.example")) {
                startActivity(new Intent(CaptureActivity.this, GetFreeTrafficAct.class).putExtra("URL", result));
                finish();
            } else {
                // Text that fails to parse as JSON leaves qrcode null and is treated as a plain
                // device id. For example, a scan of "ABC123" opens the alias screen with deviceId
                // "ABC123".
                QRCodeContent qrcode = null;
                try {
                    qrcode = JSON.parseObject(result, QRCodeContent.class);
                } catch (Exception e) {

                }
                // Parsed JSON must have operation addDevice, compared case-insensitively, and a
                // non-empty key; otherwise an invalid-code toast is shown and scanning restarts.
                if(qrcode!=null){
                    if (!StringUtils.isEmpty(qrcode.getOperation())
                            && "addDevice".equalsIgnoreCase(qrcode.getOperation())) {
                        if (!StringUtils.isEmpty(qrcode.getKey())) {
                            deviceNameView.setText(qrcode.getName());
                            scannedKey = qrcode.getKey();
                            addDeviceDialog.show();
                        }else{
                            showToast(R.string.errorcode_invalid_qrcode,1);
                            restartPreviewDelayed(0);
                        }
                    }else{
                        showToast(R.string.errorcode_invalid_qrcode,1);
                        restartPreviewDelayed(0);
                    }
                }else{
                    Intent resultIntent = new Intent(CaptureActivity.this, OneKeyAddDeviceVelravikAliasActivity.class);
                    resultIntent.putExtra("deviceId", result);
                    startActivity(resultIntent);
                    finish();
                }
            }
        }
    }

    /**
     * Does nothing while paused, since onPause clears the handler.
     */
    public void restartPreviewDelayed(long delayMS) {
        if (decodeHandler != null) {
            decodeHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * Returns early if the camera is already open. An IOException or RuntimeException while
     * opening shows an error dialog that finishes the activity.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (decodeHandler == null) {
                // Configured to decode both one-dimensional barcodes and QR codes.
                decodeHandler = new DecodeHandler(this, cameraManager, DecodeHandler.MODE_BARCODE | DecodeHandler.MODE_QRCODE);
            }
            updateFramingRect();
        } catch (IOException ioe) {
            showCameraError();
        } catch (RuntimeException e) {
            showCameraError();
        }
    }

    /**
     * Turning on prefers torch mode and falls back to plain on; turning off accepts only off. If
     * no requested mode is supported, the parameters are written back unchanged.
     */
    private void setTorch(Camera camera, boolean newSetting) {
        Camera.Parameters parameters = camera.getParameters();
        String flashMode;
        if (newSetting) {
            flashMode = findFirstSupportedMode(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_TORCH,
                    Camera.Parameters.FLASH_MODE_ON);
        } else {
            flashMode = findFirstSupportedMode(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_OFF);
        }
        if (flashMode != null) {
            parameters.setFlashMode(flashMode);
        }
        camera.setParameters(parameters);
    }

    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Camera error");
        builder.setPositiveButton("OK", (dialog, which) -> {
            finish();
        });
        builder.setOnCancelListener((dialog) -> {
            finish();
        });
        builder.show();
    }

    /**
     * Returns the first desired mode the camera lists, in argument order. Example: with available
     * [off, torch] and desired (torch, on), the result is torch. A null list or no match returns
     * null.
     */
    public static String findFirstSupportedMode(final Collection<String> availableFlashModes,
                                                 final String... desiredModes) {
        if (availableFlashModes != null) {
            for (String desiredMode : desiredModes) {
                if (availableFlashModes.contains(desiredMode)) {
                    return desiredMode;
                }
            }
        }
        return null;
    }

    /**
     * Only showLoadResult has a body among the presenter callbacks; the others are left empty
     * here.
     */
    @Override
    public void showFirmwares(Map<String, List<Firmware>> data) {

    }

    @Override
    public void showLocalDevices(List<LocalDevice> data, boolean result) {

    }

    @Override
    public void showResetResult(boolean result, String errorCode) {

    }

    /**
     * On success, broadcasts the device-changed action locally so listeners can refresh, then
     * opens the main screen. On failure, shows the message mapped from the error code.
     */
    @Override
    public void showLoadResult(boolean result, String errorCode) {
        hideLoading();
        if (result) {
            Intent intent = new Intent();
            intent.setAction("add.or.update.device.action");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            startActivity(new Intent(this,MainActivity.class));

        }else{
            showToast(ErrorCodes.getMessage(errorCode),3);
        }
    }

    @Override
    public void showBindResult(boolean result, String errorCode) {

    }

    @Override
    public void showUnbindResult(boolean result, String errorCode) {

    }

    /**
     * The crop rectangle is computed only in initCamera, so size changes here do not update it.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }
}
