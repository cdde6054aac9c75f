/*
 * Checks that the device is ready for QR code network setup, with two help dialogs and a button to
 * go on. initViews builds the tips dialog and the reset dialog once, and onClick shows each from
 * its own button. Each dialog's confirm button only dismisses it. The next button opens
 * QRCodeNetworkConfigActivity without finishing this screen, so back returns here.
 */
package com.veldavio.microshare.module.device.view.add;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.util.DensityUtils;

/**
 * 检查设备,进行二维码配网.
 */
public class QRCodeCheckDeviceActivity extends BaseActivity {

    /**
     * Both dialogs are built in initViews and reused on every tap rather than recreated.
     */
    private Dialog resetDialog;
    private Dialog tipsDialog;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_check_device);
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.one_key_qrcode_config));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);

        createTipsDialog();
        createResetDialog();
    }

    private void createTipsDialog() {
        tipsDialog = new Dialog(this, R.style.customDialog);
        // Touches outside do not close it, so the confirm button is the on-screen way out.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setContentView(R.layout.dialog_qrcode_tips);
        tipsDialog.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        Window window = tipsDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is the screen width minus 40 dp converted to pixels; if that conversion gives
        // 120 px, a 1080 px screen gives a 960 px dialog.
        lp.width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(this, 40);
    }

    private void createResetDialog() {
        resetDialog = new Dialog(this, R.style.customDialog);
        resetDialog.setCanceledOnTouchOutside(false);
        resetDialog.setContentView(R.layout.dialog_qrcode_reset_device);
        resetDialog.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialog.dismiss();
            }
        });
        Window window = resetDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Same centring and width rule as the tips dialog.
        lp.width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(this, 40);
    }

    @Override
    public void initData() {
        findViewById(R.id.tvCheckTips).setOnClickListener(this);
        findViewById(R.id.tvReset).setOnClickListener(this);
        findViewById(R.id.tvNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; then the view id picks a dialog or the next screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvCheckTips: {
                tipsDialog.show();
                break;
            }
            case R.id.tvReset: {
                resetDialog.show();
                break;
            }
            case R.id.tvNext: {
                startActivity(new Intent(QRCodeCheckDeviceActivity.this, QRCodeNetworkConfigActivity.class));
                break;
            }
            default: {
                break;
            }

        }
    }

}
