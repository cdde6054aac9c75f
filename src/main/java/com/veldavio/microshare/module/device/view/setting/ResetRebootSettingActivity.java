/*
 * Settings screen offering device reboot and factory reset, each behind its own confirmation
 * dialog. For SDK type 1, onCreate takes the current device from DeviceHolder and registers an
 * extended-data callback for it, which onDestroy unregisters. Confirming reboot sends a reboot
 * command through the device SDK and returns to MainActivity at once. Confirming reset sends a
 * restore command from a background thread and waits one second. Unless the command's error
 * callback has set resetFailed by then, it reboots and returns to MainActivity.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;

import app.camera.config.DeviceHolder;
import app.core.base.mvp.presenter.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetRebootSettingActivity extends BaseActivity {

    /**
     * Set only when DeviceHolder.sdkType is 1; while it is null, both command methods return
     * without sending anything.
     */
    public Device dnDevice;
    public Dialog restartDialog;
    public Dialog resetDialog;
    /**
     * Written by the restore command's error callback on the main thread and read by the reset
     * worker thread after its wait, hence volatile. It is cleared at the start of each reset
     * attempt.
     */
    public volatile boolean resetFailed = false;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Handles extended data pushed by the device. The bytes are parsed as JSON, and a result of 0
     * hides the loading indicator; that call is posted with runOnUiThread because it touches
     * views. Any other result is ignored.
     */
    public final OnExtendDataCallback extendDataCallback = (deviceId, type, data) -> {
        String log = "SHIX recive id:" + deviceId + "\n type:" + type + "\nLen:" + data.length + "\n" + new String(data);
        final String dataStr = new String(data);
        JSONObject json = JSON.parseObject(dataStr);
        int result = json.getIntValue("result");
        if (result == 0) {
            runOnUiThread(() -> hideLoading());
            if (dataStr.length() < 18) {
                return;
            }
            json.getIntValue("cmd");
        }
    };

    private void unregisterExtendCallback(String deviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceId, callback);
    }

    private void registerExtendCallback(String deviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(deviceId, callback);
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        super.prepareData(savedInstanceState);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_reboot);
        // Only SDK type 1 gets a device object and callback. onDestroy repeats the same check, so
        // it unregisters only what was registered here.
        if (DeviceHolder.sdkType == 1) {
            dnDevice = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
            registerExtendCallback(dnDevice.getDeviceId(), extendDataCallback);
        }
        setTitle(getResources().getString(R.string.setting_reset_reboot));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        setOperatorVisible(false);
        setupButtons();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DeviceHolder.sdkType == 1) {
            unregisterExtendCallback(dnDevice.getDeviceId(), extendDataCallback);
        }
    }

    @Override
    public void initData() {
        setOperatorOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Sends the reboot CGI request as the payload of an extended-data command on channel 1. The
     * command runs on an IO thread and results arrive on the main thread. Neither the response nor
     * an error is acted on, so callers cannot learn whether the reboot succeeded.
     */
    public void rebootDevice() {
        if (dnDevice == null) {
            return;
        }
        SendExtendDataRequest request = new SendExtendDataRequest();
        request.setCh_no(1);
        request.setData("reboot_first.cgi?user=admin&pwd=YOUR_DEVICE_PASSWORD&".getBytes());
        Velravik.get().getDeviceSdk()
                .command()
                .sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        String s = "" + baseCmdResponse;
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }


                });
    }

    private void initRestartDialog() {
        restartDialog = new Dialog(ResetRebootSettingActivity.this, R.style.customDialog);
        restartDialog.setContentView(R.layout.dialog_restart_equ);
        restartDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartDialog.dismiss();
            }
        });
        restartDialog.findViewById(R.id.tvRestart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finishing so its window is not left attached. The
                // reboot is only queued, and FLAG_ACTIVITY_CLEAR_TOP brings an existing
                // MainActivity forward and removes the activities above it.
                restartDialog.dismiss();

                rebootDevice();
                finish();
                Intent intent = new Intent(ResetRebootSettingActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void initResetDialog() {
        resetDialog = new Dialog(ResetRebootSettingActivity.this, R.style.customDialog);
        resetDialog.setContentView(R.layout.dialog_reset_equ);
        resetDialog.findViewById(R.id.tvResetCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialog.dismiss();
            }
        });
        resetDialog.findViewById(R.id.tvReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialog.dismiss();
                //重置
                new Thread() {
                    @Override
                    public void run() {
                        resetFailed = false;
                        factoryResetFromThread();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (resetFailed) {
                            return;
                        }

                        rebootDevice();
                        ResetRebootSettingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                Intent intent = new Intent(ResetRebootSettingActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            }
                        });
                        super.run();
                    }
                }.start();
            }
        });
    }

    /**
     * Only subscribes to the restore command and returns immediately, because the send happens on
     * the IO scheduler. The caller's sleep is what gives the command time to fail before the
     * reboot.
     */
    private void factoryResetFromThread() {
        if (dnDevice == null) {
            return;
        }
        SendExtendDataRequest request = new SendExtendDataRequest();
        request.setCh_no(1);
        request.setData("restore_factory.cgi?user=admin&pwd=YOUR_DEVICE_PASSWORD&".getBytes());
        Velravik.get().getDeviceSdk()
                .command()
                .sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Marks the reset as failed for the waiting thread and tells the user;
                        // this runs on the main thread because of observeOn.
                        resetFailed = true;
                        Toast.makeText(getApplicationContext(), "Factory reset failed", Toast.LENGTH_SHORT).show();
                    }


                });
        if (resetDialog != null) {
            resetDialog.dismiss();
        }
    }

    /**
     * Both dialogs are built before the buttons are wired, so a tap always finds its dialog. A tap
     * while that dialog is already showing does nothing.
     */
    private void setupButtons() {
        initRestartDialog();
        initResetDialog();
        findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resetDialog != null && !resetDialog.isShowing()) {
                    resetDialog.show();
                }
            }
        });

        findViewById(R.id.tv_reboot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (restartDialog != null && !restartDialog.isShowing()) {
                    restartDialog.show();
                }
            }
        });
    }
}
