/*
 * Shows and edits a battery doorbell's alarm settings: motion (PIR) detection on or off, its
 * sensitivity, motion-triggered recording and its length, and the tamper alarm. Parameters are
 * read from the device over one of two channels chosen by DeviceHolder.sdkType: Velravik extend
 * data carrying CGI-style text, or DeviceSDK commands 10057 and 10056. Either reply fills the same
 * int fields, and uiHandler message 1 then redraws the views through refreshViews. The switches
 * and the options picker edit those fields in place, and Save serializes all nine of them back as
 * one JSON object over the same channel. paramsLoaded gates saving, so values that never came from
 * the device are not written back.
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
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.picker.OptionsPicker;

import java.util.ArrayList;

import reactive.BaseSubscriber;

public class DoorBellAlarmSettingActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback {
    public static final String TAG = "----DoorBellAlarmSettingActivity";

    /**
     * Set true only when a get reply for this screen has been parsed; while it is false, Save is
     * refused and the read timeout shows a failure toast.
     */
    public boolean paramsLoaded = false;
    public long userId; //用户id
    public int deviceType;
    /**
     * Tells the shared picker listener which list is showing: true for recording length, false for
     * PIR sensitivity. onClick sets it before each show.
     */
    public boolean isPickingVideoTime = false;


    public LinearLayout pirLayout;     //人体感应
    public LinearLayout videoLayout;    //响应时间
    public LinearLayout dismantleLayout;   //防拆报警
    public LinearLayout videoSwitchLayout; // 录像开关
    public View videoSwitchLine;
    public View pirLine;
    public View videoLine;
    public View dismantleLine;


    public TextView pirText;
    public TextView videoTimesText;
    public SwitchView pirSwitch;
    public SwitchView videoSwitch; // 录像开关
    public SwitchView dismantleSwitch;   //防拆报警


    public ArrayList<String> videoTimeOptions;  // 响应时间
    public ArrayList<String> pirSensitivityOptions;  //人体感应
    public OptionsPicker optionsPicker;


    public DeviceSDK deviceSdk;


    /**
     * Each field mirrors one device parameter key, and fastjson getIntValue turns a missing key
     * into 0. batLowAlert, messageRecord, messageRecordTimes, doorbellRecord and
     * doorbellRecordTimes have no control here and are only carried from the get reply into the
     * set request unchanged.
     */
    public int pirEnable;
    /**
     * 0, 1 and 2 mean low, middle and high sensitivity, as refreshViews maps them.
     */
    public int pirAlarmCount;
    public int broEnable;
    /**
     * 0 means recording off; 1, 2 and 3 select the 20, 40 and 60 second labels.
     */
    public int pirAlarmRecord;  //录像开关
    public int batLowAlert;
    public int messageRecord;
    public int messageRecordTimes;
    public int doorbellRecord;
    public int doorbellRecordTimes;

    /**
     * Message 1 redraws from the fields. Message 2 is the five-second read timeout, posted only on
     * the DeviceSDK path. Message 3 reports a save with the device result in arg1: 0 shows
     * failure, and anything else shows success and closes the screen. Replies from the SDK
     * callbacks route their UI work through here.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refreshViews();
            } else if (msg.what == 2) {
                hideLoading();
                // The timeout still fires after a successful load unless it is removed, so this
                // check keeps it from reporting failure once parameters have arrived.
                if (!paramsLoaded) {
                    showToast(R.string.alarm_getparams_failed, 1);
                }
            } else if (msg.what == 3) {
                int result = msg.arg1;
                if (result == 0) {
                    showToast(R.string.alarm_set_failed, 3);
                } else {
                    showToast(R.string.alarm_set_success, 4);
                    finish();
                }
            }
        }
    };
    /**
     * Reads deviceType and builds the picker from videoTimeOptions, so it expects prepareData to
     * have filled them first. Each switch listener sets its own opened state and updates both the
     * visible rows and the matching field, so the fields follow what the user last toggled.
     */
    @Override
    public void initViews() {
        setTitle(getString(R.string.setting_alarm));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        setOperatorVisible(true);
        setOperatorText(getString(R.string.save));
        // The Save button reaches onClick under the tvOperator id.
        setOperatorOnClickListener(this);
        initOptionsPicker();
        pirLayout = (LinearLayout) findViewById(R.id.llPir);
        videoLayout = (LinearLayout) findViewById(R.id.llVideo);
        dismantleLayout = (LinearLayout) findViewById(R.id.llDismantle);
        videoSwitchLayout = (LinearLayout) findViewById(R.id.llVideoSwitch);
        videoSwitchLine = findViewById(R.id.lineVideoSwitch);
        pirLine = findViewById(R.id.linePir);
        videoLine = findViewById(R.id.lineVideo);
        dismantleLine = findViewById(R.id.lineDismantle);
        pirText = (TextView) findViewById(R.id.tvPir);
        videoTimesText = (TextView) findViewById(R.id.tvVideoTimes);

        if (deviceType == 21) {
            // 该设备类型没有防拆报警
            dismantleLayout.setVisibility(View.GONE);
            dismantleLine.setVisibility(View.GONE);
        }

        pirSwitch = (SwitchView) findViewById(R.id.svPir); //人体感应
        pirSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                // Turning motion detection off hides the sensitivity, recording switch and
                // duration rows with their divider lines. It leaves pirAlarmRecord and the
                // recording switch as they were, so turning detection back on restores them.
                pirSwitch.setOpened(false);
                videoSwitchLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                pirLayout.setVisibility(View.GONE);
                pirLine.setVisibility(View.GONE);
                videoLine.setVisibility(View.GONE);
                videoSwitchLine.setVisibility(View.GONE);
                pirEnable = 0;
            }

            @Override
            public void toggleToOn(SwitchView view) {
                pirSwitch.setOpened(true);
                videoSwitchLayout.setVisibility(View.VISIBLE);
                pirLayout.setVisibility(View.VISIBLE);

                pirLine.setVisibility(View.VISIBLE);
                videoSwitchLine.setVisibility(View.VISIBLE);
                pirEnable = 1;

                // The duration row comes back only if recording was left on; otherwise it stays
                // hidden.
                if (videoSwitch.isOpened()) {
                    videoLayout.setVisibility(View.VISIBLE);
                    videoLine.setVisibility(View.VISIBLE);
                }
            }
        });


        videoSwitch = (SwitchView) findViewById(R.id.svVideo); //人体感应--录像开关
        videoSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                // pirAlarmRecord keeps its value here; sendParams writes 0 for the recording key
                // whenever this switch is closed.
                videoSwitch.setOpened(false);
                videoLayout.setVisibility(View.GONE);
                videoLine.setVisibility(View.GONE);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                videoSwitch.setOpened(true);
                // With no stored length, turning recording on defaults to the first option:
                // pirAlarmRecord becomes 1 and the label shows the 20-second text.
                if (pirAlarmRecord == 0) {
                    pirAlarmRecord = 1;
                    videoTimesText.setText(getString(R.string.leave_msg_time_20));
                }
                videoLayout.setVisibility(View.VISIBLE);
                videoLine.setVisibility(View.VISIBLE);
            }
        });


        dismantleSwitch = (SwitchView) findViewById(R.id.svDismantle); //防拆报警
        dismantleSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                // broEnable 0 disables and 1 enables the tamper alarm; the value goes out with the
                // next save.
                dismantleSwitch.setOpened(false);
                broEnable = 0;
            }

            @Override
            public void toggleToOn(SwitchView view) {
                dismantleSwitch.setOpened(true);
                broEnable = 1;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both rows open the same picker with a different list and title, and isPickingVideoTime
        // tells onOptionsSelect which field to update.
        switch (v.getId()) {
            case R.id.llPir://人体感应灵敏度
                isPickingVideoTime = false;
                optionsPicker.setTitle(getString(R.string.alarm_pir_sensitivity));
                optionsPicker.setPicker(pirSensitivityOptions);
                optionsPicker.show();
                break;
            case R.id.llVideo://录像时间
                isPickingVideoTime = true;
                optionsPicker.setTitle(getString(R.string.alarm_video_time));
                optionsPicker.setPicker(videoTimeOptions);
                optionsPicker.show();
                break;
            case R.id.tvOperator:
                // Without a loaded reply the fields hold defaults, so saving is refused rather
                // than writing them to the device.
                if (!paramsLoaded) {
                    showToast(R.string.alarm_getparams_failed, 3);
                    break;
                }
                // Loading stays up until a set reply arrives, an error is reported, or the screen
                // closes.
                showLoading("");
                sendParams();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_alarm_doorbell);
        // On the extend-data path no timeout is posted; loading is hidden only by the error
        // callback or by a received reply with result 0.
        showLoading(getString(R.string.loading_tips));
        // sdkType 1 talks through the Velravik extend-data channel, and any other value uses
        // DeviceSDK with command 10057 to read and 10056 to write. onDestroy and sendParams must
        // branch the same way.
        if (DeviceHolder.sdkType == 1) {

            // device is assigned only on this path, which is why onResume and onDestroy check
            // sdkType before using it.
            device = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
            // Registered before the request goes out so a quick reply is not missed; onDestroy
            // removes the same callback instance.
            registerExtendCallback(device.getDeviceId(), extendDataCallback);
            String sLog = ("DEV registerCallback DoorbatAlarm ID:" + device.getDeviceId());

            SendExtendDataRequest request = new SendExtendDataRequest();
            request.setCh_no(1);
            // The reply arrives asynchronously through extendDataCallback, not through this
            // subscriber, whose onNext only builds a log line.
            String command = "get_bat_doorbell_param.cgi?user=admin&pwd=DEVICE_PASSWORD";
            request.setData(command.getBytes());
            Velravik.get().getDeviceSdk().command().sendExtendData(device.getCmdDeviceInfo(), request)
                    .subscribe(new BaseSubscriber<BaseCmdResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            String sLog = ("DEV " + e);
                            hideLoading();
                        }

                        @Override
                        public void onNext(BaseCmdResponse response) {
                            String sLog = ("DEV send " + response.getCode() + " Len:" + command.length() + "  Send:" + command);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
            startDeviceCommandLoop(22);
            int productType = CommonUtil.getProductType(this, device.getDeviceId());
            CommonUtil.getProductType(this, device.getDeviceId());
            // The tamper row starts hidden and is shown again only for product types 0 and 5.
            findViewById(R.id.llDismantle).setVisibility(View.GONE);
            switch (productType) {
                case 0:
                case 5:
                    findViewById(R.id.llDismantle).setVisibility(View.VISIBLE);
                    break;
            }


        } else {
            // On the DeviceSDK path the tamper row is hidden when the login state is 300.
            if (DeviceHolder.loginState == 300) {
                findViewById(R.id.llDismantle).setVisibility(View.GONE);
            }
            deviceSdk = DeviceSDK.getInstance();
            // The activity receives both get and set replies through DeviceParamsCallback;
            // onDestroy clears it.
            deviceSdk.setDeviceParamsCallback(this);
            deviceSdk.getDeviceParam(userId, 10057);
            // After five seconds, message 2 hides loading, and if no matching reply has set
            // paramsLoaded by then, it shows the failure toast.
            uiHandler.sendEmptyMessageDelayed(2, 5000);
            if (isDpadKey(deviceType)) {
                startDeviceCommandLoop(deviceType);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate set up on the chosen path. On sdkType 1 it removes the extend
        // callback; otherwise it removes pending handler messages, including the read timeout, and
        // the params callback.
        super.onDestroy();
        if (DeviceHolder.sdkType == 1) {
            unregisterExtendCallback(device.getDeviceId(), extendDataCallback);
        } else {
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
            }
            deviceSdk.setDeviceParamsCallback(null);
        }
    }

    @Override
    public void onGetParamsResult(long sessionId, long cmd, String value) {
        // Only this screen's reply stops the timeout toast.
        if (cmd == 10057 && sessionId == userId) {
            paramsLoaded = true;
            hideLoading();
            // value is the JSON text from the device, and any key missing from it reads as 0.
            JSONObject jsonObject = JSON.parseObject(value);
            pirEnable = jsonObject.getIntValue("pir_enable");
            pirAlarmCount = jsonObject.getIntValue("pir_alarm_count");
            broEnable = jsonObject.getIntValue("broenable");
            batLowAlert = jsonObject.getIntValue("bat_low_alert");
            pirAlarmRecord = jsonObject.getIntValue("pir_alarm_record");
            messageRecord = jsonObject.getIntValue("messagerecord");//留言录像
            messageRecordTimes = jsonObject.getIntValue("messagerecord_times");//留言录像
            //门铃录像和持续时间
            doorbellRecord = jsonObject.getIntValue("doorbellrecord");//门铃录像
            doorbellRecordTimes = jsonObject.getIntValue("doorbellrecord_times");//门铃录像
            // The fields are filled on the callback thread, and the view update is handed to
            // uiHandler.
            uiHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        removeHandlerCallbacks();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (DeviceHolder.sdkType == 1) {

            onDeviceChanged(device);

        } else {
            sendDeviceCommand(userId);
        }
    }

    // 根据已读取的参数刷新界面
    private void refreshViews() {
        // Order matters. The duration row is first shown and the recording switch opened; then
        // pirAlarmRecord 0 hides them; last, pirEnable 0 hides every motion row, so motion off
        // wins over any recording state. Values outside the handled cases leave the labels as they
        // were: for example, pirAlarmRecord 4 keeps the recording switch open with the previous
        // duration label.
        if (broEnable == 0) {
            dismantleSwitch.setOpened(false);
        } else {
            dismantleSwitch.setOpened(true);
        }

        // The picker's pirAlarmCount = 2 - option1 produces these same 0, 1 and 2 codes.
        switch (pirAlarmCount) {
            case 0:
                pirText.setText(getResources().getString(R.string.select_voice_low));
                break;
            case 1:
                pirText.setText(getResources().getString(R.string.select_voice_middle));
                break;
            case 2:
                pirText.setText(getResources().getString(R.string.select_voice_high));
                break;
        }
        videoLayout.setVisibility(View.VISIBLE);
        videoLine.setVisibility(View.VISIBLE);
        videoSwitch.setOpened(true);
        switch (pirAlarmRecord) {
            case 0:
                videoLayout.setVisibility(View.GONE);
                videoLine.setVisibility(View.GONE);
                videoSwitch.setOpened(false);
                break;
            case 1:
                videoTimesText.setText(getString(R.string.leave_msg_time_20));
                break;
            case 2:
                videoTimesText.setText(getString(R.string.leave_msg_time_40));
                break;
            case 3:
                videoTimesText.setText(getString(R.string.leave_msg_time_60));
                break;
        }

        if (pirEnable == 0) {
            pirSwitch.setOpened(false);
            pirLayout.setVisibility(View.GONE);
            videoSwitchLayout.setVisibility(View.GONE);
            pirLine.setVisibility(View.GONE);
            videoSwitchLine.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            videoLine.setVisibility(View.GONE);
        } else {
            pirSwitch.setOpened(true);
            pirLayout.setVisibility(View.VISIBLE);
            videoSwitchLayout.setVisibility(View.VISIBLE);
            pirLine.setVisibility(View.VISIBLE);
            videoSwitchLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void
    onSetParamsResult(long sessionId, long cmd, int result) {

        // Loading is hidden for any set reply, before the command and session filter; only a 10056
        // reply for this userId reports a result.
        hideLoading();
        if (cmd == 10056 && sessionId == userId) {
            // arg1 carries the device result to message 3; arg2 is not read there.
            Message msg = uiHandler.obtainMessage(3, result, 1);
            uiHandler.sendMessage(msg);
        }
    }

    private void sendParams() {
        // Rebuilds the whole parameter object from the fields rather than sending only changed
        // keys, so keys without controls here are written back with the values read earlier. Any
        // exception while building or sending shows the failure toast.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pir_enable", pirEnable);
            jsonObject.put("pir_alarm_count", pirAlarmCount);
            jsonObject.put("broenable", broEnable);
            jsonObject.put("bat_low_alert", batLowAlert);
            // For example, with length 2 (40 seconds) and the recording switch off,
            // pir_alarm_record goes out as 0. Turning the switch off does not clear
            // pirAlarmRecord, so the switch state decides.
            jsonObject.put("pir_alarm_record", videoSwitch.isOpened() ? pirAlarmRecord : 0);
            jsonObject.put("messagerecord", messageRecord);
            jsonObject.put("messagerecord_times", messageRecordTimes);

            jsonObject.put("doorbellrecord", doorbellRecord);
            jsonObject.put("doorbellrecord_times", doorbellRecordTimes);
            if (DeviceHolder.sdkType == 1) {
                SendExtendDataRequest request = new SendExtendDataRequest();
                request.setCh_no(1);
                // The JSON text is appended as the last query part after the credentials, the set
                // counterpart of the get command sent in onCreate.
                String command = "set_bat_doorbell_param.cgi?user=admin&pwd=DEVICE_PASSWORD&" + jsonObject.toString();
                request.setData(command.getBytes());
                Velravik.get().getDeviceSdk().command().sendExtendData(device.getCmdDeviceInfo(), request)
                        .subscribe(new BaseSubscriber<BaseCmdResponse>() {
                            @Override
                            public void onError(Throwable e) {
                                String sLog = ("DEV " + e);
                                runOnUiThread(() -> hideLoading());
                                // arg1 0 makes message 3 show the failure toast and keep the
                                // screen open.
                                uiHandler.sendMessage(uiHandler.obtainMessage(3, 0, 1));
                            }

                            @Override
                            public void onNext(BaseCmdResponse response) {
                                String sLog = ("DEV send " + response.getCode() + " Len:" + command.length() + "  Send:" + command);
                                // Closes the screen on any response, whatever its code. An error
                                // hides the loading indicator and shows the failure message.
                                finish();
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
            } else {
                deviceSdk.setDeviceParam(userId, 10056, jsonObject.toString());
            }
        } catch (Exception e) {
            showToast(R.string.alarm_set_failed, 3);
        }
    }

    @Override
    public void initData() {
        // Only the two picker rows get click listeners here; the Save listener was set in
        // initViews, and the switches handle their own taps.
        pirLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);

    }

    /**
     * 注册数据接收回调
     *
     * @param sDeviceId 设备ID
     */
    private void registerExtendCallback(String sDeviceId, OnExtendDataCallback callback) {
        // Registration is per device id; unregisterExtendCallback must be called with the same id
        // and callback instance, as onDestroy does.
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(sDeviceId, callback);
    }

    /**
     * 解除数据接收回调
     *
     * @param sDeviceId 设备ID
     */
    private void unregisterExtendCallback(String sDeviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(sDeviceId, callback);
    }

    public Device device;

    // 自定义回调
    public final OnExtendDataCallback extendDataCallback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String sDeviceId, MsgType eType, byte[] extendData) {
            String sLog = ("DEV recive id:" + sDeviceId + "\n type:" + eType + "\nLen:" + extendData.length + "\n" + new String(extendData));
            String recive = new String(extendData);

            com.alibaba.fastjson.JSONObject jsonobject = JSON.parseObject(recive);

            int result = jsonobject.getIntValue("result");
            if (result == 0) {
                //在主线程中更新UI
                runOnUiThread(() -> hideLoading());

                // Replies shorter than 18 characters end here after loading is hidden, so they
                // never touch the fields.
                if (recive.length() < 18) {
                    return;
                }
                // Only a reply whose cmd equals CameraConfig.CMD_6101 is taken as the parameter
                // read; it fills the same fields as onGetParamsResult and sets paramsLoaded.
                if (jsonobject.getIntValue("cmd") == CameraConfig.CMD_6101) {
                    paramsLoaded = true;
                    pirEnable = jsonobject.getIntValue("pir_enable");
                    pirAlarmCount = jsonobject.getIntValue("pir_alarm_count");
                    broEnable = jsonobject.getIntValue("broenable");
                    batLowAlert = jsonobject.getIntValue("bat_low_alert");
                    pirAlarmRecord = jsonobject.getIntValue("pir_alarm_record");
                    messageRecord = jsonobject.getIntValue("messagerecord");//留言录像
                    messageRecordTimes = jsonobject.getIntValue("messagerecord_times");//留言录像
                    //门铃录像和持续时间
                    doorbellRecord = jsonobject.getIntValue("doorbellrecord");//门铃录像
                    doorbellRecordTimes = jsonobject.getIntValue("doorbellrecord_times");//门铃录像

                    uiHandler.sendEmptyMessage(1);
                }


            }
        }
    };

    @Override
    public void prepareData(Bundle bundle) {
        // userId is -1 and deviceType 0 when the starting intent lacks them; userId is the session
        // id matched against DeviceSDK replies.
        userId = getIntent().getLongExtra("userId", -1);
        deviceType = getIntent().getIntExtra("deviceType", 0);

        if (videoTimeOptions == null) {
            videoTimeOptions = new ArrayList<>();
        }
        // The order must match pirAlarmRecord - 1: indexes 0, 1 and 2 hold the 20, 40 and 60
        // second texts. Entries are appended without clearing the list first.
        videoTimeOptions.add(getString(R.string.leave_msg_time_20));
        videoTimeOptions.add(getString(R.string.leave_msg_time_40));
        videoTimeOptions.add(getString(R.string.leave_msg_time_60));


        // The sensitivity list runs high, middle, low, the reverse of pirAlarmCount's 0-to-2
        // scale, which is why onOptionsSelect computes 2 - option1.
        if (pirSensitivityOptions == null) {
            pirSensitivityOptions = new ArrayList<>();

        }
        // 人体感应--灵敏度
        pirSensitivityOptions.add(getString(R.string.select_voice_high));
        pirSensitivityOptions.add(getString(R.string.select_voice_middle));
        pirSensitivityOptions.add(getString(R.string.select_voice_low));
    }

    // 初始化选择器
    private void initOptionsPicker() {
        // The one picker is shared by both rows; onClick swaps its list and title before each
        // show, so this initial list and title are replaced on first use.
        optionsPicker = new OptionsPicker<>(this);
        optionsPicker.setCyclic(true);
        optionsPicker.setPicker(videoTimeOptions);
        optionsPicker.setLabels("");
        optionsPicker.setTitle(getString(R.string.alarm_move_value));
        optionsPicker.setTitleSize(18.0F);
        optionsPicker.setTextSize(16.0F);
        optionsPicker.setTitleColor(R.color.z6);
        optionsPicker.setSubmitColor(R.color.green);
        optionsPicker.setCancelable(false);
        optionsPicker.setOnoptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                if (isPickingVideoTime) {  // 视频时间
                    String videoTimeString = videoTimeOptions.get(option1);
                    videoTimesText.setText(videoTimeString);
                    // Index to stored value: options 0, 1 and 2 become pirAlarmRecord 1, 2 and 3,
                    // so picking 60 seconds (index 2) stores 3.
                    pirAlarmRecord = option1 + 1;
                } else  // 人体感应
                {
                    String sensitivity = pirSensitivityOptions.get(option1);
                    pirText.setText(sensitivity);
                    // Reverses the list order: index 0 (high) stores 2 and index 2 (low) stores 0,
                    // matching refreshViews.
                    pirAlarmCount = 2 - option1;
                }
                if (optionsPicker.isShowing()) {  // 选择滚轮View还在
                    optionsPicker.dismiss();  // 关闭滚轮点击view
                }
            }
        });
    }


    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; this screen calls the device SDKs directly.
        return null;
    }
}
