/*
 * Reads the current Wi-Fi network name and local IP address, fills in the name field, and collects
 * a password before the pairing screen starts. loadWifiInfo runs from onCreate and sets wifiSsid
 * and localIp. onClick later reads both text fields, so the user can edit the prefilled name. The
 * eye icon toggles password masking. The next button opens OneKeyWifiPairActivity only when both
 * fields are non-empty, passing the name, the password and localIp as extras.
 */
package com.veldavio.microshare.module.device.view.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.util.StringUtils;

/**
 * 一键配网第二步，输入Wi-Fi 信息
 */
public class OneKeyStepTwoActivity extends BaseActivity{

    private WifiManager wifiManager;
    /**
     * Starts false to match the masked password field and flips on each tap of the eye icon.
     */
    private boolean pwdVisible = false;
    private ImageView showPwdImage;
    private EditText wifiNameEditText;
    private EditText wifiPwdEditText;
    private String wifiSsid;
    /**
     * IPv4 address as the int from WifiInfo.getIpAddress; it stays 0 when Wi-Fi is off.
     */
    private int localIp;

    @SuppressLint("WifiManagerLeak")
    private void loadWifiInfo() {
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        // With Wi-Fi disabled nothing is read, so the name field stays empty and localIp stays 0.
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            wifiSsid = wifiInfo.getSSID();
            // An empty or unknown SSID returns before localIp is read, so the next screen receives 0.
            int len = wifiSsid.length();
            if (len == 0 || "<unknown ssid>".equals(wifiSsid)) {
                return;
            }
            // Android wraps a decodable SSID in double quotes; for example, quoted Home has length
            // 6, and substring(1, 5) leaves Home.
            if (wifiSsid.startsWith("\"") && wifiSsid.endsWith("\"")) {
                wifiSsid = wifiSsid.substring(1, len - 1);
            }
            localIp = wifiInfo.getIpAddress();
            wifiNameEditText.setText(wifiSsid);
            //将光标设置在文字最后
            Selection.setSelection(wifiNameEditText.getText(), wifiNameEditText.getText().toString().length());
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onekey_step_two);
        loadWifiInfo();
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.onekey_wifi_setting));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        showPwdImage = findViewById(R.id.ivShowPwd);
        wifiNameEditText = findViewById(R.id.etWifiName);
        wifiPwdEditText = findViewById(R.id.etWifiPwd);
    }

    @Override
    public void initData() {
        showPwdImage.setOnClickListener(this);
        findViewById(R.id.tvNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivShowPwd:
                // Each tap switches between the masked and the plain transformation and sets the
                // matching eye icon.
                if (pwdVisible) {
                    pwdVisible = false;
                    showPwdImage.setImageResource(R.drawable.btn_eye);
                    wifiPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pwdVisible = true;
                    showPwdImage.setImageResource(R.drawable.btn_eye_selected);
                    wifiPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                //将光标设置在文字最后
                Selection.setSelection(wifiPwdEditText.getText(), wifiPwdEditText.getText().toString().length());
                break;
            case R.id.tvNext: {
                String wifiName = wifiNameEditText.getText().toString();
                String wifiPwd = wifiPwdEditText.getText().toString();
                // The name is checked first, so when both fields are empty only the name toast
                // appears.
                if (StringUtils.isEmpty(wifiName)) {
                    showToast(R.string.onekey_wifi_name_null, Toast.LENGTH_LONG);
                    return;
                }
                if (StringUtils.isEmpty(wifiPwd)) {
                    showToast(R.string.onekey_wifi_pwd_null, Toast.LENGTH_LONG);
                    return;
                }
                Intent intent = new Intent(this, OneKeyWifiPairActivity.class);
                intent.putExtra("wifiName", wifiName);
                intent.putExtra("wifiPwd", wifiPwd);
                // The IP goes as an int extra; the pairing screen reads it with a default of 0.
                intent.putExtra("wifiLocalIP", localIp);
                startActivity(intent);
                break;
            }
        }
    }

}
