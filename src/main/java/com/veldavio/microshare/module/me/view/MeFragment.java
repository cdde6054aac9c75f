/*
 * Builds the account settings screen. bindViews wires the inflated layout, loads the stored login
 * name, the log flag and the push setting, and sends every row click to the single onClick switch.
 * onStart computes the cache size on a worker thread and posts it to uiHandler, which is the only
 * code that sets the cacheView text. Clearing the cache posts "0KB" through that same handler.
 * Logout goes through logoutDialog, whose confirm button resets DeviceHolder state and the
 * activity stack and then opens LoginActivity; the version check compares the server's apkVersion
 * with the installed version code.
 */
package com.veldavio.microshare.module.me.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velravik.video.cloud.CloudStateActivity;
import com.velravik.video.mainpage.main.presenter.MainPresenter;
import com.velravik.video.util.ActivityStack;
import com.huawei.android.pushagent.PushManager;
import com.veldavio.common.entity.AppVersionInfo;
import com.veldavio.common.widget.FrescoCircleImageView;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseFragment;
import com.veldavio.microshare.module.device.view.add.HelpActivity;
import com.veldavio.microshare.module.index.view.LoginActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.camera.config.DeviceItem;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.platform.common.util.AppUpdater;
import app.core.common.util.PreferenceHelper;
import app.constants.ErrorCodes;
import app.platform.main.module.account.model.entity.AccountInfo;
import app.platform.main.module.me.contract.view.MeView;
import app.platform.main.module.me.presenter.MePresenter;
import app.device.AppConfig;
import app.platform.main.util.AppUtil;
import app.platform.main.util.CacheUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MeFragment extends BaseFragment<MePresenter> implements MeView {
    public static final String TAG;
    public TextView nickNameView;
    public FrescoCircleImageView avatarView;
    public TextView cacheView;

    public SwitchView pushSwitch;
    public TextView versionView;
    public String accessToken;
    /**
     * Mirrors the "SAVE_PRODUCT_ISLOG" shared int as 0 or 1; it is loaded in bindViews and flipped
     * by a long press on the help row.
     */
    public int logEnabled;
    public LinearLayout modifyPwdLayout;
    public View modifyPwdLine;
    public String statusText;

    public Dialog logoutDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * cache sizes posted from the onStart worker are applied on the UI thread. Each message's obj
     * is cast to String, and a null result from computeCacheSize is passed through unchanged.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String cacheString = (String) msg.obj;
            cacheView.setText(cacheString);
        }
    };

    public MeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent; the fragment machinery attaches the returned
        // root.
        View rootView = inflater.inflate(R.layout.fragment_me, null);
        bindViews(rootView);

        return rootView;
    }

    public SharedPreferences prefs;
    public String loginUser;
    private void bindViews(View view) {
        // prefs is opened first because loginUser is read from it below, and the logout confirm
        // later blanks "loginpwd" in this same file.
        prefs = getActivity().getSharedPreferences("loguserpwd",
                Context.MODE_PRIVATE);
        // The dialog is built once per view creation; its cancel and confirm buttons route to this
        // fragment's onClick.
        buildLogoutDialog();
        accessToken = PreferenceHelper.getInstance().getString("accessToken", "");
        avatarView = view.findViewById(R.id.ivAvatar);
        nickNameView = view.findViewById(R.id.tvNickName);
        avatarView.setImageResource(R.drawable.n_applog);
        loginUser = prefs.getString("loginuser", "");;
        // Only names longer than one character replace the layout's default text, so both the
        // empty default and a single character leave it unchanged.
        if (loginUser != null &&
                loginUser.length() > 1) {

            nickNameView.setText(loginUser);
        }

        pushSwitch = (SwitchView) view.findViewById(R.id.svPush);
        cacheView = view.findViewById(R.id.tvCache);
        versionView = view.findViewById(R.id.tvVersions);
        // Shows the numeric version code, not a version name, turned into a string by
        // concatenation.
        versionView.setText(MicroShareApplication.getApplication().getVersionCode() + "");
        view.findViewById(R.id.llMyFile).setOnClickListener(this);
        view.findViewById(R.id.llMyCloud).setOnClickListener(this);
        view.findViewById(R.id.llFeedback).setOnClickListener(this);
        view.findViewById(R.id.llClearCache).setOnClickListener(this);
        view.findViewById(R.id.llCheckVersion).setOnClickListener(this);
        view.findViewById(R.id.llHelp).setOnClickListener(this);
        view.findViewById(R.id.llAboutMe).setOnClickListener(this);
        view.findViewById(R.id.tvLogout).setOnClickListener(this);
        view.findViewById(R.id.llReadme1).setOnClickListener(this);
        view.findViewById(R.id.llReadme2).setOnClickListener(this);
        modifyPwdLine = view.findViewById(R.id.lineModifyPwd);
        modifyPwdLayout = view.findViewById(R.id.llModifyPwd);
        modifyPwdLayout.setOnClickListener(this);

        // The do/while(false) wrappers here and below run their body exactly once.
        do {
            logEnabled = CommonUtil.getSharedInt(getActivity(),
                    "SAVE_PRODUCT_ISLOG", 0);
        } while (false);

        // A long press flips logEnabled between 0 and 1, saves it, and shows a toast; the help
        // screen then also opens through onClick.
        view.findViewById(R.id.llHelp).setOnLongClickListener((v) -> {
            do {
                if (logEnabled == 0) {
                    logEnabled = 1;
                } else {
                    logEnabled = 0;
                }
                CommonUtil.saveSharedInt(getActivity(),
                        "SAVE_PRODUCT_ISLOG", logEnabled);
                // This tests the new value: 0 means logging was just switched off.
                if (logEnabled == 0) {
                    showToast( R.string.openlog_show_2, 1);
                } else {
                    showToast(R.string.openlog_show_1, 1);
                }
                return false; // 返回 false 将触发短按事件
            } while (false);

        });

        boolean isOpend = AppConfig.getInstance().isPushEnabled();
        pushSwitch.setOpened(isOpend);
        // Both callbacks update the switch, persist the choice in AppConfig, mirror it in
        // DeviceHolder.pushEnabled, and register or unregister the application's broadcast
        // receiver.
        pushSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView switchView) {
                do {
                    CommonUtil.logShix(1, "打开推送-关闭，触发了");
                    pushSwitch.setOpened(false);
                    AppConfig.getInstance().setPushEnabled(false);
                    DeviceHolder.pushEnabled = false;
                    MicroShareApplication.getApplication().unInitBroadCastReceiver();
                    // Both directions set the same pair of flags on every known device: sendPush
                    // false and sendPush1 true.
                    for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
                        DeviceItem device = DeviceHolder.deviceItems.get(i);
                        device.setSendPush(false);
                        device.setSendPush1(true);
                    }
                } while (false);

            }

            @Override
            public void toggleToOn(SwitchView switchView) {
                do {
                    CommonUtil.logShix(1, "打开推送，触发了");
                    pushSwitch.setOpened(true);
                    AppConfig.getInstance().setPushEnabled(true);
                    DeviceHolder.pushEnabled = true;
                    MicroShareApplication.getApplication().initBroadCastReceiver();
                    for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
                        DeviceItem device = DeviceHolder.deviceItems.get(i);
                        device.setSendPush(false);
                        device.setSendPush1(true);
                    }
                } while (false);

            }

        });
    }

    /**
     * Reuses the delete-device dialog layout, retitles its tip and confirm button with logout
     * strings, and blocks outside-touch dismissal so the user must pick a button.
     */
    private void buildLogoutDialog() {
        do {
            logoutDialog = new Dialog(getActivity(), R.style.customDialog);
            logoutDialog.setCanceledOnTouchOutside(false);
            logoutDialog.setContentView(R.layout.dialog_delete_equ);
            View cancelView = logoutDialog.findViewById(R.id.tvCancel);
            cancelView.setOnClickListener(this);
            View tvDelView = logoutDialog.findViewById(R.id.tvDelete);
            TextView tvTitle = (TextView) logoutDialog.findViewById(R.id.tvTips);
            tvTitle.setText(getString(R.string.logout_tips));
            TextView confirmText = (TextView) tvDelView;
            confirmText.setText(getString(R.string.logout));
            Window window = logoutDialog.getWindow();
            window.setWindowAnimations(R.style.dialog_scale);
            // 设置显示位置
            window.setGravity(Gravity.CENTER);
            tvDelView.setOnClickListener(this);
        } while (false);

    }

    /**
     * When phoneType is 2, requests a Huawei push token and enables both message kinds. Otherwise
     * it registers with MiPush only from the app's own main process and then logs the current
     * registration id.
     */
    private void reregisterPush() {
        do {
            if (DeviceHolder.phoneType == 2) //华为手机
            {
                PushManager.requestToken(getActivity());
                PushManager.enableReceiveNormalMsg(getActivity(), true);
                PushManager.enableReceiveNotifyMsg(getActivity(), true);
                CommonUtil.logDisabled(1, "PUSHTEST reregistPush PHONE_TYPE_HW 注册华为推送和信鸽推送");
            } else {
                CommonUtil.logDisabled(1, "PUSHTEST reregistPush  注册小米推送和信鸽推送");
                if(isOwnProcessRunning()) {
                    MiPushClient.registerPush(getActivity(),
                            "YOUR_MIPUSH_APP_ID",
                            "YOUR_MIPUSH_APP_KEY");
                }
                String regid = MiPushClient.getRegId(getActivity());
                CommonUtil.logNoop("Push--XM", "MiPushClient.getRegId：" + regid);
            }

        } while (false);

    }

    /**
     * Returns CacheUtil's size string for the app cache directory, or null on any exception;
     * onStart posts that null to the handler as is.
     */
    private String computeCacheSize() {
        try {
            return CacheUtil.getDirectorySize(new File(MicroShareApplication.getApplication().getAppCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Finds the entry whose pid equals this process and whose name equals the package name, so a
     * separately named process of the same app returns false.
     */
    private boolean isOwnProcessRunning() {
        do {
            ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
            String packName = getActivity().getPackageName();
            int pID = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
                if (appProcess.pid == pID && packName.equals(appProcess.processName)) {
                    return true;
                }
            }

            return false;
        } while (false);

    }

    /**
     * The counterpart of reregisterPush: on the Huawei branch it turns off both message kinds, and
     * otherwise it unregisters from MiPush.
     */
    private void unregisterPush() {
        if (DeviceHolder.phoneType == 2) //华为手机
        {
            PushManager.enableReceiveNormalMsg(getActivity(), false);
            PushManager.enableReceiveNotifyMsg(getActivity(), false);
            CommonUtil.logDisabled(1, "PUSHTEST unreregistPush PHONE_TYPE_HW 取消华为推送和信鸽推送");
        } else   //小米或者其他
        {
            MiPushClient.unregisterPush(getActivity());
            CommonUtil.logDisabled(1, "PUSHTEST unreregistPush PHONE_TYPE_HW 取消信鸽推送和信鸽推送");
        }

    }

    /**
     * Sends an asynchronous GET to update_url; the callback runs on an OkHttp thread, not the UI
     * thread.
     */
    public void checkVersion() {
        OkHttpClient okHttpClient = new OkHttpClient();

        final Request request = new Request.Builder()
                .url(getString(R.string.update_url))
                .get()
                .build();
        okhttp3.Call call = okHttpClient.newCall(request);

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (response != null && response.body() != null) {
                    // The body can be read only once, so it is kept in res. The reply must carry
                    // result.apkVersion as an integer string.
                    String res = response.body().string();
                    if (null != res && !res.equals("")) {
                        JSONObject reply = JSON.parseObject(res);
                        JSONObject result = reply.getJSONObject("result");
                        String apkversion = result.getString("apkVersion");
                        String firmwareVersion = result.getString("firmwareVersion");
                        // getActivity() is null if the fragment was detached while the request was
                        // in flight; in that case no UI is touched.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        int versionCode = AppUtil.getVersionCode(activity);
                        String str1 = "" + Integer.valueOf(apkversion);
                        String str = "" + versionCode;
                        // Example: installed code 12 and apkVersion "15" opens the store page,
                        // while "12" or "9" shows the up-to-date toast.
                        if (versionCode < Integer.valueOf(apkversion)) {
                            openAppStorePage();
                        }else{
                            // The toast is posted to the UI thread because this callback runs on a
                            // network thread.
                            activity.runOnUiThread(() -> showToast("已经是最新版本", 1));
                        }
                    }
                }

            }
        });

    }

    /**
     * Opens a fixed web page through ACTION_VIEW with the BROWSABLE category, so a browser or
     * store app handles it.
     */
    public void openAppStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri content_url = Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=com.mycam.cam");
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * On confirm, it shows the toast and sets the label to "0KB" at once through the handler, then
     * deletes cache and files on a worker thread. The application context is captured before that
     * thread starts, so the deletion does not depend on the activity.
     */
    public DialogInterface.OnClickListener createClearCacheListener() {
        return (dialog, which) -> {
            showToast(R.string.clear_cache_end, 1);
            Message msg = uiHandler.obtainMessage();
            msg.obj = "0KB";
            msg.sendToTarget();
            Context context = getActivity().getApplicationContext();
            new Thread(() -> {
                CacheUtil.clearCache(context);
                CacheUtil.clearFiles(context);
            }).start();
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llClearCache:
                // Compares against the exact "0KB" text the clear action writes; any other label,
                // including one computed by CacheUtil, proceeds to the confirm dialog.
                if (cacheView.getText().equals("0KB")) {
                    showToast(R.string.with_no_cache, 1);
                    return;
                }
                String sureClearCache = getResources().getString(R.string.sure_clear_cache);
                // Only the message and the positive listener are supplied; the other dialog parts
                // are left null.
                showConfirm(null, sureClearCache, null, null, createClearCacheListener(), null);
                break;
            case R.id.llMyCloud:
                startActivity(new Intent(getActivity(), CloudStateActivity.class));
                break;
            case R.id.llMyFile:
                startActivity(new Intent(getActivity(), MyFileActivity.class));
                break;
            case R.id.llHelp:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.llCheckVersion:
                checkVersion();
                break;
            case R.id.llModifyPwd:
                startActivity(new Intent(getActivity(), ModifyPwdActivity.class));
                break;
            case R.id.llReadme1://0 使用条款
                Intent Readme1 = new Intent(getActivity(),
                        MenuHelepActivity.class);
                // MenuHelepActivity reads "putType" with a default of 0.
                Readme1.putExtra("putType", 0);
                startActivity(Readme1);
                break;
            case R.id.llReadme2: //隐私协议
                Intent Readme2 = new Intent(getActivity(),
                        MenuHelepActivity.class);
                Readme2.putExtra("putType", 1);
                startActivity(Readme2);

                break;
            case R.id.llFeedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.tvLogout:
                logoutDialog.show();
                break;
            case R.id.tvCancel:
                logoutDialog.dismiss();

                break;

            // Confirming logout always dismisses the dialog and clears loggedIn. When loginState
            // is 300, it only empties the device list and the stack. Otherwise it also blanks the
            // stored password, drops "isUploadPhoneInfo", and logs out and releases the shared
            // MainPresenter.
            case R.id.tvDelete:
                do {
                    logoutDialog.dismiss();
                    if (DeviceHolder.loginState == 300) {
                        DeviceHolder.loggedIn = false;
                        DeviceHolder.deviceItems.clear();
                        ActivityStack.clearAll();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        DeviceHolder.loggedIn = false;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("loginpwd", "");
                        // commit() writes synchronously, so the blank password is stored before
                        // LoginActivity starts.
                        editor.commit();
                        PreferenceHelper.getInstance().remove("isUploadPhoneInfo");
                        MainPresenter presenter = DeviceHolder.mainPresenter;
                        if (null != presenter) {
                            presenter.logout();
                            DeviceHolder.mainPresenter = null;
                            CommonUtil.logShix(1, "退出程序退出登录");
                        }
                        ActivityStack.clearAll();
                        DeviceHolder.deviceItems.clear();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }

                } while (false);


                break;
        }
    }

    @Override
    public void onResume() {
        // When loginState is 300, the nickname is replaced by the loginap string on every resume.
        if (DeviceHolder.loginState == 300) {
            nickNameView.setText(R.string.loginap);
        }
        super.onResume();
    }

    @Override
    
    public void onStart() {
        super.onStart();
        // Recomputes the cache size each time the fragment starts, off the UI thread, because
        // measuring a directory can be slow.
        new Thread(new Runnable() {
            public void run() {

                String cacheSize = MeFragment.this.computeCacheSize();
                if (uiHandler != null) {
                    Message msg = uiHandler.obtainMessage();
                    msg.obj = cacheSize;
                    msg.sendToTarget();
                }
            }
        }).start();

    }

    @Override
    public MePresenter createPresenter() {
        return new MePresenter(this);
    }

    @Override
    public void onToken(String token) {

    }

    @Override
    public void onSuccess() {

    }

    /**
     * A null info from the presenter means nothing newer, which shows a toast; otherwise
     * AppUpdater shows its update UI. The loading indicator is hidden first in both cases.
     */
    @Override
    public void onVersionInfo(AppVersionInfo info) {
        hideLoading();
        if (info == null) {
            showToast(R.string.app_version_is_newest, 1);
        } else {
            AppUpdater.getInstance(getActivity()).showUpdate(getActivity(), info, true);
        }
    }

    @Override
    public void onAccountInfo(AccountInfo accountInfo) {
    }

    @Override
    public void onBindResult(boolean success, String msg) {
    }

    @Override
    public void onResult(boolean isSuccess, String msg) {
        if (!isSuccess) {
            // A failure code in msg is mapped by ErrorCodes to a string resource, and a toast is
            // shown with duration argument 3.
            showToast(getString(ErrorCodes.getErrorMessageRes(msg)), 3);
        }
    }

    @Override
    public void fetchData() {
        // Uses the token read in bindViews, so it assumes the view has already been created.
        presenter.fetchAccountInfo(accessToken);
    }

    static {
        // TAG holds the simple class name, "MeFragment".
        TAG = MeFragment.class.getSimpleName();
    }

    /**
     * Static access to the private computeCacheSize, with the same result: a size string, or null
     * on failure.
     */
    public static String readCacheSize(MeFragment fragment) {


        return fragment.computeCacheSize();

    }

    /**
     * These static accessors return the fragment's current fields, which stay null until bindViews
     * has run.
     */
    public static SwitchView getPushSwitch(MeFragment fragment) {

        return fragment.pushSwitch;

    }

    public static TextView getCacheView(MeFragment fragment) {

        return fragment.cacheView;

    }

    public static Handler getUiHandler(MeFragment fragment) {

        return fragment.uiHandler;

    }
    public static  String getLogTag(){
        return TAG;
    }

}
