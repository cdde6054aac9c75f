/*
 * Shows the device check step of the one-key add flow for the type passed in the "deviceType"
 * extra, then routes the user onward. onCreate reads the type to pick one of two layouts and opens
 * the "shisharekey" preferences. initViews builds the tips and reset dialogs, whose pictures
 * depend on the type, and adjusts the next-button text and device image. Taps on tvCheckTips and
 * tvReset show those dialogs. tvNext either saves the current Wi-Fi name under "wifikey" and opens
 * ApConnectActivity for type 110, or passes the type to OneKeyNetworkConfigActivity for any other
 * type.
 */
package com.veldavio.microshare.module.device.view.add;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.camera.config.CameraConfig;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.util.DensityUtils;

/**
 * 检测设备状态
 */

public class OneKeyCheckDeviceActivity extends BaseActivity {

    /**
     * Opened in onCreate; for type 110, tvNext writes the phone's current Wi-Fi name into it under
     * "wifikey".
     */
    public SharedPreferences preferences;
    /**
     * Read from the "deviceType" extra, with -1 when it is absent; it selects the layout, images,
     * texts and the next screen.
     */
    public int deviceType;
    /**
     * Filled in from the system Wi-Fi service each time getWifiSsid runs.
     */
    public WifiManager wifiManager;


    /**
     * Static accessors the dialog confirm listeners use to reach the dialog fields.
     */
    public static Dialog getResetDialog(OneKeyCheckDeviceActivity a) {
        return a.resetDialog;
    }

    public static Dialog getTipsDialog(OneKeyCheckDeviceActivity a) {
        return a.tipsDialog;
    }


