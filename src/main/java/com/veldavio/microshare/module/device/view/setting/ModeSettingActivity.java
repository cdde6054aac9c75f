/*
 * Shows a device's solar LED mode as one of five labels and lets the user pick and save a new one.
 * onCreate, when a device is connected, registers extendDataCallback for the device, sends a get
 * request and arms a five-second timeout. Replies, whether from that callback or from the
 * DeviceParamsCallback methods, update ledMode and paramsReady and post to mainHandler, so every
 * label change and toast runs on the main thread. Saving sends ledMode as JSON in a set request
 * and closes the screen when the device answers. onDestroy unregisters the callback and clears
 * pending handler messages.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.picker.OptionsPicker;
import reactive.BaseSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements DeviceSDK.DeviceParamsCallback, so mode readings and save results can also arrive
 * through onGetParamsResult and onSetParamsResult, next to the extend-data path.
 */
public class ModeSettingActivity extends BaseActivity  implements DeviceSDK.DeviceParamsCallback {
    public TextView voiceTextView;
    public Device dnDevice;
    public OptionsPicker optionsPicker;
    public ArrayList<String> modeList;
   
    /**
     * Read from the intent, defaulting to -1 when absent; the params callbacks act only when their
     * deviceId equals this value.
     */
    public long userId;
    public int deviceType;
    /**
     * The mode number 1 to 5 that a save sends. The picker, the extend-data reply and
     * onGetParamsResult all write it; as an int field it holds 0 until one of them does.
     */
    public int ledMode;
    /**
     * Set true by either reply path; the timeout message reads it to decide whether to show the
     * failure toast.
     */
    public boolean paramsReady=false;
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
        setTitle(getString(R.string.modetitle));

        voiceTextView = (TextView) findViewById(R.id.tvVoice);

   

