/*
 * Shows and changes the user name and password stored on a device, talking to it through the
 * shared DeviceSDK instance. On create it registers itself as the params callback, requests
 * parameters 8195 and 8192 and arms a five-second timeout. The 8195 reply fills user and pwd from
 * the "user3" and "pwd3" keys, and uiHandler then writes them into the fields. Save checks the
 * typed password, sends both values as command 8194, and the set result reaches uiHandler three
 * seconds later. On success it stores the password locally and opens MainActivity; onDestroy drops
 * pending messages and unregisters the callback.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.Firmware;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.core.common.util.PreferenceHelper;
import app.core.common.util.StringUtils;
import app.constants.ErrorCodes;
import app.service.DevicePresenter;
import app.device.message.view.DeviceFirmwareView;
import app.device.PasswordChecker;
import app.camera.config.CommonUtil;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserSettingActivity extends BaseActivity<DevicePresenter> implements DeviceSDK.DeviceParamsCallback,
        DeviceFirmwareView {
    /**
     * Comes from the "device" intent extra; its user id addresses every SDK call here, and its AP
     * name is the key for the locally saved password.
     */
    public LocalDevice device;

    public String accessToken;
    public long userId;

    public DeviceSDK deviceSDK;

    public EditText userEditText;
    public EditText pwdEditText;
    public ImageView showPwdImage;
    public String user;
    public String pwd;
    public JSONObject deviceInfo;
    /**
     * Set only by the 8195 reply for this device; the five-second timeout checks it to decide
     * whether to report a load failure.
     */
    public boolean paramsLoaded = false;
    public int retryCount = 0;
    /**
     * Tracks whether the password shows as plain text; the eye icon flips it together with the
     * transformation method.
     */
    public boolean pwdVisible = false;


    @Override
    public void initViews() {
        setTitle(getString(R.string.setting_user));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        setOperatorVisible(true);
        setOperatorOnClickListener(this);
        setOperatorText(getString(R.string.save));

        userEditText = (EditText) findViewById(R.id.etUser);
        pwdEditText = (EditText) findViewById(R.id.etPwd);
        showPwdImage = (ImageView) findViewById(R.id.ivShowPwd);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShowPwd:
                // Each tap swaps both the icon and the masking, so the icon always matches what
                // the field shows.
                if (pwdVisible) {
                    pwdVisible = false;
                    showPwdImage.setImageResource(R.drawable.btn_eye);
                    pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pwdVisible = true;
                    showPwdImage.setImageResource(R.drawable.btn_eye_selected);
                    pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the password after the display mode changes.
                Selection.setSelection(pwdEditText.getText(), pwdEditText.getText().toString().length());
                break;

            // The toolbar operator button is labelled Save in initViews.
            case R.id.tvOperator:
                saveUserSettings();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user);

        showLoading(getString(R.string.loading_tips));
        deviceSDK = DeviceSDK.getInstance();
        deviceSDK.setDeviceParamsCallback(this);
        // Both requests use userId, which prepareData takes from the device extra; replies come
        // back through onGetParamsResult, which acts on 8195 and 8193.
        deviceSDK.getDeviceParam(userId, 8195);
        deviceSDK.getDeviceParam(userId, 8192);

        // Fires after 5 * 1000 = 5000 ms; if no 8195 reply has set paramsLoaded by then, it hides
        // the spinner and shows the load-failure toast, and a later reply still fills the fields.
        uiHandler.sendEmptyMessageDelayed(2, 5 * 1000);

    }


    /**
     * Does the view work for the SDK callbacks: what 1 shows the loaded credentials, 2 is the load
     * timeout, and 3 carries a set result in arg1.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideLoading();
                    // A missing "user3" or "pwd3" key leaves the field null, which is shown
                    // as an empty field.
                    userEditText.setText(user == null ? "" : user);
                    pwdEditText.setText(pwd == null ? "" : pwd);
                    Selection.setSelection(pwdEditText.getText(), pwdEditText.getText().toString().length());
                    break;
                case 2:
                    hideLoading();
                    if (!paramsLoaded) {
                        showToast(R.string.user_getparams_failed, 3);
                    }
                    break;
                case 3:
                    hideLoading();
                    // arg1 is the SDK's iResult: 0 means the set failed, and any other value, such
                    // as 1, counts as success.
                    if (msg.arg1 == 0) {
                        showToast(R.string.user_set_failed, 3);
                    } else {
                        // Saves the new password under the device's AP name, so the locally kept
                        // copy follows what was just written to the device.
                        CommonUtil.saveProductPassword(UserSettingActivity.this, device.getDeviceAPName(), pwd);
                        showToast(R.string.change_password_success, 4);
                        Intent intent = new Intent(UserSettingActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    break;

            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued messages keeps the timeout and the delayed set result from touching
        // views after the screen is gone.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        // The SDK object is a shared instance, so the callback is cleared to stop it calling into
        // this destroyed activity.
        deviceSDK.setDeviceParamsCallback(null);
    }


    @Override
    public void onPause() {
        super.onPause();
        removeHandlerCallbacks();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendDeviceCommand(userId);
    }


    @Override
    public void initData() {
        showPwdImage.setOnClickListener(this);
        setOperatorOnClickListener(this);
    }


    @Override
    public void onGetParamsResult(long deviceID, long cmdType, String strResult) {
        // Only this device's user reply suppresses the timeout toast.
        if (cmdType == 8195L && deviceID == userId) {
            paramsLoaded = true;
            try {
                // If the reply is malformed, parsing throws and the catch shows the load-failure
                // toast. paramsLoaded is already true by then, so the timeout does not show the
                // toast a second time.
                JSONObject jsonObject = JSON.parseObject(strResult);
                user = jsonObject.getString("user3");
                pwd = jsonObject.getString("pwd3");
                uiHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                showToast(R.string.user_getparams_failed, 3);
            }
        } else if (cmdType == 8193L && deviceID == userId) {
            deviceInfo = JSON.parseObject(strResult);
        }
    }

    @Override
    public void onSetParamsResult(long deviceID, long cmdType, int iResult) {
        if (cmdType == 8194L && deviceID == userId) {
            // iResult rides in arg1, and the 3000 ms delay keeps the spinner up before the outcome
            // is shown.
            Message msg = uiHandler.obtainMessage(3, iResult, 0);
            uiHandler.sendMessageDelayed(msg, 3000);
        }
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        accessToken = PreferenceHelper.getInstance().getString("accessToken", "");
        // The screen needs this extra: without it, device is null and the next line throws.
        device = (LocalDevice) getIntent().getSerializableExtra("device");
        userId = device.getUserId();
        CommonUtil.logShix(1, "tlq device:" + device.getDeviceId());

        startDeviceCommandLoop(device.getDeviceType());
    }

    private void saveUserSettings() {
        user = userEditText.getText().toString();
        pwd = pwdEditText.getText().toString();

        // The checks run in order and stop at the first failure: empty, then simple or sequential
        // according to PasswordChecker, then special characters.
        if (StringUtils.isEmpty(pwd)) {
            showToast(R.string.hint_pwd, 1);
            return;
        } else if (PasswordChecker.isSimple(pwd) || PasswordChecker.isSequential(pwd)) {
            showToast(R.string.weak_passowrd_tips, 1);
            return;
        } else {
            // Passwords containing special characters are rejected
            Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher matcher = pattern.matcher(pwd);
            // find() matches any single listed character anywhere, so "abc!123" is rejected on the
            // '!', while letters, digits and an underscore pass.
            if (matcher.find()) {
                showToast(R.string.user_pwd_no_show, 1);
                return;
            }

            // The user name is sent as typed, without checks; the device's answer arrives in
            // onSetParamsResult under command 8194.
            showLoading("");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user3", user);
            jsonObject.put("pwd3", pwd);
            deviceSDK.setDeviceParam(userId, 8194, jsonObject.toString());
        }


    }

    @Override
    public DevicePresenter createPresenter() {
        return new DevicePresenter(this);
    }

    @Override
    public void showLoadResult(boolean success, String correlative) {

    }

    /**
     * On failure, the correlative code is mapped through ErrorCodes to a message string and the
     * screen stays open. On success, it shows the same toast as a successful 8194 set and opens
     * MainActivity.
     */
    @Override
    public void showResetResult(boolean success, String correlative) {
        String showTipMsg = "";

        showTipMsg = "receive password3:" + pwdEditText.getText().toString().trim() + " errorMsg=" + correlative;
        if (!success) {
            int errorMsgRes = ErrorCodes.getErrorMessageRes(correlative);
            showToast(this.getString(errorMsgRes), 3);
            return;
        }
        showToast(R.string.change_password_success, 4);
        Intent intent = new Intent(UserSettingActivity.this, MainActivity.class);
        startActivity(intent);
    }



    /**
     * This callback, along with the bind, unbind and firmware ones below and showLoadResult above,
     * is left empty because this screen acts only on reset results.
     */
    @Override
    public void showLocalDevices(List<LocalDevice> deviceList, boolean onlyShowOnlineDevice) {

    }

    @Override
    public void showBindResult(boolean success, String correlative) {

    }

    @Override
    public void showUnbindResult(boolean success, String correlative) {

    }

    @Override
    public void showFirmwares(Map<String, List<Firmware>> firmwares) {

    }


}