    /**
     * 获取wifi的ssid
     */
    private String getWifiSsid() {
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        // Returns "" when Wi-Fi is off or no network name is known, and the tvNext check treats
        // that as no network.
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            // getSSID wraps a readable network name in double quotes, so the quotes are stripped;
            // "\"Home\"" becomes "Home".
            String ssid = wifiInfo.getSSID();
            int strLen = ssid.length();
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, strLen - 1);
            }
            // Android reports this placeholder when the name cannot be read, so it gets the same
            // empty result as Wi-Fi being off.
            if ("<unknown ssid>".equals(ssid)) {
                return "";
            }
            return ssid;
        } else {
            return "";
        }
    }

    /**
     * Built once by createTipsDialog and shown when tvCheckTips is tapped.
     */
    public Dialog tipsDialog;

    /**
     * Builds the tips dialog. Outside touches are ignored, so only tvConfirm closes it. Its
     * picture comes from getPopupDrawable for the current deviceType, so deviceType must be set
     * before this runs.
     */
    private void createTipsDialog() {
        tipsDialog = new Dialog(this, R.style.customDialog);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setContentView(R.layout.dialog_onkey_tips);
        tipsDialog.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTipsDialog(OneKeyCheckDeviceActivity.this).dismiss();
            }
        });

        final ImageView imageView = tipsDialog.findViewById(R.id.ivReset);
        imageView.setImageResource(getPopupDrawable(deviceType));

        // Centers the dialog and sets its width to the screen width less 40 dp as converted by
        // DensityUtils.dp2px; if 40 dp converts to 120 px, a 1080 px wide screen gives 960 px.
        Window window = tipsDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度可设置为内容包裹
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        lp.width = screenWidth - DensityUtils.dp2px(this, 40.0F);
    }


    /**
     * Built once by createResetDialog and shown when tvReset is tapped.
     */
    public Dialog resetDialog;

    /**
     * Builds the reset dialog the same way as the tips dialog, with its own layout but the same
     * picture, centering and width rule.
     */
    private void createResetDialog() {
        resetDialog = new Dialog(this, R.style.customDialog);
        resetDialog.setCanceledOnTouchOutside(false);
        resetDialog.setContentView(R.layout.dialog_reset_device);
        resetDialog.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getResetDialog(OneKeyCheckDeviceActivity.this).dismiss();
            }
        });

        final ImageView imageView = resetDialog.findViewById(R.id.ivReset);
        imageView.setImageResource(getPopupDrawable(deviceType));

        Window window = resetDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        lp.width = screenWidth - DensityUtils.dp2px(this, 40.0F);
    }


    @Override
    public void initViews() {
        setTitle(getString(R.string.activity_check_device_title));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        createTipsDialog();
        createResetDialog();

        // Types 22, 21 and 110 replace the tvNext text with a different string; other types keep
        // the text set in the layout.
        if (deviceType == 22 ||
                deviceType == 21 ||
                deviceType == 110) {
            ((TextView) findViewById(R.id.tvNext)).setText(getString(R.string.bat_check_device_tips));
        }

        ImageView ivDevice = findViewById(R.id.ivDevice);
        // Types 16, 22, 21 and 23 each get their own device image; any other value, including 110,
        // leaves whatever image the layout sets.
        switch (deviceType) {
            case 16:
                ivDevice.setImageResource(R.drawable.icon_addcam_1);
                break;
            case 22:
                ivDevice.setImageResource(R.drawable.icon_addcam_2);
                break;
            case 21:
                ivDevice.setImageResource(R.drawable.icon_addcam_3);
                break;
            case 23:
                ivDevice.setImageResource(R.drawable.icon_addcam_4);
                break;
        }

        // Type 110 hides the device image but keeps its space, since an INVISIBLE view still takes
        // part in layout.
        if (deviceType == 110) {
            ivDevice.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Chooses the picture for both dialogs: 21 and 22 have their own pictures, and every other
     * value, such as 16 or 110, falls back to the camera picture.
     */
    private int getPopupDrawable(int type) {
        int result;
        switch (type) {
            case 21:
                result = R.drawable.checkout_popup_battery;
                break;
            case 22:
                result = R.drawable.checkout_popup_bell;
                break;
            default:
                result = R.drawable.checkout_popup_camera;
                break;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvCheckTips:
                tipsDialog.show();
                break;
            case R.id.tvReset:
                resetDialog.show();
                break;
            case R.id.tvNext:
                // Type 110 goes to ApConnectActivity only after the phone's current Wi-Fi name
                // passes the check below; every other type goes straight to
                // OneKeyNetworkConfigActivity.
                if (deviceType == 110) {
                    String ssId = getWifiSsid();
                    // An empty SSID (Wi-Fi off or no known network) or a name accepted by
                    // CameraConfig.isBcmOrMycamName stops here with a toast, and nothing is saved.
                    if (ssId == null || ssId.length() < 1 || CameraConfig.isBcmOrMycamName(ssId)) {
                        showToast(R.string.ap_setting_wifi_show, 1);
                        return;
                    }

                    // commit writes synchronously, so the name is stored before this screen
                    // finishes and the next one starts.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("wifikey", ssId);
                    editor.commit();

                    // Finishing before starting ApConnectActivity removes this screen from the
                    // back stack, so going back from there skips it.
                    finish();

                    Intent intent = new Intent(this, ApConnectActivity.class);
                    intent.putExtra("deviceType", deviceType);
                    startActivity(intent);
                } else {
                    // On this path the screen stays in the back stack, unlike the type 110 path.
                    Intent intent = new Intent(this, OneKeyNetworkConfigActivity.class);
                    intent.putExtra("deviceType", deviceType);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read here as well as in prepareData because it decides which layout to
        // inflate; type 110 uses its own layout.
        deviceType = getIntent().getIntExtra("deviceType", -1);
        if(deviceType == 110){
            setContentView(R.layout.activity_on_key_check_device1);
        } else {
            setContentView(R.layout.activity_on_key_check_device);
        }
        preferences = getSharedPreferences("shisharekey", Context.MODE_PRIVATE);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Registers this activity as the click handler for the three buttons that onClick dispatches
     * on.
     */
    @Override
    public void initData() {
        findViewById(R.id.tvCheckTips).setOnClickListener(this);
        findViewById(R.id.tvReset).setOnClickListener(this);
        findViewById(R.id.tvNext).setOnClickListener(this);
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        super.prepareData(savedInstanceState);

        deviceType = getIntent().getIntExtra("deviceType", -1);
        // Without a device type none of the branches above can be chosen, so the screen closes
        // itself.
        if (deviceType == -1) {
            finish();
        }
    }
}
