/*
 * Runs a camera QR scanner whose results arrive through the QRCodeView.Delegate callbacks. The
 * camera starts in onStart and stops in onStop. onStart also turns the flashlight off and resets
 * flashOn and its icon, so the toggle matches the hardware each time the screen returns. onDestroy
 * closes the flashlight and releases the scanner view.
 */
package com.veldavio.microshare.module.device.view.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.core.base.mvp.presenter.BasePresenter;

import app.core.common.util.StringUtils;

/**
 * Scans a QR code and treats any non-empty result as a device ID for
 * OneKeyAddDeviceVelravikAliasActivity. The scanner closes once a code has been handed on.
 */
public class QRCodeScanActivity extends BaseActivity implements QRCodeView.Delegate {
    public static final String TAG = QRCodeScanActivity.class.getSimpleName();
    public QRCodeView qrCodeView;
    public ImageView flashLightView;
    /**
     * Tracks the flashlight state for the toggle button; onStart resets it to false.
     */
    public boolean flashOn = false;

    private void vibrate() {
        //开始震动
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        qrCodeView = findViewById(R.id.zxingview);
        qrCodeView.setDelegate(this);

        setTitle(getString(R.string.scan));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        flashLightView = findViewById(R.id.ivOpenFlashLight);
        flashLightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivOpenFlashLight:
                // Each tap flips the flashlight and swaps the button background between the
                // selected and plain light icons.
                if (!flashOn) {
                    qrCodeView.openFlashlight();
                    flashOn = true;
                    flashLightView.setBackgroundResource(R.drawable.icon_light_selected);
                } else {
                    qrCodeView.closeFlashlight();
                    flashOn = false;
                    flashLightView.setBackgroundResource(R.drawable.icon_light);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The flashlight is closed and the scanner view destroyed before the base class teardown
        // runs.
        qrCodeView.closeFlashlight();
        qrCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        String log = "result:" + result;
        // A non-empty result goes on as the deviceId extra; returning here skips the restart below
        // because the activity is finishing.
        if (!StringUtils.isEmpty(result)) {
            Intent intent = new Intent(this, OneKeyAddDeviceVelravikAliasActivity.class);
            intent.putExtra("deviceId", result);
            startActivity(intent);
            finish();
            return;
        } else {
            showToast("扫描二维码失败，请重新扫描", Toast.LENGTH_LONG);
        }
        // Reached only after an empty result: spotting resumes so the user can scan again without
        // leaving the screen.
        qrCodeView.startSpot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Camera, scan frame and spotting start each time the activity becomes visible, paired
        // with stopCamera in onStop.
        qrCodeView.startCamera();
        qrCodeView.showScanRect();
        qrCodeView.startSpot();
        qrCodeView.closeFlashlight();
        flashOn = false;
        flashLightView.setBackgroundResource(R.drawable.icon_light);
    }

    @Override
    public void onStop() {
        qrCodeView.stopCamera();
        super.onStop();
    }
}
