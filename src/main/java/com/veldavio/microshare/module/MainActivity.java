package com.veldavio.microshare.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.velravik.sdk.forcelogout.ForceLogoutUtil;
import com.velravik.video.broadcast.ForceLogoutBroadcastReceiver;
import com.velravik.video.mainpage.main.presenter.MainPresenter;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.device.view.DeviceFragment;
import com.veldavio.microshare.module.device.view.MsgFragment;
import com.veldavio.microshare.module.device.view.live.DoorbellNotifyActivity;
import com.veldavio.microshare.module.me.view.MeFragment;

import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import app.core.base.mvp.presenter.BasePresenter;

/**
 * Main screen: a bottom bar of three tabs (device list, messages, me) switching fragments in one
 * container. It also listens for a device added or changed elsewhere (local broadcast
 * "add.or.update.device.action"), for a push target ("shix.push.bro") and for the platform's
 * forced sign-out.
 */
public class MainActivity extends BaseActivity {

    public static final String ACTION_ADD_OR_UPDATE_DEVICE = "add.or.update.device.action";

    public static final String TAG_DEVICE = "device";
    public static final String TAG_MSG = "msg";
    public static final String TAG_ME = "me";

    public TextView tvTabDevice;
    public TextView tvTabMsg;
    public TextView tvTabMe;

    public DeviceFragment deviceFragment;
    public MsgFragment msgFragment;
    public MeFragment meFragment;
    public Fragment currentFragment;

    public SharedPreferences userPrefs;
    public ForceLogoutBroadcastReceiver forceLogoutReceiver;

