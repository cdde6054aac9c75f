/*
 * Splash screen that asks for runtime permissions and then sends the user on to the main screen or
 * the login screen. onCreate and onRestart request the permissions. onRequestPermissionsResult
 * re-checks seven of them, builds a message and posts checkPermissionsStep to stepHandler, which
 * either schedules nextStep or shows a dialog. onResume repeats the check without building a
 * message, schedules nextStep when all are granted, and copies a push target from the launching
 * intent into DeviceHolder's static fields. Targets older than 300 seconds are dropped.
 * navigateByLoginState picks the next screen from stored login data, and every route finishes this
 * activity.
 */
package com.veldavio.microshare.module;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.index.view.LoginActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import app.camera.config.DeviceRecord;
import app.util2.PreferenceStore;

import java.util.List;

public class WelcomeActivity extends AppCompatActivity {

    public int loginFlag = 0;
    /**
     * Opened in onCreate from the private "loguserpwd" file. navigateByLoginState reads the stored
     * account from it, so no nextStep may run before onCreate has assigned it.
     */
    public SharedPreferences userPrefs;
    /* 处理权限检查结果 */
    public final int checkPermissionsStep = 0;
    /* 进入下一步 */
    public final int nextStep = 1;

    /**
     * Rebuilt from empty on each permission result, with one localized line per missing
     * permission, each ending in lineSeparator. The permission dialog shows it as its body text.
     */
    public StringBuffer permissionMessages = new StringBuffer();

    /**
     * Set to true at the start of onCreate, onRestart and onResume, then cleared by any failed
     * permission check. Each later check can only lower it, so it ends true only if every check
     * passed.
     */
    public boolean isPermissionsGranted = false;

