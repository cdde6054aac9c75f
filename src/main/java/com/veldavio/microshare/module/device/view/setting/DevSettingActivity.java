package com.veldavio.microshare.module.device.view.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import lib.common.ui.picker.TimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

import org.joda.time.DateTime;

/**
 * Device settings screen. It works in one of two modes, chosen once by DeviceHolder.sdkType.
 * Mode 1 talks to dnDevice through the Velravik SDK and gets status replies in mExtendDataCallback.
 * Any other value talks to userId through DeviceSDK and gets replies in onGetParamsResult. Both
 * paths fill the same fields and then call updateViews.
 */
public class DevSettingActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback {

    public static final String TAG = "----DevSettingActivity";

    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public DeviceSDK sdk;
    public TextView inVolumeText, outVolumeText, lcdPwmText, dayText, nightText;
    public SeekBar volumeInSeek, volumeOutSeek, lcdPwmSeek, daySeek, nightSeek;
    public LinearLayout doorSoundLayout, lightSwitchLayout, timeLayout, nightLayout,
            dayLayout, batModeLayout, videoModeLayout, sliderLayout1, sliderLayout2, sliderLayout3;
    public SwitchView doorSoundSwitch, lightSwitch, mirrorSwitch, flippingSwitch,
            timeSwitch;
    public View doorSoundSeeView, lightSeeView, see1View, see2View, see3View, see4View, see5View, see6View, nightView, dayView,
            lightSwitchView;

    public Button work1Button, work2Button, work3Button, ledModeButton, workModeButton, irLedButton, startButton, endButton;
    public PopupWindow playPopup, workModePopup, irLedPopup;
    public View workPopupView, workModePopupView, irLedPopupView;
    public Button modeWork1Button, modeWork2Button, infraredButton0, infraredButton1, infraredButton2;

    public int deviceType;
    public long userId;

    public RadioGroup videoModeGroup, batModeGroup;
    public RadioButton videoRb1, videoRb2, videoRb3, videoRb4, batModeRb1, batModeRb2;
    public View batModeView;
    public View cloudView;
    public LinearLayout cloudLayout;
    public SwitchView cloudSwitch;

    public LinearLayout infraredLayout;
    public LinearLayout solarLayout;
    public View solarSeeView;
    public Button solarButton;
    public PopupWindow solarPopup;
    public View solarPopupView;
    public Button solar1Button, solar2Button, solar3Button;

    public LinearLayout indicatorLayout;
    public SwitchView indicatorSwitch, infraredSwitch;
    public TimePickerView timePicker;
    public DateTime startOfDay;

    /**
     * Set once the first parameter dump has been parsed.
     */
    public boolean loaded = false;

    public View see7View, see8View;
    public LinearLayout allLayout;
    public View headerView3, irLedSeeView, timeSeeView;
    public Button cutButton, cut0Button;
    public View cutView;
    public LinearLayout cutLayout, irLedLayout, mirrorLayout, flippingLayout;
    public PopupWindow cutPopup;
    public Button cut1Button, cut2Button;
    public View cutPopupView;
    public LinearLayout timeSettingLayout;
    public TextView timeText;
    public SeekBar timeSeek;

    public int timeZone = 28800;
    public int playVolume = -1;
    public int ledEnable = 0;
    public int irLedMode = 0;

    public int solarMode = 0;

    public int doorLcd = 0;
    /**
     * Derived from videoMode and changed by the mirror and flip switches, always 0 or 1.
     */
    public int mirrorFlag = 0;
    public int flipFlag = 0;

    public boolean pickingStart = false;

    /**
     * -1 marks a value the device did not report. updateViews hides the matching rows.
     */
    public int videoMode = -1;

    public int inVolume = -1;
    public int outVolume = -1;

    public int lcdPwm = 0;
    public String ccid = "";



    public SharedPreferences prefs;
    public Device dnDevice;

    /**
     * -1 until a status reply gives the cut state: 0 off, 1 infrared, any other value white light.
     */
    public int irLedStatus = -1;


