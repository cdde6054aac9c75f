/*
 * Collects a Wi-Fi name and password and passes them to QRCodeGenerateActivity as the "wifiName"
 * and "wifiPwd" extras. When the screen opens, the name field is filled from the phone's current
 * Wi-Fi connection. The password field is filled from PreferenceHelper, which stores each password
 * under the network name plus "_PWD" whenever a code is generated. An empty password is not sent
 * straight away: a tips dialog asks first, and its confirm button comes back through onClick to
 * generate a code with an empty password. The view fields are assigned in initViews, which must
 * have run before showCurrentWifi reads them.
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
import android.widget.TextView;
import android.widget.Toast;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.core.base.mvp.presenter.BasePresenter;

import app.core.common.util.PreferenceHelper;
import app.core.common.util.StringUtils;

public class QRCodeNetworkConfigActivity extends BaseActivity {
    public EditText wifiNameEdit;
    public EditText wifiPwdEdit;
    public ImageView viewPwdImage;
    public TextView connectText;
    /**
     * Whether the password is currently shown as plain text; each tap on the eye icon flips it.
     */
    public boolean pwdVisible = false;
    public Dialog chooseWifiDialog;
    /**
     * Shown instead of generating a code when the password is empty; its confirm button is wired
     * to this activity's onClick.
     */
    public Dialog noPwdTipsDialog;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_key_network_config);
        // Needs wifiNameEdit and wifiPwdEdit, which initViews assigns.
        showCurrentWifi();
    }

    private void initChooseWifiDialog() {
        chooseWifiDialog = new Dialog(this, R.style.customDialog);
        // Touching outside the dialog does not close it; the cancel button dismisses it.
        chooseWifiDialog.setCanceledOnTouchOutside(false);
        chooseWifiDialog.setContentView(R.layout.dialog_choose_wifi);
        View cancelView = chooseWifiDialog.findViewById(R.id.tvCancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseWifiDialog.dismiss();
            }
        });
        Window chooseWifiWin = chooseWifiDialog.getWindow();
        chooseWifiWin.setGravity(Gravity.CENTER);
    }

    private void initNoPwdTipsDialog() {
        noPwdTipsDialog = new Dialog(this, R.style.customDialog);
        noPwdTipsDialog.setCanceledOnTouchOutside(false);
        noPwdTipsDialog.setContentView(R.layout.dialog_wifi_nopwd_tips);
        View cancelView = noPwdTipsDialog.findViewById(R.id.tvCancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noPwdTipsDialog.dismiss();
            }
        });
        // Confirm goes to the tvConfirm case in onClick, which generates a code with an empty
        // password.
        noPwdTipsDialog.findViewById(R.id.tvConfirm).setOnClickListener(this);
        Window wifiTipsWin = noPwdTipsDialog.getWindow();
        wifiTipsWin.setGravity(Gravity.CENTER);
    }

    private void showCurrentWifi() {
        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, nothing is filled in from the connection or from saved passwords.
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            String wifiName = wifiInfo.getSSID();
            int len = wifiName.length();
            // An empty or unknown SSID leaves both fields blank and skips the password lookup.
            if (len == 0 || "<unknown ssid>".equals(wifiName)) return;
            // getSSID returns a readable name wrapped in double quotes, so "\"Home\"" becomes
            // Home; unquoted names are kept as they are.
            if (wifiName.startsWith("\"") && wifiName.endsWith("\"")){
                wifiName = wifiName.substring(1, len - 1);
            }
            wifiNameEdit.setText(wifiName);
            // Looks up the password saved for this name, for example under the key Home_PWD, and
            // uses an empty string when none was saved.
            String pwd = PreferenceHelper.getInstance().getString(wifiName+"_PWD", "");
            wifiPwdEdit.setText(pwd);
            // Puts the cursor at the end of the prefilled name.
            Selection.setSelection(wifiNameEdit.getText(), wifiNameEdit.getText().toString().length());
        }
    }

    @Override
    public void initData() {
        viewPwdImage.setOnClickListener(this);
        connectText.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.activity_connect_wifi_title));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        wifiNameEdit = findViewById(R.id.etWifiName);
        wifiPwdEdit = findViewById(R.id.etWifiPwd);
        viewPwdImage = findViewById(R.id.ivViewPwd);
        connectText = findViewById(R.id.tvConnect);
        View chooseWifiView = findViewById(R.id.ivChooseWifi);
        chooseWifiView.setOnClickListener(this);
        initNoPwdTipsDialog();
        initChooseWifiDialog();
        connectText.setText(R.string.generate_qrcode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        String ssid;
        switch (v.getId()) {
            case R.id.ivViewPwd:
                // pwdVisible holds the state before this tap: a shown password is masked and gets
                // the plain eye icon, a hidden one is revealed; the flag is flipped afterwards.
                if (pwdVisible) {
                    viewPwdImage.setImageResource(R.drawable.btn_eye);
                    wifiPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    viewPwdImage.setImageResource(R.drawable.btn_eye_selected);
                    wifiPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the password after the transformation method
                // is swapped.
                Selection.setSelection(wifiPwdEdit.getText(), wifiPwdEdit.getText().toString().length());
                pwdVisible = !pwdVisible;
                break;
            case R.id.tvConnect:
                ssid = wifiNameEdit.getText().toString();
                String password = wifiPwdEdit.getText().toString();
                // The name is checked first, so an empty name gives the toast even when the
                // password is also empty.
                if (StringUtils.isEmpty(ssid)) {
                    showToast(R.string.onekey_wifi_name_null, Toast.LENGTH_LONG);
                    return;
                }
                // An empty password opens the confirm dialog instead; nothing is saved or launched
                // until its confirm button is pressed.
                if (StringUtils.isEmpty(password)) {
                    noPwdTipsDialog.show();
                    return;
                }
                // Saved before launching so showCurrentWifi can fill it in next time this network
                // is the current one.
                PreferenceHelper.getInstance().putString(ssid+"_PWD", password);
                intent = new Intent(this, QRCodeGenerateActivity.class);
                intent.putExtra("wifiName", ssid);
                intent.putExtra("wifiPwd", password);
                startActivity(intent);
                break;
            case R.id.tvConfirm:
                ssid = wifiNameEdit.getText().toString();
                intent = new Intent(this, QRCodeGenerateActivity.class);
                intent.putExtra("wifiName", ssid);
                intent.putExtra("wifiPwd", "");
                startActivity(intent);
                noPwdTipsDialog.dismiss();
                // Stores an empty password for the network, replacing any earlier one, so the
                // field comes up blank next time.
                PreferenceHelper.getInstance().putString(ssid+"_PWD", "");
                break;
            default:break;
        }
    }
}
