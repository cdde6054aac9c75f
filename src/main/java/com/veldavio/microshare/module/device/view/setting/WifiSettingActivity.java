/*
 * Lets the user pick a network the camera can see and send it a password, using one of two
 * transports chosen once from DeviceHolder.sdkType. Device replies arrive on SDK callbacks and are
 * turned into handler messages: 0 shows the connected network, 1 refreshes the list, 2 reports a
 * set result and 3 only hides the loading indicator. A list click stores selectedWifi and opens
 * the password dialog, whose connect button runs applyWifiSettings. applyWifiSettings reads the
 * channel back from channelView and the password from pwdEdit, so the on-screen fields carry state
 * between these steps. onCreate registers listeners for its branch and onDestroy removes them for
 * the same branch.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.NDNCameraLiveActivity;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.WifiModel;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.base.mvp.presenter.BasePresenter;

import app.core.ui.adapter.CommonListAdapter;
import app.core.ui.adapter.ViewHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/**
 * Screen that shows the camera's current Wi-Fi and the networks it can see, and sends a new
 * network choice. When DeviceHolder.sdkType is 1 it talks through Velravik extend-data CGI commands
 * with JSON replies; otherwise it goes through DeviceSDK parameter types 8210, 8211 and 8212.
 */
public class WifiSettingActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback, NDNCameraLiveActivity.ExtraDataListener {
    public static final String TAG = "----WifiSettingActivity";
    /**
     * Looked up in initViews; they stay null until that runs.
     */
    ListView wifiListView;
    TextView ssidView;
    TextView securityView;
    /**
     * Also the channel source for applyWifiSettings, which parses its text with Integer.parseInt,
     * so the handler and list click must only write a number here.
     */
    TextView channelView;

    /**
     * Built once in initPwdDialog and reused for every selection; its buttons report to onClick.
     */
    private Dialog pwdDialog;
    private EditText pwdEdit;
    private ImageView pwdToggleView;

    private DeviceSDK deviceSdk;
    private long userId;
    private int deviceType;

    /**
     * Created with an empty list; handler case 1 gives it wifiModels.
     */
    private CommonListAdapter<WifiModel> wifiAdapter;
    /**
     * With sdkType 1 this list is created once in onCreate and refilled in place by the cmd 6008
     * parsers; otherwise onGetParamsResult replaces it with a new list from JSON.parseArray. List
     * clicks index into it, so it has to hold what the adapter shows.
     */
    private List<WifiModel> wifiModels;
    /**
     * Network the camera reports as connected, filled from the 6002 or 8211 reply and shown by
     * handler case 0.
     */
    private WifiModel currentWifi;
    /**
     * A list click points this at the list's own WifiModel, so the password and channel that
     * applyWifiSettings writes land on that list entry.
     */
    private WifiModel selectedWifi;  //网络设置

    /**
     * Codes compared with a WifiModel's security and authType. 0 sends no password, 1 puts the
     * password in key1, and any other value puts it in wpaPsk.
     */
    private final int authNone = 0;
    private final int authWep = 1;
    private final int authWpaAes = 2;
    private final int authWpaTkip = 3;
    private final int authWpa2Aes = 4;
    private final int authWpa2Tkip = 5;
    /**
     * Tracks the eye toggle in the password dialog; starts hidden.
     */
    private boolean pwdVisible = false;
    /**
     * Reset at the start of each applyWifiSettings and set only once the request is handed to a
     * transport; the sdkType 1 connect path reads it to decide whether to dismiss the dialog and
     * leave.
     */
    private boolean wifiSettingsSent = false;
    /**
     * Row index passed in by the caller and forwarded in the "device.wifi.changed.action"
     * broadcast; only the DeviceSDK branch of onCreate reads it, so it stays -1 with sdkType 1.
     */
    private int position = -1;