    @Override
    public void initViews() {
        setTitle(getString(R.string.Basic_setting));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_led_mode:
                CommonUtil.logShix6(1, "btn_led_mode");
                playPopup.showAsDropDown(ledModeButton, ledModeButton.getLeft(), 0);
                break;
            case R.id.btn_irLed:
                irLedPopup.showAsDropDown(irLedButton, irLedButton.getLeft(), 0);
                break;
            case R.id.btn_work:
                String zy="onClick: btn_work:"+productModel;
                if(CameraConfig.isCodeGroupI(productModel)){
                    if(batCapacity< 25){
                        showToast(R.string.dev_set_not_allow_cut_workmode, Toast.LENGTH_LONG);
                        return;
                    }
                    if(productModel==58){
                        if(batCapacity>40){
                            showToast(R.string.dev_not_allow_cut_workmode, Toast.LENGTH_LONG);
                            return;
                        }
                    }
                }
                workModePopup.showAsDropDown(workModeButton, workModeButton.getLeft(), 0);
                break;
            case R.id.btn_cut:
                // Group B models lose the "off" choice. Nothing in this class shows it again
                // afterwards.
                if(CameraConfig.isCodeGroupB(productModel)) {
                    cut0Button.setVisibility(View.GONE);
                }
                cutPopup.showAsDropDown(cutButton, cutButton.getLeft(), 0);
                break;
            case R.id.btn_infrared_lamp0:
                irLedPopup.dismiss();
                irLedMode = 0;
                controlDevice(48, irLedMode);
                irLedButton.setText(R.string.Infrared_lamp_mode0);
                break;
            case R.id.btn_infrared_lamp1:
                irLedPopup.dismiss();
                irLedMode = 1;
                controlDevice(48, irLedMode);
                irLedButton.setText(R.string.Infrared_lamp_mode1);
                break;
            case R.id.btn_infrared_lamp2:
                irLedPopup.dismiss();
                irLedMode = 2;
                controlDevice(48, irLedMode);
                irLedButton.setText(R.string.Infrared_lamp_mode2);
                break;
            // Choosing white light also forces the IR lamp mode to 0, as a second command with
            // param 48.
            case R.id.btn_cut1:
                cutPopup.dismiss();
                irLedStatus = 2;
                controlDevice(103, irLedStatus);
                cutButton.setText(R.string.dev_white_light);
                irLedMode = 0;
                controlDevice(48, irLedMode);
                irLedButton.setText(R.string.Infrared_lamp_mode0);
                break;
            case R.id.btn_cut2:
                cutPopup.dismiss();
                irLedStatus = 1;
                controlDevice(103, irLedStatus);
                cutButton.setText(R.string.dev_infrared);
                break;
            case R.id.btn_cut0:
                cutPopup.dismiss();
                irLedStatus = 0;
                controlDevice(103, irLedStatus);
                cutButton.setText(R.string.Infrared_lamp_mode0);
                break;
            case R.id.btn_work1:
                ledModeButton.setText(R.string.Array_light_mode_1);
                playPopup.dismiss();
                arrayLightMode = 0;
                controlDevice(44, arrayLightMode);
                break;
            case R.id.btn_work2:
                ledModeButton.setText(R.string.Array_light_mode_2);
                playPopup.dismiss();
                arrayLightMode = 1;
                controlDevice(44, arrayLightMode);
                break;
            case R.id.btn_work3:
                ledModeButton.setText(R.string.Array_light_mode_3);
                playPopup.dismiss();
                // The third popup choice sends 3, not 2.
                arrayLightMode = 3;
                controlDevice(44, arrayLightMode);
                break;
            case R.id.btn_modework1:
                workModeButton.setText(R.string.Operating_mode_1);
                workModePopup.dismiss();
                operatingMode = 0;
                controlDevice(45, operatingMode);
                // Mode 0 shows the cut row for group C models, and mode 1 hides it. This keeps the
                // popup in line with updateViews.
                if (CameraConfig.isCodeGroupC(productModel)) {
                    cutLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_modework2:
                workModeButton.setText(R.string.Operating_mode_2);
                workModePopup.dismiss();
                operatingMode = 1;
                controlDevice(45, operatingMode);
                if (CameraConfig.isCodeGroupC(productModel)) {
                    cutLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_solarlamp:
                solarPopup.showAsDropDown(solarButton, solarButton.getLeft(), 0);
                break;
            case R.id.btn_modesl1:
                solarPopup.dismiss();
                solarMode = 0;
                controlDevice(49, solarMode);
                solarButton.setText(R.string.Solar_mode1);
                break;
            case R.id.btn_modesl2:
                solarPopup.dismiss();
                solarMode = 1;
                controlDevice(49, solarMode);
                solarButton.setText(R.string.Solar_mode2);
                break;
            case R.id.btn_modesl3:
                solarPopup.dismiss();
                solarMode = 2;
                controlDevice(49, solarMode);
                solarButton.setText(R.string.Solar_mode3);
                break;
            case R.id.btnStart:
                pickingStart = true;
                timePicker.show();
                break;
            case R.id.btnEnd:
                pickingStart = false;
                timePicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_dev);


        // The loading indicator stays until a status reply or an error arrives. onSetParamsResult
        // also hides it.
        showLoading(getString(R.string.loading_tips));
        // Views are bound before the popups are built and before any reply can trigger
        // updateViews.
        bindViews();
        initCutPopup();
        initWorkModePopup();
        initWorkPopup();
        initSolarPopup();
        initIrLedPopup();
        // Today at 00:00:00 local time, used as the picker's starting value.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        startOfDay = new DateTime(start.getTimeInMillis());
        initTimePicker();

        prefs = getSharedPreferences("shix.bat", Context.MODE_PRIVATE);

        // sdkType 1 uses the Velravik SDK and dnDevice. Any other value uses DeviceSDK and userId.
        // onDestroy and onResume branch the same way and must stay paired with this.
        if (DeviceHolder.sdkType == 1) {
            dnDevice = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
            registerDataCallback(dnDevice.getDeviceId(), mExtendDataCallback);
            SendExtendDataRequest request = new SendExtendDataRequest();
            request.setCh_no(1);
            // Asks the device for its full status. The reply arrives in mExtendDataCallback, not
            // in onNext.
            String cmd="get_status.cgi?user=admin&pwd=a123";
            request.setData(cmd.getBytes());
            Velravik.get().getDeviceSdk().command()
                    .sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                    .subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Hides the loading indicator so it does not stay on screen when the
                        // status request fails.
                        @Override
                        public void onError(Throwable e) {
                            String ty = "SHIX " + e;
                            hideLoading();
                        }

                        @Override
                        public void onNext(BaseCmdResponse baseCmdResponse) {
                            String yt="SHIX send "+baseCmdResponse.getCode()+" Len:"+cmd.length()+"  Send:"+cmd;
                        }

                    });
            // Reads the stored type and model so the gating in onClick and updateViews has values
            // before the status reply replaces them.
            productType=CommonUtil.getProductType(this,dnDevice.getDeviceId());
            productModel=CommonUtil.getProductMode(this,dnDevice.getDeviceId());
            startDeviceCommandLoop(22);

        } else {
            sdk = DeviceSDK.getInstance();
            sdk.setDeviceParamsCallback(this);
            sdk.getDeviceParam(userId, 9985);
            uiHandler.sendEmptyMessageDelayed(2, 5000);
        }
    }

    /**
     * Checked by callbacks that can arrive after onDestroy.
     */
    public boolean destroyed = false;

    /**
     * Undoes the registration done in onCreate for the same branch. The callback is removed by the
     * same device id it was registered with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (DeviceHolder.sdkType == 1) {
            unregisterDataCallback(dnDevice.getDeviceId(), mExtendDataCallback);
        } else {
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
            }
            // Clears the DeviceSDK callback so replies for this screen stop after it is gone.
            sdk.setDeviceParamsCallback(null);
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
            onDeviceChanged(dnDevice);
        } else {
            sendDeviceCommand(userId);
        }
    }

    /**
     * Hides loading on any set result. Only param type 8213 for this userId is forwarded to
     * uiHandler, with the result in arg1.
     */
    @Override
    public void onSetParamsResult(long uid, long paramType, int paramResult) {
        hideLoading();
        if (paramType == 8213L && uid == userId) {
            Message msg = uiHandler.obtainMessage(3, paramResult, 1);
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onGetParamsResult(long uid, long paramType, String jsonObj) {
        CommonUtil.logShix6(1, "onGetParamsResult : " + jsonObj);
        // Only the 9985 parameter dump for this screen's userId is handled. Other devices and
        // param types are ignored.
        if (paramType == 9985L && userId == uid) {
            loaded = true;
            hideLoading();
            JSONObject json = JSON.parseObject(jsonObj);
            productType = json.getIntValue("product_type");
            productModel = json.getIntValue("product_model");
            timeZone = json.getIntValue("tz");
            // The fields are read in order, so a failure partway through resets all of them to -1,
            // including ones already read. irNight and irDay are not reset and keep their last
            // values.
            try {
                inVolume = json.getIntValue("involume");
                outVolume = json.getIntValue("outvolume");
                this.lcdDisplay = json.getIntValue("lcd_display");
                videoMode = json.getIntValue("videomode");
                doorLcd = json.getIntValue("doorlcd");
                lcdPwm = json.getIntValue("lcdpwm");
                this.operatingMode = json.getIntValue("bat_mode");
                this.arrayLightMode = json.getIntValue("arry_led");
                this.cloudRun = json.getIntValue("cloud_run");

                this.ledEnable = json.getIntValue("led_enable");
                this.playVolume = json.getIntValue("play_volume");
                this.irLedMode = json.getIntValue("irled_mode");
                this.solarMode = json.getIntValue("solar_led_mode");
                this.irNight = json.getIntValue("irled_neight");
                this.irDay = json.getIntValue("irled_day");
            } catch (Exception e) {
                inVolume = -1;
                outVolume = -1;
                this.lcdDisplay = -1;
                videoMode = -1;
                doorLcd = -1;
                lcdPwm = -1;
                this.operatingMode = -1;
                this.arrayLightMode = -1;
                this.cloudRun = -1;

                this.ledEnable = -1;
                this.playVolume = -1;
                this.irLedMode = -1;
                this.solarMode = -1;
            }
            // These three are read again on their own, so a failure elsewhere in the block above
            // does not leave the volume sliders and orientation hidden.
            try {
                inVolume = json.getIntValue("involume");
                outVolume = json.getIntValue("outvolume");
                videoMode = json.getIntValue("videomode");
            } catch (Exception e) {
                inVolume = -1;
                outVolume = -1;
                videoMode = -1;

            }

            // videoMode packs both flags: bit 0 is mirror and bit 1 is flip. So 1 means mirror
            // only, 2 means flip only and 3 means both. Any value outside 0..3, including -1,
            // leaves the previous flags unchanged.
            if (videoMode == 0) {
                mirrorFlag = 0;
                flipFlag = 0;
            } else if (videoMode == 1) {
                mirrorFlag = 1;
                flipFlag = 0;

            } else if (videoMode == 2) {
                mirrorFlag = 0;
                flipFlag = 1;
            } else if (videoMode == 3) {
                mirrorFlag = 1;
                flipFlag = 1;
            }
            // The SDK can answer after the screen is gone. Skipping updateViews avoids touching
            // views of a destroyed activity.
            if (destroyed) return;
            updateViews();
        }
    }

    @Override
    public void prepareData(Bundle extras) {
        // userId is -1 when the extra is missing, and then no reply will match it.
        userId = getIntent().getLongExtra("userId", -1L);
        deviceType = getIntent().getIntExtra("deviceType", 0);
        startDeviceCommandLoop(deviceType);
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * One picker serves both start and end. pickingStart decides which button and param receive
     * the result.
     */
    private void initTimePicker() {
        timePicker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        timePicker.setTime(startOfDay.toDate());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        //时间选择后回调
        timePicker.setOnTimeSelectListener((Date date) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Set by btnStart and btnEnd just before the picker opens.
            if (pickingStart) {
                startButton.setText(hour + ":" + minute);
                // Sent as minutes since midnight: 7:30 gives 450. The button text is not
                // zero-padded, so 7:05 reads "7:5" and sends 425.
                int total = hour * 60 + minute;
                controlDevice(243, total);
            } else {
                endButton.setText(hour + ":" + minute);
                int total = hour * 60 + minute;
                controlDevice(244, total);
            }
        });
//        参数设置
        timePicker.setLabel("");
        timePicker.setTitle(getString(R.string.search_record_starttime));
        timePicker.setTitleSize(18.0F);
        timePicker.setContentSize(16.0F);
        timePicker.setTitleColor(R.color.z6);
        timePicker.setTextColor(R.color.green);
    }


    public int irNight;
    public int irDay;

    public int arrayLightMode;

    public int lcdDisplay = 5;

    public int operatingMode;

    public int batStatus;
    public int batCapacity;
    public int whiteLedEnable;
    public int whiteLedStart;
    public int whiteLedEnd;
    public int lightValue;
    public int pendingValue = 0;

    public int productType = 0;
    public int productModel = 0;

    public int cloudRun = 0;

    private void updateViews() {
        // Replies arrive on SDK callback threads, so all view changes are posted to the UI thread.
        this.runOnUiThread(() -> {
            // Code 35 models show only the work-mode row. The early return skips everything below,
            // including the step that makes allLayout visible.
            if (CameraConfig.isCode35(productModel)) {
                if (operatingMode >= 0) {
                    if (operatingMode == 0) {
                        workModeButton.setText(R.string.Operating_mode_1);
                    } else if (operatingMode == 1) {
                        workModeButton.setText(R.string.Operating_mode_2);
                    }
                    batModeLayout.setVisibility(View.VISIBLE);
                    batModeView.setVisibility(View.VISIBLE);
                } else {
                    batModeLayout.setVisibility(View.GONE);
                    batModeView.setVisibility(View.GONE);
                }
                irLedLayout.setVisibility(View.GONE);
                findViewById(R.id.ll_aphide).setVisibility(View.GONE);
                return;
            }

            dayText.setText(String.valueOf(irDay));
            nightText.setText(String.valueOf(irNight));
            daySeek.setProgress(irDay);
            nightSeek.setProgress(irNight);
            if (arrayLightMode >= 0) {
                if (arrayLightMode == 0) {
                    ledModeButton.setText(R.string.Array_light_mode_1);
                } else if (arrayLightMode == 1) {
                    ledModeButton.setText(R.string.Array_light_mode_2);
                } else if (arrayLightMode == 2) {

                } else if (arrayLightMode == 3) {
                    ledModeButton.setText(R.string.Array_light_mode_3);
                }
                // The video-mode radio row needs both a known arrayLightMode and a lower-S model.
                if (CameraConfig.isCodeGroupLowerS(productModel)) {
                    videoModeLayout.setVisibility(View.VISIBLE);
                } else {
                    videoModeLayout.setVisibility(View.GONE);
                }
            } else {
                videoModeLayout.setVisibility(View.GONE);
            }
            String zy2 = "rehreshMoreUi: " + ledEnable;
            // The indicator row is hidden when ledEnable is unknown or the model is in group L.
            // The door branch below may hide it again.
            if (ledEnable >= 0 && !CameraConfig.isCode89(productModel)) {

                if (ledEnable == 0) {
                    indicatorSwitch.setOpened(false);
                } else {
                    indicatorSwitch.setOpened(true);
                }
            } else {

                see7View.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
            }

            see8View.setVisibility(View.GONE);

            infraredLayout.setVisibility(View.GONE);

            String zy3 = "rehreshMoreUi3: " + irLedMode + " irled_led:" + CameraConfig.isCodeGroupLowerR(productModel) + " :" + productModel;
            if (irLedMode >= 0 && !CameraConfig.isCodeGroupLowerR(productModel)) {
                irLedLayout.setVisibility(View.VISIBLE);
                if (irLedMode == 0) {
                    irLedButton.setText(R.string.Infrared_lamp_mode0);
                } else if (irLedMode == 1) {

                    irLedButton.setText(R.string.Infrared_lamp_mode1);
                } else {
                    irLedButton.setText(R.string.Infrared_lamp_mode2);
                }
            } else {
                irLedLayout.setVisibility(View.GONE);
            }
            // This check runs after the irLedMode block and overrides it. Models failing it never
            // show the IR lamp row, whatever irLedMode holds.
            if (!CameraConfig.isCodeNotDisabled(productModel)) {
                irLedLayout.setVisibility(View.GONE);
            }

            // The cut row appears only for lower-R models with a known irLedStatus. 0, 1 and any
            // other value map to off, infrared and white light.
            if (CameraConfig.isCodeGroupLowerR(productModel)) {
                if (irLedStatus >= 0) {
                    cutLayout.setVisibility(View.VISIBLE);

                    cutView.setVisibility(View.VISIBLE);
                    if (irLedStatus == 0) {
                        cutButton.setText(R.string.Infrared_lamp_mode0);
                    } else if (irLedStatus == 1) {

                        cutButton.setText(R.string.dev_infrared);
                    } else {
                        cutButton.setText(R.string.dev_white_light);
                    }
                    // Operating mode 1 hides the cut row for group C models. btn_modework2 applies
                    // the same rule when the user picks that mode.
                    if (operatingMode == 1) {
                        if (CameraConfig.isCodeGroupC(productModel)) {
                            cutLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    cutLayout.setVisibility(View.GONE);
                    cutView.setVisibility(View.GONE);
                }
            } else {
                cutLayout.setVisibility(View.GONE);
                cutView.setVisibility(View.GONE);
            }
            // The cloud divider and switch show for any lower-B model with a known cloudRun. The
            // extra cloud layout shows only when isCodeNotSet also holds.
            if (cloudRun >= 0 && CameraConfig.isCodeGroupLowerB(productModel)) {
                cloudView.setVisibility(View.VISIBLE);
                if (CameraConfig.isCodeNotSet(productModel)) {
                    cloudLayout.setVisibility(View.VISIBLE);
                } else {
                    cloudLayout.setVisibility(View.GONE);
                }
                cloudSwitch.setVisibility(View.VISIBLE);
                if (cloudRun == 0) {
                    cloudSwitch.setOpened(false);
                } else {
                    cloudSwitch.setOpened(true);
                }
            } else {
                cloudView.setVisibility(View.GONE);
                cloudLayout.setVisibility(View.GONE);
                cloudSwitch.setVisibility(View.GONE);
            }

            if (solarMode >= 0) {

                if (solarMode == 0) {
                    solarButton.setText(R.string.Solar_mode1);
                } else if (solarMode == 1) {
                    solarButton.setText(R.string.Solar_mode2);
                } else if (solarMode == 2) {
                    solarButton.setText(R.string.Solar_mode3);
                }
            } else {
                solarSeeView.setVisibility(View.GONE);
                solarLayout.setVisibility(View.GONE);
            }
            // This runs after the solarMode block and alone decides whether the solar row is
            // visible. solarMode only changes the button text.
            if (CameraConfig.isCodeE41(productModel)) {
                solarSeeView.setVisibility(View.VISIBLE);
                solarLayout.setVisibility(View.VISIBLE);
            } else {
                solarSeeView.setVisibility(View.GONE);
                solarLayout.setVisibility(View.GONE);
            }


            // For group C models in mode 1, this hides the cut row again. The cut block above may
            // have just shown it.
            if (operatingMode >= 0) {

                if (operatingMode == 0) {
                    workModeButton.setText(R.string.Operating_mode_1);
                } else if (operatingMode == 1) {
                    workModeButton.setText(R.string.Operating_mode_2);
                    if (CameraConfig.isCodeGroupC(productModel)) {
                        cutLayout.setVisibility(View.GONE);
                    }
                }
                if (CameraConfig.isCodeGroupH(productModel)) {
                    batModeLayout.setVisibility(View.VISIBLE);
                    batModeView.setVisibility(View.VISIBLE);
                } else {
                    batModeLayout.setVisibility(View.GONE);
                    batModeView.setVisibility(View.GONE);
                }
            } else {
                batModeLayout.setVisibility(View.GONE);
                batModeView.setVisibility(View.GONE);
            }

            // For lower-L models, every refresh pushes a work mode chosen from battery level,
            // whatever the device reported. Below 40 it sends mode 0, otherwise mode 1. For
            // example, 39 sends 0 and 40 sends 1. Because this runs inside updateViews, each
            // status reply sends param 45 again.
            if (CameraConfig.isCodeGroupLowerL(productModel)) {
                if (batCapacity < 40) {
                    workModeButton.setText(R.string.Operating_mode_1);
                    workModePopup.dismiss();
                    operatingMode = 0;


                    controlDevice(45, operatingMode);
                    if (CameraConfig.isCodeGroupC(productModel)) {
                        cutLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    workModeButton.setText(R.string.Operating_mode_2);
                    workModePopup.dismiss();
                    operatingMode = 1;


                    controlDevice(45, operatingMode);
                    if (CameraConfig.isCodeGroupC(productModel)) {
                        cutLayout.setVisibility(View.GONE);
                    }
                }
            }
            String zy = "rehreshMoreUi: " + inVolume + "  :" + outVolume;
            if (inVolume >= 0 && outVolume >= 0) {
                see1View.setVisibility(View.VISIBLE);
                see2View.setVisibility(View.VISIBLE);
                see3View.setVisibility(View.VISIBLE);
                sliderLayout1.setVisibility(View.VISIBLE);
                sliderLayout2.setVisibility(View.VISIBLE);
                volumeInSeek.setProgress(inVolume);
                volumeOutSeek.setProgress(outVolume);
                inVolumeText.setText(String.valueOf(inVolume));
                outVolumeText.setText(String.valueOf(outVolume));
            } else {


                see1View.setVisibility(View.GONE);
                see2View.setVisibility(View.GONE);
                see3View.setVisibility(View.GONE);
                sliderLayout1.setVisibility(View.GONE);
                sliderLayout2.setVisibility(View.GONE);
            }

            // Product type 10 with code category 4 gets the door layout. Mirror and flip are
            // hidden, the LCD slider and door sound row are shown, and the video, battery and
            // indicator rows are hidden.
            if (productType == 10
                    && CameraConfig.getCodeCategory(productModel) == 4) {
                mirrorLayout.setVisibility(View.GONE);

                flippingLayout.setVisibility(View.GONE);
                see5View.setVisibility(View.GONE);
                sliderLayout3.setVisibility(View.VISIBLE);
                see4View.setVisibility(View.VISIBLE);
                lightSeeView.setVisibility(View.VISIBLE);
                // playVolume == -1 means unknown, and then the row is hidden. 0 shows the switch
                // off, and any other value shows it on.
                if (playVolume != -1) {
                    doorSoundSeeView.setVisibility(View.VISIBLE);
                    doorSoundLayout.setVisibility(View.VISIBLE);
                    if (playVolume == 0) {
                        doorSoundSwitch.setOpened(false);
                    } else {
                        doorSoundSwitch.setOpened(true);
                    }
                } else {
                    doorSoundSeeView.setVisibility(View.GONE);
                    doorSoundLayout.setVisibility(View.GONE);
                }
                if (doorLcd == 1) {
                    lightSwitch.setOpened(true);
                } else {
                    lightSwitch.setOpened(false);
                }
                lcdPwmSeek.setProgress(lcdPwm);
                lcdPwmText.setText(String.valueOf(lcdPwm));
                videoModeLayout.setVisibility(View.GONE);
                batModeLayout.setVisibility(View.GONE);
                batModeView.setVisibility(View.GONE);
                // The seek bar holds lcdDisplay - 5, so 7 sets progress 2. Values below 5 leave
                // the bar where it was, but the text still shows the raw value.
                if (lcdDisplay != -1) {
                    if (lcdDisplay >= 5) {
                        timeSeek.setProgress(lcdDisplay - 5);
                    }
                    timeText.setText("" + lcdDisplay);
                    // The display-time row follows the LCD switch. lightSwitch's listener applies
                    // the same rule when toggled.
                    if (doorLcd == 1) {
                        timeSeeView.setVisibility(View.VISIBLE);
                        timeLayout.setVisibility(View.VISIBLE);
                    } else {
                        timeSeeView.setVisibility(View.GONE);
                        timeLayout.setVisibility(View.GONE);
                    }

                } else {
                    timeSeeView.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.GONE);
                }

                see7View.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);

                irLedSeeView.setVisibility(View.GONE);

            } else {
                doorSoundSeeView.setVisibility(View.GONE);
                doorSoundLayout.setVisibility(View.GONE);
                timeSeeView.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);


                see5View.setVisibility(View.VISIBLE);
                mirrorLayout.setVisibility(View.VISIBLE);

                flippingLayout.setVisibility(View.VISIBLE);
                sliderLayout3.setVisibility(View.GONE);
                see4View.setVisibility(View.GONE);
                lightSeeView.setVisibility(View.GONE);
                if (mirrorFlag == 0) {
                    mirrorSwitch.setOpened(false);
                } else {
                    mirrorSwitch.setOpened(true);
                }
                if (flipFlag == 0) {
                    flippingSwitch.setOpened(false);
                } else {
                    flippingSwitch.setOpened(true);
                }
            }


            // This runs after the door and non-door branch, so an unknown videoMode hides the
            // mirror and flip rows even though the else branch just showed them.
            if (videoMode < 0) {
                mirrorLayout.setVisibility(View.GONE);

                flippingLayout.setVisibility(View.GONE);
            }
            allLayout.setVisibility(View.VISIBLE);

            // For code 59 models the switch is open only when whiteLedEnable is exactly 1. The
            // time rows show for any value above 0. Start and end are passed to formatDuration as
            // numbers.
            if (CameraConfig.isCode59(productModel)) {
                lightSwitchLayout.setVisibility(View.VISIBLE);
                lightSwitchView.setVisibility(View.VISIBLE);
                timeSwitch.setOpened(whiteLedEnable == 1);
                timeSettingLayout.setVisibility(whiteLedEnable > 0 ? View.VISIBLE : View.GONE);
                startButton.setText(CommonUtil.formatDuration(whiteLedStart));
                endButton.setText(CommonUtil.formatDuration(whiteLedEnd));
            } else {
                lightSwitchLayout.setVisibility(View.GONE);
                lightSwitchView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the solar-mode popup. Its three buttons send 0, 1 or 2 as param 49 through onClick.
     */
    public void initSolarPopup() {
        solarPopupView = LayoutInflater.from(this).inflate(R.layout.popup_solar_select, null);
        solar1Button = (Button) solarPopupView.findViewById(R.id.btn_modesl1);
        solar1Button.setOnClickListener(this);
        solar2Button = (Button) solarPopupView.findViewById(R.id.btn_modesl2);
        solar2Button.setOnClickListener(this);
        solar3Button = (Button) solarPopupView.findViewById(R.id.btn_modesl3);
        solar3Button.setOnClickListener(this);
        solarPopup = new PopupWindow(solarPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        solarPopup.setAnimationStyle(R.style.MainAnimationPreview);
        solarPopup.setFocusable(true);
        solarPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        solarPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        solarPopup.setOutsideTouchable(true);
        // A transparent background drawable is set so that outside touches and back-key dismissal
        // work on PopupWindow.
        solarPopup.setBackgroundDrawable(new ColorDrawable(0));
        solarPopupView.setFocusableInTouchMode(true);
        solarPopupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The menu key closes the popup. Returning false lets other keys pass through.
                if ((keyCode == KeyEvent.KEYCODE_MENU)) {
                    solarPopup.dismiss();
                }
                return false;
            }
        });
        solarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                solarPopup.dismiss();
            }
        });
        // Closes the popup on an outside touch and returns false so the touch is not consumed.
        solarPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    solarPopup.dismiss();
                    return false;
                }
                return false;
            }
        });

    }

    /**
     * Builds the array-light popup (btn_work1..3) that is shown from ledModeButton.
     */
    public void initWorkPopup() {
        workPopupView = LayoutInflater.from(this).inflate(R.layout.popup_play_select1, null);
        work1Button = (Button) workPopupView.findViewById(R.id.btn_work1);
        work2Button = (Button) workPopupView.findViewById(R.id.btn_work2);
        work3Button = (Button) workPopupView.findViewById(R.id.btn_work3);
        work1Button.setOnClickListener(this);
        work2Button.setOnClickListener(this);
        work3Button.setOnClickListener(this);
        playPopup = new PopupWindow(workPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playPopup.setAnimationStyle(R.style.MainAnimationPreview);
        playPopup.setFocusable(true);
        playPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        playPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        playPopup.setOutsideTouchable(true);
        playPopup.setBackgroundDrawable(new ColorDrawable(0));
        workPopupView.setFocusableInTouchMode(true);
        workPopupView.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_MENU)) {
                playPopup.dismiss();
            }
            return false;
        });
        playPopup.setOnDismissListener(() -> {
            playPopup.dismiss();
        });
        playPopup.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                playPopup.dismiss();
                return false;
            }
            return false;
        });

    }

    public void bindViews() {
        // The four buttons send protocol codes 0, 2, 4 and 6, each as a single step.
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDecoderCommand(0, 0);
            }
        });
        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDecoderCommand(0, 2);
            }
        });
        findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDecoderCommand(0, 4);
            }
        });
        findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDecoderCommand(0, 6);
            }
        });

        doorSoundSeeView = findViewById(R.id.viewSee_doorsound);
        doorSoundLayout = (LinearLayout) findViewById(R.id.ll_doorsound);
        doorSoundSwitch = (SwitchView) findViewById(R.id.sv_doorsound);

        cloudView = findViewById(R.id.view_cloud);
        cloudLayout = (LinearLayout) findViewById(R.id.ll_cloud);
        cloudSwitch = (SwitchView) findViewById(R.id.sv_cloud);
        cloudSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                cloudSwitch.setOpened(false);
                cloudRun = 0;
                controlDevice(104,
                        cloudRun);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                cloudSwitch.setOpened(true);
                cloudRun = 1;
                controlDevice(104,
                        cloudRun);
            }
        });
        doorSoundSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                doorSoundSwitch.setOpened(false);
                playVolume = 0;
                controlDevice(242, playVolume);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                doorSoundSwitch.setOpened(true);
                // Turning the sound on sends 31 and turning it off sends 0. updateViews treats any
                // non-zero value as on.
                playVolume = 31;
                controlDevice(242,
                        playVolume);
            }
        });
        headerView3 = findViewById(R.id.lyHeader);
        irLedButton = findViewById(R.id.btn_irLed);
        irLedSeeView = findViewById(R.id.viewSee_irLed);
        irLedLayout = findViewById(R.id.ll_irLed);
        irLedButton.setOnClickListener(this);
        allLayout = findViewById(R.id.ll_ALL);
        see1View = findViewById(R.id.viewSee1);
        see2View = findViewById(R.id.viewSee2);
        see3View = findViewById(R.id.viewSee3);
        see4View = findViewById(R.id.viewSee4);
        cutView = findViewById(R.id.view_cut);
        cutLayout = findViewById(R.id.ll_cut);
        cutButton = findViewById(R.id.btn_cut);
        cutButton.setOnClickListener(this);
        see7View = findViewById(R.id.viewSee7);
        see8View = findViewById(R.id.viewSee8);
        indicatorLayout = findViewById(R.id.ll_indicatorlight);
        infraredLayout = findViewById(R.id.ll_infraredlamp);
        indicatorSwitch = findViewById(R.id.sv_indicatorlight);
        infraredSwitch = findViewById(R.id.sv_infraredlamp);
        solarLayout = findViewById(R.id.llSee_solarlamp);
        solarSeeView = findViewById(R.id.viewSee_solarlamp);
        solarButton = findViewById(R.id.btn_solarlamp);
        solarButton.setOnClickListener(this);
        sliderLayout1 = findViewById(R.id.llSee1);
        sliderLayout2 = findViewById(R.id.llSee2);
        sliderLayout3 = findViewById(R.id.llSee3);
        volumeInSeek = findViewById(R.id.seekBar1);
        volumeOutSeek = findViewById(R.id.seekBar2);
        lcdPwmSeek = findViewById(R.id.seekBar3);
        inVolumeText = findViewById(R.id.tvSee1);
        outVolumeText = findViewById(R.id.tvSee2);
        lcdPwmText = findViewById(R.id.tvSee3);
        // Volumes range over 0..31 and LCD brightness over 0..255. Device values outside these
        // ranges are clamped by SeekBar.
        volumeInSeek.setMax(31);
        volumeOutSeek.setMax(31);

        lcdPwmSeek.setMax(255);

        ledModeButton = findViewById(R.id.btn_led_mode);
        workModeButton = findViewById(R.id.btn_work);
        ledModeButton.setOnClickListener(this);
        workModeButton.setOnClickListener(this);
        lightSeeView = findViewById(R.id.ll_light);


        lightSwitch = (SwitchView) findViewById(R.id.sv_light);
        timeSwitch = (SwitchView) findViewById(R.id.svTime);
        startButton = findViewById(R.id.btnStart);
        lightSwitchLayout = findViewById(R.id.llyLightSwitch);
        lightSwitchView = findViewById(R.id.lightSwitch);
        timeSettingLayout = findViewById(R.id.llyTime);
        endButton = findViewById(R.id.btnEnd);
        mirrorLayout = (LinearLayout) findViewById(R.id.ll_mirror);
        flippingLayout = (LinearLayout) findViewById(R.id.ll_flipping);
        see5View = findViewById(R.id.viewSee5);
        see6View = findViewById(R.id.viewSee6);
        flippingSwitch = (SwitchView) findViewById(R.id.sv_flipping);
        mirrorSwitch = (SwitchView) findViewById(R.id.sv_mirror);
        videoModeGroup = findViewById(R.id.group_videmode);
        videoRb1 = findViewById(R.id.rb1_videomode);
        videoRb2 = findViewById(R.id.rb2_videomode);
        videoRb3 = findViewById(R.id.rb3_videomode);
        videoRb4 = findViewById(R.id.rb4_videomode);


        batModeLayout = findViewById(R.id.llSee_batmode);
        videoModeLayout = findViewById(R.id.llSee_videomode);
        batModeView = findViewById(R.id.viewSee_batmode);
        timeSeeView = findViewById(R.id.viewTime);
        timeLayout = findViewById(R.id.llTime);
        timeText = findViewById(R.id.tvTime);
        timeSeek = findViewById(R.id.seekTime);
        // The bar covers 0..5 and stands for 5..10. Progress 3 shows and sends 8.
        timeSeek.setMax(5);
        timeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                timeText.setText(String.valueOf(progress + 5));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent only when the drag ends, not on every progress change.
                lcdDisplay = seekBar.getProgress() + 5;
                controlDevice(50, lcdDisplay);
            }
        });

        // Radio buttons 1..4 map to arrayLightMode 0..3. btn_work3 in the popup sends 3 and none
        // of its buttons sends 2.
        videoModeGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == videoRb1.getId()) {
                arrayLightMode = 0;
                controlDevice(44, arrayLightMode);
            } else if (checkedId == videoRb2.getId()) {
                arrayLightMode = 1;
                controlDevice(44, arrayLightMode);
            } else if (checkedId == videoRb3.getId()) {
                arrayLightMode = 2;
                controlDevice(44, arrayLightMode);
            } else if (checkedId == videoRb4.getId()) {
                arrayLightMode = 3;
                controlDevice(44, arrayLightMode);
            }
        });
        batModeGroup = findViewById(R.id.group_batmode);
        batModeRb1 = findViewById(R.id.rb1_batmode);
        batModeRb2 = findViewById(R.id.rb2_batmode);
        // Radio buttons 1 and 2 map to operating mode 0 and 1. This path skips the battery checks
        // that btn_work applies.
        batModeGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == batModeRb1.getId()) {
                operatingMode = 0;
                controlDevice(45, operatingMode);
            } else if (checkedId == batModeRb2.getId()) {
                operatingMode = 1;
                controlDevice(45, operatingMode);
            }
        });

        indicatorSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                indicatorSwitch.setOpened(false);
                ledEnable = 0;
                controlDevice(47, ledEnable);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                indicatorSwitch.setOpened(true);
                ledEnable = 1;
                controlDevice(47, ledEnable);
            }
        });
        timeSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                view.setOpened(false);
                timeSettingLayout.setVisibility(View.GONE);
                // Sends 245 with 1 or 0 but does not update whiteLedEnable. The next updateViews
                // uses whatever the device last reported.
                controlDevice(245, 0);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                view.setOpened(true);
                timeSettingLayout.setVisibility(View.VISIBLE);
                controlDevice(245, 1);
            }
        });
        // Maps the switch to IR mode 0 or 1. updateViews always hides infraredLayout, so this
        // switch is reached only if something else shows it.
        infraredSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                infraredSwitch.setOpened(false);
                irLedMode = 0;
                controlDevice(48, irLedMode);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                infraredSwitch.setOpened(true);
                irLedMode = 1;
                controlDevice(48, irLedMode);
            }
        });


        lightSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                lightSwitch.setOpened(false);
                doorLcd = 0;
                controlDevice(41, doorLcd);
                // The display-time row is shown or hidden only when lcdDisplay is known, the same
                // condition updateViews uses.
                if (lcdDisplay != -1) {
                    timeSeeView.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void toggleToOn(SwitchView view) {
                lightSwitch.setOpened(true);
                doorLcd = 1;
                controlDevice(41, doorLcd);
                if (lcdDisplay != -1) {
                    timeSeeView.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        flippingSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                flippingSwitch.setOpened(false);
                flipFlag = 0;
                // Param 5 takes the combined orientation value mirror + 2 * flip, the same packing
                // that videoMode is decoded with. Flip off with mirror on sends 1, and both off
                // sends 0. The flag is assigned just above, so exactly one branch always runs.
                if (mirrorFlag == 1 && flipFlag == 0) {
                    controlDevice(5, 1);
                } else if (mirrorFlag == 0 && flipFlag == 0) {
                    controlDevice(5, 0);
                }
            }

            @Override
            public void toggleToOn(SwitchView view) {
                flippingSwitch.setOpened(true);
                flipFlag = 1;
                // Flip on sends 3 when mirror is also on, or 2 when mirror is off.
                if (mirrorFlag == 1 && flipFlag == 1) {
                    controlDevice(5, 3);
                } else if (mirrorFlag == 0 && flipFlag == 1) {
                    controlDevice(5, 2);
                }
            }
        });

        mirrorSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                mirrorSwitch.setOpened(false);
                mirrorFlag = 0;
                // Same packing as the flip switch. Mirror off with flip on sends 2, and both off
                // sends 0.
                if (mirrorFlag == 0 && flipFlag == 1) {
                    controlDevice(5, 2);
                } else if (mirrorFlag == 0 && flipFlag == 0) {
                    controlDevice(5, 0);
                }

            }

            @Override
            public void toggleToOn(SwitchView view) {
                mirrorSwitch.setOpened(true);
                mirrorFlag = 1;
                // Mirror on sends 3 when flip is also on, or 1 when flip is off.
                if (mirrorFlag == 1 && flipFlag == 1) {
                    controlDevice(5, 3);
                } else if (mirrorFlag == 1 && flipFlag == 0) {
                    controlDevice(5, 1);
                }
            }
        });

        volumeInSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                inVolumeText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controlDevice(24, seekBar.getProgress()
                );
            }
        });

        volumeOutSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                outVolumeText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controlDevice(25, seekBar.getProgress()
                );
            }
        });

        lcdPwmSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lcdPwmText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controlDevice(40, seekBar.getProgress()
                );
            }
        });

        dayLayout = findViewById(R.id.llDay);
        nightLayout = findViewById(R.id.llNight);
        dayView = findViewById(R.id.viewDay);
        nightView = findViewById(R.id.viewNight);
        dayText = findViewById(R.id.tvDay);
        nightText = findViewById(R.id.tvNight);
        daySeek = findViewById(R.id.seekDay);
        daySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dayText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controlDevice(61, seekBar.getProgress()
                );
            }
        });
        nightSeek = findViewById(R.id.seekNight);
        nightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                nightText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controlDevice(60, seekBar.getProgress()
                );
            }
        });
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    /**
     * Sends one setting as a param/value pair. Without dnDevice it goes through DeviceSDK to userId
     * as param type 8230, with JSON holding both numbers. With dnDevice the same JSON is appended
     * to a camera_control.cgi query and sent on channel 1. For example, controlDevice(47, 1)
     * carries param 47 and value 1.
     */
    private void controlDevice(int param, int value) {
        if (dnDevice == null) {
            Map<String, Integer> paramValue = new HashMap<>();
            paramValue.put("param", param);
            paramValue.put("value", value);
            String globalResult = JSON.toJSONString(paramValue);
            DeviceSDK.getInstance().setDeviceParam(userId, 8230, globalResult);
            return;
        }

        Map<String, Integer> payload = new HashMap<>();
        payload.put("param", param);
        payload.put("value", value);
        String command = "camera_control.cgi?user=admin&pwd=a123&" + JSON.toJSONString(payload);
        String zy = "onPreExecute: " + command;
        SendExtendDataRequest request = new SendExtendDataRequest();
        request.setCh_no(1);
        request.setData(command.getBytes());

        // The outcome is only logged. The caller has already updated its field and view, so a
        // failed send leaves the screen showing the new value.
        Velravik.get().getDeviceSdk().command()
                .sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtil.logShix(1, "SHIXINFO onError e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        CommonUtil.logShix(1, "SHIXINFO   send " + baseCmdResponse.getCode());
                    }

                });

    }

    /**
     * Pan/tilt step command with onestep set to 1. It does nothing without dnDevice, which
     * onCreate sets only when sdkType is 1. The request always goes to channel 1.
     */
    private void sendDecoderCommand(int chNo, int protocolCode) {//云台控制
        if (dnDevice == null) {
            return;
        }
        JSONObject paramValue = new JSONObject();
        paramValue.put("command", protocolCode);
        paramValue.put("onestep", 1);
        String command = "decoder_control.cgi?user=admin&pwd=a123&" + paramValue.toString();
        String zy = "contrDevDee: " + command;
        SendExtendDataRequest request = new SendExtendDataRequest();
        request.setCh_no(1);
        request.setData(command.getBytes());

        Velravik.get().getDeviceSdk().command()
                .sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtil.logShix(1, "SHIXYT onError e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        CommonUtil.logShix(1, "SHIXYT 云台控制 send " + baseCmdResponse.getCode());
                    }

                });
    }

    /**
     * Builds the cut popup with the off, infrared and white-light choices. It must run before
     * onClick can show cutPopup.
     */
    public void initCutPopup() {
        cutPopupView = LayoutInflater.from(this).inflate(R.layout.popup_mode_cut, null);
        cut1Button = (Button) cutPopupView.findViewById(R.id.btn_cut1);
        cut1Button.setOnClickListener(this);
        cut2Button = (Button) cutPopupView.findViewById(R.id.btn_cut2);
        cut2Button.setOnClickListener(this);
        cut0Button = (Button) cutPopupView.findViewById(R.id.btn_cut0);
        cut0Button.setOnClickListener(this);
        cutPopup = new PopupWindow(cutPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cutPopup.setAnimationStyle(R.style.MainAnimationPreview);
        cutPopup.setFocusable(true);
        cutPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        cutPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        cutPopup.setOutsideTouchable(true);
        cutPopup.setBackgroundDrawable(new ColorDrawable(0));
        cutPopupView.setFocusableInTouchMode(true);
        cutPopupView.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_MENU)) {
                cutPopup.dismiss();
            }
            return false;
        });
        cutPopup.setOnDismissListener(() -> {
            cutPopup.dismiss();
        });
        cutPopup.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                cutPopup.dismiss();
                return false;
            }
            return false;
        });
    }

    /**
     * Builds the IR lamp popup, whose buttons send modes 0, 1 and 2 as param 48.
     */
    public void initIrLedPopup() {
        irLedPopupView = LayoutInflater.from(this).inflate(R.layout.popup_mode_irled, null);
        infraredButton0 = (Button) irLedPopupView.findViewById(R.id.btn_infrared_lamp0);
        infraredButton0.setOnClickListener(this);
        infraredButton1 = (Button) irLedPopupView.findViewById(R.id.btn_infrared_lamp1);
        infraredButton1.setOnClickListener(this);
        infraredButton2 = (Button) irLedPopupView.findViewById(R.id.btn_infrared_lamp2);
        infraredButton2.setOnClickListener(this);
        irLedPopup = new PopupWindow(irLedPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        irLedPopup.setAnimationStyle(R.style.MainAnimationPreview);
        irLedPopup.setFocusable(true);
        irLedPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        irLedPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        irLedPopup.setOutsideTouchable(true);
        irLedPopup.setBackgroundDrawable(new ColorDrawable(0));
        irLedPopupView.setFocusableInTouchMode(true);
        irLedPopupView.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_MENU)) {
                irLedPopup.dismiss();
            }
            return false;
        });
        irLedPopup.setOnDismissListener(() -> irLedPopup.dismiss());
        irLedPopup.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                irLedPopup.dismiss();
                return false;
            }
            return false;
        });

    }

    /**
     * Builds the work-mode popup, whose buttons send 0 or 1 as param 45.
     */
    public void initWorkModePopup() {//工作模式
        workModePopupView = LayoutInflater.from(this).inflate(R.layout.popup_mode_select1, null);

        modeWork1Button = (Button) workModePopupView.findViewById(R.id.btn_modework1);
        modeWork2Button = (Button) workModePopupView.findViewById(R.id.btn_modework2);
        modeWork1Button.setOnClickListener(this);
        modeWork2Button.setOnClickListener(this);
        workModePopup = new PopupWindow(workModePopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        workModePopup.setAnimationStyle(R.style.MainAnimationPreview);
        workModePopup.setFocusable(true);
        workModePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        workModePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        workModePopup.setOutsideTouchable(true);
        workModePopup.setBackgroundDrawable(new ColorDrawable(0));
        workModePopupView.setFocusableInTouchMode(true);
        workModePopupView.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_MENU)) {
                workModePopup.dismiss();
            }
            return false;
        });
        workModePopup.setOnDismissListener(() -> workModePopup.dismiss());
        workModePopup.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                workModePopup.dismiss();
                return false;
            }
            return false;
        });

    }


    /**
     * Parses the device status reply and refreshes the settings.
     */
    public final OnExtendDataCallback mExtendDataCallback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String deviceId, MsgType msgType, byte[] data) {
            // The SDK can still deliver data after onDestroy. The flag is checked again before
            // each UI step because parsing happens in between.
            if (destroyed) {
                return;
            }
            String reply = new String(data);
            JSONObject json = JSON.parseObject(reply);
            if (json.getIntValue("result") == 0) {
                // Even a successful reply is dropped when its text is shorter than 40 characters.
                // Nothing below runs for it.
                if (reply.length() < 40) {
                    return;
                }
                // Only replies whose cmd is 24577 update the screen. Other successful replies are
                // ignored.
                if (json.getIntValue("cmd") == CameraConfig.CMD_6001) {
                    hideLoading();
                    if (destroyed) {
                        return;
                    }
                    batStatus = json.getIntValue("batstatus");
                    productType = json.getIntValue("product_type");
                    productModel = json.getIntValue("product_model");
                    // Stores type and model per device id. onCreate reads them back before this
                    // session's first reply arrives.
                    CommonUtil.saveProductTypeAndMode(DevSettingActivity.this, dnDevice.getDeviceId(), productType, productModel);
                    // fastjson's getIntValue returns 0 for a missing key, so an absent field reads
                    // as 0, not -1. The catch runs only when a value cannot be converted. It then
                    // resets every field in this block to -1, which hides each row that tests >= 0
                    // or != -1.
                    try {
                        batCapacity = json.getIntValue("batcapacity");
                        lcdDisplay = json.getIntValue("lcd_display");
                        irLedStatus = json.getIntValue("irled_led");//红外切换
                        lightValue = json.getIntValue("light");//灯光状态
                        ledEnable = json.getIntValue("led_enable");//指示灯
                        playVolume = json.getIntValue("play_volume");//开门声音
                        cloudRun = json.getIntValue("cloud_run");
                        irLedMode = json.getIntValue("irled_mode");//红外工作模式
                        solarMode = json.getIntValue("solar_led_mode");//solar灯
                        lightValue = json.getIntValue("light");//灯光状态

                        operatingMode = json.getIntValue("bat_mode");//工作模式
                        arrayLightMode = json.getIntValue("arry_led");
                        inVolume = json.getIntValue("involume");
                        outVolume = json.getIntValue("outvolume");
                        videoMode = json.getIntValue("videomode");
                        doorLcd = json.getIntValue("doorlcd");
                        lcdPwm = json.getIntValue("lcdpwm");
                        ccid = json.getString("ccid");
                        irNight = json.getIntValue("irled_neight");
                        irDay = json.getIntValue("irled_day");
                    } catch (Exception e) {
                        batCapacity = -1;
                        lcdDisplay = -1;
                        irLedStatus = -1;//红外切换
                        lightValue = -1;
                        ledEnable = -1;
                        playVolume = -1;
                        cloudRun = -1;
                        irLedMode = -1;
                        solarMode = -1;//solar灯
                        lightValue = -1;//灯光状态
                        operatingMode = -1;
                        arrayLightMode = -1;
                        inVolume = -1;
                        outVolume = -1;
                        videoMode = -1;
                        doorLcd = -1;
                        lcdPwm = -1;
                        ccid = "";
                    }
                    // Battery values are cached per device under "status" + id and "capacity" + id
                    // in the "shix.bat" preferences.
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putInt("status" + dnDevice.getDeviceId(), batStatus);
                    edit.putInt("capacity" + dnDevice.getDeviceId(), batCapacity);
                    edit.commit();
                    // The white-LED values each have their own try, so a bad value here resets
                    // only that one field and leaves the block above intact.
                    try {
                        whiteLedEnable = json.getIntValue("whiteled_enable");
                    } catch (Exception e) {
                        whiteLedEnable = -1;
                    }
                    try {
                        whiteLedStart = json.getIntValue("whiteled_start");
                    } catch (Exception e) {
                        whiteLedStart = -1;
                    }
                    try {
                        whiteLedEnd = json.getIntValue("whiteled_end");
                    } catch (Exception e) {
                        whiteLedEnd = -1;
                    }
                    // If tz fails to convert, the previous timeZone is kept and nothing is saved.
                    try {
                        timeZone = json.getIntValue("tz");

                        CommonUtil.saveSharedValue(DevSettingActivity.this, CameraConfig.COMMON_TZ + dnDevice.getDeviceId(), null, timeZone);
                    } catch (Exception e) {
                        ;
                    }
                    // Same decoding as in onGetParamsResult: bit 0 of videoMode is mirror and bit
                    // 1 is flip.
                    if (videoMode == 0) {
                        mirrorFlag = 0;
                        flipFlag = 0;
                    } else if (videoMode == 1) {
                        mirrorFlag = 1;
                        flipFlag = 0;
                    } else if (videoMode == 2) {
                        mirrorFlag = 0;
                        flipFlag = 1;
                    } else if (videoMode == 3) {
                        mirrorFlag = 1;
                        flipFlag = 1;
                    }

                    CommonUtil.logDisabled(1, "SHIXNDEV product_type:" + CommonUtil.getProductType(DevSettingActivity.this, dnDevice.getDeviceId()));

                    if (destroyed) {
                        return;
                    }
                    updateViews();
                    // getString returns null for a missing key. The ICCID is stored only when it
                    // is longer than 3 characters, so short or empty values never overwrite an
                    // earlier one.
                    if (ccid != null && ccid.length() > 3) {
                        CommonUtil.saveSharedValue(DevSettingActivity.this, CameraConfig.COMMON_ICCI + dnDevice.getDeviceId(), ccid, -1);
                    }
                }
            }
        }
    };

    private void unregisterDataCallback(String deviceId, OnExtendDataCallback onExtendDataCallback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceId, onExtendDataCallback);
    }

    private void registerDataCallback(String deviceId, OnExtendDataCallback onExtendDataCallback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(deviceId, onExtendDataCallback);
    }
}
