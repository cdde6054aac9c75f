package com.veldavio.microshare.module.device.view.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;

import app.camera.config.DeviceHolder;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.util.StringUtils;
import app.video.device.add.presenter.AddPresenter;
import app.video.device.add.presenter.AddPresenterImpl;
import app.video.device.add.view.AddView;

/**
 * Last step of adding a cloud device found by search or read from a QR code (extra "deviceId"):
 * the user names it, and Save binds it to the account under that name. On success the device
 * list is reloaded on the main screen.
 */
public class OneKeyAddDeviceVelravikAliasActivity extends BaseActivity implements AddView {

    public String deviceId;
    public TextView deviceIdView;
    public EditText nameEdit;
    public AddPresenter addPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_add_device_alias);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra("deviceId");
        addPresenter = new AddPresenterImpl(this);
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.add_equ));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        deviceIdView = findViewById(R.id.tvDeviceId);
        nameEdit = findViewById(R.id.etDeviceName);
        deviceIdView.setText(deviceId);
    }

    @Override
    public void initData() {
        findViewById(R.id.tvSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvSave) {
            String name = nameEdit.getText().toString().trim();
            if (StringUtils.isEmpty(name) || StringUtils.isEmpty(deviceId)) {
                showToast(StringUtils.isEmpty(name) ? R.string.input_equ_name : R.string.input_equ_id_error, 1);
                return;
            }
            showLoading("");
            addPresenter.addDevice(deviceId, name);
        }
    }

    @Override
    public void onSaveSuccess() {
        hideLoading();
        showToast(R.string.success, 4);
        DeviceHolder.deviceAdded = true;
        DeviceHolder.needReload = true;
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onAddSuccess(String deviceId) {
        onSaveSuccess();
    }

    @Override
    public void onAddError(String msg) {
        failed("Add Failed:" + msg, 3);
    }

    @Override
    public void onAddFailed(String msg) {
        failed("add failed: " + msg, 3);
    }

    @Override
    public void onDeviceAddedByOther(String deviceId, String message) {
        failed(getString(R.string.dev_is_add_by_other), 1);
    }

    @Override
    public void onDeviceAddedBySelf() {
        failed(getString(R.string.dev_is_add_by_yourself), 1);
    }

    @Override
    public void onDeviceOffline(String message) {
        failed(getString(R.string.dev_is_offline), 1);
    }

    @Override
    public void onErrorMessage(String message) {
        failed(message, 1);
    }

    /** Every failure closes the loading dialog and shows its message. */
    private void failed(String message, int type) {
        hideLoading();
        showToast(message, type);
    }
}