        setOperatorOnClickListener(this);
        initPicker();
    }

    /**
     * Builds a single-column picker over modeList, so only options1 is used; it indexes the same
     * list that prepareData fills.
     */
    private void initPicker() {
        optionsPicker = new OptionsPicker<>(this);
        optionsPicker.setCancelable(true);
        optionsPicker.setPicker(modeList);
        optionsPicker.setLabels("");
        optionsPicker.setTitle(getString(R.string.modetitle));
        optionsPicker.setTitleSize(18.0F);
        optionsPicker.setTextSize(16.0F);
        optionsPicker.setTitleColor(R.color.z6);
        optionsPicker.setSubmitColor(R.color.green);
        optionsPicker.setCyclic(false);
        optionsPicker.setOnoptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                String mode = modeList.get(options1);
                // map the chosen label back to the device's mode number (1-5)
                if (getString(R.string.mode1).equals(mode)) {
                    ledMode = 1;
                } else if (getString(R.string.mode2).equals(mode)) {
                    ledMode = 2;
                } else if (getString(R.string.mode3).equals(mode)) {
                    ledMode = 3;
                } else if (getString(R.string.mode4).equals(mode)) {
                    ledMode = 4;
                } else {
                    // Catches mode5 and any label not matched above, so every selection yields a
                    // value from 1 to 5.
                    ledMode = 5;
                }
                voiceTextView.setText(mode);
                // Dismisses only while the picker is open, so a listener call after it has closed
                // does nothing.
                if (optionsPicker.isShowing()) {
                    optionsPicker.dismiss();
                }
            }
        });
    }

    // what: 1 = show mode, 2 = loading timeout, 3 = save result
    public Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the mode: for example, arg1 3 sets the mode3 label. A value outside 1
            // to 5 leaves the text unchanged but is still logged.
            if (msg.what == 1) {
                if (msg.arg1 == 1) {
                    voiceTextView.setText(getString(R.string.mode1));
                } else if (msg.arg1 == 2) {
                    voiceTextView.setText(getString(R.string.mode2));
                } else if (msg.arg1 == 3) {
                    voiceTextView.setText(getString(R.string.mode3));
                } else if (msg.arg1 == 4) {
                    voiceTextView.setText(getString(R.string.mode4));
                }else if(msg.arg1==5){
                    voiceTextView.setText(getString(R.string.mode5));
                }
                CommonUtil.logShix(1,"SHIXMODE sg.arg1:"+msg.arg1);
            } else if (msg.what == 2) {
                hideLoading();
                // Runs five seconds after onCreate and always hides the loading view; the failure
                // toast appears only if no reply has set paramsReady by then.
                if (!paramsReady) {
                    showToast(R.string.voice_getparams_failed,3);
                }
            } else if (msg.what == 3) {
                if (msg.arg1 == 0) {
                    showToast(R.string.tag_setting_failes,3);
                } else {
                    showToast(R.string.tag_setting_success,4);
                    finish();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llVoice:
                // Opens the mode picker; the chosen mode is only stored locally until the save
                // button is tapped.
                optionsPicker.show();
                break;
            case R.id.tvOperator:
                // Saving needs a connected device, since dnDevice is set only in that state;
                // otherwise the click does nothing and no loading is shown.
                if (DeviceHolder.sdkType != 1) {
                    return;
                }
                showLoading("");
                Map<String, Object> maps = new HashMap<>();
                // With ledMode 3 the JSON part is {"solar_led_mode":3}, appended after the query
                // prefix of the set request.
                maps.put("solar_led_mode", ledMode);
                SendExtendDataRequest request = new SendExtendDataRequest();
                request.setCh_no(1);
                String params = "set_solar_led.cgi?user=admin&pwd=a123&" + JSON.toJSONString(maps);
                // The command is sent as bytes encoded with the platform default charset on
                // channel 1.
                request.setData(params.getBytes());
                // Any response from the device closes the screen whatever its code. An error
                // instead hides the loading view and shows the failure toast while the screen
                // stays open.
                Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                        .subscribe(new BaseSubscriber<BaseCmdResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                String errorLog = "SHIX " + e;
                                // hideLoading and showToast touch views, so they are moved to the
                                // main thread whatever thread the subscriber is called on.
                                runOnUiThread(() -> {
                                    hideLoading();
                                    showToast(R.string.tag_setting_failes, 3);
                                });
                            }

                            @Override
                            public void onNext(BaseCmdResponse baseCmdResponse) {
                                String sendLog = "SHIX send " + baseCmdResponse.getCode() + " Len:" + params.length() + "  Send:" + params;
                                finish();
                            }
                        });
                break;
        }
    }

    /**
     * Registered for the current device id in onCreate and unregistered under the same sdkType
     * check in onDestroy; it receives the device's replies to extend-data commands.
     */
    public final OnExtendDataCallback extendDataCallback = new OnExtendDataCallback() {

        @Override
        public void onRecieve(String deviceId, MsgType msgType, byte[] data) {
            String receiveLog = "SHIXMODE recive id:" + deviceId + "\n type:" + msgType + "\nLen:" + data.length + "\n" + new String(data);
            // fastjson's getIntValue yields 0 for a missing key, so a payload without a result
            // field is handled like result 0. A non-zero result is ignored and the loading view
            // stays until the timeout.
            JSONObject jsonObject = JSON.parseObject(new String(data));
            if (jsonObject.getIntValue("result") == 0) {
                runOnUiThread(() -> hideLoading());
                // A reply shorter than 18 characters hides the loading view and is then dropped
                // without reading cmd.
                if ((new String(data)).length() < 18) {
                    return;
                }
                int cmd = jsonObject.getIntValue("cmd");
                String cmdLog = "SHIXMODE cmd:"+cmd;
                switch (cmd) {
                    // reply carrying the current solar LED mode
                    case CameraConfig.CMD_6123:
                        paramsReady =true;
                        // The mode is passed as arg1 through mainHandler because this callback may
                        // run off the main thread and the label is a view.
                        ledMode = jsonObject.getIntValue("solar_led_mode");
                        Message message = mainHandler.obtainMessage(1, ledMode,1);
                        mainHandler.sendMessage(message);
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_mode);
        showLoading(getString(R.string.loading_tips));
        if (DeviceHolder.sdkType == 1) {
            // dnDevice is set only here under sdkType 1; onDestroy unregisters under the same
            // check, so both checks must stay in step.
            dnDevice = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
            registerExtendCallback(dnDevice.getDeviceId(), extendDataCallback);
            String registerLog = "SHIXMODE registerCallback  ID:" + dnDevice.getDeviceId();
            SendExtendDataRequest request = new SendExtendDataRequest();
            request.setCh_no(1);
            String params = "get_solar_led.cgi?user=admin&pwd=a123&";
            // The get request carries only the query prefix and no JSON part; its reply arrives
            // through extendDataCallback, not through this subscriber.
            request.setData("get_solar_led.cgi?user=admin&pwd=a123&".getBytes());
            Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                    .subscribe(new BaseSubscriber<BaseCmdResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            String errorLog = "SHIX " + e;
                        }

                        @Override
                        public void onNext(BaseCmdResponse baseCmdResponse) {
                            String sendLog = "SHIXMODE send " + baseCmdResponse.getCode() + " Len:38  Send:" + params;
                        }
                    });

            startDeviceCommandLoop(22);
        }
        // Timeout of 5000 ms posted as message 2; onDestroy removes it if the screen closes first.
        mainHandler.sendEmptyMessageDelayed(2, 1000 * 5);
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        userId = getIntent().getLongExtra("userId", -1);
        deviceType = getIntent().getIntExtra("deviceType", 0);
        // Passes the intent's deviceType, which is 0 when the extra is missing.
        startDeviceCommandLoop(deviceType);
        // Five labels are appended in mode order, so list index plus one matches the mode number
        // the handler and the picker listener use.
        if (modeList == null) {
            modeList = new ArrayList<>();
        }
        modeList.add(getString(R.string.mode1));
        modeList.add(getString(R.string.mode2));
        modeList.add(getString(R.string.mode3));
        modeList.add(getString(R.string.mode4));
        modeList.add(getString(R.string.mode5));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DeviceHolder.sdkType == 1) {
            unregisterExtendCallback(dnDevice.getDeviceId(), extendDataCallback);
        }
        if (mainHandler != null) {
            // Drops the pending timeout and any queued label or result messages, so none run
            // against a destroyed screen.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sendDeviceCommand(userId);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeHandlerCallbacks();
    }

    @Override
    public void initData() {
        // Wires the mode row to onClick. The save button listener is also set in initViews, and
        // setting it again here leaves the same handler.
        findViewById(R.id.llVoice).setOnClickListener(this);
        setOperatorOnClickListener(this);
    }

    private void registerExtendCallback(String deviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(deviceId, callback);
    }

    private void unregisterExtendCallback(String deviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceId, callback);
    }

    @Override
    public void onGetParamsResult(long deviceId, long paramsType, String paramsValue) {
        String paramsLog = "param"+paramsValue;
        // Acts only on parameter type 10012 for the device matching userId. The mode is read from
        // the language key, and a missing key gives 0, which the handler leaves undisplayed.
        if (paramsType== 10012L&&deviceId==userId) {
            paramsReady =true;
            hideLoading();
            JSONObject jsonObject = JSON.parseObject(paramsValue);
            ledMode = jsonObject.getIntValue("language");
            Message message = mainHandler.obtainMessage(1, ledMode, ledMode);
            mainHandler.sendMessage(message);
        }
    }

    @Override
    public void onSetParamsResult(long deviceId, long paramsType, int result) {
        // Only parameter type 10011 for the device matching userId is reported; others are
        // ignored.
        if (paramsType==10011L&&deviceId==userId) {
            // result becomes arg1, so 0 reports failure and any other value reports success.
            Message message = mainHandler.obtainMessage(3, result,1);
            mainHandler.sendMessage(message);
        }
    }
}
