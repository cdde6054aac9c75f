package com.veldavio.microshare.module.device.view.add;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.device.view.live.APCameraLiveActivity;

import app.camera.config.CameraConfig;
import app.core.base.mvp.presenter.BasePresenter;

/**
 * AP set-up, step 2 (extra "deviceType" 110): the home Wi-Fi name is already kept in prefs
 * shisharekey/wifikey; the user now joins the phone to the camera's own hotspot (BCM_* or
 * Mycam*). Next opens the AP live view on that hotspot, from where the camera is put on the
 * home Wi-Fi (ApSettingActivity).
 */
public class ApConnectActivity extends BaseActivity {

    public int deviceType;
    public TextView currentWifiView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_connect);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        deviceType = getIntent().getIntExtra("deviceType", 110);
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.ap_connect_title));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        currentWifiView = findViewById(R.id.tvCurrentWifi);
    }

    @Override
    public void initData() {
        findViewById(R.id.tvGoWifiSetting).setOnClickListener(this);
        findViewById(R.id.tvNext).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        currentWifiView.setText(getWifiSsid());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvGoWifiSetting:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.tvNext:
                String ssid = getWifiSsid();
                if (ssid.length() < 1 || !CameraConfig.isBcmOrMycamName(ssid)) {
                    showToast(R.string.ap_connect_add_show, 1);
                    return;
                }
                Intent intent = new Intent(this, APCameraLiveActivity.class);
                intent.putExtra("apnowssid", ssid);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /** The SSID the phone is on, without quotes; "" when Wi-Fi is off. */
    private String getWifiSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled() || wifiManager.getConnectionInfo() == null
                || wifiManager.getConnectionInfo().getSSID() == null) {
            return "";
        }
        String ssid = wifiManager.getConnectionInfo().getSSID();
        if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
