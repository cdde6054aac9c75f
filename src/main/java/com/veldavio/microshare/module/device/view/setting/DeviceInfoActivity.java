/*
 * Shows device information and a few camera controls for one device, reached by one of two SDK
 * paths chosen by DeviceHolder.sdkType. When sdkType is 1, onCreate registers extendCallback for
 * dnDevice and sends a status request as extend data. Otherwise it asks DeviceSDK for parameter
 * 0x2701 and gets the answer in onGetParamsResult. Both paths post the returned JSON text to
 * messageHandler, whose parseEquInfo fills the views on the main thread, while a delayed message
 * hides the loading indicator after five seconds in any case. Switches and seek bars send control
 * values through contrDev. In the sdkType 1 path a press-and-hold button records audio and sends
 * the clips one by one from a background thread.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.broadcast.ForceLogoutBroadcastFinishReceiver;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.camera.config.AudioRecorder;
import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.camera.config.AudioFrameQueue;
import app.core.base.mvp.presenter.BasePresenter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import rx.Subscriber;

public class DeviceInfoActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback, AudioRecorder.AudioRecordListener {
    public TextView versionsText;
    public TextView equNameText;
    public TextView equIdText;
    public TextView macText;
    public TextView imeiText;
    public TextView macTitleText;
    public TextView wifiMacText;
    public TextView wifiStateText;
    public TextView powerText;
    public TextView mcuText;
    public TextView cellStateText;
    public long userId;
    public int deviceType;
    public String apName;

    public View view1;
    public View view2;
    public View view3;
    public View view4;
    public LinearLayout see1Layout;
    public LinearLayout see2Layout;
    public LinearLayout see3Layout;
    public LinearLayout see4Layout;
    public SeekBar seekBar1;
    public SeekBar seekBar2;
    public SeekBar seekBar3;
    public TextView see1Text;
    public TextView see2Text;
    public TextView see3Text;
    public TextView testText;
    public LinearLayout mirrorLayout;
    public LinearLayout flippingLayout;
    public View view5;
    public View view6;
    public SwitchView flippingSwitch;
    public SwitchView mirrorSwitch;
    /**
     * Mirror and flip switch states, 0 or 1. They start at 0 and change only in the switch
     * listeners, which combine them into the value passed to contrDev.
     */
    public int mirrorState = 0;
    public int flipState = 0;
    /**
     * Values parsed from the device reply. -1 means not yet parsed, or the parse threw and the
     * catch in parseEquInfo reset them.
     */
    public int videoMode = -1;
    public int inVolume = -1;
    public int outVolume = -1;
    public int lcdPwm = -1;
    public int ptzVersion;
    public int audioSeq = 0;
    public AudioRecorder audioRecorder = null;
    public AudioFrameQueue audioHelper = null;
    /**
     * Read by the sending thread in sendAudioClips and written on the main thread, so it is
     * volatile. Setting it false makes the send loop return at its next check.
     */
    public volatile boolean audioRecording = false;
    /**
     * Sum of the len values added to audioBuffers since the last touch-down. For example, three
     * 640-byte callbacks give 1920, and every packet of that recording carries this total.
     */
    public int audioTotalLen = 0;
    /**
     * Files opened in onCreate. Either stays null if its open failed, so every writer and
     * onDestroy checks for null first.
     */
    public FileOutputStream alarmStream = null;
    public FileOutputStream sendStream = null;
    /**
     * Recorded clips in arrival order. Every read and write of this list and of audioSeq and
     * audioTotalLen holds the lock on this list, because recorder callbacks and the touch handler
     * use them.
     */
    public ArrayList<byte[]> audioBuffers = new ArrayList<byte[]>();
    public Device dnDevice;
    public String ccid = "";
    public String imei = "";
    public String ccidVersion = "";
    public TextView ccidText;
    public TextView ccidVersionText;
    public int productMode;
    public DeviceSDK deviceSdk;
    public ForceLogoutBroadcastFinishReceiver forceLogoutReceiver;
    public static final String TAG = "----DeviceInfoActivity";
    /**
     * Created during activity construction on the main thread, so the handler runs its messages
     * there. Message 1 carries the JSON reply text to parse. Message 2 only hides the loading
     * indicator.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                parseEquInfo((String) msg.obj);
                CommonUtil.logDisabled(1, "SHIXMIC " + inVolume + "  SPK:" + outVolume);
            }
            if (msg.what == 2) {

                hideLoading();

            }
        }

    };
    public int audioIndex = 0;
    /**
     * Allows at most one audio packet in flight. The sender clears it just before each request,
     * and the request's onNext or onError sets it again.
     */
    public volatile boolean sendReady = true;
    /**
     * Receives replies to the extend-data requests sent to dnDevice. Only a reply with result 0, at
     * least 200 characters long and cmd 24577 is handed to the handler as message 1. hideLoading
     * goes through runOnUiThread because view work must run on the main thread.
     */
    public final OnExtendDataCallback extendCallback = (devId, type, data) -> {
        String packetIndex = "onRecieve: SHIXINFO recive id:" + devId + "\n type:" + type + "\nLen:" + data.length + "\n" + new String(data);
        String retString = new String(data);
        // The reply bytes are decoded with the platform default charset. fastjson's getIntValue
        // returns 0 for a missing key, so a reply without "result" is treated like success.
        JSONObject jsonObject = JSON.parseObject(retString);
        int result = jsonObject.getIntValue("result");
        if (result == 0) {
            runOnUiThread(() -> hideLoading());
            if (retString.length() >= 200) {
                int cmd = jsonObject.getIntValue("cmd");
                packetIndex = "SHIXINFO cmd:" + cmd;
                if (cmd == CameraConfig.CMD_6001) {
                    Message msg = messageHandler.obtainMessage(1, retString);
                    messageHandler.sendMessage(msg);
                }
            }
        }
    };


    @Override
    public void prepareData(Bundle savedInstanceState) {
        // -1 and 0 are the defaults when the starting intent lacks these extras. userId is later
        // matched against replies in onGetParamsResult.
        this.userId = getIntent().getLongExtra("userId", -1);
        deviceType = getIntent().getIntExtra("deviceType", 0);
        startDeviceCommandLoop(deviceType);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.setting_equ_info));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);

        versionsText = findViewById(R.id.tvVersions);
        equNameText = findViewById(R.id.tvEquName);
        equIdText = findViewById(R.id.tvEquId);
        macText = findViewById(R.id.tvMac);
        imeiText = findViewById(R.id.tvIMEI);
        macTitleText = findViewById(R.id.tvMacTitle);
        wifiMacText = findViewById(R.id.tvWifiMac);
        wifiStateText = findViewById(R.id.tvWifiState);

        powerText = findViewById(R.id.tvPower);
        mcuText = findViewById(R.id.tvMcu);
        cellStateText = findViewById(R.id.tvCellState);
        // Battery rows stay visible only for device types 21 and 22.
        if (deviceType != 21 && deviceType != 22) {
            findViewById(R.id.vPower).setVisibility(View.GONE);
            findViewById(R.id.vPowerState).setVisibility(View.GONE);
            findViewById(R.id.llPower).setVisibility(View.GONE);
            findViewById(R.id.llPowerState).setVisibility(View.GONE);
        }

        view1 = findViewById(R.id.viewSee1);
        view2 = findViewById(R.id.viewSee2);
        view3 = findViewById(R.id.viewSee3);
        view4 = findViewById(R.id.viewSee4);
        see1Layout = findViewById(R.id.llSee1);
        see2Layout = findViewById(R.id.llSee2);
        see3Layout = findViewById(R.id.llSee3);
        seekBar1 = findViewById(R.id.seekBar1);
        seekBar2 = findViewById(R.id.seekBar2);
        seekBar3 = findViewById(R.id.seekBar3);

        see1Text = findViewById(R.id.tvSee1);
        see2Text = findViewById(R.id.tvSee2);
        see3Text = findViewById(R.id.tvSee3);
        // Progress runs 0 to 31 for the first two bars and 0 to 255 for the third. The value sent
        // is the raw progress with no scaling.
        seekBar1.setMax(31);
        seekBar2.setMax(31);
        seekBar3.setMax(255);
        testText = findViewById(R.id.tvTest);
        mirrorLayout = findViewById(R.id.ll_mirror);
        flippingLayout = findViewById(R.id.ll_flipping);
        view5 = findViewById(R.id.viewSee5);
        view6 = findViewById(R.id.viewSee6);
        flippingSwitch = findViewById(R.id.sv_flipping);
        mirrorSwitch = findViewById(R.id.sv_mirror);
        // video mode sent to the device: bit 0 = mirror, bit 1 = flip
        mirrorSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView switchView) {
                // The mode value sent combines both switches. For example, turning mirror on while
                // flip is already 1 sends 3, and turning it off again sends 2.
                mirrorSwitch.setOpened(false);
                mirrorState = 0;
                if (mirrorState == 0 && flipState == 1) {
                    contrDev(5, 2);
                } else if (mirrorState == 0 && flipState == 0) {
                    contrDev(5, 0);
                }

            }

            @Override
            public void toggleToOn(SwitchView switchView) {
                mirrorSwitch.setOpened(true);
                mirrorState = 1;
                if (mirrorState == 1 && flipState == 1) {
                    contrDev(5, 3);
                } else if (mirrorState == 1 && flipState == 0) {
                    contrDev(5, 1);
                }
            }
        });
        flippingSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView switchView) {
                flippingSwitch.setOpened(false);
                flipState = 0;
                if (mirrorState == 1 && flipState == 0) {
                    contrDev(5, 1);
                } else if (mirrorState == 0 && flipState == 0) {
                    contrDev(5, 0);
                }

            }

            @Override
            public void toggleToOn(SwitchView switchView) {
                flippingSwitch.setOpened(true);
                flipState = 1;
                if (mirrorState == 1 && flipState == 1) {
                    contrDev(5, 3);
                } else if (mirrorState == 0 && flipState == 1) {
                    contrDev(5, 2);
                }
            }
        });
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the drag. The device command is sent once, on release in
                // onStopTrackingTouch, so a drag does not flood the device.
                see1Text.setText(String.valueOf(progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Control code 24 with the bar's final progress.
                contrDev(24, seekBar.getProgress());
            }
        });
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                see2Text.setText(String.valueOf(progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                contrDev(25, seekBar.getProgress());
            }
        });
        seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                see3Text.setText(String.valueOf(progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                contrDev(40, seekBar.getProgress());
            }
        });
    }
    /**
     * Takes the JSON text delivered as message 1 and fills the views on the main thread. Numeric
     * fields read as 0 when absent, and the catch resets every parsed field to its empty value if
     * reading throws.
     */
    private void parseEquInfo(String param) {
        String packetIndex = "setEquInfo: " + param;
        JSONObject jsonObject = JSON.parseObject(param);
        try {
            inVolume = jsonObject.getIntValue("involume");
            outVolume = jsonObject.getIntValue("outvolume");
            lcdPwm = jsonObject.getIntValue("lcdpwm");
            ptzVersion = jsonObject.getIntValue("ptzversion");
            videoMode = jsonObject.getIntValue("videomode");
            ccid = jsonObject.getString("ccid");
            // The IMEI is read from "imieid" first and falls back to "imei" when that is null or
            // empty.
            imei = jsonObject.getString("imieid");
            if(TextUtils.isEmpty(imei)){
                imei = jsonObject.getString("imei");
            }
            ccidVersion = jsonObject.getString("ccid_version");
        } catch (Exception ex) {
            inVolume = -1;
            outVolume = -1;
            lcdPwm = -1;
            ptzVersion = -1;
            videoMode = -1;
            ccid = "";
            imei = "";
            ccidVersion = "";
        }
        // The MAC branch is taken only when ptzVersion is negative, as it is after the catch block
        // above. A reply without "ptzversion" gives 0 and so shows PtzVer 0.
        if (ptzVersion >= 0) {
            macTitleText.setText("PtzVer");
            macText.setText(ptzVersion + "");
        } else {
            macTitleText.setText(R.string.equ_mac);
            macText.setText(jsonObject.getString("mac"));
        }
        versionsText.setText(jsonObject.getString("sys_ver"));
        if (DeviceHolder.sdkType == 1 && dnDevice != null) {
            equNameText.setText(dnDevice.getAlias());
        } else {
            equNameText.setText(jsonObject.getString("alias"));
        }
        equIdText.setText(jsonObject.getString("deviceid"));
        wifiMacText.setText(jsonObject.getString("wifimac"));
        mcuText.setText(Integer.toHexString(jsonObject.getIntValue("mcuversion")));
        // The Wi-Fi state key differs by device family: "externwifi" when sdkType is 1,
        // otherwise "wifi_status". Only the value 1 counts as connected.
        if (DeviceHolder.sdkType == 1) {
            if (jsonObject.getIntValue("externwifi") == 1) {
                wifiStateText.setText(getResources().getString(R.string.equ_connected));
            } else {
                wifiStateText.setText(getResources().getString(R.string.equ_not_connected));
            }
        } else {
            if (jsonObject.getIntValue("wifi_status") == 1) {
                wifiStateText.setText(getResources().getString(R.string.equ_connected));
            } else {
                wifiStateText.setText(getResources().getString(R.string.equ_not_connected));
            }
        }
        powerText.setText(jsonObject.getIntValue("batcapacity") + "%");
        // A value of length 2 or less, such as "" or "ab", leaves the existing text in place
        // instead of overwriting it.
        if (ccid != null && ccid.length() > 2) {
            ccidText.setText(ccid);
        }
        if (ccidVersion != null && ccidVersion.length() > 2) {
            ccidVersionText.setText(ccidVersion);
        }
        // Row visibility depends on productMode, which onCreate reads before any reply can arrive,
        // so these checks see the stored mode for this device.
        if (CameraConfig.isCodeGroupLowerF(productMode)) {
            findViewById(R.id.ll_4gno).setVisibility(View.GONE);
            findViewById(R.id.ll_4ghave).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_4gno).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_4ghave).setVisibility(View.GONE);
        }
        if (!CameraConfig.isCodeGroupLowerU(productMode)) {
            findViewById(R.id.llyPtz).setVisibility(View.GONE);
            findViewById(R.id.vPtz).setVisibility(View.GONE);
        }
        // The IMEI row is shown only for this product group, and only when an IMEI was found.
        if (CameraConfig.isCodeGroupLowerB(productMode)) {
            String packetName = "setEquInfo  imei: " + imei;
            if (TextUtils.isEmpty(imei)) {
                findViewById(R.id.ll_IMEI).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_IMEI).setVisibility(View.VISIBLE);
                imeiText.setText(imei);
            }
        } else {
            findViewById(R.id.ll_IMEI).setVisibility(View.GONE);
        }
    }

    /**
     * Registers the force-logout receiver on the local broadcast manager.
     * onDestroy removes it through unregisterForceLogoutReceiver.
     */
    private void registerForceLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velravik.video.force_logout");
        this.forceLogoutReceiver = new ForceLogoutBroadcastFinishReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.forceLogoutReceiver, intentFilter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below. showLoading stays up until a reply
        // or the five-second message 2 hides it.
        setContentView(R.layout.activity_device_info);

        showLoading(getString(R.string.loading_tips));


        // The recording files live under MSHARE/audio on external storage. FileOutputStream
        // truncates existing files, so each visit starts them empty.
        File senFile = new File(Environment.getExternalStorageDirectory(), "MSHARE/audio");
        if (!senFile.exists())
            senFile.mkdirs();
        File testFile = new File(senFile, "testAlarm.pcm");
        try {
            alarmStream = new FileOutputStream(testFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        testFile = new File(senFile, "testOSSend.pcm");
        try {
            sendStream = new FileOutputStream(testFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // This activity is the recorder's listener, so recorded buffers arrive in
        // onReceiveAudioData.
        audioRecorder = new AudioRecorder(this);
        audioHelper = new AudioFrameQueue();
        audioSeq = 0;
        audioTotalLen = 0;
        CommonUtil.logSilent(1,"SHIXAUDI");
        if (DeviceHolder.sdkType == 1) {
            CommonUtil.logSilent(1,"SHIXAUDI O0000000000 SystemValue.shix_devicetype == ContentCommon.SHIX_DEVICE_TYPE_DN  ");
            Button btn = (Button) findViewById(R.id.btnAudio);
            // The listener returns false, so the button's own touch handling still runs after this
            // code.
            btn.setOnTouchListener((v, event) -> {
                CommonUtil.logSilent(3,"SHIXAUDIO----setOnTouchListener onTouch");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CommonUtil.logSilent(3,"SHIXAUDIO----setOnTouchListener down");
                        if (audioRecorder != null) {
                            // Clearing under the lock keeps a late recorder callback from mixing
                            // old data into the new recording's buffers and total.
                            synchronized (audioBuffers) {
                                audioBuffers.clear();
                                audioSeq = 0;
                                audioTotalLen = 0;
                            }
                            audioRecorder.startRecord();
                        } else {
                            CommonUtil.logSilent(3,"SHIXAUDIO----customAudioRecorder == null down");
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (audioRecorder != null) {
                            audioRecorder.stopRecord();
                        }
                        // The send loop checks this flag, so it must be true before sendAudioClips
                        // starts its thread. Otherwise the thread would return at once.
                        audioRecording = true;
                        sendAudioClips();
                        break;
                    default:
                        break;
                }
                return false;
            });

            ccidText = findViewById(R.id.tvCCID);
            ccidVersionText = findViewById(R.id.tvCCIDVer);
            // dnDevice must be set here before the callback registration below and before any
            // contrDev or sendAudioClips call, all of which use it.
            dnDevice = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
            // The callback must be registered before the status request below is sent, so that its
            // reply has a receiver.
            registerExtendCallback(dnDevice.getDeviceId(), extendCallback);

            String packetIndex = "SHIXINFO registerCallback  ID:" + dnDevice.getDeviceId();
            String packetSend = "get_status.cgi?user=admin&pwd=a123";
            SendExtendDataRequest request = new SendExtendDataRequest();
            request.setCh_no(1);
            request.setData(packetSend.getBytes());
            // The request only confirms the send here. The status data itself arrives through
            // extendCallback as a cmd 24577 reply.
            Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                    .subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            String packetName = "SHIX " + e;
                            hideLoading();
                        }

                        @Override
                        public void onNext(BaseCmdResponse baseCmdResponse) {
                            String packetName = "SHIXINFO send " + baseCmdResponse.getCode() + " Len:" + packetSend.getBytes().length + "  Send:" + packetSend;
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
            // Fallback that hides the loading indicator after five seconds even if no reply
            // arrives.
            messageHandler.sendEmptyMessageDelayed(2, 5000);
            startDeviceCommandLoop(22);
            int product_type = CommonUtil.getProductType(this, dnDevice.getDeviceId());
            productMode = CommonUtil.getProductMode(this, dnDevice.getDeviceId());
            String packetIndex2 = "onCreate: DEVINFO product_type:" + product_type + "  product_mode:" + productMode;
            // Product types 0 and 8 hide the MCU row. Every other type leaves it shown.
            switch (product_type) {
                case 0:
                    findViewById(R.id.ll_MCU).setVisibility(View.GONE);
                    break;
                case 8:
                    findViewById(R.id.ll_MCU).setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
        } else {
            ccidText = findViewById(R.id.tvCCID);
            ccidVersionText = findViewById(R.id.tvCCIDVer);
            // In this path the product type and mode are looked up by the access-point name from
            // the intent rather than by a device id.
            apName = getIntent().getStringExtra("deviceapname");
            int product_type = CommonUtil.getProductType(this, apName);
            productMode = CommonUtil.getProductMode(this, apName);
            switch (product_type) {
                case 0:
                    findViewById(R.id.ll_MCU).setVisibility(View.GONE);
                    break;
                case 8:
                    findViewById(R.id.ll_MCU).setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
            // Mirror and flip controls are only offered when sdkType is 1.
            findViewById(R.id.ll_mirror).setVisibility(View.GONE);
            findViewById(R.id.viewSee5).setVisibility(View.GONE);
            findViewById(R.id.ll_flipping).setVisibility(View.GONE);
            findViewById(R.id.viewSee6).setVisibility(View.GONE);

            deviceSdk = DeviceSDK.getInstance();
            deviceSdk.setDeviceParamsCallback(this);
            // The reply arrives in onGetParamsResult, which accepts only this same parameter type.
            deviceSdk.getDeviceParam(userId, 0x2701);

            //发送新版报警协议
            int value = 24632;
            CommonUtil.logDisabled(1, "NEWALARM----发送新版报警协议获取1:" + String.format("%x", value) + "  userId:" + userId);
            // Same five-second fallback as the other branch.
            messageHandler.sendEmptyMessageDelayed(2, 5000);
        }
        // Done in both branches. unregisterForceLogoutReceiver in onDestroy undoes it.
        registerForceLogoutReceiver();
    }

    /**
     * Clearing audioRecording ends any running send loop. Unregistration follows the same branch
     * as registration in onCreate. In both branches, pending messages are dropped so the
     * delayed hide or a late parse does not reach destroyed views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (alarmStream != null) {
                alarmStream.close();
            }
            if (sendStream != null) {
                sendStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        audioRecording = false;
        if (audioRecorder != null) {
            audioRecorder.release();
        }
        unregisterForceLogoutReceiver();
        if (DeviceHolder.sdkType == 1) {
            if (messageHandler != null) messageHandler.removeCallbacksAndMessages(null);
            // The id and callback instance must match the ones registered in onCreate.
            unregisterExtendCallback(dnDevice.getDeviceId(), extendCallback);
        } else {
            if (messageHandler != null) messageHandler.removeCallbacksAndMessages(null);
            deviceSdk.setDeviceParamsCallback(null);
        }
    }

    @Override
    public void onGetParamsResult(long userId, long type, String param) {
        String packetName = "onGetParamsResult userId" + userId + "paramType" + type + "param" + param;
        // The loading indicator is hidden for any result, but only a 0x2701 reply for this
        // activity's userId is parsed. The parse goes through the handler so view updates run on
        // the main thread.
        hideLoading();
        if (type == 0x2701 && userId == this.userId) {
            Message msg = messageHandler.obtainMessage(1, param);
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onSetParamsResult(long userId, long type, int param) {

    }

    private void unregisterForceLogoutReceiver() {
        if (this.forceLogoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.forceLogoutReceiver);
        }
    }

    /**
     * The buffers and total are copied under the lock, so the recorder can keep adding to
     * audioBuffers while the thread sends the copy. Clips go strictly in order, and each waits
     * until the previous request has answered.
     */
    private void sendAudioClips() {
        final ArrayList<byte[]> clips;
        final int totalLen;
        synchronized (audioBuffers) {
            clips = new ArrayList<byte[]>(audioBuffers);
            totalLen = audioTotalLen;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < clips.size(); i++) {
                    if (!audioRecording) {
                        return;
                    }
                    if (!sendReady) {
                        // Polls every 30 ms until the previous packet's response sets sendReady,
                        // leaving early if audioRecording is cleared.
                        do {
                            try {
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (!audioRecording) {
                                return;
                            }
                        } while (!sendReady);
                    }
                    if (!audioRecording) {
                        return;
                    }
                    // Cleared before the request is issued, so the response callbacks, which set
                    // it back, cannot be overtaken by this write.
                    sendReady = false;
                    byte[] audioData = clips.get(i);
                    audioIndex = i;
                    String temp = "send audio index:" + audioIndex;

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 0);
                    jsonObject.put("index", i);
                    jsonObject.put("len", audioData.length);
                    jsonObject.put("total", totalLen);
                    // Each packet is the ASCII request text with JSON fields index, len and total,
                    // followed at once by the raw PCM bytes. For a 640-byte clip and an 80-byte
                    // header, SendData is 720 bytes with audio starting at offset 80.
                    String extData = "send_data.cgi?user=admin&pwd=a123&" + jsonObject.toString();
                    byte[] SendData = new byte[extData.getBytes().length + audioData.length];
                    System.arraycopy(extData.getBytes(), 0, SendData, 0, extData.getBytes().length);
                    System.arraycopy(audioData, 0, SendData, extData.getBytes().length, audioData.length);
                    SendExtendDataRequest request = new SendExtendDataRequest();
                    request.setCh_no(1);
                    request.setData(SendData);
                    Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                            .subscribe(new Subscriber<BaseCmdResponse>() {
                                @Override
                                public void onError(Throwable e) {
                                    CommonUtil.logShix(1, "SHIXINFO onError e=" + e.getMessage());
                                    String packetName = "send audio index:" + audioIndex + "  onError:" + e.getMessage();
                                    sendReady = true;
                                }

                                @Override
                                public void onNext(BaseCmdResponse baseCmdResponse) {
                                    CommonUtil.logShix(1, "SHIXINFO   send " + baseCmdResponse.getCode());
                                    CommonUtil.logSilent(3, "SHIXAUDIO----response.getCode():" + baseCmdResponse.getCode());
                                    String packetName = "send audio index:" + audioIndex + "  response.getCode():" + baseCmdResponse.getCode();
                                    // Setting this lets the waiting loop send the next clip.
                                    // onError sets it as well, so a failed packet does not stall
                                    // the rest.
                                    sendReady = true;
                                }

                                @Override
                                public void onCompleted() {

                                }
                            });

                    if (!audioRecording) {
                        return;
                    }
                }
            }
        }.start();
    }

    /**
     * Sends camera control {"param": cmd, "value": value}. A local camera (the DeviceSDK branch
     * of onCreate) gets it through deviceSdk with type 8230. Otherwise it goes as extend data to
     * dnDevice, which must already be assigned.
     */
    private void contrDev(int cmd, int value) {
        // Without sdkType 1 the control goes through deviceSdk as a JSON string with type 8230,
        // and returns before the extend-data path below.
        if(DeviceHolder.sdkType != 1){
            JSONObject object = new JSONObject();
            object.put("param", cmd);
            object.put("value", value);
            deviceSdk.setDeviceParam(userId, 8230, object.toString());
            return;
        }
        // The request is built and subscribed in onPreExecute, which runs on the calling thread
        // before doInBackground, and doInBackground does nothing.
        new AsyncTask<Void, Void, Void>() {

            @Override
            public void onPreExecute() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("param", cmd);
                jsonObject.put("value", value);
                // The body has the same {"param","value"} JSON as the DeviceSDK path, added to the
                // camera_control request text.
                String packetSend = "camera_control.cgi?user=admin&pwd=a123&" + jsonObject.toString();
                SendExtendDataRequest request = new SendExtendDataRequest();
                request.setCh_no(1);
                request.setData(packetSend.getBytes());
                Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                        .subscribe(new Subscriber<BaseCmdResponse>() {
                            @Override
                            public void onError(Throwable e) {
                                CommonUtil.logShix(1, "SHIXINFO onError e=" + e.getMessage());

                            }

                            @Override
                            public void onNext(BaseCmdResponse baseCmdResponse) {
                                CommonUtil.logShix(1, "SHIXINFO   send " + baseCmdResponse.getCode());

                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
            }

            @Override
            public Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
            }
        }.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeHandlerCallbacks();

    }

    @Override
    public void onReceiveAudioData(byte[] voice, int len) {
        CommonUtil.logSilent(3,"SHIXAUDIO----AudioRecordData len:" + len);
        String temp = "read audio len:" + len;
        try {
            if (alarmStream != null) {
                // Each raw buffer is also written and flushed to testAlarm.pcm as it arrives.
                alarmStream.write(voice);
                alarmStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A new array per callback is stored, so each queued clip is a separate object from voice.
        byte[] newvoice = new byte[len];
        System.arraycopy(voice, 0, newvoice, 0, voice.length);
        synchronized (audioBuffers) {
            audioBuffers.add(newvoice);
            // Added under the same lock as the list, so a snapshot in sendAudioClips always has a
            // total that matches its clips.
            audioTotalLen += len;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DeviceHolder.sdkType == 1) {
            // dnDevice is set by onCreate in the sdkType 1 branch, which runs before onResume. The
            // other branch uses the userId from the intent.
            onDeviceChanged(dnDevice);
        } else {
            sendDeviceCommand(userId);
        }

    }

    private void registerExtendCallback(String devId, OnExtendDataCallback callback) {
        // Callbacks are keyed by device id. unregisterExtendCallback must get the same id and
        // instance to remove this one.
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(devId, callback);
    }

    private void unregisterExtendCallback(String devId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(devId, callback);
    }

}
