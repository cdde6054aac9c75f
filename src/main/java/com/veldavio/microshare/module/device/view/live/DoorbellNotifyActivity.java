/*
 * Runs the full-screen incoming-doorbell ring screen. initViews reads the device details from
 * intent extras and finishes at once if the id, the manager user or the type is missing. Otherwise
 * it finds the device in the shared DeviceHolder.deviceItems list: ids longer than 20 characters
 * take the Velravik Device path, shorter ones the LocalDevice path. It wakes or reconnects the
 * device, then starts the looping ringtone, the vibration and a 15-second timeout. The open button
 * starts the matching live view. The close button and Back return to MainActivity. Every exit from
 * the ring goes through closeRingScreen. onDestroy releases whatever is still running.
 */
package com.veldavio.microshare.module.device.view.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.SuspendLevel;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.video.NDNCameraLiveActivity;
import com.velravik.video.device.lowpower.SuspendManager;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import app.core.base.mvp.presenter.BasePresenter;
import app.device.DeviceManager2;
import app.core.common.util.StringUtils;
import app.core.common.toast.ToastHelper;
import app.threads.ThreadPool;
import rx.Subscriber;

public class DoorbellNotifyActivity extends BaseActivity implements View.OnClickListener {
    public static final String LOG_TAG = "DoorbellNotifyActivity";
    /**
     * Requested lazily in startAlarm. It is cancelled and nulled in onDestroy, which stops the
     * repeating vibration.
     */
    public Vibrator vibrator = null;
    public ImageView gifView;
    public TextView devNameView;
    /**
     * The length of this id picks the lookup path. The open button may replace it with the full
     * stored id of a prefix match.
     */
    public String deviceId;
    /**
     * Built from the intent extras, but only for ids of 20 characters or fewer.
     */
    public LocalDevice localDevice;
    /**
     * The deviceItems entry whose id equals the incoming id with underscores turned into hyphens.
     * The open button needs it to be non-null to start the local live view.
     */
    public LocalDevice cachedLocalDevice;
    /**
     * The Velravik device whose id matched. It is looked up again on each button press.
     */
    public Device dnDevice;
    /**
     * Static flag, set in initViews. It is cleared by closeRingScreen and by the exit
     * button of the empty-password dialog.
     */
    public static boolean isAlarmShowing = false;
    /**
     * Set in initViews. It is used for the ringtone, the dialog's exit intent and the toasts.
     */
    public Context activityContext;
    /**
     * Created by startAlarm. stopRingtone stops it, releases it and nulls it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Built in initViews. It is shown only when the open button finds a local device whose
     * password is the empty string.
     */
    public Dialog pwdEmptyDialog;
    public AnimationDrawable animDrawable;

