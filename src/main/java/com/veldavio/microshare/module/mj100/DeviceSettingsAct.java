/*
 * Lists the device settings entries and opens one screen per entry. The TDevice received under the
 * "device" extra goes on only to the basic and Wi-Fi settings screens. The SD card, time zone and
 * info screens start without it, and the firmware entry only shows a toast.
 */
package com.veldavio.microshare.module.mj100;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.db.TDevice;
import com.veldavio.microshare.module.mj100.base.BaseActivity;

/**
 * 设备设置列表选项界面
 */
public class DeviceSettingsAct extends BaseActivity {
    public LinearLayout backLayout;
    public TextView titleView;

    public TDevice device;

    @Override
    public void initData(Bundle savedInstanceState) {
        titleView.setText(R.string.setting);

        // If the extra is absent, device stays null, and the basic and Wi-Fi screens then receive
        // a null "device" extra.
        device = (TDevice) getIntent().getSerializableExtra("device");
    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.lyBack);
        titleView = findViewById(R.id.tvHeaderTitle);

        backLayout.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(this);

        findViewById(R.id.tvBasic).setOnClickListener(this);
        findViewById(R.id.tvWifi).setOnClickListener(this);
        findViewById(R.id.tvSdcard).setOnClickListener(this);
        findViewById(R.id.tvZone).setOnClickListener(this);
        findViewById(R.id.tvInfo).setOnClickListener(this);
        findViewById(R.id.tvFirmware).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyBack:
                finish();
                break;
            case R.id.tvBasic:
                startActivity(new Intent(activityContext, BasicSettingAct.class).putExtra("device", device));
                break;
            case R.id.tvWifi:
                startActivity(new Intent(activityContext, WifiSettingAct.class).putExtra("device", device));
                break;
            case R.id.tvSdcard:
                startActivity(new Intent(activityContext, SdcardSettingAct.class));
                break;
            case R.id.tvZone:
                startActivity(new Intent(activityContext, TimerZoneAct.class));
                break;
            case R.id.tvInfo:
                startActivity(new Intent(activityContext, DeviceInfoAct.class));
                break;
            case R.id.tvFirmware:
                // No version check runs here; this entry always reports that there is no new
                // version.
                showToast(R.string.setting_update_no_new_version, 1);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_device_settings;
    }
}
