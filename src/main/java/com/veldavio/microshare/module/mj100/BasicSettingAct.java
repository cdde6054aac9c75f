/*
 * Lets the user view and change a network camera's mirror, flip, indicator lamp and infrared lamp
 * settings, and move on to its Wi-Fi screen. initData reads the TDevice from the intent, registers
 * a message callback with the application, then asks the camera for its parameters. The reply is
 * parsed into CameraParams and pushed into the switches and the label. Each change the user makes
 * is sent at once as a set command through NativeCaller.TransferMessage, carrying the device's
 * user name and password. The callback is registered again in onResume and cleared with null in
 * onPause.
 */
package com.veldavio.microshare.module.mj100;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;
import com.veldavio.microshare.db.TDevice;
import com.veldavio.microshare.module.mj100.base.BaseActivity;
import com.veldavio.microshare.module.mj100.entity.CameraParams;
import com.veldavio.microshare.module.mj100.pop.SelectPopView;

import java.util.ArrayList;
import java.util.List;

import app.ipcam.core.CameraCommands;
import p2p.camera.client.callback.ShixCommonInterface;

import object.p2pipcam.nativecaller.NativeCaller;

public class BasicSettingAct extends BaseActivity {
    public static final String TAG = "----BasicSettingAct";
    public LinearLayout backLayout;
    public TextView headerTitle;
    public TDevice device;
    public List<String> infraredModes;
    public SwitchView mirrorSwitch;
    public SwitchView flipSwitch;
    public SwitchView indicatorLightSwitch;
    public TextView infraredLampText;
    /**
     * mirrorState and flipState hold 0 or 1 and combine into the rotmir value mirror + 2 × flip;
     * they are set both from the camera reply and from the switches.
     */
    public int mirrorState = 0;
    public int flipState = 0;
    private ShixCommonInterface shixCommonInterface;

