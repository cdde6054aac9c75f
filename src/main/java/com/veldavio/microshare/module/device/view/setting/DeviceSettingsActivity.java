package com.veldavio.microshare.module.device.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velravik.sdk.platform.entity.device.Device;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;

import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.base.mvp.presenter.BasePresenter;

/**
 * Settings list of one camera, opened from the device list's setting action and from the live
 * screens. DeviceHolder.sdkType tells the way to the camera: 1 is a Velravik (cloud P2P) device,
 * which the setting screens take from DeviceHolder.deviceItems at currentIndex themselves; any
 * other value is a local camera reached through DeviceSDK, given as the "device" extra or else the
 * list item at currentIndex. Only the screens that work on that way are listed, and each is opened
 * with the extras it reads. A cloud device whose SIM card id (ICCID) the basic settings stored also
 * gets the SIM recharge page.
 */
public class DeviceSettingsActivity extends BaseActivity {

    public LocalDevice localDevice;
    public boolean cloudDevice;
    public Device cloudItem;
    public String ccid = "";

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        cloudDevice = DeviceHolder.sdkType == 1;
        if (cloudDevice) {
            cloudItem = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
        }
        localDevice = (LocalDevice) getIntent().getSerializableExtra("device");
        if (localDevice == null && !cloudDevice && DeviceHolder.currentIndex >= 0
                && DeviceHolder.currentIndex < DeviceHolder.deviceItems.size()) {
            localDevice = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getLocalDevice();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The basic settings store the ICCID when the camera reports one.
        if (cloudItem != null) {
            ccid = CommonUtil.getSharedString(this, CameraConfig.COMMON_ICCI + cloudItem.getDeviceId(), "");
        }
        findViewById(R.id.tvRecharge).setVisibility(ccid != null && ccid.length() > 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.setting));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        setOperatorVisible(false);

        boolean local = !cloudDevice && localDevice != null;
        boolean batDevice = local && localDevice.isBatDevice();
        // Screens with a Velravik (extend data) path and a DeviceSDK path.
        showRow(R.id.tvBasic, cloudDevice || local);
        showRow(R.id.tvAlarmRecord, cloudDevice || local);
        showRow(R.id.tvDoorbellAlarm, cloudDevice || batDevice);
        showRow(R.id.tvLeaveMsg, cloudDevice || batDevice);
        showRow(R.id.tvWifi, cloudDevice || local);
        showRow(R.id.tvInfo, cloudDevice || local);
        // Velravik only.
        showRow(R.id.tvMode, cloudDevice);
        showRow(R.id.tvResetReboot, cloudDevice);
        // DeviceSDK only.
        showRow(R.id.tvAlarm, local && !batDevice);
        showRow(R.id.tvEmail, local);
        showRow(R.id.tvFtp, local);
        showRow(R.id.tvUser, local);
        showRow(R.id.tvVoice, local);
        showRow(R.id.tvTag, local && localDevice.getDeviceType() == 39);
        showRow(R.id.tvRecharge, false);
    }

    private void showRow(int id, boolean shown) {
        View row = findViewById(id);
        row.setVisibility(shown ? View.VISIBLE : View.GONE);
        row.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBasic:
                open(DevSettingActivity.class);
                break;
            case R.id.tvAlarm:
                open(AlarmSettingActivity.class);
                break;
            case R.id.tvAlarmRecord:
                open(DNAlarmSettingActivity.class);
                break;
            case R.id.tvDoorbellAlarm:
                open(DoorBellAlarmSettingActivity.class);
                break;
            case R.id.tvLeaveMsg:
                open(LeaveMsgSettingActivity.class);
                break;
            case R.id.tvEmail:
                open(EmailSettingActivity.class);
                break;
            case R.id.tvFtp:
                open(FtpSettingActivity.class);
                break;
            case R.id.tvWifi:
                open(WifiSettingActivity.class);
                break;
            case R.id.tvUser:
                open(UserSettingActivity.class);
                break;
            case R.id.tvVoice:
                open(VoiceSettingActivity.class);
                break;
            case R.id.tvTag:
                open(TagSettingActivity.class);
                break;
            case R.id.tvMode:
                open(ModeSettingActivity.class);
                break;
            case R.id.tvInfo:
                open(DeviceInfoActivity.class);
                break;
            case R.id.tvResetReboot:
                open(ResetRebootSettingActivity.class);
                break;
            case R.id.tvRecharge:
                // The recharge portal is picked by the camera's product model.
                Intent intent = new Intent(this, RedeemVoucherActivity.class);
                intent.putExtra("ccid", ccid);
                intent.putExtra("name", cloudItem.getAlias());
                intent.putExtra("type", CommonUtil.getProductMode(this, cloudItem.getDeviceId()));
                startActivity(intent);
                break;
        }
    }

    /**
     * A local camera's screens read "userId" and "deviceType"; Wi-Fi also "position" (the list
     * index its change broadcast names), device info "deviceapname" (the key of the stored product
     * type) and user settings the "device" itself. A cloud device's screens read no extras.
     */
    private void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        if (!cloudDevice && localDevice != null) {
            intent.putExtra("userId", localDevice.getUserId());
            intent.putExtra("deviceType", localDevice.getDeviceType());
            intent.putExtra("position", DeviceHolder.currentIndex);
            intent.putExtra("deviceapname", localDevice.getDeviceAPName());
            intent.putExtra("device", localDevice);
        }
        startActivity(intent);
    }
}
