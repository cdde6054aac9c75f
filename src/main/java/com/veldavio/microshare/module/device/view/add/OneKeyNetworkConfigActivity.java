/*
 * Collects the Wi-Fi name and password for the device to join, then passes them to
 * OneKeySendSoundActivity along with the phone's Wi-Fi IP address and the device type. On creation
 * it fills the fields from the phone's current connection and any password saved earlier for that
 * name, and the eye icon toggles whether the password shows. Connecting with a password saves it
 * under the name plus "_PWD" and moves on. With an empty password, a tips dialog appears first;
 * its confirm button sends an empty password and clears the saved one.
 */
package com.veldavio.microshare.module.device.view.add;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.StringUtils;

/**
 * 输入无线网名称
 */

public class OneKeyNetworkConfigActivity extends BaseActivity {

    public EditText wifiNameEdit;
    public EditText wifiPwdEdit;
    public ImageView viewPwdIcon;
    /**
     * IP address of the phone's current Wi-Fi connection, as the int from WifiInfo.getIpAddress.
     * It stays 0 until fillCurrentWifi finds a named network and is forwarded as "wifiLocalIP".
     */
    public int wifiLocalIp;
    public String wifiSsid;
    /**
     * Whether the password shows as plain text; it starts hidden and flips on each ivViewPwd tap.
     */
    public boolean passwordVisible = false;
    /**
     * From the "deviceType" extra, -1 when absent; this screen only passes it on.
     */
    public int deviceType;

    /**
     * Static accessors the dialog cancel listeners use to reach the dialog fields.
     */
    public static Dialog getNoPwdTipsDialog(OneKeyNetworkConfigActivity oneKeyNetworkConfigActivity) {
        return oneKeyNetworkConfigActivity.noPwdTipsDialog;
    }

    public static Dialog getChooseWifiDialog(OneKeyNetworkConfigActivity oneKeyNetworkConfigActivity) {
        return oneKeyNetworkConfigActivity.chooseWifiDialog;
    }

    public Dialog noPwdTipsDialog;
    public Dialog chooseWifiDialog;