    /**
     * Each branch first sets the switch's visible state, then updates the stored flag and sends a
     * command, so the camera receives the new combined value straight away.
     */
    public SwitchView.OnStateChangedListener stateListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView v) {
            switch(v.getId()) {
                case R.id.svMirror:
                    mirrorSwitch.setOpened(true);
                    mirrorState = 1;
                    // The flip state decides the value: with flip already on, turning mirror on
                    // sends 3, otherwise 1.
                    if(mirrorState == 1 && flipState == 1) {
                        sendRotMirror(3);
                    } else if (mirrorState == 1 && flipState == 0) {
                        sendRotMirror(1);
                    }
                    break;
                case R.id.svFlip:
                    flipSwitch.setOpened(true);
                    flipState = 1;
                    // Turning flip on sends 3 if mirror is on, else 2.
                    if (mirrorState == 1 && flipState == 1) {
                        sendRotMirror(3);
                    }
                    else if(mirrorState == 0 && flipState == 1) {
                        sendRotMirror(2);
                    }
                    break;
                case R.id.svIndicatorLight:
                    indicatorLightSwitch.setOpened(true);
                    // The lamp setting is separate from rotmir and is sent as lamp 1 or 0.
                    String cmd = CameraCommands.buildSetCommand(device.getUserName(), device.getPassWord(), "lamp", 1);
                    NativeCaller.TransferMessage(device.getDeviceID(), cmd, 0);
                    break;
            }
        }

        @Override
        public void toggleToOff(SwitchView v) {
            switch(v.getId()) {
                case R.id.svMirror:
                    mirrorSwitch.setOpened(false);
                    mirrorState = 0;
                    // Turning mirror off leaves only flip, so 2 is sent if flip is on and 0 if
                    // not.
                    if (mirrorState == 0 && flipState == 1) {
                        sendRotMirror(2);
                    } else if(mirrorState == 0 && flipState == 0) {
                        sendRotMirror(0);
                    }
                    break;
                case R.id.svFlip:
                    flipSwitch.setOpened(false);
                    flipState = 0;
                    // Turning flip off sends 1 if mirror stays on and 0 otherwise.
                    if (mirrorState == 1 && flipState == 0) {
                        sendRotMirror(1);
                    }
                    else if(mirrorState == 0 && flipState == 0) {
                        sendRotMirror(0);
                    }
                    break;
                case R.id.svIndicatorLight:
                    indicatorLightSwitch.setOpened(false);
                    String cmd = CameraCommands.buildSetCommand(device.getUserName(), device.getPassWord(), "lamp", 0);
                    NativeCaller.TransferMessage(device.getDeviceID(), cmd, 0);
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.act_basic_setting;
    }

    @Override
    public void initView() {
        backLayout = (LinearLayout) findViewById(R.id.lyBack);
        headerTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        mirrorSwitch = (SwitchView) findViewById(R.id.svMirror);
        flipSwitch = (SwitchView) findViewById(R.id.svFlip);
        indicatorLightSwitch = (SwitchView) findViewById(R.id.svIndicatorLight);
        infraredLampText = (TextView) findViewById(R.id.tvInfraredLamp);

        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        findViewById(R.id.tvWifi).setOnClickListener(this);
        infraredLampText.setOnClickListener(this);

        mirrorSwitch.setOnStateChangedListener(stateListener);
        flipSwitch.setOnStateChangedListener(stateListener);
        indicatorLightSwitch.setOnStateChangedListener(stateListener);


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        headerTitle.setText(R.string.Basic_setting);
        device = (TDevice) getIntent().getSerializableExtra("device");
        infraredModes = new ArrayList<>();
        infraredModes.add(activityContext.getString(R.string.Infrared_lamp_mode0));
        infraredModes.add(activityContext.getString(R.string.Infrared_lamp_mode1));
        infraredModes.add(activityContext.getString(R.string.Infrared_lamp_mode2));
        shixCommonInterface = new ShixCommonInterface() {
            @Override
            public void onTransferMessage(String deviceId, String message) {
                JSONObject statusObject = JSON.parseObject(message);
                String logMessage = "CallBackSHIXJasonCommon: " + message;
                // fastjson's getIntValue returns 0 for a missing key, so a message without result
                // is handled as if result were 0.
                int result = statusObject.getIntValue("result");
                switch (result) {
                    case 0:
                        int cmd = statusObject.getIntValue("cmd");
                        // The reply is parsed and applied on the UI thread because it touches
                        // views; the inner runOnUiThread, already on that thread, runs its action
                        // at once.
                        runOnUiThread(() -> {
                            switch(cmd) {
                                case CameraCommands.CMD_GET_PARAMS:
                                    CameraParams cameraParams = JSON.parseObject(message, CameraParams.class);
                                    runOnUiThread(() -> {
                                        updateFromParams(cameraParams);
                                    });
                                    break;
                            }
                        });
                        break;
                }
            }
        };
        // The callback is registered before the request is sent, so the reply has a handler when
        // it arrives.
        MicroShareApplication.getApplication().setSHIXCOMMONInterface(shixCommonInterface);
        // Requests the full parameter set; the answer comes back later through onTransferMessage
        // and is applied by updateFromParams.
        String cmd = CameraCommands.buildGetParamsCommand(device.getUserName(), device.getPassWord());
        NativeCaller.TransferMessage(device.getDeviceID(), cmd, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shixCommonInterface is created only in initData, so this guard skips registration until
        // that has run.
        if (shixCommonInterface != null) {
            MicroShareApplication.getApplication().setSHIXCOMMONInterface(shixCommonInterface);
        }
    }

    @Override
    protected void onPause() {
        // Clearing the registration stops replies from reaching this screen's views while it is
        // paused.
        MicroShareApplication.getApplication().setSHIXCOMMONInterface(null);
        super.onPause();
    }

    /**
     * Sends the combined mirror and flip value as the rotmir field, which ranges from 0 to 3.
     */
    private void sendRotMirror(int rotmir) {
        String cmd = CameraCommands.buildSetCommand(device.getUserName(), device.getPassWord(), "rotmir", rotmir);
        NativeCaller.TransferMessage(device.getDeviceID(), cmd, 0);
    }

    // rotmir: 0 none, 1 mirror, 2 flip, 3 mirror and flip
    private void updateFromParams(CameraParams cameraParams) {
        // A rotmir value outside 0 to 3 leaves both flags as they were, and the switches are still
        // set from them.
        if (cameraParams == null) {
            return;
        }
        if (cameraParams.getRotmir() == 0) {
            mirrorState = 0;
            flipState = 0;
        }
        else if (cameraParams.getRotmir() == 1) {
            mirrorState = 1;
            flipState = 0;
        }
        else if (cameraParams.getRotmir() == 2) {
            mirrorState = 0;
            flipState = 1;
        }
        else if (cameraParams.getRotmir() == 3) {
            mirrorState = 1;
            flipState = 1;
        }
        mirrorSwitch.setOpened(mirrorState == 1);
        flipSwitch.setOpened(flipState == 1);
        indicatorLightSwitch.setOpened(cameraParams.getLamp() == 1);
        // icut indexes the three-entry infraredModes list, so it must be 0, 1 or 2, or get throws
        // IndexOutOfBoundsException.
        infraredLampText.setText(infraredModes.get(cameraParams.getIcut()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvWifi:
                // Opens the Wi-Fi settings for the same device and finishes this screen, so it is
                // gone from the back stack.
                startActivity(new Intent(activityContext, WifiSettingAct.class)
                        .putExtra("device", device));
                finish();
                break;
            case R.id.tvInfraredLamp:
                new com.lxj.xpopup.XPopup.Builder(activityContext).atView(infraredLampText)
                        .asCustom(new SelectPopView(activityContext, infraredModes, (index, modeName) -> {
                            infraredLampText.setText(modeName);
                            String cmd = CameraCommands.buildSetCommand(device.getUserName(), device.getPassWord(), "icut", index);
                            NativeCaller.TransferMessage(device.getDeviceID(), cmd, 0);
                        })).show();
                break;
            case R.id.lyBack:
                finish();
                break;
        }
    }
}