    /**
     * Any message ends the ring. initViews posts one after 15000 ms, and onDestroy removes it if
     * it is still pending.
     */
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeRingScreen();
        }
    };


    /**
     * Nulling the player after release makes a second call do nothing, for example onDestroy
     * running after closeRingScreen.
     */
    private void stopRingtone() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Clears the static flag, stops the sound and the GIF animation, then finishes. The cast needs
     * gifView to have been set in initViews' success branch.
     */
    private void closeRingScreen() {
        isAlarmShowing = false;
        stopRingtone();
        AnimationDrawable drawable = (AnimationDrawable) gifView.getDrawable();
        drawable.stop();
        finish();
    }


    /**
     * Builds the dialog without showing it. Because it cannot be cancelled or dismissed by an
     * outside touch, tvExit is its only way out. tvExit opens MainActivity and finishes this
     * screen.
     */
    private void showPwdEmptyDialog() {
        pwdEmptyDialog = new Dialog(this, R.style.customDialog);
        pwdEmptyDialog.setContentView(R.layout.dialog_device_pwd_empty);
        pwdEmptyDialog.setCancelable(false);
        pwdEmptyDialog.setCanceledOnTouchOutside(false);
        TextView tvExit= pwdEmptyDialog.findViewById(R.id.tvExit);
        tvExit.setOnClickListener(v -> {
            Intent intent = new Intent(activityContext, MainActivity.class);
            startActivity(intent);
            isAlarmShowing = false;
            finish();
        });
    }
    /**
     * MediaPlayer.create loads the raw doorbell sound. Looping and playback start on a new thread.
     * The vibration pattern {1000, 1000} with repeat index 0 waits 1 s, vibrates 1 s, and repeats
     * until cancelled. The vibrator is only requested if none is held yet.
     */
    private void startAlarm() {
        mediaPlayer = MediaPlayer.create(activityContext, R.raw.doorbell);
        new Thread(() -> {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }).start();
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(new long[]{1000, 1000, }, 0);
        }
    }

    @Override
    public void initViews() {
        setStatusBarColor(R.color.transcolor);
        // Hides the status bar and lets the layout run under it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // From Android P on, cutout mode NEVER keeps the window out of the display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            this.getWindow().setAttributes(attributes);
        }
        activityContext = this;
        // Both ringing flags are set before the extras are checked.
        DeviceHolder.isDoorbellRinging = true;
        isAlarmShowing = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Built up front so the open button can show it later.
        showPwdEmptyDialog();
        devNameView = findViewById(R.id.tvDevName);
        String alarmMsg = getIntent().getStringExtra("alarmMsg");
        deviceId = getIntent().getStringExtra("deviceId");
        String deviceName = getIntent().getStringExtra("deviceName");
        devNameView.setText(deviceName);
        String deviceMgrUser = getIntent().getStringExtra("deviceMgrUser");
        String deviceMgrUserPwd = getIntent().getStringExtra("deviceMgrUserPwd");
        int deviceType = getIntent().getIntExtra("deviceType", -1);
        String info = "deviceType:" + deviceType + ", deviceId:" + deviceId + ", deviceMgrUser:" + deviceMgrUser + ", deviceMgrUserPwd:" + deviceMgrUserPwd;
        // A null or empty password does not stop the ring. Only the id, the manager user and a
        // type of -1 are checked here.
        if (StringUtils.isEmpty(deviceId) ||
                StringUtils.isEmpty(deviceMgrUser) ||
                deviceType == -1) {
            finish();
        } else {
            // Ids of 20 characters or fewer are treated as local devices. Longer ids take the
            // Velravik device path below.
            if (deviceId.length() <= 20) {
                localDevice = new LocalDevice();
                localDevice.setDeviceId(deviceId);
                localDevice.setDeviceName(deviceName);
                localDevice.setDeviceMgrUser(deviceMgrUser);
                localDevice.setDeviceMgrUserPwd(deviceMgrUserPwd);
                localDevice.setDeviceType(deviceType);
            }
            // The ivGif drawable must be an AnimationDrawable. It is started here and stopped by
            // closeRingScreen or onDestroy.
            gifView = findViewById(R.id.ivGif);
            animDrawable = (AnimationDrawable) gifView.getDrawable();
            animDrawable.start();
            TextView tvAlarmMsg = findViewById(R.id.tvAlarmMsg);
            tvAlarmMsg.setText(alarmMsg);

            String idInfo = "tlq doorbell deviceId=" + deviceId;
            String listInfo = "tlq doorbell list=" + JSON.toJSONString(DeviceHolder.deviceItems);
            // Long ids look for an exact Device id match. The loop does not break, so the last
            // match wins and currentIndex records its position.
            if (deviceId.length() > 20) {
                if (DeviceHolder.deviceItems != null && DeviceHolder.deviceItems.size() > 0) {
                    for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
                        DeviceItem item = DeviceHolder.deviceItems.get(i);
                        if (item.getDnDevice() != null) {
                            if (item.getDnDevice().getDeviceId().equals(deviceId)) {
                                dnDevice = item.getDnDevice();
                                DeviceHolder.currentIndex = i;
                            }
                        }
                    }
                }
                // This flag is set even when no matching device was found.
                DeviceHolder.useDnDevice = true;
                if (dnDevice != null) {
                    // A device whose online type is OTHER ends the screen without ringing.
                    if (dnDevice.getOnlineType() == OnlineType.OTHER) {
                        finish();
                        return;
                    }
                    try {
                        // A suspended device has its suspend cancelled, its list entry marked with
                        // setSendHeat(true), and its alias shown as the name. Any exception here
                        // closes the screen silently.
                        if (DeviceFeatureHelper.isSuspend(dnDevice)) {
                            SuspendManager.suspend(dnDevice, SuspendLevel.CANCEL_SUSPEND);
                            // Relies on currentIndex having been set by the matching loop above.
                            DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).setSendHeat(true);
                            devNameView.setText(dnDevice.getAlias());
                        }
                    } catch (Exception e) {
                        finish();
                        return;
                    }
                }
            } else {
                // Short ids compare with underscores turned into hyphens. For example, incoming
                // "AB_12" matches stored "AB-12". The last match wins.
                if (DeviceHolder.deviceItems != null && DeviceHolder.deviceItems.size() > 0) {
                    for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
                        DeviceItem item = DeviceHolder.deviceItems.get(i);
                        if (item.getLocalDevice() != null) {
                            if (item.getLocalDevice().getDeviceId().equals(deviceId.replaceAll("_", "-"))) {
                                cachedLocalDevice = item.getLocalDevice();
                                DeviceHolder.currentIndex = i;
                            }
                        }
                    }
                }
                if (cachedLocalDevice != null) {
                    // Sets the device status to 202 and schedules reconnectAsync on the default
                    // ThreadPool. A device already at 202 gets no second reconnect.
                    if (cachedLocalDevice.getDeviceStatus() != 202) {
                        cachedLocalDevice.setDeviceStatus(202);
                        ThreadPool.getDefault().execute(new Runnable() {
                            @Override
                            public void run() {
                                DeviceManager2.getInstance().reconnectAsync(cachedLocalDevice);
                            }
                        });
                    }
                }
            }
            // The sound, the vibration and the timeout start only on the valid path, after the
            // lookup has run.
            startAlarm();
            timeoutHandler.sendEmptyMessageDelayed(0, 15000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                // For long ids, a hang-up is sent to each Device with an exact id match. The loop
                // does not break, so every match gets one command.
                if (deviceId.length() > 20) {
                    if (DeviceHolder.deviceItems != null && DeviceHolder.deviceItems.size() > 0) {
                        for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
                            DeviceItem item = DeviceHolder.deviceItems.get(i);
                            if (item.getDnDevice() != null) {
                                if (item.getDnDevice().getDeviceId().equals(deviceId)) {
                                    dnDevice = item.getDnDevice();
                                    DeviceHolder.currentIndex = i;
                                    CommonUtil.logSilent(1, "发送挂断指令1");
                                    sendHangUp(dnDevice);
                                }
                            }
                        }
                    }
                }
                // Cleared before leaving, whether or not a hang-up was sent.
                DeviceHolder.isDoorbellRinging = false;
                //关闭当前界面,展示最顶层界面
                Intent intent = new Intent(DoorbellNotifyActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TOP brings MainActivity forward and removes the activities
                // above it in its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                closeRingScreen();
                break;

            case R.id.ivOpen:
                CommonUtil.logSilent(1, "deviceId.length():" + deviceId.length() + " SystemValue.mDNDeviceList.size():" + (DeviceHolder.deviceItems == null ? "null" : DeviceHolder.deviceItems.size()));
                // 15-character ids also take the Velravik path, matched by prefix. A stored id that
                // starts with the incoming id counts, and deviceId is replaced by the full stored
                // id. The last match wins.
                if (deviceId.length() == 15 || deviceId.length() > 20) {
                    // Reset so that a device matched in initViews does not count unless the prefix
                    // search finds it again.
                    dnDevice = null;
                    if (DeviceHolder.deviceItems != null && DeviceHolder.deviceItems.size() > 0) {
                        for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
                            DeviceItem item = DeviceHolder.deviceItems.get(i);
                            if (item.getDnDevice() != null) {
                                if (item.getDnDevice().getDeviceId().startsWith(deviceId)) {
                                    deviceId = item.getDnDevice().getDeviceId();
                                    dnDevice = item.getDnDevice();
                                    DeviceHolder.currentIndex = i;
                                }
                            }
                        }
                    }
                    // With no match, only a toast appears. The ring, the vibration and the timeout
                    // go on.
                    if (dnDevice == null) {
                        ToastHelper.showNormal(activityContext, R.string.notify_status_no).show();
                    } else {
                        DeviceHolder.useDnDevice = true;
                        Intent liveIntent = new Intent(this, NDNCameraLiveActivity.class);
                        startActivity(liveIntent);
                        closeRingScreen();
                    }
                } else {
                    // Initialises DeviceSDK if it is not yet initialised, before taking the local
                    // live path.
                    DeviceSDK.getInstance();
                    if (!DeviceSDK.isInit()) {
                        DeviceSDK.init("");
                    }
                    // cachedLocalDevice is set only by initViews' short-id path. A null value
                    // gives a toast containing the id, and the ring keeps going.
                    if (cachedLocalDevice == null) {
                        ToastHelper.showNormal(activityContext, deviceId + " " + getResources().getString(R.string.notify_status_no)).show();
                    } else if ("".equals(cachedLocalDevice.getDeviceMgrUserPwd())) {
                        stopRingtone();
                        pwdEmptyDialog.show();
                    } else {
                        // Passes the cached device to the live screen under the "device" extra,
                        // then ends the ring.
                        Intent liveIntent = new Intent(this, CameraLiveActivity.class);
                        liveIntent.putExtra("device", cachedLocalDevice);
                        startActivity(liveIntent);
                        closeRingScreen();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_notify);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        DeviceHolder.isDoorbellRinging = false;
        if (animDrawable != null) {
            animDrawable.stop();
        }
        stopRingtone();
        if (pwdEmptyDialog != null && pwdEmptyDialog.isShowing()) {
            pwdEmptyDialog.dismiss();
        }
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the close button but sends no hang-up. Returning true consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //关闭当前界面,展示最顶层界面
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            closeRingScreen();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Attaches this activity as the click listener for both buttons handled in onClick.
     */
    @Override
    public void initData() {
        findViewById(R.id.ivOpen).setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this);
    }



    // Sends the hang-up command to the doorbell device
    private void sendHangUp(Device dnDevice) {
        CommonUtil.logSilent(1, "发送挂断指令2");
        // The command is a text string sent as raw bytes of extended data on channel 1 to the
        // device's command info.
        SendExtendDataRequest request = new SendExtendDataRequest();
        request.setCh_no(1);
        String putExtendDataStr = "bat_door_control.cgi?user=admin&pwd=a123&{\"conntrol_type\":0}";
        byte[] bytes = putExtendDataStr.getBytes();
        request.setData(bytes);
        // The result is only logged. onNext logs the response code and the first 41 characters of
        // the payload, and onError logs the exception.
        Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtil.logSilent(1, "SHIX " + e);
                    }

                    @Override
                    public void onNext(BaseCmdResponse response) {
                        CommonUtil.logSilent(1, "SHIX " + "send " + response.getCode() + " Len:" + 41 + "  " + "Send:" + putExtendDataStr.substring(0, 41));
                    }
                });
    }
    @Override
    public BasePresenter createPresenter() {
        // Returns null because this screen has no presenter.
        return null;
    }
}
