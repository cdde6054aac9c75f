/*
 * Lets the user view and edit a device's alarm configuration. onCreate asks the DeviceSDK
 * singleton for the current settings and starts a five-second timeout. The reply arrives in
 * onGetParamsResult, is parsed into the shared alarmModel, and is painted onto the switches and
 * value texts by updateViews through uiHandler. After that, the switch listeners and the one
 * shared OptionsPicker write user changes straight into alarmModel, with pickerType recording
 * which row opened the picker. Saving serializes the whole model and sends it back;
 * onSetParamsResult routes the outcome through uiHandler, which shows a toast and closes the
 * screen on success.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.base.mvp.presenter.BasePresenter;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.device.model.entity.AlarmModel;
import com.veldavio.microshare.sdk.DeviceSDK;
import app.core.common.picker.OptionsPicker;

import java.util.ArrayList;

/**
 * Implements the SDK callback so device replies come back into this activity; it is registered in
 * onCreate and cleared in onDestroy.
 */
public class AlarmSettingActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback {
    public static final String logTag = "----AlarmSettingActivity";
    private DeviceSDK deviceSdk;
    private long deviceId;
    private OptionsPicker optionsPicker;
    /**
     * Labels "10" down to "1", so index i stands for the value 10 - i; the image-count picker
     * reuses this list.
     */
    private ArrayList<String> motionSensitivityItems;
    /**
     * Index 0 is the high level and index 1 the low level; the pickers store 1 - index, so high is
     * 1 and low is 0, which matches how updateViews reads ioInLevel and ioOutLevel.
     */
    private ArrayList<String> levelItems;
    /**
     * Four labels in the order high, middle, low, forbid; the voice branch of the picker listener
     * maps these indices to audioSensitivity.
     */
    private ArrayList<String> voiceItems;
    /**
     * A none entry followed by "1" to "16", so the picked index is itself the preset number and 0
     * means none.
     */
    private ArrayList<String> linkageItems;

    private LinearLayout moveLayout;
    private SwitchView moveSwitch;
    private TextView moreText;

    private LinearLayout levelLayout;
    private SwitchView inputSwitch;
    private TextView levelText;

    private SwitchView pirSwitch;

    private LinearLayout voiceLayout;
    private SwitchView voiceSwitch;
    private TextView voiceText;

    private TextView linkageText;

    private LinearLayout outputLevelLayout;
    private SwitchView ioSwitch;
    private TextView outputLevelText;

    private SwitchView mailSwitch;
    private SwitchView videoSwitch;

    private LinearLayout imageLayout;
    private SwitchView imageSwitch;
    private TextView imageNumText;

    /**
     * Null until the device reply has been parsed; every switch handler checks it before writing,
     * and onClick keeps the pickers closed while it is null.
     */
    private AlarmModel alarmModel;
    /**
     * Set by onClick to a value from 1 to 6 before the picker is shown, so the one shared select
     * listener knows which row and which model field the chosen index belongs to.
     */
    private int pickerType;
    /**
     * Section of alarm-event rows, shown while at least one of the motion, input, audio or PIR
     * alarms is on.
     */
    private View alarmEventView;
    /**
     * Set when a reply for this device and parameter arrives; the timeout message checks it to
     * decide whether to report a load failure.
     */
    private boolean initOk = false;

    @Override
    public void prepareData(Bundle savedInstanceState) {
        // The device id comes from the extra named userId and stays -1 when that extra is absent;
        // both the get request and the set request use whatever value ends up here.
        deviceId = getIntent().getLongExtra("userId", -1);

        if (motionSensitivityItems == null) {
            motionSensitivityItems = new ArrayList();
        }

        // Adds "10" first, so index 0 shows 10 and index 9 shows 1.
        for (int i = 1; i <= 10; i++) {
            motionSensitivityItems.add("" + (11 - i));
        }

        if (levelItems == null) {
            levelItems = new ArrayList();
        }
        levelItems.add(getString(R.string.select_level_high));
        levelItems.add(getString(R.string.select_level_low));

        if (voiceItems == null) {
            voiceItems = new ArrayList();
        }
        voiceItems.add(getString(R.string.select_voice_high));
        voiceItems.add(getString(R.string.select_voice_middle));
        voiceItems.add(getString(R.string.select_voice_low));
        voiceItems.add(getString(R.string.select_voice_forbid));
        if (linkageItems == null) {
            linkageItems = new ArrayList();
        }
        linkageItems.add(getString(R.string.select_linkage_none));

        for (int i = 1; i <= 16; i++) {
            linkageItems.add("" + i);
        }

    }

