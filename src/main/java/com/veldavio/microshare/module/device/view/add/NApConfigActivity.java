/*
 * Drives Wi-Fi setup of a device in access-point mode. onCreate reads the target network and the
 * device id from the intent, registers itself as the native WifiConfigCallback and hands the
 * URL-encoded SSID and password to NativeCaller.WifiConfig as JSON. A CountdownThread then ticks
 * once a second for up to 100 seconds and posts messages to uiHandler that update the countdown
 * and the ring. From second 15 it checks connectivity every 5 seconds, either binding the device
 * or toggling Wi-Fi. Native callbacks append numbered lines to logBuffer, and success, timeout and
 * cancel stop the loop through the shared volatile running flag and return to MainActivity.
 */
package com.veldavio.microshare.module.device.view.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.base.mvp.presenter.BasePresenter;
import app.device.network.config.presenter.ConfigPresenter;
import app.device.network.config.presenter.ConfigPresenterImpl;
import app.device.network.config.view.WifiConfigCallback;
import app.shake.feedback.dialog.DialogBuilder;
import app.shake.feedback.dialog.DialogType;

import hsl.p2pipcam.nativecaller.NativeCaller;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NApConfigActivity extends BaseActivity implements WifiConfigCallback {
    public RoundProgressBar roundProgressBar;
    public TextView progressTextView, timeCountView;
    public WifiManager wifiManager = null;
    public ConfigPresenter configPresenter;
    public LinearLayout addByOtherLayout;
    public TextView addByOtherView, statusView, statusDetailView;

    /**
     * Total countdown in ticks; since CountdownThread sleeps one second per tick, 100 means about
     * 100 seconds before giving up.
     */
    public final int maxProgress = 100;
    /**
     * Elapsed ticks, written only by CountdownThread and read by uiHandler on the main thread.
     */
    public int progress = 0;
    /**
     * Message codes for uiHandler: refresh the status text, or run one countdown tick.
     */
    public final int updateStatusCode = 1;
    public final int tickCode = 2;
    /**
     * Starts as the DNUUID extra and is replaced by the "did" field when onDeviceInfo arrives;
     * bindDevice and the dialog both use whatever value is current.
     */
    public String deviceId = "";
    /**
     * Event log shown in statusView; it is appended from the countdown thread and from native
     * callbacks, hence the synchronized StringBuffer, and only uiHandler copies it into the view.
     */
    public StringBuffer logBuffer = new StringBuffer("");
    /**
     * Setup summary shown in statusDetailView: the AP name, the target network with its password,
     * and later the device ID.
     */
    public StringBuffer displayBuffer = new StringBuffer("");
    public String newline = "\n";
    /**
     * Loop flag for CountdownThread; volatile so that a false set by onDestroy or by a terminal
     * callback on another thread is seen at the loop's next check.
     */
    public volatile boolean running = false;
    /**
     * Step number put in front of log and summary entries; onCreate writes steps 1 and 2, and each
     * later event increments it.
     */
    public int stepIndex = 1;
    public String wifiSsid = "";
    public String wifiPassword = "";
    public String apSsid = "";


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.n_ap_config_title));
        setStatusBarColor(R.color.yellow);
        timeCountView = findViewById(R.id.tv_time_count);
        statusView = findViewById(R.id.tv_status_show);
        statusDetailView = findViewById(R.id.tv_status_show1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.logShix(1, "SHIXWIFICONFIG  1111111111111:");
        apSsid = getIntent().getStringExtra("APSSID1");
        CommonUtil.logShix(1, "SHIXWIFICONFIG  apssid:" + apSsid);
        deviceId = getIntent().getStringExtra("DNUUID");
        wifiSsid = getIntent().getStringExtra("WIFISSID1");
        wifiPassword = getIntent().getStringExtra("WIFIPWD1");
        setContentView(R.layout.activity_n_ap_config);
        addByOtherLayout = findViewById(R.id.ll_add_byother);
        addByOtherView = findViewById(R.id.tv_add_byother);

        // The callback is registered before init and WifiConfig so that native events from this
        // run reach this activity.
        NativeCaller.SetWifiConfigCallBack(NApConfigActivity.this);
        NativeCaller.WifiConfigInit();
        CommonUtil.logShix(1, "SHIXWIFICONFIG WIFISSID:" + wifiSsid);
        // SSID and password are URL-encoded as UTF-8 before going into the JSON, so "My Net&1"
        // becomes "My+Net%261"; if encoding throws, the unencoded value is sent.
        String encodedSsid = wifiSsid.toString();
        try {
            encodedSsid = URLEncoder.encode(encodedSsid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String encodedPassword = wifiPassword.toString();
        try {
            encodedPassword = URLEncoder.encode(encodedPassword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The native config payload is a JSON object with keys "ssid" and "wpa_psk" holding the
        // encoded values.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("ssid", encodedSsid);
        maps.put("wpa_psk", encodedPassword);
        String setdata = JSON.toJSONString(maps);
        CommonUtil.logShix(1, "SHIXWIFICONFIG setdata ssid:" + encodedSsid);
        NativeCaller.WifiConfig(setdata);

        progressTextView = findViewById(R.id.tv_pro);

        configPresenter = new ConfigPresenterImpl(NApConfigActivity.this);
        stepIndex = 1;
        // The summary starts with step 1, the AP SSID, then step 2, the target network and
        // password. statusDetailView must already be bound by initViews here, or setText throws.
        displayBuffer.append(stepIndex + apSsid + newline);
        stepIndex++;
        displayBuffer.append(stepIndex + getResources().getString(R.string.ap_cinfig_show_2) + wifiSsid + getResources().getString(R.string.ap_cinfig_show_2_1) + wifiPassword + newline);
        statusDetailView.setText(displayBuffer);
        // Set before the thread starts so that its while loop runs.
        running = true;

        // Cancel abandons the setup and returns to MainActivity; onDestroy then uninitialises the
        // native config and stops the countdown.
        findViewById(R.id.tvIdCancel).setOnClickListener(v -> {
            finish();
            startActivity(new Intent(NApConfigActivity.this, MainActivity.class));
        });
        findViewById(R.id.tvIdOK).setOnClickListener(v -> {
            // Shows a dialog that cannot be cancelled, with three labelled rows, the last carrying
            // the current deviceId.
            new DialogBuilder()
                    .setCancelable(false)
                    .setColor("#4A75FF")
                    .setType(DialogType.DIALOG_TYPE)
                    .addItem("软件名称", "MicroShare")
                    .addItem("类型", "申请解绑ID")
                    .addItem("设备ID", deviceId)
                    .build()
                    .show();
        });


        new CountdownThread().start();
        // 获取wifi管理服务
        try {
            // Gets the Wi-Fi service from the application context; if the lookup throws,
            // wifiManager stays null and the thread skips its Wi-Fi toggling.
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
            wifiManager = null;
        }

        roundProgressBar = findViewById(R.id.roundProgressBar);
        // The ring maximum matches maxProgress, so a progress value maps straight to a percent.
        roundProgressBar.setMax(100);
        roundProgressBar.setCricleProgressColor(R.color.black);
        roundProgressBar.setTextColor(R.color.black);
        roundProgressBar.setTextSize(38);


        // A long press on the Wi-Fi image shows or hides both status panels; returning false
        // leaves the event unconsumed.
        findViewById(R.id.im_wifi).setOnLongClickListener(v -> {
            if (statusView.isShown()) {
                statusView.setVisibility(View.GONE);
                statusDetailView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
                statusDetailView.setVisibility(View.VISIBLE);
            }
            return false;
        });

        ImageView imageView = findViewById(R.id.im_wifi);
        imageView.setImageResource(R.drawable.wifi_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uninitialises the native config and clears running, so CountdownThread ends within about
        // one second.
        NativeCaller.WifiConfigUninit();
        running = false;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Created with the activity, so its messages run on the main thread; the countdown thread
     * posts here instead of touching views itself.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == updateStatusCode) {
                statusView.setText(logBuffer);
            } else if (what == tickCode) {
                // Remaining time is maxProgress minus progress, read when the message is handled;
                // progress 37 shows 63 and "37%". The ring and percent stop updating from 95 on
                // while the count still runs down to 1. At 0 the toast shows, the screen closes
                // and MainActivity opens.
                if ((maxProgress - progress) > 0) {
                    timeCountView.setText("" + (maxProgress - progress));
                    if (progress < 95) {
                        roundProgressBar.setProgress(progress);
                        progressTextView.setText(progress + "%");
                    }
                } else {
                    showToast(R.string.ap_cinfig_show_9, 4);
                    finish();
                    Intent intent = new Intent(NApConfigActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Keeps the "did" field of the device info JSON as deviceId; if parsing yields null the old id
     * stays, but a summary line is still added.
     */
    public void onDeviceInfo(String deviceInfo) {
        JSONObject info = JSON.parseObject(deviceInfo);
        if (info != null) {
            deviceId = info.getString("did");
        }
        stepIndex++;
        displayBuffer.append(stepIndex + "ID:" + deviceId + newline);
        statusDetailView.setText(displayBuffer);
    }

    public class CountdownThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Each pass sleeps one second and rechecks running, so a stop during the sleep ends
            // the loop without another tick. Only then does it post a tick and advance progress.
            while (running) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!running) {
                    break;
                }
                uiHandler.sendEmptyMessage(tickCode);
                progress++;
                if (progress != maxProgress) {
                    // After the first 10 seconds, check the network every 5 seconds
                    if ((progress > 10) && ((progress % 5) == 0)) {
                        // Either ping helper succeeding counts as online. Binding runs only while
                        // DeviceHolder.deviceReady is set, and it runs again at each later check
                        // while both conditions hold. Checks fall at progress 15, 20, … 95.
                        if (CommonUtil.pingBaidu() || CommonUtil.pingQq()) {
                            if (DeviceHolder.deviceReady) {
                                stepIndex++;
                                logBuffer.append(stepIndex + getResources().getString(R.string.ap_cinfig_show_3) + newline);
                                configPresenter.bindDevice(deviceId);
                            }

                            uiHandler.sendEmptyMessage(updateStatusCode);
                        } else {
                            // No network: switch Wi-Fi off and on once to force a reconnect
                            try {
                                // The toggle is tied to exact ticks: Wi-Fi goes off at 20 only if
                                // the device is offline then, and back on at 25 only if it is
                                // still offline then. Exceptions from either call are ignored.
                                if (progress == 20) {
                                    if (wifiManager != null && wifiManager.isWifiEnabled()) {
                                        wifiManager.setWifiEnabled(false);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            try {
                                if (progress == 25) {
                                    if (wifiManager != null) {
                                        wifiManager.setWifiEnabled(true);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            stepIndex++;
                            logBuffer.append(getResources().getString(R.string.ap_cinfig_show_3_1) + newline);
                            uiHandler.sendEmptyMessage(updateStatusCode);
                        }
                    }
                } else {
                    // Reaching maxProgress clears running, logs the give-up line and leaves the
                    // loop.
                    running = false;
                    stepIndex++;
                    logBuffer.append(stepIndex + getResources().getString(R.string.ap_cinfig_show_9) + newline);
                    uiHandler.sendEmptyMessage(updateStatusCode);
                    break;
                }
            }
        }
    }

    @Override
    public void onConfigSuccess(String resultJson) {
        // Success shows a toast, logs the result JSON, stops the countdown and returns to
        // MainActivity; finish removes this screen so that back does not return to it.
        showToast(R.string.ap_cinfig_show_7, 2);
        stepIndex++;
        logBuffer.append(stepIndex + getResources().getString(R.string.ap_cinfig_show_7) + resultJson + newline);
        uiHandler.sendEmptyMessage(updateStatusCode);
        running = false;
        finish();
        startActivity(new Intent(NApConfigActivity.this, MainActivity.class));
    }

    @Override
    public void onStepProgress(String jsonString) {
        stepIndex++;
        logBuffer.append(stepIndex + getResources().getString(R.string.ap_cinfig_show_4) + newline);
        uiHandler.sendEmptyMessage(updateStatusCode);
    }

    @Override
    public void onConfigFailure(String failure) {
        // Failures are only logged, and the countdown keeps running, so the timeout or a later
        // callback still ends the screen.
        logBuffer.append("--->F:" + failure + newline);
        uiHandler.sendEmptyMessage(updateStatusCode);
    }

    @Override
    public void onTimeout() {
        // Ends the same way as success, but with the timeout toast and log line.
        showToast(R.string.ap_cinfig_show_8, 4);
        stepIndex++;
        logBuffer.append(stepIndex + getResources().getString(R.string.ap_cinfig_show_5) + newline);
        uiHandler.sendEmptyMessage(updateStatusCode);
        running = false;
        finish();
        startActivity(new Intent(NApConfigActivity.this, MainActivity.class));
    }

    @Override
    public void onConfigError(String error) {
        // Errors are only logged, like failures, and the countdown continues.
        logBuffer.append("--->F:" + error + newline);
        uiHandler.sendEmptyMessage(updateStatusCode);
    }

    @Override
    public void onCameraMessage(String cameraMessage) {
        // Forwards camera messages unchanged to the presenter, tagged "Camera".
        configPresenter.sendMessage(cameraMessage, "Camera");
    }

    @Override
    public void onStatus(String jsonString, String status) {
        stepIndex++;
        // Logs the reported status string under its own step number.
        logBuffer.append(stepIndex + getResources().getString(R.string.ap_cinfig_show_6) + status + newline);
        uiHandler.sendEmptyMessage(updateStatusCode);
    }

    @Override
    public void onCancelled() {
        // Cancellation ends like timeout: toast, log line, the countdown stopped and a return to
        // MainActivity.
        showToast(R.string.ap_cinfig_show_8, 4);
        stepIndex++;
        logBuffer.append(stepIndex + getResources().getString(R.string.ap_cinfig_show_8) + newline);
        uiHandler.sendEmptyMessage(updateStatusCode);
        running = false;
        finish();
        startActivity(new Intent(NApConfigActivity.this, MainActivity.class));
    }


}