    public String lineSeparator = "\r\n";
    /**
     * {@link Handler} 用于处理欢迎页面下一步操作.
     */
    public Handler stepHandler = new Handler() {
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        // For checkPermissionsStep it either schedules navigation after 500 ms or shows a dialog.
        // The dialog's Settings button opens this package's app-details page, and Cancel finishes
        // the activity. nextStep runs navigateByLoginState.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case checkPermissionsStep:
                    CommonUtil.logShix(1, "checkPermission1  isQXOK1:" + isPermissionsGranted);
                    if (isPermissionsGranted) {
                        // Drops any nextStep still pending before posting a new one. If onResume
                        // and the permission result both post within 500 ms, only one navigation
                        // runs, and the next screen is not started twice.
                        stepHandler.removeMessages(nextStep);
                        stepHandler.sendEmptyMessageDelayed(nextStep, 500);

                    } else {
                        new AlertDialog.Builder(WelcomeActivity.this).setTitle(R.string.Permission_prompt)
                                .setMessage(permissionMessages.toString())
                                .setPositiveButton(R.string.setting, (dialog, which) -> {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", WelcomeActivity.this.getPackageName(), null);
                                    intent.setData(uri);
                                    WelcomeActivity.this.startActivity(intent);
                                })
                                .setNegativeButton(R.string.cancel, (dialog, which) -> WelcomeActivity.this.finish())
                                .create()
                                .show();

                    }

                    break;
                case nextStep:
                    CommonUtil.logShix(1, "LaunchGo 1-3");
                    navigateByLoginState();
                    CommonUtil.logShix(1, "LaunchGo 1-4");
                    break;
            }
        }
    };

    /**
     * Has three routes. A stored login state of 300 goes straight to MainActivity. A saved,
     * non-empty user and password reload the device list and then go to MainActivity. Anything
     * else goes to LoginActivity. finish() follows each start, so Back does not return here.
     */
    private void navigateByLoginState() {
        CommonUtil.logShix(1, "checkPermission1  GoTO:");
        // Overwrites the shared DeviceHolder.loginState with the "LONGIN_FOR_AP" int, which
        // defaults to 0 when absent. Only the exact value 300 takes the first branch.
        DeviceHolder.loginState = CommonUtil.getSharedInt(WelcomeActivity.this, "LONGIN_FOR_AP", 0);
        if (DeviceHolder.loginState == 300) {
            CommonUtil.logShix(1, "LaunchGo 1-5");
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            this.finish();
            CommonUtil.logShix(1, "LaunchGo 1-6");
        } else {
            //取账号和密码
            String loginuser = userPrefs.getString("loginuser", "");
            String loginpwd = userPrefs.getString("loginpwd", "");
            //如果账号和密码都存在  ,就认为已经登录,设备已经是登入成功的了
            if (loginuser != null && loginuser.length() > 0 && loginpwd != null && loginpwd.length() > 0) {
                //更新本地设备的 信息到内存中.
                List<DeviceRecord> deviceStore = (List<DeviceRecord>) PreferenceStore.getObject(WelcomeActivity.this, loginuser);
                if (deviceStore != null && deviceStore.size() > 0) {
                    CommonUtil.logSilent(1, "DEV_SAVE 获取设备数目:" + deviceStore.size());
                    // The list is cleared only when the stored list is non-empty. A null or empty
                    // result leaves the earlier DeviceHolder.deviceItems as they were.
                    DeviceHolder.deviceItems.clear();
                    for (int i = 0; i < deviceStore.size(); i++) {
                        // Only records with dev_type 1 become items. For example, stored types 1,
                        // 2, 1 give two items. Each gets online type OTHER rather than a value
                        // from the record.
                        if (deviceStore.get(i).getDev_type() == 1) {
                            Device device = new Device();;
                            device.setAlias(deviceStore.get(i).getDev_name());
                            device.setDeviceId(deviceStore.get(i).getDev_id());
                            device.setOwnerAccount(deviceStore.get(i).getDev_share());
                            device.setOnlineType(OnlineType.OTHER);
                            DeviceItem deviceItemNew = new DeviceItem(device, null, 1);
                            DeviceHolder.deviceItems.add(deviceItemNew);
                        }
                    }
                }
                //直接进入主页
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                this.finish();
            } else {
                //菜单登录的账号和密码都没有
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                this.finish();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. On API 26 and up, a translucent activity has its screen
        // orientation cleared. This pairs with the setRequestedOrientation override below, which
        // ignores later requests in the same case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (CommonUtil.isTranslucent(WelcomeActivity.this)) {
                CommonUtil.clearScreenOrientation(WelcomeActivity.this);
                CommonUtil.logShix(6, "api 26 全屏横竖屏切换 crash");
            }
        }
        super.onCreate(savedInstanceState);
        userPrefs = getSharedPreferences(
                "loguserpwd", MODE_PRIVATE);
        loginFlag = userPrefs.getInt("isLOG", 0);
        setContentView(R.layout.activity_welcome);
        CommonUtil.logShix(1, "LaunchGo 1-1");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Starts as granted. The request below leads to onRequestPermissionsResult, which lowers
        // the flag for each permission still missing. When no request is made, onResume alone
        // schedules the next step.
        isPermissionsGranted = true;
        int version = CommonUtil.getAndroidMajorVersion();
        if (version >= 6 || version == 1) {
            CommonUtil.requestPermissions(WelcomeActivity.this);

        }
        CommonUtil.logShix(1, "LaunchGo 1-2");
        initLayout();
        CommonUtil.logShix(1, "LaunchGo 1-3");
    }

    private void initLayout() {

    }

    /**
     * Ignores requestCode and grantResults and asks CommonUtil.hasPermission about each permission
     * directly. The flag is not raised here, so it relies on the caller having reset it to true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        CommonUtil.logShix(1, "checkPermission1:" + requestCode + "\n");
        // Starting from an empty buffer keeps lines from earlier results from piling up in the
        // dialog text.
        permissionMessages = new StringBuffer("");
        if (!CommonUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionMessages.append(getResources().getString(R.string.ACCESS_FINE_LOCATION) + lineSeparator);
            isPermissionsGranted = false;
        }
        // A missing coarse location clears the flag but adds no line to the message.
        if (!CommonUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            isPermissionsGranted = false;
        }
        if (!CommonUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionMessages.append(getResources().getString(R.string.WRITE_EXTERNAL_STORAGE) + lineSeparator);
            isPermissionsGranted = false;
        }
        if (!CommonUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            permissionMessages.append(getResources().getString(R.string.RECORD_AUDIO) + lineSeparator);
            isPermissionsGranted = false;
        }
        if (!CommonUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            permissionMessages.append(getResources().getString(R.string.CAMERA) + lineSeparator);
            isPermissionsGranted = false;
        }
        if (!CommonUtil.hasPermission(this, Manifest.permission.ACCESS_WIFI_STATE)) {
            permissionMessages.append(getResources().getString(R.string.ACCESS_WIFI_STATE) + lineSeparator);
            isPermissionsGranted = false;
        }
        if (!CommonUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            permissionMessages.append(getResources().getString(R.string.READ_PHONE_STATE) + lineSeparator);
            isPermissionsGranted = false;
        }
        CommonUtil.logShix(1, "checkPermission1  isQXOK:" + isPermissionsGranted);
        // The dialog or navigation runs later, from the handler, rather than inside this callback.
        stepHandler.sendEmptyMessage(checkPermissionsStep);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs when the user comes back, for example from the Settings page the dialog opens. It
        // re-requests only when the version is 6 or more, without the == 1 case that onCreate
        // allows.
        isPermissionsGranted = true;
        int version = CommonUtil.getAndroidMajorVersion();
        if (version >= 6) {
            CommonUtil.requestPermissions(WelcomeActivity.this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        int version = CommonUtil.getAndroidMajorVersion();
        // Checks the same seven permissions but builds no message. When any is missing, nothing is
        // scheduled here, and the dialog comes only from a permission result.
        isPermissionsGranted = true;
        if (version >= 6 || version == 1) {
            if (!CommonUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                isPermissionsGranted = false;
            }
            if (!CommonUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                isPermissionsGranted = false;
            }
            if (!CommonUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                isPermissionsGranted = false;
            }
            if (!CommonUtil.hasPermission(this, Manifest.permission.ACCESS_WIFI_STATE)) {
                isPermissionsGranted = false;
            }
            if (!CommonUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                isPermissionsGranted = false;
            }
            if (!CommonUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                isPermissionsGranted = false;
            }
            if (!CommonUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                isPermissionsGranted = false;
            }
        }
        if (isPermissionsGranted) {
            stepHandler.removeMessages(nextStep);
            stepHandler.sendEmptyMessageDelayed(nextStep, 500);
        }
        // Cleared first so that each resume sets the push target only from the current intent, not
        // from an earlier one.
        DeviceHolder.pushMsgTitle = null;
        DeviceHolder.pushMsgDeviceId = null;
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().get(key).toString().trim();
                String str_keyValue = "FCM -----1Key: " + key + " Value: " + value;
                if ("devicetime".equals(key)) {
                    long time = 0;
                    try {
                        time = Long.valueOf(value);
                    } catch (Exception e) {
                        // A non-numeric devicetime skips only this key; the loop moves on to the
                        // next extra.
                        continue;
                    }
                    long curTime = System.currentTimeMillis() / 1000;
                    long age = curTime - time;
                    String str_devicetime = "FCM -----time:" + time + "  curTime: " + curTime + "  cha:" + age;
                    // devicetime is in seconds, matched against currentTimeMillis()/1000. If it is
                    // older than 5*60 = 300 s (e.g. now 1000, time 600, age 400), the push target
                    // is cleared and the loop stops, so a deviceid key visited later in the extras
                    // is never read.
                    if (age > 5 * 60) {
                        DeviceHolder.pushMsgTitle = null;
                        DeviceHolder.pushMsgDeviceId = null;
                        break;
                    } else {
                        String ss_cha = "FCM -----cha: " + (curTime - curTime);
                    }

                }
                // Sets a fixed title and takes the value as the device id. A stale devicetime seen
                // later still clears both. For example, with deviceid first and devicetime second
                // at age 400, both end up null.
                if ("deviceid".equals(key.trim())) {
                    String deviceId = "FCM -----deviceid=" + value;
                    DeviceHolder.pushMsgTitle = "BAT_DOORBELL fcm door call";
                    DeviceHolder.pushMsgDeviceId = value;

                }
            }
        }
        if (getIntent() != null) {
            // A push message stored under "key_message" overrides whatever the extras loop set.
            MiPushMessage message = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            String str_message = "小米推送 welcomActivity -----message=" + message;
            if (message != null) {
                try {

                    // Concatenating with "" turns a null title into the text "null". The message
                    // content is used as the device id.
                    DeviceHolder.pushMsgTitle = message.getTitle() + "";
                    DeviceHolder.pushMsgDeviceId = message.getContent();
                    String uuid = "小米推送SystemValue.RecivePushId=" + DeviceHolder.pushMsgDeviceId;

                    long curTime = System.currentTimeMillis() / 1000;//秒
                    long time = 0;
                    try {
                        time = Long.valueOf(message.getExtra().get("sendtime"));
                    } catch (Exception e) {
                        // A missing or non-numeric sendtime counts as "now", so age is 0 and the
                        // message is always kept.
                        time = curTime;
                    }
                    long age = curTime - time;
                    String str_devicetime = "小米推送 -----time:" + time + "  cha:" + age;
                    // Uses the same 300-second cutoff as devicetime. For example, sendtime 700
                    // with now at 1000 gives age 300, which is kept, while 699 gives 301, which is
                    // cleared.
                    if (age > 5 * 60) {
                        DeviceHolder.pushMsgTitle = null;
                        DeviceHolder.pushMsgDeviceId = null;
                    }

                } catch (Exception e) {
                    // If an exception happens after the two fields are assigned, the title and id
                    // keep their new values, with no age check applied.
                    e.printStackTrace();
                    String e_uuid = "小米推送 e=" + e.getMessage();
                }
            }
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (CommonUtil.isTranslucent(WelcomeActivity.this)) {
                CommonUtil.logShix(6, "api 26 全屏横竖屏切换 crash");
                return;
            } else {
                super.setRequestedOrientation(requestedOrientation);
            }
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }
}