    /**
     * Set only in the sdkType 1 branch of onCreate; onResume and onDestroy use it only in that
     * branch.
     */
    private Device device;
    /**
     * Query string sent once from onCreate to ask for the current settings.
     */
    private String paramsCommand;
    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity, the
     * main thread; SDK callbacks post here so that views are only touched there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
                // Both senders of message 0 fill currentWifi first, so it is non-null here.
                case 0:
                    WifiSettingActivity.this.hideLoading();
                    // The channel is concatenated with "" because setText with a bare int would be
                    // read as a string resource id.
                    WifiSettingActivity.this.channelView.setText(WifiSettingActivity.this.currentWifi.getChannel() + "");
                    if (!TextUtils.isEmpty(WifiSettingActivity.this.currentWifi.getSsid())) {
                        WifiSettingActivity.this.ssidView.setText(WifiSettingActivity.this.currentWifi.getSsid());
                    } else {
                            ssidView.setText(getResources().getString(R.string.wifi_no_safe));
                    }
                    // An unknown code, for example 7, makes describeSecurity return "", so the
                    // label is left blank.
                    WifiSettingActivity.this.securityView.setText(WifiSettingActivity.this.describeSecurity(WifiSettingActivity.this.currentWifi.getSecurity()) + "");
                    // With sdkType 1 the scan is requested only after the current network is shown,
                    // so opening the screen runs get_params, then the 0x6002 reply, then
                    // get_wifi_scan_result, whose 0x6008 reply fills the list.
                    if (DeviceHolder.sdkType == 1) {
                        SendExtendDataRequest sendExtendDataRequest = new SendExtendDataRequest();
                        sendExtendDataRequest.setCh_no(1);
                        String send = "get_wifi_scan_result.cgi?user=admin&pwd=DEVICE_PASSWORD";
                        byte[] bytes = send.getBytes();
                        sendExtendDataRequest.setData(bytes);
                        Velravik.get().getDeviceSdk().command().sendExtendData(WifiSettingActivity.this.device.getCmdDeviceInfo(), sendExtendDataRequest).subscribe(new Subscriber<BaseCmdResponse>() {
                            public void onCompleted() {
                            }

                            public void onError(Throwable e) {
                                String message = "SHIXWIFI " + e;
                                // A failed scan request only hides the loading indicator; the list
                                // keeps its old contents.
                                handler.sendEmptyMessage(3);
                            }

                            public void onNext(BaseCmdResponse response) {
                                String message = "SHIXWIFI send " + response.getCode() + " Len:44  Send:get_wifi_scan_result.cgi?user=admin&pwd=DEVICE_PASSWORD";
                            }
                        });
                    }
                    break;
                // Gives the adapter the current wifiModels and redraws the rows; rows are built in
                // initWifiList's convert.
                case 1:
                    WifiSettingActivity.this.hideLoading();
                    CommonUtil.logShix(1, "listWifiModel:" + WifiSettingActivity.this.wifiModels.size());
                    CommonUtil.logShix(1, "listWifiModel:" + WifiSettingActivity.this.wifiModels.size());
                    WifiSettingActivity.this.wifiAdapter.setData(WifiSettingActivity.this.wifiModels);
                    WifiSettingActivity.this.wifiAdapter.notifyDataSetChanged();
                    break;
                // arg1 carries the result passed to onSetParamsResult: 1 gives the success toast,
                // dismisses the dialog, broadcasts position and opens MainActivity; 0 gives the
                // failure toast; any other value gives no feedback.
                case 2:
                    if (msg.arg1 == 1) {
                        WifiSettingActivity.this.showToast(R.string.wifi_set_success, 4);
                        WifiSettingActivity.this.pwdDialog.dismiss();
                        Intent intent = new Intent("device.wifi.changed.action");
                        intent.putExtra("position", WifiSettingActivity.this.position);
                        LocalBroadcastManager.getInstance(WifiSettingActivity.this).sendBroadcast(intent);

                        Intent intent1 = new Intent(WifiSettingActivity.this, MainActivity.class);
                        startActivity(intent1);
                    } else if (msg.arg1 == 0) {
                        WifiSettingActivity.this.showToast(R.string.wifi_set_failed, 3);
                    }
                    break;
                // Sent by failed scan requests and, in the DeviceSDK branch, by the 5-second delay
                // set in onCreate, so the loading indicator comes down even when no reply arrives.
                case 3:
                    WifiSettingActivity.this.hideLoading();
                    break;
            }
        }
    };
    /**
     * Registered for the device id in onCreate. Each payload is decoded as text with the platform
     * charset and parsed as a JSON object; cmd 6002 fills currentWifi and cmd 6008 rebuilds
     * wifiModels, and replies whose result is not 0 are dropped.
     */
    private final OnExtendDataCallback extendDataCallback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String id, MsgType msgType, byte[] extend_data) {
            String resultStr = "SHIXWIFI recive id:" + id + "\n type:" + msgType + "\nLen:" + extend_data.length + "\n" + new String(extend_data);
            JSONObject onResult = JSON.parseObject(new String(extend_data));

            // fastjson's getIntValue gives 0 for a missing key, so a reply without "result" is
            // treated as success.
            int result = onResult.getIntValue("result");
            if (result == 0) {
                int commend = onResult.getIntValue("cmd");
                System.out.format("SHIXWIFI cmd2：%x ", commend);
                if (commend == CameraConfig.CMD_6002) {
                    if (currentWifi == null) {
                        currentWifi = new WifiModel();
                    }
                    // The reply must contain wifi_ssid: get returns null for an absent key and
                    // toString would then throw.
                    currentWifi.setSsid(onResult.get("wifi_ssid").toString());
                    currentWifi.setChannel(onResult.getIntValue("wifi_channel"));
                    currentWifi.setMode(onResult.getIntValue("wifi_mode"));
                    currentWifi.setSecurity(onResult.getIntValue("wifi_authtype"));
                    handler.sendEmptyMessage(0);
                } else if (commend == CameraConfig.CMD_6008) {
                    // ap_number sets how many indexed keys are read; for example ap_number 3 reads
                    // ap_ssid[0] to ap_ssid[2] and the matching security, dbm, mode and channel
                    // keys.
                    int total_num = onResult.getIntValue("ap_number");
                    WifiSettingActivity.this.wifiModels.clear();
                    for (int i = 0; i < total_num; i++) {
                        String ssidKey = "ap_ssid[" + i + "]";
                        String securityKey = "ap_security[" + i + "]";
                        String dbm0Key = "ap_dbm0[" + i + "]";
                        String dbm1Key = "ap_dbm1[" + i + "]";
                        String modeKey = "ap_mode[" + i + "]";
                        String channelKey = "ap_channel[" + i + "]";
                        CommonUtil.logShix(1, "key1:" + ssidKey + "  key3:" + securityKey);
                        WifiModel wifiModel = new WifiModel();
                        wifiModel.setSsid(onResult.get(ssidKey).toString());
                        wifiModel.setSecurity(onResult.getIntValue(securityKey));
                        wifiModel.setDbm0(onResult.get(dbm0Key).toString());
                        wifiModel.setDbm1(onResult.get(dbm1Key).toString());
                        wifiModel.setMode(onResult.getIntValue(modeKey));
                        wifiModel.setChannel(onResult.getIntValue(channelKey));
                        // Entries with an empty SSID are dropped, so the list can be shorter than
                        // ap_number.
                        if (wifiModel.getSsid() != null && wifiModel.getSsid().length() > 0) {
                            WifiSettingActivity.this.wifiModels.add(wifiModel);
                        }
                    }
                    // Sorting uses WifiModel's own ordering and is skipped when there is nothing
                    // to reorder.
                    if (wifiModels != null && wifiModels.size() > 1) {
                        Collections.sort(wifiModels);
                    }
                    String wifi = "SHIXWIFI callback.add  size:" + wifiModels.size();
                    handler.sendEmptyMessage(1);
                }
            }
        }
    };

    /**
     * Checks in order that a network is selected, the channel text is not empty, the encoded
     * password fits in 32 bytes, and a secured network has a password. Each failed check shows a
     * toast and returns with wifiSettingsSent still false. It then stores the password, parses the
     * channel, serializes selectedWifi and sends it.
     */
    private void applyWifiSettings() {
        wifiSettingsSent = false;
        if (selectedWifi == null) {
            showToast(R.string.wifi_set_no_change, 1);
            return;
        }

        if (TextUtils.isEmpty(channelView.getText().toString())) {
            showToast(R.string.wifi_set_channel_show, 1);
            return;
        }

        String pwd = pwdEdit.getText().toString();
        try {
            // Encoding comes before the length check, so the 32-byte limit applies to the encoded
            // text: "a b" becomes "a+b" (3 bytes) and "é" becomes "%C3%A9" (6 bytes). The encoded
            // form is also what gets stored and sent.
            pwd = URLEncoder.encode(pwd, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // URL-encoded output is plain ASCII, so its byte count equals its character count.
        if (pwd.getBytes().length > 32) {
            showToast(R.string.wifi_set_pwd_show, 1);
            return;
        }

        // For an open network both password fields are cleared, so a password typed for an earlier
        // selection is not carried into the JSON.
        if (selectedWifi.getAuthType() == authNone) {
            selectedWifi.setWpaPsk("");
            selectedWifi.setKey1("");
        } else if (TextUtils.isEmpty(pwd) || pwd.length() < 1) {
            showToast(R.string.wifi_set_pwd_no_empty, 1);
            return;
        } else if (selectedWifi.getAuthType() == authWep) {
            // WEP keeps its password in key1; every other secured type uses wpaPsk.
            selectedWifi.setKey1(pwd);
        } else {
            selectedWifi.setWpaPsk(pwd);
        }

        // If the channel text is not a number, parseInt throws and the catch below hides this
        // loading indicator and shows the failure toast.
        showLoading("");
        selectedWifi.setChannel(Integer.parseInt(channelView.getText().toString().trim()));

        try {
            String json = selectedWifi.toJson(selectedWifi);
            // sdkType 1 appends the JSON to the set_wifi query string; otherwise it goes out as
            // parameter 8210, whose result returns through onSetParamsResult.
            if (DeviceHolder.sdkType == 1) {
                SendExtendDataRequest sendExtendDataRequest = new SendExtendDataRequest();
                sendExtendDataRequest.setCh_no(1);
                String command = "set_wifi.cgi?user=admin&pwd=DEVICE_PASSWORD&" + json.toString();
                byte[] bytes = command.getBytes();
                sendExtendDataRequest.setData(bytes);
                Velravik.get().getDeviceSdk().command().sendExtendData(device.getCmdDeviceInfo(), sendExtendDataRequest).subscribe(new Subscriber<BaseCmdResponse>() {
                    public void onCompleted() {
                    }

                    public void onError(Throwable e) {
                        String message = "SHIXWIFI " + e;
                    }

                    public void onNext(BaseCmdResponse response) {
                        String message = "SHIXWIFI send " + response.getCode() + " Len:" + command.length() + "  Send:" + command;
                    }
                });
            } else {
                deviceSdk.setDeviceParam(userId, 8210, json);
            }
            // With sdkType 1 the send completes asynchronously, so true means the request was
            // handed off, not that the camera accepted it.
            wifiSettingsSent = true;
        } catch (Exception e) {
            hideLoading();
            showToast(R.string.wifi_set_failed, 3);
        }
    }

    /**
     * Maps the auth codes to display labels; the no-security label comes from resources and
     * unknown codes give "".
     */
    private String describeSecurity(int security) {
        switch (security) {
            case authNone:
                return getResources().getString(R.string.wifi_no_safe);
            case authWep:
                return "WEP";
            case authWpaAes:
                return "WPA_PSK(AES)";
            case authWpaTkip:
                return "WPA_PSK(TKIP)";
            case authWpa2Aes:
                return "WPA2_PSK(AES)";
            case authWpa2Tkip:
                return "WPA2_PSK(TKIP)";
            default:
                return "";
        }
    }

    /**
     * Sets up the row binding and the click that picks a network and opens the password dialog.
     */
    private void initWifiList() {
        wifiAdapter = new CommonListAdapter<WifiModel>(this, new ArrayList<>(), R.layout.lv_item_wifi) {
            @Override
            public void convert(ViewHolder viewHolder, WifiModel networkModel) {
                viewHolder.setText(R.id.tvName, networkModel.getSsid());
                viewHolder.setText(R.id.tvSecurity, describeSecurity(networkModel.getSecurity()));
                ImageView ivLevel = (ImageView) viewHolder.getView(R.id.ivLevel);
                // dbm0 stays 0 when the text is null or not an integer. With the thresholds below,
                // 20 gives n_wifi_sige_3, 50 gives n_wifi_sige_2 and 80 gives n_wifi_sige_1.
                int dbm0 = 0;
                try {
                    dbm0 = Integer.parseInt(networkModel.getDbm0());
                } catch (Exception e) {
                }
                if (dbm0 <= 33) {
                    ivLevel.setBackgroundResource(R.drawable.n_wifi_sige_3);
                } else if (dbm0 <= 66) {
                    ivLevel.setBackgroundResource(R.drawable.n_wifi_sige_2);
                } else {
                    ivLevel.setBackgroundResource(R.drawable.n_wifi_sige_1);
                }
            }
        };
        wifiListView.setAdapter(wifiAdapter);
        // The lambda's position parameter is the tapped row and hides the field of the same name.
        wifiListView.setOnItemClickListener((parent, view, position, id) -> {
            // Indexes wifiModels directly, relying on the adapter showing that same list.
            WifiModel networkModel = wifiModels.get(position);
            // Security is copied into authType because applyWifiSettings and the connect branch
            // decide on authType.
            networkModel.setAuthType(networkModel.getSecurity());
            if (!TextUtils.isEmpty(networkModel.getSsid())) {
                ssidView.setText(networkModel.getSsid());
            } else {
                ssidView.setText(getResources().getString(R.string.wifi_no_safe));
            }
            // Writing the channel here is what applyWifiSettings later parses and sends.
            channelView.setText(networkModel.getChannel()+"");
            String security = describeSecurity(networkModel.getAuthType());
            securityView.setText(security);
            selectedWifi = networkModel;
            pwdDialog.show();
        });
    }

    /**
     * The cancel, connect and eye views all report to this activity's onClick.
     */
    private void initPwdDialog() {
        pwdDialog = new Dialog(this, R.style.customDialog);
        pwdDialog.setContentView(R.layout.dialog_wifi_pwd);
        pwdDialog.findViewById(R.id.tvCancel).setOnClickListener(this);
        pwdDialog.findViewById(R.id.tvConnect).setOnClickListener(this);
        pwdEdit = pwdDialog.findViewById(R.id.etPwd);
        pwdToggleView = pwdDialog.findViewById(R.id.ivPwd);
        pwdToggleView.setOnClickListener(this);
    }

    /**
     * The toolbar operator image is the refresh button; its R.id.ivOperator click is handled in
     * onClick.
     */
    @Override
    public void initViews() {
        setTitle(getString(R.string.setting_wifi));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        setOperatorImageVisible(true);
        setOperatorImageResource(R.drawable.icon_equ_refresh);
        setOperatorImageOnClickListener(this);
        initPwdDialog();
        wifiListView = findViewById(R.id.lvWifi);
        ssidView = findViewById(R.id.tvSsid);
        securityView = findViewById(R.id.tvSecurity);
        channelView = findViewById(R.id.tvChannel);
    }

    /**
     * This screen does all its work in the activity and has no presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }

    /**
     * Handles refresh, the dialog's cancel and connect buttons, and the password eye.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivOperator:
                showLoading(getString(R.string.loading_tips));
                // A refresh re-requests the scan; with sdkType 1 the reply comes back as cmd 0x6008
                // through the extend-data callback or onExtraData, otherwise as parameter 8212.
                if (DeviceHolder.sdkType == 1) {

                    SendExtendDataRequest sendExtendDataRequest = new SendExtendDataRequest();
                    sendExtendDataRequest.setCh_no(1);
                    String command = "get_wifi_scan_result.cgi?user=admin&pwd=DEVICE_PASSWORD";
                    byte[] bytes = command.getBytes();
                    sendExtendDataRequest.setData(bytes);
                    Velravik.get().getDeviceSdk().command().sendExtendData(device.getCmdDeviceInfo(), sendExtendDataRequest).subscribe(new Subscriber<BaseCmdResponse>() {
                        public void onCompleted() {
                        }

                        public void onError(Throwable e) {
                            String message = "SHIXWIFI " + e;
                            handler.sendEmptyMessage(3);
                        }

                        public void onNext(BaseCmdResponse response) {
                            String message = "SHIXWIFI send " + response.getCode() + " Len:44  Send:get_wifi_scan_result.cgi?user=admin&pwd=DEVICE_PASSWORD";
                        }
                    });
                } else {
                    deviceSdk.getDeviceParam(userId, 8212);
                }

                break;
            case R.id.tvCancel:  //网络设置取消
                pwdDialog.dismiss();
                break;
            case R.id.tvConnect: //网络设置马上连接
                // With sdkType 1 the dialog is closed and MainActivity opened as soon as the
                // request is sent, without waiting for a reply. The DeviceSDK path instead waits
                // for onSetParamsResult and handler case 2.
                if (DeviceHolder.sdkType == 1) {
                    applyWifiSettings();
                    if (!wifiSettingsSent) {
                        return;
                    }
                    if (pwdDialog != null && this.pwdDialog.isShowing()) {
                        pwdDialog.dismiss();
                    }
                    if (selectedWifi.getAuthType() != authNone) {
                        String pwd = pwdEdit.getText().toString();
                        if (TextUtils.isEmpty(pwd) || pwd.length() < 1) {
                            showToast(R.string.wifi_set_pwd_no_empty, 1);
                            return;
                        }
                    }
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    applyWifiSettings();
                }


                break;
            case R.id.ivPwd:  //密码小眼睛
                if (pwdVisible) {
                    pwdVisible = false;
                    pwdToggleView.setImageResource(R.drawable.btn_eye);
                    this.pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pwdVisible = true;
                    pwdToggleView.setImageResource(R.drawable.btn_eye_selected);
                    this.pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                Selection.setSelection(pwdEdit.getText(), pwdEdit.getText().toString().length());
                break;
            default:
                break;
        }
    }

    /**
     * With sdkType 1 it creates the list, looks up the device and registers both listeners before
     * sending get_params, so the reply has somewhere to go. Otherwise it registers the params
     * callback, reads userId, deviceType and position from the intent, requests 8211 and 8212, and
     * schedules a 5-second timeout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_wifi);
        if (DeviceHolder.sdkType == 1) {
            wifiModels = new ArrayList<>();
            // DeviceHolder.deviceItems and currentIndex must already point at the device being
            // configured.
            device = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
            registerDataCallback(device.getDeviceId(), extendDataCallback);
            NDNCameraLiveActivity.setExtraDataListener(this);
            String id = "SHIXWIFI registerCallback  ID:" + device.getDeviceId();
            paramsCommand = "get_params.cgi?user=admin&pwd=DEVICE_PASSWORD";
            currentWifi = new WifiModel();
            selectedWifi = new WifiModel();

            SendExtendDataRequest sendExtendDataRequest = new SendExtendDataRequest();
            sendExtendDataRequest.setCh_no(1);
            byte[] bytes = paramsCommand.getBytes();
            sendExtendDataRequest.setData(bytes);
            Velravik.get().getDeviceSdk().command().sendExtendData(device.getCmdDeviceInfo(), sendExtendDataRequest).subscribe(new Subscriber<BaseCmdResponse>() {
                public void onCompleted() {
                }

                public void onError(Throwable e) {
                    String message = "SHIX " + e;
                    // After a failed send no reply is expected, so the callback is removed right
                    // away.
                    WifiSettingActivity.this.unregisterDataCallback(WifiSettingActivity.this.device.getDeviceId(), WifiSettingActivity.this.extendDataCallback);
                    WifiSettingActivity.this.hideLoading();
                }

                public void onNext(BaseCmdResponse response) {
                    String message = "SHIXWIFI " + "SHIX send " + response.getCode() + " Len:" + paramsCommand.length() + "  Send:" + paramsCommand;
                }
            });
            // Passes 22 where the other branch passes deviceType from the intent.
            startDeviceCommandLoop(22);
        } else {
            deviceSdk = DeviceSDK.getInstance();
            deviceSdk.setDeviceParamsCallback(this);
            userId = getIntent().getLongExtra("userId", -1L);
            deviceType = getIntent().getIntExtra("deviceType", -1);
            position = getIntent().getIntExtra("position", -1);
            startDeviceCommandLoop(deviceType);
            deviceSdk.getDeviceParam(userId, 8211);
            deviceSdk.getDeviceParam(userId, 8212);
            handler.sendEmptyMessageDelayed(3, 5000);
        }

        // Replies are delivered through the handler on the main thread after onCreate returns, so
        // the adapter exists before any list message is handled.
        initWifiList();
        showLoading(getString(R.string.loading_tips));
    }

    /**
     * Undoes the registrations of the branch onCreate took; in the DeviceSDK branch it also drops
     * pending handler messages, including the 5-second timeout.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DeviceHolder.sdkType == 1) {
            NDNCameraLiveActivity.setExtraDataListener(null);
            unregisterDataCallback(this.device.getDeviceId(), this.extendDataCallback);
        } else {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            deviceSdk.setDeviceParamsCallback(null);
        }
    }

    /**
     * Replies for another user id are ignored. 8212 replaces the whole list from a JSON array;
     * 8211 fills currentWifi from keys ssid, channel, mode and authtype, which differ from the
     * wifi_-prefixed keys of the 6002 reply.
     */
    @Override
    public void onGetParamsResult(long deviceUserId, long paramType, String json) {
        if ((paramType == 8212L) && (deviceUserId == this.userId)) {
            wifiModels = JSON.parseArray(json, WifiModel.class);
            if (wifiModels != null && wifiModels.size() > 1) {
                Collections.sort(wifiModels);
            }

            handler.sendEmptyMessage(1);
        } else if ((paramType == 8211L) && (deviceUserId == this.userId)) {
            JSONObject jsonObject = JSON.parseObject(json);
            if (currentWifi == null) {
                currentWifi = new WifiModel();
            }
            // The 8211 reply must contain ssid, or toString on the null from get would throw.
            currentWifi.setSsid(jsonObject.get("ssid").toString());
            currentWifi.setChannel(jsonObject.getIntValue("channel"));
            currentWifi.setMode(jsonObject.getIntValue("mode"));
            currentWifi.setSecurity(jsonObject.getIntValue("authtype"));
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        removeHandlerCallbacks();
    }

    /**
     * Refreshes the target for the branch in use: the Device object with sdkType 1, the userId
     * otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DeviceHolder.sdkType == 1) {
            onDeviceChanged(this.device);
        } else {
            sendDeviceCommand(this.userId);
        }
    }

    /**
     * Hides the loading indicator for every result. Only an 8210 result for this user is
     * forwarded, as arg1 of message 2; arg2 is not read by the handler.
     */
    @Override
    public void onSetParamsResult(long deviceUserId, long paramType, int result) {
        hideLoading();
        if ((deviceUserId == this.userId) && (paramType == 8210L)) {
            Message message = handler.obtainMessage(2, result, 1);
            handler.sendMessage(message);
        }
    }

    /**
     * Unregisters by the same device id and callback instance used in registerDataCallback;
     * extendDataCallback is a final field, so both calls get the same object.
     */
    private void unregisterDataCallback(String deviceID, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceID, callback);
    }

    /**
     * Adds the callback to the SDK's extend-data dispatcher for this device id.
     */
    private void registerDataCallback(String deviceID, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(deviceID, callback);
    }

    /**
     * Same cmd 6008 parsing as extendDataCallback, for JSON that NDNCameraLiveActivity hands over
     * as a string; a 6002 reply arriving here is ignored. The list is refilled in place and the UI
     * update goes through the handler.
     */
    @Override
    public void onExtraData(String data) {
        JSONObject onResult = JSON.parseObject(data);
        int result = onResult.getIntValue("result");
        if (result == 0) {
            int commend = onResult.getIntValue("cmd");
            if (commend == CameraConfig.CMD_6008) {
                int total_num = onResult.getIntValue("ap_number");
                // Clearing first means a scan reply replaces the earlier list instead of adding to
                // it.
                WifiSettingActivity.this.wifiModels.clear();
                for (int i = 0; i < total_num; i++) {
                    String ssidKey = "ap_ssid[" + i + "]";
                    String securityKey = "ap_security[" + i + "]";
                    String dbm0Key = "ap_dbm0[" + i + "]";
                    String dbm1Key = "ap_dbm1[" + i + "]";
                    String modeKey = "ap_mode[" + i + "]";
                    String channelKey = "ap_channel[" + i + "]";
                    CommonUtil.logShix(1, "key1:" + ssidKey + "  key3:" + securityKey);
                    WifiModel wifiModel = new WifiModel();
                    wifiModel.setSsid(onResult.get(ssidKey).toString());
                    wifiModel.setSecurity(onResult.getIntValue(securityKey));
                    wifiModel.setDbm0(onResult.get(dbm0Key).toString());
                    wifiModel.setDbm1(onResult.get(dbm1Key).toString());
                    wifiModel.setMode(onResult.getIntValue(modeKey));
                    wifiModel.setChannel(onResult.getIntValue(channelKey));
                    if (wifiModel.getSsid() != null && wifiModel.getSsid().length() > 0) {
                        WifiSettingActivity.this.wifiModels.add(wifiModel);
                    }
                }
                // Only lists of two or more entries are sorted, by WifiModel's own ordering.
                if (wifiModels != null && wifiModels.size() > 1) {
                    Collections.sort(wifiModels);
                }
                String wifi = "SHIXWIFI " + "OnListener.add  size:" + wifiModels.size();
                handler.sendEmptyMessage(1);
            }
        }
    }
}
