/*
 * Shows the step before pairing, with a device image and tips text picked by device type.
 * prepareData takes the Wi-Fi name, password, phone IP and device type from the intent. It closes
 * the screen when the type is missing or the name is empty. The tvConfirm button forwards those
 * same four values unchanged to OneKeyWifiPairActivity.
 */
package com.veldavio.microshare.module.device.view.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.util.StringUtils;

public class OneKeySendSoundActivity extends BaseActivity {

    /**
     * These four fields hold the intent values read in prepareData; this screen only displays by
     * deviceType and forwards them.
     */
    public String wifiName;
    public String wifiPwd;
    public int wifiLocalIp;
    public int deviceType;

    public TextView configTipsView;

    /**
     * Static accessors the tvConfirm listener uses to read the fields.
     */
    public static String getWifiName(OneKeySendSoundActivity oneKeySendSoundActivity) {
        return oneKeySendSoundActivity.wifiName;
    }

    public static String getWifiPwd(OneKeySendSoundActivity oneKeySendSoundActivity) {
        return oneKeySendSoundActivity.wifiPwd;
    }

    public static int getWifiLocalIp(OneKeySendSoundActivity oneKeySendSoundActivity) {
        return oneKeySendSoundActivity.wifiLocalIp;
    }

    public static int getDeviceType(OneKeySendSoundActivity oneKeySendSoundActivity) {
        return oneKeySendSoundActivity.deviceType;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.activity_connect_wifi_title));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        configTipsView = findViewById(R.id.tvConfigTips);
        ImageView ivDevice = findViewById(R.id.ivDevice);

        // Types 16 and 22 share the general tips text, while 21 gets its own. Any other type, such
        // as 23, keeps the image and text from the layout.
        switch (deviceType) {
            case 16:
                ivDevice.setImageResource(R.drawable.wifi_camera);
                configTipsView.setText(R.string.tips_send_wifi_warn);
                break;
            case 21:
                ivDevice.setImageResource(R.drawable.wifi_battery);
                configTipsView.setText(R.string.batcamera_netconfig_tips);
                break;
            case 22:
                ivDevice.setImageResource(R.drawable.wifi_bell);
                configTipsView.setText(R.string.tips_send_wifi_warn);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_key_send_sound);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the pairing screen without finishing this one, so going back returns
                // here.
                Intent intent = new Intent(OneKeySendSoundActivity.this, OneKeyWifiPairActivity.class);
                intent.putExtra("wifiName", getWifiName(OneKeySendSoundActivity.this));
                intent.putExtra("wifiPwd", getWifiPwd(OneKeySendSoundActivity.this));
                intent.putExtra("wifiLocalIP", getWifiLocalIp(OneKeySendSoundActivity.this));
                intent.putExtra("deviceType", getDeviceType(OneKeySendSoundActivity.this));
                startActivity(intent);
            }
        });
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        super.prepareData(savedInstanceState);
        wifiName = getIntent().getStringExtra("wifiName");
        wifiPwd = getIntent().getStringExtra("wifiPwd");
        // Defaults to 0 when the extra is absent, the same value the previous screen sends when it
        // read no network.
        wifiLocalIp = getIntent().getIntExtra("wifiLocalIP", 0);
        deviceType = getIntent().getIntExtra("deviceType", -1);
        // Only the name is required; an empty password is allowed because the previous screen
        // sends one when the user confirms having none.
        if (deviceType == -1 || StringUtils.isEmpty(wifiName)) {
            finish();
        }
    }
}