    public BroadcastReceiver deviceChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (deviceFragment != null) {
                deviceFragment.reload();
            }
        }
    };

    public BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handlePushMessage();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPrefs = getSharedPreferences("loguserpwd", MODE_PRIVATE);
        // WelcomeActivity opens this screen straight from a saved login, so a saved account and
        // password count as signed in. AP mode (300) has no account.
        String loginuser = userPrefs.getString("loginuser", "");
        String loginpwd = userPrefs.getString("loginpwd", "");
        if (DeviceHolder.loginState != 300 && loginuser.length() > 0 && loginpwd.length() > 0) {
            DeviceHolder.loggedIn = true;
        }
        // MeFragment signs out through this presenter.
        DeviceHolder.mainPresenter = new MainPresenter();
        setContentView(R.layout.activity_main);

        LocalBroadcastManager.getInstance(this).registerReceiver(deviceChangedReceiver,
                new IntentFilter(ACTION_ADD_OR_UPDATE_DEVICE));
        forceLogoutReceiver = new ForceLogoutBroadcastReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(forceLogoutReceiver,
                new IntentFilter(ForceLogoutUtil.ACTION_FORCE_LOGOUT));
        // The push receivers of this app send it; from Android 13 on the receiver must say it is
        // not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(pushReceiver, new IntentFilter(CameraConfig.PUSH_BROADCAST), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(pushReceiver, new IntentFilter(CameraConfig.PUSH_BROADCAST));
        }

        // A push target read by WelcomeActivity is opened once the screen is up.
        handlePushMessage();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        tvTabDevice = findViewById(R.id.tvTabDevice);
        tvTabMsg = findViewById(R.id.tvTabMsg);
        tvTabMe = findViewById(R.id.tvTabMe);
        tvTabDevice.setOnClickListener(this);
        tvTabMsg.setOnClickListener(this);
        tvTabMe.setOnClickListener(this);

        // After a re-creation the fragment manager has restored the fragments already.
        FragmentManager fm = getSupportFragmentManager();
        deviceFragment = (DeviceFragment) fm.findFragmentByTag(TAG_DEVICE);
        msgFragment = (MsgFragment) fm.findFragmentByTag(TAG_MSG);
        meFragment = (MeFragment) fm.findFragmentByTag(TAG_ME);
        FragmentTransaction ft = fm.beginTransaction();
        if (deviceFragment == null) {
            deviceFragment = new DeviceFragment();
            ft.add(R.id.flContent, deviceFragment, TAG_DEVICE);
        }
        if (msgFragment == null) {
            msgFragment = new MsgFragment();
            ft.add(R.id.flContent, msgFragment, TAG_MSG);
        }
        if (meFragment == null) {
            meFragment = new MeFragment();
            ft.add(R.id.flContent, meFragment, TAG_ME);
        }
        ft.hide(msgFragment).hide(meFragment).show(deviceFragment);
        ft.commit();
        selectTab(deviceFragment);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTabDevice:
                selectTab(deviceFragment);
                break;
            case R.id.tvTabMsg:
                selectTab(msgFragment);
                break;
            case R.id.tvTabMe:
                selectTab(meFragment);
                break;
        }
    }

    /**
     * Shows one tab's fragment and hides the others. The visibility hint drives the lazy loading
     * of BaseFragment (the device list and the "Me" tab fetch when they become visible).
     */
    public void selectTab(Fragment target) {
        if (currentFragment != target) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment[] tabs = {deviceFragment, msgFragment, meFragment};
            for (Fragment f : tabs) {
                if (f != target) {
                    ft.hide(f);
                }
            }
            ft.show(target);
            ft.commit();
            if (currentFragment != null) {
                currentFragment.setUserVisibleHint(false);
            }
            currentFragment = target;
        }
        target.setUserVisibleHint(true);
        tvTabDevice.setTextColor(target == deviceFragment ? 0xFF1976D2 : 0xFF757575);
        tvTabMsg.setTextColor(target == msgFragment ? 0xFF1976D2 : 0xFF757575);
        tvTabMe.setTextColor(target == meFragment ? 0xFF1976D2 : 0xFF757575);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by the add and edit screens before they come back here: show the device list, which
        // reloads as it becomes visible.
        if (DeviceHolder.needReload || DeviceHolder.deviceAdded) {
            DeviceHolder.needReload = false;
            DeviceHolder.deviceAdded = false;
            selectTab(deviceFragment);
        }
    }

    /**
     * Opens the ring screen for the device a push named (DeviceHolder.pushMsgDeviceId), if that
     * device is in the list. The target is used once.
     */
    public void handlePushMessage() {
        String pushDeviceId = DeviceHolder.pushMsgDeviceId;
        CommonUtil.logShix(1, "push target:" + DeviceHolder.pushMsgTitle + " " + pushDeviceId);
        if (pushDeviceId == null || pushDeviceId.length() == 0 || DeviceHolder.isDoorbellRinging) {
            return;
        }
        for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
            DeviceItem item = DeviceHolder.deviceItems.get(i);
            Intent intent = new Intent(this, DoorbellNotifyActivity.class);
            intent.putExtra("alarmMsg", DeviceHolder.pushMsgTitle);
            intent.putExtra("deviceType", item.getDeviceType());
            if (item.getDnDevice() != null && pushDeviceId.equals(item.getDnDevice().getDeviceId())) {
                intent.putExtra("deviceId", item.getDnDevice().getDeviceId());
                intent.putExtra("deviceName", item.getDnDevice().getAlias());
                // A cloud device is reached with the signed-in account.
                intent.putExtra("deviceMgrUser", userPrefs.getString("loginuser", ""));
                intent.putExtra("deviceMgrUserPwd", "");
            } else if (item.getLocalDevice() != null
                    && item.getLocalDevice().getDeviceId().equals(pushDeviceId.replaceAll("_", "-"))) {
                intent.putExtra("deviceId", pushDeviceId);
                intent.putExtra("deviceName", item.getLocalDevice().getDeviceName());
                intent.putExtra("deviceMgrUser", item.getLocalDevice().getDeviceMgrUser());
                intent.putExtra("deviceMgrUserPwd", item.getLocalDevice().getDeviceMgrUserPwd());
                intent.putExtra("deviceType", item.getLocalDevice().getDeviceType());
            } else {
                continue;
            }
            DeviceHolder.pushMsgDeviceId = null;
            DeviceHolder.pushMsgTitle = null;
            startActivity(intent);
            return;
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceChangedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceLogoutReceiver);
        try {
            unregisterReceiver(pushReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
