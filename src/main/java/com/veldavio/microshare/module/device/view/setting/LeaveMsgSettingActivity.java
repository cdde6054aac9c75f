/*
 * Lets the user turn leave-message recording on or off and pick one of three lengths, then writes
 * the doorbell's full parameter set back. Loading starts in onCreate. The extended-data path
 * registers extendDataCallback and sends a get request. The other path registers this activity
 * with DeviceSDK and posts a five-second timeout message. Either reply fills the nine int fields,
 * sets paramsLoaded and posts message 1 so refreshViews updates the switch and label. Saving in
 * onClick needs paramsLoaded, sends the fields as JSON through the same path, and the result
 * closes the page or shows a toast.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.camera.config.CameraConfig;
import app.camera.config.DeviceHolder;
import app.core.common.picker.OptionsPicker;
import app.core.base.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import reactive.BaseSubscriber;

/**
 * Edits the doorbell leave-message setting. When DeviceHolder.sdkType is 1, it reads and writes
 * through Velravik extended data. Otherwise it uses DeviceSDK params, where 0x2749 is the read id
 * and 0x2748 is the write id.
 */
public class LeaveMsgSettingActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback {

    /**
     * Comes from the "userId" extra, or -1 when that extra is absent. Every DeviceSDK read and
     * write targets it, and DeviceSDK replies are matched against it.
     */
    public long userId;
    public DeviceSDK deviceSdk;

    public SwitchView leaveMsgSwitch;
    public LinearLayout leaveMsgLayout;
    public TextView messageTimesView;

    public OptionsPicker optionsPicker;
    /**
     * Picker labels at indexes 0 to 2. The chosen index is the value written as
     * messagerecord_times, and refreshViews maps it back to the same three strings.
     */
    public ArrayList<String> timeOptions;
    public int deviceType;

    @Override
    public void onPause() {
        super.onPause();
        removeHandlerCallbacks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the parameters again on each resume: the extended path passes the stored device
        // to onDeviceChanged, and the other path calls sendDeviceCommand with userId.
        if (DeviceHolder.sdkType == 1) {
            onDeviceChanged(dnDevice);
        } else {
            sendDeviceCommand(userId);
        }
    }

    /**
     * Filled from the device's JSON by either reply handler. fastjson's getIntValue gives 0 for a
     * missing key, so an incomplete reply leaves those fields at 0.
     */
    public int pirEnable;
    public int pirAlarmCount, broEnable, batLowAlert, pirAlarmRecord;
    public int messageRecord, messageRecordTimes;
    public int doorbellRecord, doorbellRecordTimes;
    /**
     * Set by either reply handler and never reset. It blocks saving in onClick and decides whether
     * timeout message 2 shows the failure toast.
     */
    public boolean paramsLoaded = false;
    public Device dnDevice;