    //此方法为初始化一些view的点击事件
    @Override
    public void initData() {
        // Each row forwards its taps to onClick, which chooses the list, title and pickerType for
        // that row.
        findViewById(R.id.llMove).setOnClickListener(this);
        findViewById(R.id.llLevel).setOnClickListener(this);
        findViewById(R.id.llVoice).setOnClickListener(this);
        findViewById(R.id.llLinkage).setOnClickListener(this);
        findViewById(R.id.llOutputLevel).setOnClickListener(this);
        findViewById(R.id.llImage).setOnClickListener(this);
    }

    //关联的presenter
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    //界面初始化
    @Override
    public void initViews() {
        setTitle(getString(R.string.setting_alarm));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        setOperatorVisible(true);
        setOperatorText(getString(R.string.save));
        // The save button in the title bar also goes to onClick, where its id tvOperator is let
        // through even before the model has loaded.
        setOperatorOnClickListener(this);

        levelText = (TextView) findViewById(R.id.tvLevel);                //输入电平
        moreText = (TextView) findViewById(R.id.tvMore);                  //移动侦测灵敏度
        voiceText = (TextView) findViewById(R.id.tvVoice);                //声音灵敏度
        linkageText = (TextView) findViewById(R.id.tvLinkage);            //联动预置点
        outputLevelText = (TextView) findViewById(R.id.tvOutputLevel);    //IO输出电平
        imageNumText = (TextView) findViewById(R.id.tvImageNum);          //报警联动图片数量


        // Built after the value texts are found, because its select listener writes into those
        // text views.
        setupOptionsPicker();

        //移动侦测报警
        moveLayout = (LinearLayout) findViewById(R.id.llMove);
        moveSwitch = (SwitchView) findViewById(R.id.svMove);
        moveSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView sv) {
                // Taps before the model has loaded are ignored: neither the switch state nor the
                // model is touched.
                if (alarmModel == null) return;
                sv.setOpened(false);
                moveLayout.setVisibility(View.GONE);
                alarmModel.setMotionArmedEnable(0);

                // The event section is hidden only when motion, input, audio and PIR are all off.
                // Audio counts as off when audioSensitivity is 0, not by audioArmedEnable.
                if (alarmModel.getInputArmedEnable() == 0 && alarmModel.getAudioSensitivity() == 0 && alarmModel.getPirEnable() == 0) {
                    alarmEventView.setVisibility(View.GONE);//所有报警关掉了，则隐藏报警事件
                }
            }