    /**
     * Builds the dialog opened from ivChooseWifi; only its tvCancel button is wired here, and it
     * closes the dialog.
     */
    private void createChooseWifiDialog() {
        chooseWifiDialog = new Dialog(this, R.style.customDialog);
        chooseWifiDialog.setCanceledOnTouchOutside(false);
        chooseWifiDialog.setContentView(R.layout.dialog_choose_wifi);
        chooseWifiDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChooseWifiDialog(OneKeyNetworkConfigActivity.this).dismiss();
            }
        });


        Window window = chooseWifiDialog.getWindow();
        window.setGravity(Gravity.CENTER);
    }


    /**
     * Builds the dialog shown for an empty password. tvCancel closes it, and tvConfirm goes to
     * this activity's onClick, which continues with an empty password.
     */
    private void createNoPwdTipsDialog() {
        noPwdTipsDialog = new Dialog(this, R.style.customDialog);
        noPwdTipsDialog.setCanceledOnTouchOutside(false);
        noPwdTipsDialog.setContentView(R.layout.dialog_wifi_nopwd_tips);
        noPwdTipsDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNoPwdTipsDialog(OneKeyNetworkConfigActivity.this).dismiss();
            }
        });
        noPwdTipsDialog.findViewById(R.id.tvConfirm).setOnClickListener(this);


        Window window = noPwdTipsDialog.getWindow();
        window.setGravity(Gravity.CENTER);
    }


    /**
     * 填充当前wifi信息
     */
    private void fillCurrentWifi() {
        // Leaves both fields untouched when Wi-Fi is off or the SSID is empty or unknown. It writes
        // to wifiNameEdit and wifiPwdEdit, so those must already be bound.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            int ipAddress = wifiInfo.getIpAddress();

            String ssid = wifiInfo.getSSID();
            int strLen = ssid.length();
            if (strLen == 0 || "<unknown ssid>".equals(ssid)) {
                return;
            }
            // Strips the double quotes Android puts around a readable name, so "\"Home\"" becomes
            // "Home" before it is shown and used as the password key.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, strLen - 1);
            }
            wifiLocalIp = ipAddress;
            wifiNameEdit.setText(ssid);
            // Reads a password that onClick saved under the name plus "_PWD", so "Home" reads
            // "Home_PWD"; gives an empty string if none was saved.
            String pwd = PreferenceHelper.getInstance().getString(ssid + "_PWD", "");
            wifiPwdEdit.setText(pwd);
            // Places the cursor at the end of the filled-in name.
            Selection.setSelection(wifiNameEdit.getText(), wifiNameEdit.getText().toString().length());
        }
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.activity_connect_wifi_title));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        wifiNameEdit = findViewById(R.id.etWifiName);
        wifiPwdEdit = findViewById(R.id.etWifiPwd);
        viewPwdIcon = findViewById(R.id.ivViewPwd);

        findViewById(R.id.ivChooseWifi).setOnClickListener(this);
        createNoPwdTipsDialog();
        createChooseWifiDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivViewPwd:
                // The icon and transformation follow the state before the flip: if the password
                // was visible it is masked again, and if it was hidden
                // HideReturnsTransformationMethod shows it.
                if (passwordVisible) {
                    viewPwdIcon.setImageResource(R.drawable.btn_eye);
                    wifiPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    viewPwdIcon.setImageResource(R.drawable.btn_eye_selected);
                    wifiPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                Selection.setSelection(wifiPwdEdit.getText(), wifiPwdEdit.getText().toString().length());
                passwordVisible = !passwordVisible;
                break;
            case R.id.tvConnect:
                String wifiName = wifiNameEdit.getText().toString();
                String wifiPwd = wifiPwdEdit.getText().toString();
                // An empty name stops here with a toast, before the password is looked at.
                if (StringUtils.isEmpty(wifiName)) {
                    showToast(R.string.onekey_wifi_name_null,1);
                    return;
                }
                // An empty password is not rejected; the dialog asks the user to confirm, and its
                // tvConfirm continues in the branch below.
                if (StringUtils.isEmpty(wifiPwd)) {
                    noPwdTipsDialog.show();
                } else {
                    // Saved before leaving, so fillCurrentWifi can refill it when this network is
                    // current again.
                    PreferenceHelper.getInstance().putString(wifiName + "_PWD", wifiPwd);
                    Intent intent = new Intent(this, OneKeySendSoundActivity.class);
                    intent.putExtra("wifiName", wifiName);
                    intent.putExtra("wifiPwd", wifiPwd);
                    intent.putExtra("wifiLocalIP", wifiLocalIp);
                    intent.putExtra("deviceType", deviceType);
                    startActivity(intent);
                }
                break;
            case R.id.tvConfirm:
                // Reached from the no-password dialog's confirm button. The name is read again
                // from the field and the password is forced empty. The saved password for this
                // name is cleared so it is not refilled later.
                wifiName = wifiNameEdit.getText().toString();
                wifiPwd = "";
                Intent intent = new Intent(this, OneKeySendSoundActivity.class);
                intent.putExtra("wifiName", wifiName);
                intent.putExtra("wifiPwd", wifiPwd);
                intent.putExtra("wifiLocalIP", wifiLocalIp);
                intent.putExtra("deviceType", deviceType);
                startActivity(intent);
                noPwdTipsDialog.dismiss();
                PreferenceHelper.getInstance().putString(wifiName + "_PWD", "");
                break;
            case R.id.ivChooseWifi:
                chooseWifiDialog.show();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_key_network_config);
        fillCurrentWifi();
    }

    /**
     * Registers the eye icon and tvConnect; ivChooseWifi is registered in initViews, and tvConfirm
     * is registered when its dialog is built.
     */
    @Override
    public void initData() {
        viewPwdIcon.setOnClickListener(this);
        findViewById(R.id.tvConnect).setOnClickListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        super.prepareData(savedInstanceState);
        // Without a device type the screen closes itself.
        deviceType = getIntent().getIntExtra("deviceType", -1);
        if (deviceType == -1) {
            finish();
        }
    }
}