    /**
     * Built during activity construction on the main thread, so its cases run there. Reply
     * handlers post to it so that views are updated on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshViews();
                    break;
                case 2:
                    // The timeout posted 5000 ms after the DeviceSDK read. It always hides the
                    // loading dialog, and shows the toast only if no reply has arrived by then.
                    hideLoading();
                    if (!paramsLoaded) {
                        showToast(R.string.leave_msg_getparams_failed, 3);
                    }
                    break;
                case 3:
                    // arg1 carries the result from onSetParamsResult. 0 shows the failure toast;
                    // any other value shows success and closes.
                    if (msg.arg1 == 0)
                        showToast(R.string.tag_setting_failes, 3);
                    else {
                        showToast(R.string.tag_setting_success, 4);
                        finish();
                    }
                    break;
            }
        }
    };

    public final OnExtendDataCallback extendDataCallback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String deviceId, MsgType msgType, byte[] bytes) {
            // The bytes are decoded with the platform default charset and must form a JSON object.
            // Replies whose result is not 0 are ignored here.
            String reply = new String(bytes);
            JSONObject jsonObject = JSON.parseObject(reply);
            if (jsonObject.getIntValue("result") == 0) {
                runOnUiThread(() -> {
                    hideLoading();
                });
                // Replies shorter than 18 characters stop here, with only the dialog hidden.
                if (reply.length() < 18) {
                    return;
                }
                int cmd = jsonObject.getIntValue("cmd");

                // Only replies whose cmd equals CameraConfig.CMD_6101 update the fields. Other cmd
                // values change nothing.
                if (cmd == CameraConfig.CMD_6101) {
                    paramsLoaded = true;
                    pirEnable = jsonObject.getIntValue("pir_enable");
                    pirAlarmCount = jsonObject.getIntValue("pir_alarm_count");
                    broEnable = jsonObject.getIntValue("broenable");
                    batLowAlert = jsonObject.getIntValue("bat_low_alert");
                    pirAlarmRecord = jsonObject.getIntValue("pir_alarm_record");
                    messageRecord = jsonObject.getIntValue("messagerecord");
                    messageRecordTimes = jsonObject.getIntValue("messagerecord_times");
                    doorbellRecord = jsonObject.getIntValue("doorbellrecord");
                    doorbellRecordTimes = jsonObject.getIntValue("doorbellrecord_times");
                    // An out-of-range value such as 3 or -1 leaves the picker's selection
                    // unchanged, and in refreshViews it leaves the label text as it was.
                    if (messageRecordTimes >= 0 && messageRecordTimes < 3) {
                        optionsPicker.setSelectOptions(messageRecordTimes);
                    }
                    // Views are updated through message 1 so that refreshViews runs on the
                    // handler's thread.
                    handler.sendEmptyMessage(1);
                }
            }
        }
    };


    private void initOptionsPicker() {
        optionsPicker = new OptionsPicker<String>(this);
        optionsPicker.setCancelable(true);
        optionsPicker.setPicker(timeOptions);
        optionsPicker.setLabels("");
        optionsPicker.setTitle(getString(R.string.setting_leave_msg));
        optionsPicker.setTitleSize(18.0F);
        optionsPicker.setTextSize(16.0F);
        optionsPicker.setTitleColor(R.color.z6);
        optionsPicker.setSubmitColor(R.color.green);
        optionsPicker.setCyclic(false);
        optionsPicker.setOnoptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // Only the first wheel is used. Picking the second label gives options1 = 1, so
                // messageRecordTimes becomes 1. The value stays local until Save sends it.
                String timeLabel = timeOptions.get(options1);
                messageTimesView.setText(timeLabel);
                messageRecordTimes = options1;
                if (optionsPicker.isShowing()) {
                    optionsPicker.dismiss();
                }
            }
        });
    }

    private void refreshViews() {

        // A messageRecord of 0 turns the switch off and hides the length row. Any non-zero value
        // turns it on and shows the row, and messageRecordTimes 0, 1 or 2 picks the label.
        if (messageRecord == 0) {
            leaveMsgSwitch.setOpened(false);
            leaveMsgLayout.setVisibility(View.GONE);
        } else {
            leaveMsgSwitch.setOpened(true);
            if (messageRecordTimes == 0) {
                messageTimesView.setText(getString(R.string.leave_msg_time_20));
            } else if (messageRecordTimes == 1) {
                messageTimesView.setText(getString(R.string.leave_msg_time_40));
            } else if (messageRecordTimes == 2) {
                messageTimesView.setText(getString(R.string.leave_msg_time_60));
            }
            leaveMsgLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DeviceHolder.sdkType == 1) {
            // Unregisters with the same device id and callback instance that onCreate registered.
            unregisterCallback(dnDevice.getDeviceId(), extendDataCallback);
        } else {
            // Clearing pending messages and the DeviceSDK callback keeps the timeout and late
            // replies from reaching a destroyed activity.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            deviceSdk.setDeviceParamsCallback(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_leave_msg);
        showLoading(getString(R.string.loading_tips));
        // On this path no timeout is posted. The loading dialog is hidden by a reply whose
        // result is 0, or when the read request fails to send.
        if (DeviceHolder.sdkType == 1) {
            // The device is taken from DeviceHolder's list at currentIndex. The callback is
            // registered before the request is sent so that the reply has a receiver.
            dnDevice = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
            registerCallback(dnDevice.getDeviceId(), extendDataCallback);
            final String send = "get_bat_doorbell_param.cgi?user=admin&pwd=DEVICE_PASSWORD";
            SendExtendDataRequest request = new SendExtendDataRequest();
            request.setCh_no(1);
            request.setData(send.getBytes());
            // A failed send is reported here. Parameters arrive through extendDataCallback.
            Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request).subscribe(new BaseSubscriber<BaseCmdResponse>() {
                @Override
                public void onError(Throwable e) {
                    runOnUiThread(() -> {
                        hideLoading();
                        showToast(R.string.leave_msg_getparams_failed, 3);
                    });
                }

                @Override
                public void onNext(BaseCmdResponse baseCmdResponse) {
                }

                @Override
                public void onCompleted() {
                }
            });

            startDeviceCommandLoop(22);

        } else {
            deviceSdk = DeviceSDK.getInstance();
            deviceSdk.setDeviceParamsCallback(this);
            deviceSdk.getDeviceParam(userId, 0x2749);
            // A reply does not cancel this timeout. It still fires later, hides the dialog again,
            // and does not toast once paramsLoaded is true.
            handler.sendEmptyMessageDelayed(2, 5000);
        }
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.setting_leave_msg));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        setOperatorVisible(true);
        setOperatorText(getString(R.string.save));
        // The picker receives the timeoutOptions list that prepareData creates and fills with the
        // three labels.
        initOptionsPicker();
        leaveMsgLayout = findViewById(R.id.llLeaveMsg);

        messageTimesView = findViewById(R.id.tvLeaveMsgTimes);
        leaveMsgSwitch = findViewById(R.id.svLeaveMsg);
        leaveMsgSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView v) {
                // The switch changes only the local messageRecord, and nothing is sent until Save.
                // Hiding the row leaves messageRecordTimes at its last value.
                leaveMsgSwitch.setOpened(false);
                messageRecord = 0;
                leaveMsgLayout.setVisibility(View.GONE);
            }

            @Override
            public void toggleToOn(SwitchView v) {
                leaveMsgSwitch.setOpened(true);
                messageRecord = 1;
                leaveMsgLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLeaveMsg:
                optionsPicker.show();
                break;
            case R.id.tvOperator:
                // Saving is refused before a successful read, because the fields this screen does
                // not edit would otherwise go out as 0.
                if (!paramsLoaded) {
                    showToast(R.string.leave_msg_getparams_failed, 3);
                    break;
                }
                showLoading("");
                // All nine fields are written back, including those this screen cannot edit.
                // Saving waits for a successful read, so they hold the values the device sent.
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("pir_enable", pirEnable);
                data.put("pir_alarm_count", pirAlarmCount);
                data.put("broenable", broEnable);
                data.put("bat_low_alert", batLowAlert);
                data.put("pir_alarm_record", pirAlarmRecord);
                data.put("messagerecord", messageRecord);
                data.put("messagerecord_times", messageRecordTimes);
                data.put("doorbellrecord", doorbellRecord);
                data.put("doorbellrecord_times", doorbellRecordTimes);
                // The extended path gets its outcome from the send's subscriber. The DeviceSDK
                // path gets it through onSetParamsResult with id 0x2748, which posts message 3.
                if (DeviceHolder.sdkType == 1) {
                    SendExtendDataRequest request = new SendExtendDataRequest();
                    request.setCh_no(1);
                    // The JSON object is appended after "&" as a single piece, for example
                    // ...&{"messagerecord":1,...}, with keys in HashMap order.
                    final String send = "set_bat_doorbell_param.cgi?user=admin&pwd=DEVICE_PASSWORD&" + JSON.toJSONString(data);
                    request.setData(send.getBytes());
                    Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request).subscribe(new BaseSubscriber<BaseCmdResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            runOnUiThread(() -> {
                                hideLoading();
                                showToast(R.string.tag_setting_failes, 3);
                            });
                        }

                        @Override
                        public void onNext(BaseCmdResponse baseCmdResponse) {
                            // The page closes on the first response. A failed send hides the
                            // loading dialog and shows the failure toast.
                            finish();
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
                } else
                    deviceSdk.setDeviceParam(userId, 0x2748, JSON.toJSONString(data));
                break;
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        // Missing extras give -1 for both values.
        userId = getIntent().getLongExtra("userId", -1);
        deviceType = getIntent().getIntExtra("deviceType", -1);
        startDeviceCommandLoop(deviceType);

        // The list is created if absent, then given the three labels in index order 0, 1, 2, which
        // the picker and refreshViews depend on.
        if (timeOptions == null)
            timeOptions = new ArrayList<>();
        timeOptions.add(getString(R.string.leave_msg_time_20));
        timeOptions.add(getString(R.string.leave_msg_time_40));
        timeOptions.add(getString(R.string.leave_msg_time_60));
    }

    @Override
    public void initData() {
        findViewById(R.id.llLeaveMsg).setOnClickListener(this);
        findViewById(R.id.tvOperator).setOnClickListener(this);
    }

    @Override
    public void onGetParamsResult(final long did, final long paramType, final String parameter) {
        // Replies for other parameters or devices are ignored.
        if (paramType == 0x2749L && did == userId) {
            paramsLoaded = true;
            hideLoading();
            // Uses the same key-to-field mapping as extendDataCallback. The fields are filled
            // before message 1 is posted, so refreshViews sees the new values.
            JSONObject jsonObject = JSON.parseObject(parameter);
            pirEnable = jsonObject.getIntValue("pir_enable");
            pirAlarmCount = jsonObject.getIntValue("pir_alarm_count");
            broEnable = jsonObject.getIntValue("broenable");
            batLowAlert = jsonObject.getIntValue("bat_low_alert");
            pirAlarmRecord = jsonObject.getIntValue("pir_alarm_record");
            messageRecord = jsonObject.getIntValue("messagerecord");
            messageRecordTimes = jsonObject.getIntValue("messagerecord_times");
            doorbellRecord = jsonObject.getIntValue("doorbellrecord");
            doorbellRecordTimes = jsonObject.getIntValue("doorbellrecord_times");
            if (messageRecordTimes >= 0 && messageRecordTimes < 3) {
                optionsPicker.setSelectOptions(messageRecordTimes);
            }
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSetParamsResult(long did, long paramType, int result) {
        // The dialog is hidden for every set reply, even one for another id or device. Only a
        // matching reply leads to a toast.
        hideLoading();
        if (paramType == 0x2748L && did == userId) {
            // obtainMessage(what, arg1, arg2) puts result in arg1, which case 3 reads.
            Message msg = handler.obtainMessage(3, result, 1);
            handler.sendMessage(msg);
        }
    }

    /**
     * Registration and unregistration go through the SDK's extended-data dispatcher, keyed by
     * device id. Both calls must use the same id and callback instance.
     */
    private void unregisterCallback(String deviceId, OnExtendDataCallback onExtendDataCallback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceId, onExtendDataCallback);
    }

    private void registerCallback(String deviceId, OnExtendDataCallback onExtendDataCallback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(deviceId, onExtendDataCallback);
    }

}
