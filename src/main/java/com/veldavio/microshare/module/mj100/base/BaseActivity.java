/*
 * Abstract base activity that fixes the startup order for subclasses and supplies shared UI
 * helpers. onCreate keeps the screen on, stores the activity in activityContext, inflates the
 * layout from getLayoutId(), then calls initView() before initData(), so views exist before data
 * setup runs. onStart reapplies a white status bar each time the activity becomes visible. One
 * loading dialog is created lazily and reused through loadingDialog. Toasts are posted to the UI
 * thread and chosen by a numeric type, and activity results are passed on to the fragments the
 * support fragment manager holds.
 */
package com.veldavio.microshare.module.mj100.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.veldavio.microshare.R;

import app.core.common.dialog.LoadingView;
import app.core.common.toast.ToastHelper;
import app.core.common.util.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener{

    public static final String LOG_TAG = "----BaseActivity";
    /**
     * Null until onCreate runs; the toast helpers pass it to ToastHelper, so toasts shown before
     * onCreate get no context.
     */
    public Context activityContext;
    /**
     * Null until the first showLoading call, then kept and reused; hideLoading checks for null, so
     * it can be called at any time.
     */
    public LoadingView loadingDialog;
    /**
     * Layout resource id that onCreate inflates before initView runs, so initView can look up
     * views from it.
     */
    public abstract int getLayoutId();

    /**
     * Called last in onCreate, after initView, with the same bundle onCreate received (null on a
     * fresh start).
     */
    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView();

    /**
     * The list hasAllPermissions checks; a subclass can replace the array, and an empty array
     * counts as all granted.
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NOTIFICATION_POLICY,
            Manifest.permission.CHANGE_WIFI_STATE,

    };

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are first
     * set to the drawable's minimum size; the left, right and bottom drawables are cleared.
     */
    public void setTopDrawable(TextView tv, int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is focused and the keyboard requested only when the input method manager
            // reports not active; otherwise the call does nothing.
            if (!imm.isActive()) {
                view.requestFocus();
                imm.showSoftInput(view, 0);
            }
        }
    }


    public void showLoading(String msg) {
        // Dismissing first means a dialog already on screen is closed and then shown again with
        // the new settings.
        hideLoading();
        if (loadingDialog == null) {
            loadingDialog = new LoadingView(this);
        }
        // A null or whitespace-only message leaves the message the reused dialog already had.
        if (msg != null && !msg.trim().equals("")) {
            loadingDialog.setMessage(msg);
        }
        // The back key can cancel the dialog, but touches outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first; then each fragment in the manager's list gets the same request code,
        // result code and data, and an empty list forwards nothing.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keep-screen-on flag stays on this window for as long as the activity is alive.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activityContext = this;
        setContentView(getLayoutId());
        initView();
        initData(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including when returning from another activity, so the status bar
        // is white again after any change made in between.
        setStatusBarColor(R.color.white);
    }

    /**
     * An empty default lets subclasses pass this as a click listener and override only when they
     * need clicks.
     */
    @Override
    public void onClick(View v) {

    }

    public boolean hasAllPermissions() {
        // Below API 23 this returns true without checking. From API 23 it returns false at the
        // first permission that is denied, and true only if none is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requiredPermissions.length == 0) return true;
            for (String permission : requiredPermissions) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        permission) == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 设置沉浸式状态栏
     */
    public void setStatusBarColor(int color) {
        // color is a colour resource id, resolved through getResources().getColor. On API 23 and
        // later, or when either StatusBarUtil check passes, the bar is made translucent and tinted
        // with an alpha of 0.0F; otherwise the colour is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || StatusBarUtil.isMiui()
                || StatusBarUtil.isFlyme()) {
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setStatusBarColorAlpha(this, getResources().getColor(color), 0.0F);
        } else {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(color));
        }
    }

    public void showToast(String msg, int type) {
        // Posting to the UI thread lets background threads call this; nothing is shown once the
        // activity is finishing. Types 0 to 4 map to normal, success, error, warning and info; any
        // other value shows no toast.
        runOnUiThread(() -> {
            if (isFinishing()) return;
            switch (type) {
                case 0:
                    ToastHelper.showNormal(activityContext, msg).show();
                    break;
                case 1:
                    ToastHelper.showSuccess(activityContext, msg).show();
                    break;
                case 2:
                    ToastHelper.showError(activityContext, msg).show();
                    break;
                case 3:
                    ToastHelper.showWarning(activityContext, msg).show();
                    break;
                case 4:
                    ToastHelper.showInfo(activityContext, msg).show();
                    break;
                default:
                    break;
            }
        });
    }

    public void showToast(int stringRes, int type) {
        // Same type mapping as the String version; the resource id is resolved inside the posted
        // runnable, after the finishing check.
        runOnUiThread(() -> {
            if (isFinishing()) return;
            switch (type) {
                case 0:
                    ToastHelper.showNormal(activityContext, getString(stringRes)).show();
                    break;
                case 1:
                    ToastHelper.showSuccess(activityContext, getString(stringRes)).show();
                    break;
                case 2:
                    ToastHelper.showError(activityContext, getString(stringRes)).show();
                    break;
                case 3:
                    ToastHelper.showWarning(activityContext, getString(stringRes)).show();
                    break;
                case 4:
                    ToastHelper.showInfo(activityContext, getString(stringRes)).show();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes through the given view's window token, and it happens only when the
            // manager reports active.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
