/*
 * Reads and changes a device's voice language setting through the shared DeviceSDK instance. On
 * create it registers as the params callback, requests parameter 10012 and arms a five-second
 * timeout. The reply's integer "language" is kept, and uiHandler labels it as 0 mute, 1 the ch
 * string or 2 the en string. The picker maps a chosen label back to those codes, and Save sends
 * the code as command 10011. The set result goes to uiHandler, which closes the screen on success,
 * and onDestroy drops pending messages and unregisters the callback.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.core.common.picker.OptionsPicker;
import app.core.base.mvp.presenter.BasePresenter;

import java.util.ArrayList;

public class VoiceSettingActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback {

    public long userId;

    public DeviceSDK deviceSDK;

    public TextView voiceText;

    /**
     * Labels the picker offers. Their order depends on device type, so a choice is turned into a
     * code by its text rather than its index.
     */
    public ArrayList<String> voiceList;
    public OptionsPicker voicePicker;
    public int deviceType;
    /**
     * -1 means no language has been read or picked yet; Save then opens the picker instead of
     * sending.
     */
    public int language = -1;
    public boolean paramsLoaded = false;


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.setting_voice));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        setOperatorVisible(true);
        setOperatorText(getString(R.string.save));

        voiceText = (TextView) findViewById(R.id.tvVoice);
        setOperatorOnClickListener(this);
        initVoicePicker();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llVoice:
                voicePicker.show();
                break;
            case R.id.tvOperator:
                // With nothing known to send, the user is made to choose first, and the loading
                // spinner is not shown.
                if (language < 0) {
                    voicePicker.show();
                    break;
                }
                showLoading("");
                JSONObject jsonObject = new JSONObject();
                // Sends the current language field: the value read from the device or the picker
                // choice.
                jsonObject.put("language", language);
                // The device's answer comes back in onSetParamsResult under command 10011.
                deviceSDK.setDeviceParam(userId, 10011, jsonObject.toString());
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_voice);

        showLoading(getString(R.string.loading_tips));
        deviceSDK = DeviceSDK.getInstance();
        deviceSDK.setDeviceParamsCallback(this);
        deviceSDK.getDeviceParam(userId, 10012);
        // After 5000 ms this hides the spinner and shows the failure toast only if no 10012 reply
        // for this device has set paramsLoaded.
        uiHandler.sendEmptyMessageDelayed(2, 5 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        deviceSDK.setDeviceParamsCallback(null);
    }

    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int language = msg.arg1;
                    // Codes outside 0 to 2 leave the label unchanged, while the language field
                    // still holds the code and would be sent back on Save.
                    if (language == 0) {
                        voiceText.setText(getString(R.string.select_voice_language_mute));
                    } else if (language == 1) {
                        voiceText.setText(getString(R.string.select_voice_language_ch));
                    } else if (language == 2) {
                        voiceText.setText(getString(R.string.select_voice_language_en));
                    }
                    break;
                case 2:
                    hideLoading();
                    if (!paramsLoaded) {
                        showToast(R.string.voice_getparams_failed, 3);
                    }
                    break;
                case 3:
                    // On failure, the spinner is hidden so the user can try again; on success, the
                    // activity finishes.
                    if (msg.arg1 == 0) {
                        hideLoading();
                        showToast(R.string.tag_setting_failes, 3);
                    } else {
                        showToast(R.string.tag_setting_success, 4);
                        VoiceSettingActivity.this.finish();
                    }
                    break;

            }
        }
    };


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
        findViewById(R.id.llVoice).setOnClickListener(this);
        setOperatorOnClickListener(this);


    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        // userId falls back to -1 and deviceType to 0 when the extras are missing.
        userId = getIntent().getLongExtra("userId", -1);
        deviceType = getIntent().getIntExtra("deviceType", 0);

        // Before this list is built, the picker created in initViews is given it by reference.
        startDeviceCommandLoop(deviceType);

        if (null == voiceList) {
            voiceList = new ArrayList<>();
        }
        // Only device type 16 offers the mute option
        if (deviceType == 16) {
            voiceList.add(getString(R.string.select_voice_language_mute));
        }
        voiceList.add(getString(R.string.select_voice_language_ch));
        voiceList.add(getString(R.string.select_voice_language_en));

    }

    @Override
    public void onGetParamsResult(long deviceID, long cmdType, String strResult) {
        String showTipMsg = "param" + strResult;
        if (cmdType == 10012L && deviceID == userId) {
            paramsLoaded = true;
            // Only this screen's reply hides the spinner and counts as loaded.
            hideLoading();
            try {
                JSONObject jsonObject = JSON.parseObject(strResult);
                // getIntValue gives 0 when the key is absent, so a reply without "language" shows
                // and keeps the mute code.
                language = jsonObject.getIntValue("language");
                Message msg = uiHandler.obtainMessage(1, language, language);
                uiHandler.sendMessage(msg);
            } catch (Exception e) {
                showToast(R.string.voice_getparams_failed, 1);
            }
        }
    }

    @Override
    public void onSetParamsResult(long deviceID, long cmdType, int iResult) {

        if (cmdType == 10011L && deviceID == userId) {
            // Posted with no delay; arg1 carries iResult, which handleMessage compares with 0.
            Message msg = uiHandler.obtainMessage(3, iResult, 1);
            uiHandler.sendMessage(msg);
        }
    }

    private void initVoicePicker() {

        voicePicker = new OptionsPicker<>(this);
        voicePicker.setCancelable(true);
        // The picker reads its entries from voiceList, so that list must be filled by the time it
        // is shown.
        voicePicker.setPicker(voiceList);
        voicePicker.setLabels("");
        voicePicker.setTitle(getString(R.string.setting_voice));
        voicePicker.setTitleSize(18.0F);
        voicePicker.setTextSize(16.0F);
        voicePicker.setTitleColor(R.color.z6);
        voicePicker.setSubmitColor(R.color.green);
        voicePicker.setCyclic(false);
        voicePicker.setOnoptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // On a type-16 device the list is mute, ch, en, so options1 = 2 gives en and code
                // 2. On other devices the list is ch, en, so options1 = 0 gives ch and code 1. Any
                // label that is neither mute nor ch becomes 2.
                String tx = voiceList.get(options1);
                if (getString(R.string.select_voice_language_mute).equals(tx)) {
                    language = 0;
                } else if (getString(R.string.select_voice_language_ch).equals(tx)) {
                    language = 1;
                } else {
                    language = 2;
                }
                voiceText.setText(tx);

                if (voicePicker.isShowing()) {
                    voicePicker.dismiss();
                }
            }
        });
    }


}