            @Override
            public void toggleToOn(SwitchView sv) {
                if (alarmModel == null) return;
                sv.setOpened(true);
                moveLayout.setVisibility(View.VISIBLE);
                alarmModel.setMotionArmedEnable(1);
                alarmEventView.setVisibility(View.VISIBLE);
            }
        });


        //输入电平报警
        levelLayout = (LinearLayout) findViewById(R.id.llLevel);
        inputSwitch = (SwitchView) findViewById(R.id.svInput);
        // Looked up here, after the motion listener was created; that listener reads the field
        // only when it fires, and by then the field is set.
        alarmEventView = findViewById(R.id.llAlarmEvent);

        inputSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView sv) {
                if (alarmModel == null) return;
                sv.setOpened(false);
                levelLayout.setVisibility(View.GONE);
                alarmModel.setInputArmedEnable(0);
                if (alarmModel.getMotionArmedEnable() == 0 && alarmModel.getAudioSensitivity() == 0 && alarmModel.getPirEnable() == 0) {
                    alarmEventView.setVisibility(View.GONE);//所有报警关掉了，则隐藏报警事件
                }
            }

            @Override
            public void toggleToOn(SwitchView sv) {
                if (alarmModel == null) return;
                sv.setOpened(true);
                levelLayout.setVisibility(View.VISIBLE);
                alarmModel.setInputArmedEnable(1);
                alarmEventView.setVisibility(View.VISIBLE);
            }
        });

        //声音报警
        voiceLayout = (LinearLayout) findViewById(R.id.llVoice);
        voiceSwitch = (SwitchView) findViewById(R.id.svVoice);
        voiceSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView sv) {
                if (alarmModel == null) return;
                sv.setOpened(false);
                voiceLayout.setVisibility(View.GONE);
                // Turning voice off clears both the enable flag and the sensitivity, because the
                // other handlers and updateViews judge audio on or off by sensitivity alone.
                alarmModel.setAudioArmedEnable(0);
                alarmModel.setAudioSensitivity(0);
                if (alarmModel.getMotionArmedEnable() == 0 && alarmModel.getInputArmedEnable() == 0 && alarmModel.getPirEnable() == 0) {
                    alarmEventView.setVisibility(View.GONE);//所有报警关掉了，则隐藏报警事件
                }
            }

            @Override
            public void toggleToOn(SwitchView sv) {
                if (alarmModel == null) return;
                sv.setOpened(true);
                voiceLayout.setVisibility(View.VISIBLE);
                // Only the enable flag is set; the sensitivity keeps its previous value, which may
                // still be 0 until a level is picked.
                alarmModel.setAudioArmedEnable(1);
                alarmEventView.setVisibility(View.VISIBLE);
            }
        });

        //IO输出联动
        outputLevelLayout = (LinearLayout) findViewById(R.id.llOutputLevel);
        ioSwitch = (SwitchView) findViewById(R.id.svIO);
        ioSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView sv) {
                if (alarmModel == null) return;
                sv.setOpened(false);
                // IO output linkage is not part of the rule that shows or hides the alarm-event
                // section.
                alarmModel.setIoLinkageEnable(0);
                outputLevelLayout.setVisibility(View.GONE);
            }

            @Override
            public void toggleToOn(SwitchView sv) {
                if (alarmModel == null) return;
                sv.setOpened(true);
                alarmModel.setIoLinkageEnable(1);
                outputLevelLayout.setVisibility(View.VISIBLE);
            }
        });

        //联动报警拍照
        imageLayout = (LinearLayout) findViewById(R.id.llImage);
        imageSwitch = (SwitchView) findViewById(R.id.svImage);
        imageSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView sv) {
                if (alarmModel == null) return;
                sv.setOpened(false);
                // updateViews decides the image switch from uploadImgNum rather than
                // uploadImgEnable, so the count is zeroed along with the flag.
                alarmModel.setUploadImgEnable(0);
                alarmModel.setUploadImgNum(0);
                imageLayout.setVisibility(View.GONE);
            }

            @Override
            public void toggleToOn(SwitchView sv) {
                if (alarmModel == null) return;
                sv.setOpened(true);
                // Enabling keeps the old count; the image row's picker is what sets a new count.
                alarmModel.setUploadImgEnable(1);
                imageLayout.setVisibility(View.VISIBLE);
            }
        });

        //PIR报警联动
        pirSwitch = (SwitchView) findViewById(R.id.svPir);
        pirSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView sv) {
                if (alarmModel == null) return;
                // This handler, and the mail and video handlers, update their own field instead of
                // the sv argument; both refer to the same switch.
                pirSwitch.setOpened(false);
                alarmModel.setPirEnable(0);
                if (alarmModel.getMotionArmedEnable() == 0 && alarmModel.getInputArmedEnable() == 0 && alarmModel.getAudioSensitivity() == 0) {
                    alarmEventView.setVisibility(View.GONE);//所有报警关掉了，则隐藏报警事件
                }

            }

            @Override
            public void toggleToOn(SwitchView sv) {
                if (alarmModel == null) return;
                pirSwitch.setOpened(true);
                alarmModel.setPirEnable(1);
                alarmEventView.setVisibility(View.VISIBLE);
            }
        });

        //邮件联动
        mailSwitch = (SwitchView) findViewById(R.id.svMall);
        mailSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView sv) {
                if (alarmModel == null) return;
                mailSwitch.setOpened(false);
                alarmModel.setMailEnable(0);
            }

            @Override
            public void toggleToOn(SwitchView sv) {
                if (alarmModel == null) return;
                mailSwitch.setOpened(true);
                alarmModel.setMailEnable(1);
            }
        });
        //联动录像
        videoSwitch = (SwitchView) findViewById(R.id.svVideo);
        videoSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView sv) {
                if (alarmModel == null) return;
                videoSwitch.setOpened(false);
                alarmModel.setAlarmVideoEnable(0);
            }

            @Override
            public void toggleToOn(SwitchView sv) {
                if (alarmModel == null) return;
                videoSwitch.setOpened(true);
                alarmModel.setAlarmVideoEnable(1);
            }
        });


    }

    /**
     * Sends the whole model as one JSON string under parameter id 8215, and the outcome comes back
     * through onSetParamsResult. If serialization or the request throws, the catch hides the
     * loading view that onClick opened and shows the failure toast.
     */
    private void saveSettings() {
        try {
            String jsonString = AlarmModel.toJson(alarmModel);
            String logText = "param" + jsonString;
            deviceSdk.setDeviceParam(deviceId, 8215, jsonString);
        } catch (Exception e) {
            hideLoading();
            showToast(R.string.alarm_set_failed, 1);
        }
    }

    //初始化OptionsPicker
    private void setupOptionsPicker() {
        // 选项选择器
        optionsPicker = new OptionsPicker(this);
        optionsPicker.setCancelable(true);
        // Starts with the motion list; onClick replaces both the list and the title every time
        // before showing the picker.
        optionsPicker.setPicker(motionSensitivityItems);
        optionsPicker.setLabels("");
        optionsPicker.setTitle(getString(R.string.alarm_move_value));
        optionsPicker.setTitleSize(18.0f);
        optionsPicker.setTextSize(16.0f);
        optionsPicker.setTitleColor(R.color.z6);
        optionsPicker.setSubmitColor(R.color.green);
        optionsPicker.setCyclic(false);

        //设置选项变化的监听
        optionsPicker.setOnoptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                //移动侦测灵敏度
                if (pickerType == 1) {
                    String tx = motionSensitivityItems.get(options1);
                    moreText.setText(tx);
                    // Index 0 shows "10" and stores 10 - 0 = 10; index 9 shows "1" and stores 1,
                    // so the label and the stored value always agree.
                    alarmModel.setMotionSensitivity(10 - options1);
                }

                //输入电平
                else if (pickerType == 2) {
                    String tx = levelItems.get(options1);
                    levelText.setText(tx);
                    // Index 0 (high) stores 1 and index 1 (low) stores 0.
                    alarmModel.setIoInLevel(1 - options1);
                }

                //声音灵敏度
                else if (pickerType == 3) {
                    String tx = voiceItems.get(options1);
                    voiceText.setText(tx);
                    //0：禁止，1：灵敏度高，2：灵敏度中，3：灵敏度低
                    if (options1 == 3) {
                        alarmModel.setAudioSensitivity(0);
                    } else {
                        alarmModel.setAudioSensitivity(options1 + 1);
                    }
                }

                //预置点联动
                else if (pickerType == 4) {
                    String tx = linkageItems.get(options1);
                    linkageText.setText(tx);
                    // The index is the preset number because linkageItems begins with the none
                    // entry; for example, index 0 stores 0 and "7" at index 7 stores 7.
                    alarmModel.setAlarmPresetsit(options1);
                }

                //io输出电平
                else if (pickerType == 5) {
                    String tx = levelItems.get(options1);
                    outputLevelText.setText(tx);
                    alarmModel.setIoOutLevel(1 - options1);
                }

                //报警联动图片数量
                else {
                    // Reached for pickerType 6 and reuses the 10-to-1 list, so index 2 shows "8"
                    // and stores 10 - 2 = 8.
                    String tx = motionSensitivityItems.get(options1);
                    imageNumText.setText(tx);
                    alarmModel.setUploadImgNum(10 - options1);
                }
                // Closes the picker after the choice has been applied, if it is still showing.
                if (optionsPicker.isShowing()) {
                    optionsPicker.dismiss();
                }
            }
        });
    }

    //刷新视图
    private void updateViews() {
        //移动侦测是否开启
        if (alarmModel.getMotionArmedEnable() == 0) {
            moveLayout.setVisibility(View.GONE);
            moveSwitch.setOpened(false);
        } else {
            moveLayout.setVisibility(View.VISIBLE);
            moveSwitch.setOpened(true);
        }
        //移动侦测灵敏度
        moreText.setText(String.valueOf(alarmModel.getMotionSensitivity()));

        //输入电平联动报警是否开启
        if (alarmModel.getInputArmedEnable() == 0) {
            levelLayout.setVisibility(View.GONE);
            inputSwitch.setOpened(false);
        } else {
            levelLayout.setVisibility(View.VISIBLE);
            inputSwitch.setOpened(true);
        }

        //输入电平联动报警电平值
        if (alarmModel.getIoInLevel() == 0) {
            levelText.setText(getResources().getString(R.string.select_level_low));
        } else {
            levelText.setText(getResources().getString(R.string.select_level_high));
        }

        //PIR报警是否开启
        if (alarmModel.getPirEnable() == 1) {
            pirSwitch.setOpened(true);
        } else {
            pirSwitch.setOpened(false);
        }

        //声音报警联动是否开启
        if (alarmModel.getAudioSensitivity() == 0) {
            voiceLayout.setVisibility(View.GONE);
            voiceText.setText(getResources().getString(R.string.select_voice_forbid));
            voiceSwitch.setOpened(false);
        } else {
            voiceSwitch.setOpened(true);
            voiceLayout.setVisibility(View.VISIBLE);
            // Values other than 1 to 3 match no case and leave the text unchanged.
            switch (alarmModel.getAudioSensitivity()) {
                //1 高
                case 1:
                    voiceText.setText(getResources().getString(R.string.select_voice_high));
                    break;
                //2 中
                case 2:
                    voiceText.setText(getResources().getString(R.string.select_voice_middle));
                    break;
                //3 低
                case 3:
                    voiceText.setText(getResources().getString(R.string.select_voice_low));
                    break;
            }
        }

        //IO联动报警是否开启
        if (alarmModel.getIoLinkageEnable() == 0) {
            outputLevelLayout.setVisibility(View.GONE);
            ioSwitch.setOpened(false);
        } else {
            ioSwitch.setOpened(true);
            outputLevelLayout.setVisibility(View.VISIBLE);
        }

        //IO联动电平
        if (alarmModel.getIoOutLevel() == 0) {
            outputLevelText.setText(getResources().getString(R.string.select_level_low));
        } else {
            outputLevelText.setText(getResources().getString(R.string.select_level_high));
        }

        //预置点联动
        if (alarmModel.getAlarmPresetsit() == 0) {
            // 0 shows the none label; any other value is shown as its number, for example 5 shows
            // "5".
            linkageText.setText(getResources().getString(R.string.select_linkage_none));
        } else {
            linkageText.setText(String.valueOf(alarmModel.getAlarmPresetsit()));
        }

        //邮件联动报警是否开启
        if (alarmModel.getMailEnable() == 0) {
            mailSwitch.setOpened(false);
        } else {
            mailSwitch.setOpened(true);
        }

        if (alarmModel.getAlarmVideoEnable() == 1) {
            videoSwitch.setOpened(true);
        } else {
            videoSwitch.setOpened(false);
        }

        // The image switch and row follow the count, not uploadImgEnable.
        if (alarmModel.getUploadImgNum() == 0) {
            imageSwitch.setOpened(false);
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            imageSwitch.setOpened(true);
        }

        // With a count of 0 the text is left unchanged.
        if (alarmModel.getUploadImgNum() > 0) {
            imageNumText.setText(String.valueOf(alarmModel.getUploadImgNum()));
        }

        // Same rule the switch handlers apply: motion on, input on, audio sensitivity above 0, or
        // PIR on keeps the event section visible.
        if (alarmModel.getMotionArmedEnable() == 1 || alarmModel.getInputArmedEnable() == 1 ||
                alarmModel.getAudioSensitivity() > 0 || alarmModel.getPirEnable() == 1) {
            alarmEventView.setVisibility(View.VISIBLE);
        } else {
            alarmEventView.setVisibility(View.GONE);//所有报警关掉了，则隐藏报警事件
        }

    }

    @Override
    public void onClick(View v) {
        // Before the model loads, only the save button gets through; the picker rows are blocked
        // because their select listener writes into alarmModel.
        if (alarmModel == null && v.getId() != R.id.tvOperator) return;
        switch (v.getId()) {
            // 报警设置
            case R.id.tvOperator:
                // The loading view is hidden later, by onSetParamsResult or by the catch in
                // saveSettings.
                showLoading("");
                saveSettings();
                break;

            //移动侦测灵敏度
            case R.id.llMove:
                pickerType = 1;
                optionsPicker.setTitle(getString(R.string.alarm_move_value));
                optionsPicker.setPicker(motionSensitivityItems);
                optionsPicker.show();
                break;

            //电平输入联动
            case R.id.llLevel:
                pickerType = 2;
                optionsPicker.setTitle(getString(R.string.alarm_level));
                optionsPicker.setPicker(levelItems);
                optionsPicker.show();
                break;

            //声音灵敏度
            case R.id.llVoice:
                pickerType = 3;
                optionsPicker.setTitle(getString(R.string.alarm_voice_value));
                optionsPicker.setPicker(voiceItems);
                optionsPicker.show();
                break;

            //预置点联动
            case R.id.llLinkage:
                pickerType = 4;
                optionsPicker.setTitle(getString(R.string.alarm_linkage));
                optionsPicker.setPicker(linkageItems);
                optionsPicker.show();
                break;

            //io输出电平
            case R.id.llOutputLevel:
                pickerType = 5;
                optionsPicker.setTitle(getString(R.string.alarm_output_level));
                optionsPicker.setPicker(levelItems);
                optionsPicker.show();
                break;

            //报警联动图片数量
            case R.id.llImage:
                pickerType = 6;
                optionsPicker.setTitle(getString(R.string.alarm_image_num));
                optionsPicker.setPicker(motionSensitivityItems);
                optionsPicker.show();
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_alarm);
        showLoading(getString(R.string.loading_tips));

        deviceSdk = DeviceSDK.getInstance();
        deviceSdk.setDeviceParamsCallback(this);
        // Asks the device for parameter id 8216 and relies on deviceId already holding the value
        // from the intent.
        deviceSdk.getDeviceParam(deviceId, 8216);
        // Message 2 fires after 5000 ms: it hides the loading view and shows the load-failure
        // toast if no matching reply has set initOk.
        uiHandler.sendEmptyMessageDelayed(2, 5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            // Drops pending messages, including the timeout, so no toast, view update or finish
            // runs after destruction.
            uiHandler.removeCallbacksAndMessages(null);
        }
        // Unregisters this activity as the SDK callback that was set in onCreate.
        deviceSdk.setDeviceParamsCallback(null);
    }

    @Override
    public void onGetParamsResult(long deviceId, long paramId, String result) {
        String logText = "onGetParamsResult: " + result;
        // Replies for other parameters or devices are ignored and do not set initOk.
        if (paramId == 8216 && deviceId == this.deviceId) {
            // Only this screen's reply sets initOk and hides the loading view.
            initOk = true;
            hideLoading();
            try {
                alarmModel = AlarmModel.jsonToModel(result);
                // Goes through uiHandler so updateViews runs on the thread that created the
                // handler, which is the one that built the activity.
                uiHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                // A parse failure still leaves initOk set, so the later timeout hides the loader
                // without showing a second toast.
                showToast(R.string.alarm_getparams_failed, 1);
            }
        }
    }

    @Override
    public void onSetParamsResult(long deviceId, long paramId, int result) {
        // Hides the loading view for any set reply, even one for another device or parameter; only
        // a matching reply reaches the handler.
        hideLoading();
        if (paramId == 8215 && deviceId == this.deviceId) {
            // The result goes into arg1; arg2 is set to 1 but is not read by the handler.
            Message msg = uiHandler.obtainMessage(3, result, 1);
            uiHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 paints the loaded model, 2 is the load timeout, and 3 carries a save
            // result; other codes are ignored.
            switch (msg.what) {
                case 1:
                    updateViews();
                    break;
                case 2:
                    hideLoading();
                    if (!initOk) {
                        showToast(R.string.alarm_getparams_failed, 1);
                    }
                    break;
                case 3:
                    // A result of 0 counts as failure; any other value counts as success, which
                    // shows the success toast and closes the screen.
                    if (msg.arg1 == 0) {
                        showToast(R.string.alarm_set_failed, 3);
                    } else {
                        showToast(R.string.alarm_set_success, 1);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }

    };
}
