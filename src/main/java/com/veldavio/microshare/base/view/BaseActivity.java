/*
 * Supplies the shared base for the app's screens. onCreate builds the presenter, runs the
 * prepareData hook, forces portrait, styles the status bar and adds the activity to ActivityStack.
 * setContentView then wires the optional header and calls the subclass initViews and initData
 * hooks, in that order. Header setters act only after initHeader has found the header layout.
 * Toasts, one reused message dialog and one reused loading dialog give presenters a common
 * BaseView surface. A network receiver is live from onResume to onStop, and an optional Handler
 * loop resends a device command every 15 or 20 seconds until its messages are removed.
 */
package com.veldavio.microshare.base.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.ColorRes;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.common.dialog.LoadingView;
import app.core.common.dialog.MessageDialog;
import app.core.common.toast.ToastHelper;
import app.core.common.util.StatusBarUtil;
import app.core.common.util.StringUtils;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.view.BaseView;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.util.ActivityStack;
import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.sdk.DeviceSDK;

import rx.Subscriber;

/**
 * @describe 基类 Activity
 */

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements View.OnClickListener, BaseView {
    public final static String TAG = "BaseActivity";
    public Context context;
    public View headerView, backView;
    /**
     * Set only by initHeader once the header views are found. Every header setter checks it, so on
     * screens without an lyHeader layout those calls are ignored instead of touching null views.
     */
    public boolean headerInitialized = false;
    /**
     * Read in onCreate, so it only takes effect if changed before onCreate runs. prepareData runs
     * early enough, and reinitialize sets it and then reruns onCreate.
     */
    public boolean statusBarEnabled = true;
    public ImageView backImageView, operatorImageView;
    public TextView titleView, tipsView, operatorView;
    public Toast toast;
    public View rootView;
    /**
     * When true and context has been set through setBackToMain, the header back button finishes
     * this screen and opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP instead of only finishing.
     */
    public boolean backToMain = false;
    public T presenter;
    public LoadingView loadingDialog;
    public MessageDialog messageDialog;
    /**
     * Read through getDevice by the command loop to choose between its two send paths. It is never
     * assigned here, and onDeviceChanged leaves it untouched.
     */
    public Device device = null;
    /**
     * Listens for the app's own "networkChanged" broadcast and copies the application's current
     * network type back through setNetworkType2.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("networkChanged")) {
                setNetworkType2(MicroShareApplication.getApplication().getNetworkType());
            }
        }
    };

    /**
     * Message codes for the handler built by startDeviceCommandLoop. MSG_SEND_COMMAND sends one
     * command and schedules the next; MSG_STOP_COMMAND clears every pending message and so ends
     * the loop.
     */
    public static final int MSG_SEND_COMMAND = 1;
    public static final int MSG_STOP_COMMAND = 2;
    /**
     * Null until startDeviceCommandLoop runs; sendDeviceCommand and removeHandlerCallbacks do
     * nothing while it is null.
     */
    public Handler handler = null;

    /**
     * Called once per onCreate, after super.onCreate. A non-null result is detached in onDestroy.
     */
    public abstract T createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 26 a translucent activity has its orientation cleared before super.onCreate. The
        // setRequestedOrientation override below drops later orientation requests under the same
        // condition, including the portrait request made further down.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (CommonUtil.isTranslucent(this)) {
                //清除方向
                CommonUtil.clearScreenOrientation(this);
                CommonUtil.logShix(6, "api 26 全屏横竖屏切换 crash");
            }
        }
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // Runs after the presenter exists but before any view is set, and before the status bar
        // block, so a subclass can read the saved state here and switch statusBarEnabled off in
        // time.
        prepareData(savedInstanceState);
        // The single long toast is made once and reused by showToast2 and showToastMessage, which
        // only swap its text.
        if (toast == null) {
            toast = Toast.makeText(BaseActivity.this, "", Toast.LENGTH_LONG);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (statusBarEnabled) {
            // On API 23+ or on MIUI/Flyme the status bar is made translucent and given the
            // title_bar_bg color with an alpha argument of 0. Other devices get a plain white bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    || StatusBarUtil.isMiui() || StatusBarUtil.isFlyme()) {
                StatusBarUtil.setTranslucentStatus(this);
                StatusBarUtil.setStatusBarColorAlpha(this, getResources().getColor(R.color.title_bar_bg), 0f);
            } else {
                StatusBarUtil.setStatusBarColor(this, 0xffffffff);
            }
        }
        // Paired with ActivityStack.remove in onDestroy.
        ActivityStack.add(this);
    }

    /**
     * Hook for subclasses, run between presenter creation and the status bar setup; empty by
     * default.
     */
    public void prepareData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
        // In dev builds the destroyed activity is handed to the application's ref watcher, which
        // tracks whether the instance is still reachable afterwards.
        if (MicroShareApplication.getApplication().isDev()) {
            MicroShareApplication.getApplication().getRefWatcher().watch(this);
        }
        networkReceiver = null;
        ActivityStack.remove(this);
        // Both dialogs are dismissed and all pending handler messages are dropped, which also ends
        // any running command loop.
        hideLoading();
        dismissDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        initHeader();
        initViews();
        initData();
    }

    public void initHeader() {
        // A layout without lyHeader returns early and leaves headerInitialized false, so every
        // header setter becomes a no-op.
        headerView = findViewById(R.id.lyHeader);
        if (headerView == null) {
            return;
        }
        backView = headerView.findViewById(R.id.lyBack);
        // Default back behaviour; setBackListener replaces this listener entirely.
        backView.setOnClickListener((view) -> {
            if (backToMain && context != null) {
                finish();
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                finish();
            }
        });
        titleView = headerView.findViewById(R.id.tvHeaderTitle);
        tipsView = headerView.findViewById(R.id.tvTips);
        operatorView = headerView.findViewById(R.id.tvOperator);
        operatorImageView = headerView.findViewById(R.id.ivOperator);
        backImageView = headerView.findViewById(R.id.ivBack);
        headerInitialized = true;

    }

    public void setStatusBarEnabled(boolean statusBarEnabled) {
        this.statusBarEnabled = statusBarEnabled;
    }

    public void setBackToMain(boolean backToMain, Context context) {
        this.backToMain = backToMain;
        this.context = context;
    }

    public void setHeaderBackgroundColor(int color) {
        if (headerInitialized) headerView.setBackgroundColor(color);
    }

    public void setTitleColor(int color) {
        if (headerInitialized) titleView.setTextColor(color);
    }

    public void setTipsColor(int color) {
        if (headerInitialized) tipsView.setTextColor(color);
    }

    public void setOperatorColor(int color) {
        if (headerInitialized) operatorView.setTextColor(color);
    }

    public void setTitle(String title) {
        // Null or empty text is ignored, so the current title stays; setTipsText and
        // setOperatorText follow the same rule.
        if (headerInitialized && !TextUtils.isEmpty(title)) titleView.setText(title);
    }

    public void setTipsText(String tips) {
        if (headerInitialized && !TextUtils.isEmpty(tips)) tipsView.setText(tips);
    }

    public void setOperatorText(String text) {
        if (headerInitialized && !TextUtils.isEmpty(text)) operatorView.setText(text);
    }

    public void setOperatorImageResource(int resId) {
        if (headerInitialized) operatorImageView.setImageResource(resId);
    }

    public void setOperatorUnderline(boolean underline) {
        if (!headerInitialized) return;
        if (underline) operatorView.getPaint().setUnderlineText(true);
        else operatorView.getPaint().setUnderlineText(false);
    }

    public void setBackVisible(boolean visible) {
        if (headerInitialized) backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTipsVisible(boolean visible) {
        if (headerInitialized) tipsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOperatorVisible(boolean visible) {
        if (headerInitialized) operatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOperatorImageVisible(boolean visible) {
        if (headerInitialized) {
            operatorImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackImageResource(int resId) {
        if (headerInitialized) backImageView.setImageResource(resId);
    }

    public void setBackListener(View.OnClickListener listener) {
        if (headerInitialized) backView.setOnClickListener(listener);
    }

    public void setOperatorOnClickListener(View.OnClickListener listener) {
        if (headerInitialized) operatorView.setOnClickListener(listener);
    }

    public void setOperatorImageOnClickListener(View.OnClickListener listener) {
        if (headerInitialized) operatorImageView.setOnClickListener(listener);
    }

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 with a translucent window the request is logged and dropped; in every other
        // case it reaches the platform. The portrait request in onCreate also passes through here.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (CommonUtil.isTranslucent(this)) {
                CommonUtil.logShix(6, "api 26 全屏横竖屏切换 crash");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @ColorRes
    public int setStatusBarColor(int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                || StatusBarUtil.isMiui() || StatusBarUtil.isFlyme()) {
            StatusBarUtil.setTransparentStatus(this);
            StatusBarUtil.setStatusBarColorAlpha(this, getResources().getColor(colorResId), 0f);
        } else {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(colorResId));
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void showToast(String message, int type) {
        runOnUiThread(() -> {
            if (isFinishing()) return;
            switch (type) {
                case 0:
                    ToastHelper.showNormal(this, message).show();
                    break;
                case 1:
                    ToastHelper.showSuccess(this, message).show();
                    break;
                case 2:
                    ToastHelper.showError(this, message).show();
                    break;
                case 3:
                    ToastHelper.showWarning(this, message).show();
                    break;
                case 4:
                    ToastHelper.showInfo(this, message).show();
                    break;
            }
        });
    }

    @Override
    public void showToast(int id, int type) {
        runOnUiThread(() -> {
            if (isFinishing()) return;
            switch (type) {
                case 0:
                    ToastHelper.showNormal(this, getString(id)).show();
                    break;
                case 1:
                    ToastHelper.showSuccess(this, getString(id)).show();
                    break;
                case 2:
                    ToastHelper.showError(this, getString(id)).show();
                    break;
                case 3:
                    ToastHelper.showWarning(this, getString(id)).show();
                    break;
                case 4:
                    ToastHelper.showInfo(this, getString(id)).show();
                    break;
            }
        });
    }

    @Override
    public void showToast2(String message) {
        if (!isFinishing()) {
            runOnUiThread(() -> {
                if (toast != null && !isFinishing()) {
                    toast.setText(message);
                    toast.show();
                }
            });
        }
    }

    @Override
    public void showToastMessage(String message) {
        if (!isFinishing()) {
            runOnUiThread(() -> {
                if (toast != null && !isFinishing()) {
                    toast.setText(message);
                    toast.show();
                }
            });
        }
    }

    /**
     * With no dialog showing, this builds or reuses messageDialog and shows it the way showDialog
     * does. With one already showing, only its message is changed. A null or blank msg never
     * replaces the current text.
     */
    public void showDialogIfNotShowing(String msg) {
        if (messageDialog == null || !messageDialog.isShowing()) {
            dismissDialog();
            if (messageDialog == null) {
                messageDialog = new MessageDialog(this);
            }
            if (msg != null && !msg.trim().equals("")) {
                messageDialog.setMessage(msg);
            }
            messageDialog.setCancelable(true);
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.show();
        }
        // Also runs right after the show branch, so a freshly shown dialog gets the same message
        // set twice; for a dialog already showing, this is the only update.
        if (messageDialog != null && messageDialog.isShowing()) {
            if (msg != null && !msg.trim().equals("")) {
                messageDialog.setMessage(msg);
            }
        }
    }

    @Override
    public void showDialog(String msg) {
        dismissDialog();
        if (messageDialog == null) {
            messageDialog = new MessageDialog(this);
        }
        if (msg != null && !msg.trim().equals("")) {
            messageDialog.setMessage(msg);
        }
        messageDialog.setCancelable(true);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    @Override
    public void showLoading(String message, boolean cancelable, boolean cancelOutside) {
        hideLoading();
        if (loadingDialog == null) {
            loadingDialog = new LoadingView(this);
        }
        if (message != null && !message.trim().equals("")) {
            loadingDialog.setMessage(message);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelOutside);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading(String message) {
        showLoading(message, true, false);
    }

    @Override
    public void showAlert(String title, String message) {
        showAlert(title, message, null, null);
    }

    @Override
    public void showAlert(String title, String message, String okText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title != null) builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(StringUtils.isEmpty(okText) ? getString(R.string.btn_confirm) : okText, listener);
        builder.show();
    }

    @Override
    public void showConfirm(String title, String message, String okText, String cancelText,
                            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        showConfirm(title, message, okText, cancelText, okListener, cancelListener, null);
    }

    @Override
    public void showConfirm(String title, String message, String okText, String cancelText,
                            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener,
                            DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!StringUtils.isEmpty(title)) builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(StringUtils.isEmpty(okText) ? getString(R.string.btn_confirm) : okText, okListener);
        builder.setNegativeButton(StringUtils.isEmpty(cancelText) ? getString(R.string.cancel) : cancelText, cancelListener);
        builder.setOnDismissListener(dismissListener);
        builder.show();
    }

    @Override
    public void onViewInput(View view, String str) {

    }

    @Override
    public void setNetworkType2(int networkType) {
        MicroShareApplication.getApplication().isDev();
        MicroShareApplication.getApplication().setNetworkType(networkType);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerNetworkReceiver();
        DeviceHolder.commandState = 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterNetworkReceiver();
        DeviceHolder.commandState = 0;
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("networkChanged");
        registerReceiver(networkReceiver, intentFilter);
    }

    public void removeHandlerCallbacks() {
        if (handler == null) return;
        handler.removeCallbacksAndMessages(null);
    }

    private void unregisterNetworkReceiver() {
        if (null != networkReceiver) {
            // Exceptions from unregisterReceiver, such as the one thrown for a receiver that is
            // not registered, are swallowed.
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
            }
        }
    }

    public void reinitialize(Bundle savedInstanceState, boolean statusBar) {
        // Sets the status bar flag and reruns onCreate on this same instance. That creates a new
        // presenter and adds the activity to ActivityStack once more.
        setStatusBarEnabled(statusBar);
        onCreate(savedInstanceState);
    }

    // Creates the handler that repeatedly sends the door control command
    public void startDeviceCommandLoop(int delaySecond) {
        // Builds the handler at most once; later calls return at once and keep the existing
        // handler.
        if (handler != null) return;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A send message takes one of two paths depending on whether device is set.
                    // Each path schedules the next send itself, so the loop runs until
                    // MSG_STOP_COMMAND, removeHandlerCallbacks or onDestroy clears the queue.
                    case MSG_SEND_COMMAND:
                        CommonUtil.logShix(1, "START_DELAY_SLEEP");
                        int command_duration = 10;
                        // Device path: an extended-data request on channel 1 goes through the
                        // device SDK's command service, and the next send is queued 15000 ms later
                        // with obj 10.
                        if (BaseActivity.getDevice(BaseActivity.this) != null) {
                            SendExtendDataRequest request = new SendExtendDataRequest();
                            request.setCh_no(1);
                            byte[] requestData = "bat_door_control.cgi?user=admin&pwd=YOUR_PASSWORD&{\"conntrol_type\":2}".getBytes();
                            request.setData(requestData);

                            Velravik.get().getDeviceSdk().command().sendExtendData(BaseActivity.getDevice(BaseActivity.this).getCmdDeviceInfo(),
                                    request)
                                    .subscribe(new Subscriber<BaseCmdResponse>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            String hint = "SHIX " + e;
                                            CommonUtil.logShix(1, "SHIX " + e);
                                        }

                                        @Override
                                        public void onNext(BaseCmdResponse response) {
                                            CommonUtil.logShix(1, "SHIX send " + response.getCode() +
                                                    " Len:41  Send:bat_door_control.cgi?user=admin&pwd=YOUR_PASSWORD&");
                                        }

                                        @Override
                                        public void onCompleted() {
                                        }
                                    });
                            // Queued right after subscribing, not in a callback, so each tick adds
                            // exactly one follow-up whatever the request's outcome.
                            Message repeat = getHandler(BaseActivity.this).obtainMessage(MSG_SEND_COMMAND, Integer.valueOf(command_duration));
                            getHandler(BaseActivity.this).sendMessageDelayed(repeat, 1000 * 15);
                        } else {
                            // No-device path: msg.obj must hold a Long access code. That code goes
                            // to DeviceSDK.setDeviceParam with parameter 10055 and is re-queued
                            // unchanged after 20000 ms.
                            long accessCode = (Long) msg.obj;
                            int controlType = 2;
                            // With controlType 2 the payload becomes {"conntrol_type":2}.
                            String data = String.format("{\"conntrol_type\":%d}", controlType);
                            DeviceSDK.getInstance().setDeviceParam(accessCode, 10055, data);
                            Message repeat = getHandler(BaseActivity.this).obtainMessage(MSG_SEND_COMMAND, Long.valueOf(accessCode));
                            getHandler(BaseActivity.this).sendMessageDelayed(repeat, 1000 * 20);
                        }
                        break;
                    case MSG_STOP_COMMAND:
                        // Clears every pending message on this handler, which ends either send
                        // path.
                        getHandler(BaseActivity.this).removeCallbacksAndMessages(null);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Static accessors read the instance fields; the anonymous handler reaches this activity's
     * handler and device through BaseActivity.this.
     */
    public static Handler getHandler(BaseActivity mActivity) {
        return mActivity.handler;
    }

    public void sendDeviceCommand(long accessCode) {
        // Starts a chain at once, with accessCode boxed as a Long for the no-device path. Each
        // call starts another self-rescheduling chain, so two calls send twice per interval until
        // stopped.
        if (handler == null) return;
        Message m = handler.obtainMessage(MSG_SEND_COMMAND, Long.valueOf(accessCode));
        handler.sendMessage(m);
    }

    public static Device getDevice(BaseActivity mActivity) {
        return mActivity.device;
    }

    public boolean isDpadKey(int keyCode) {
        // True only for the left and right D-pad keys; up, down, center and any other key return
        // false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Hook for subclasses; empty here and does not assign device.
     */
    public void onDeviceChanged(Device device) {

    }
}
