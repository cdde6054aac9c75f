/*
 * Lets the user choose a Wi-Fi network and password for a camera reached through its own access
 * point, then sends those credentials to the camera over HTTP and moves on to the next setup
 * screen. onCreate restores the last SSID and its saved password from preferences, registers for
 * parameter callbacks and asks the SDK for parameter 8212, whose JSON reply onGetParamsResult
 * turns into the sorted list shown in wifiListView. The next button starts a background thread
 * that sends a GET to routerIp, takes the device id from the reply, fires a reboot request, saves
 * the password under a per-SSID key and starts NApConfigActivity. The flags finished and destroyed
 * are set by the add-result callbacks and the lifecycle methods, and waitAndCheckDevice reads them
 * between its sleeps so it can stop early.
 */
package com.veldavio.microshare.module.device.view.add;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.DateModel;
import com.veldavio.microshare.module.device.model.entity.Firmware;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.device.model.entity.WifiModel;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.core.ui.adapter.CommonListAdapter;
import app.core.ui.adapter.ViewHolder;
import app.core.common.picker.OptionsPicker;
import app.core.common.util.PreferenceHelper;
import app.core.module.manager.DeviceManager;
import app.service.DevicePresenter;
import app.device.message.view.DeviceFirmwareView;
import app.constants.ErrorCodes;
import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.camera.config.WifiConnector;
import app.camera.config.WifiHelper;
import app.live.device.status.callback.LiveCallback;
import app.live.device.status.checker.DeviceStatusChecker;
import app.live.device.status.checker.DeviceStatusCheckerImpl;
import android.support.v4.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Acts as the SDK's status, search and parameter callback and as the status checker's live
 * callback, so results from all of these arrive in the methods below.
 */
public class ApSettingActivity extends BaseActivity<DevicePresenter> implements DeviceSDK.DeviceStatusCallback,
        DeviceFirmwareView, LiveCallback, DeviceSDK.SearchDeviceCallback, DeviceSDK.DeviceParamsCallback {


    public TextView equTypeText, timeZoneText;
    public EditText devPwdEdit, ssidPwdEdit, ssidEdit;

    public OptionsPicker equPicker, timeZonePicker;
    public SwitchView switchView;

    //wifi name
    public String wifiSsid;
    /**
     * Taken trimmed from the password field when configuration starts, and saved under
     * "wifipwdkey" followed by the SSID.
     */
    public String wifiPassword;
    public LocalDevice localDevice;
    public DateModel dateModel;
    public WifiModel wifiModel;
    public int lastValue;

    public ListView wifiListView;
    public String accessToken;
    public long userId;

    public CommonListAdapter<WifiModel> wifiAdapter;

    /**
     * Holds every entry parsed from the device's JSON reply, including entries that are filtered
     * out of the display.
     */
    public List<WifiModel> parsedList;
    /**
     * Holds only entries whose SSID is longer than one character, in sorted order; the adapter
     * shows this list and item clicks index into it.
     */
    public List<WifiModel> displayList;

    /**
     * Preferences file "shisharekey", which stores the last SSID under "wifikey" and each
     * network's password under "wifipwdkey" plus that SSID.
     */
    public SharedPreferences prefs;
    public WifiManager wifiManager;

    public ArrayList<String> timeZoneList;
    public LocalDevice addedDevice;

    public final int modeZero = 0;
    public final int modeOne = 1;
    public final int modeTwo = 2;
    public final int modeThree = 3;
    public final int modeFour = 4;
    public final int modeFive = 5;
    public WifiHelper wifiHelper = null;
    public final int startStep = modeOne;
    public int timeoutSeconds = 22;

    public static final String TAG = "----ApSettingActivity";
    public int timeZoneIndex = 0;// 时区，选中序号
    public WifiConnector wifiConnector;
    /**
     * Set by the add-result callbacks once the flow has ended; waitAndCheckDevice returns as soon
     * as it sees it.
     */
    public boolean finished = false;
    public String userName = "admin";
    public String devicePassword = "";
    /**
     * True from onDestroy until the next onResume; waitAndCheckDevice polls it so the background
     * wait stops after the screen goes away.
     */
    public boolean destroyed = false;
    /**
     * Filled from the camera's reply to the configuration request. An id shorter than five
     * characters is reported as missing, and status checks run only for ids longer than twenty.
     */
    public String deviceId = "";
    /**
     * Reset before each configuration attempt and set by onSearchDeviceResult when a found id
     * starts with deviceId.
     */
    public boolean deviceFound = false;
    /**
     * Camera address, read from a string resource in onCreate; both CGI requests are built on it.
     */
    public String routerIp;
    public DeviceStatusChecker deviceStatusChecker;
    public String pendingSsid;
    public boolean refreshing = false;

    @Override
    public DevicePresenter createPresenter() {
        return new DevicePresenter(this);
    }

    @Override
    public void initViews() {

        // Only the title bar and the click targets are wired here; the refresh icon, next button
        // and SSID field all route to onClick.
        setTitle(getString(R.string.ap_title));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.white);

        setOperatorImageVisible(true);
        setOperatorImageResource(R.drawable.icon_equ_refresh);
        setOperatorImageOnClickListener(this);

        findViewById(R.id.tvNext).setOnClickListener(this);
        findViewById(R.id.tvSsid).setOnClickListener(this);


    }

    /**
     * 初始化wifi选择列表
     */
    private void initWifiList() {
        wifiAdapter = new CommonListAdapter<WifiModel>(this, new ArrayList<>(), R.layout.lv_item_wifi) {
            @Override
            public void convert(ViewHolder holder, WifiModel item) {

                holder.setText(R.id.tvName, item.getSsid());
                holder.setText(R.id.tvSecurity, securityText(item.getSecurity()));

                ImageView iv = (ImageView) holder.getView(R.id.ivLevel);
                // If getDbm0 is not a number, the value stays 0 and falls into the first branch.
                int dbm = 0;
                try {
                    dbm = Integer.parseInt(item.getDbm0());
                } catch (Exception e) {
                }
                // In integer math 100 / 3 is 33 and 100 / 3 * 2 is 66, so a value of 20 gets
                // set_wifi_3, 50 gets set_wifi_2 and 80 gets set_wifi_1.
                if (dbm <= 100 / 3) {
                    iv.setBackgroundResource(R.drawable.set_wifi_3);
                } else if (dbm <= 100 / 3 * 2) {
                    iv.setBackgroundResource(R.drawable.set_wifi_2);
                } else {
                    iv.setBackgroundResource(R.drawable.set_wifi_1);
                }
            }
        };
        wifiListView.setAdapter(wifiAdapter);
        // Positions index displayList, the same list passed to the adapter in onGetParamsResult.
        // The chosen SSID fills the SSID field, and its saved password, or an empty string, fills
        // the password field.
        wifiListView.setOnItemClickListener((parent, view, position, id) -> {
            WifiModel item = displayList.get(position);
            ssidEdit.setText(item.getSsid());
            ssidPwdEdit.setText(prefs.getString("wifipwdkey" + item.getSsid(), ""));
        });

    }

    /**
     * 初始化时区选择器
     */
    private void initTimeZonePicker() {

        timeZonePicker = new OptionsPicker(this);
        timeZonePicker.setCyclic(true);
        timeZonePicker.setTitle(getResources().getString(R.string.ap_wifi_title_3));
        timeZonePicker.setPicker(timeZoneList);
        // The picker opens on timeZoneIndex, which is 0 unless set elsewhere.
        timeZonePicker.setSelectOptions(timeZoneIndex);
        timeZonePicker.setLabels("");
        timeZonePicker.setTitleSize(18);
        timeZonePicker.setTextSize(16);
        timeZonePicker.setTitleColor(R.color.z6);
        timeZonePicker.setSubmitColor(R.color.green);
        timeZonePicker.setCyclic(false);
        timeZonePicker.setOnoptionsSelectListener((options1, options2, options3) -> {
            if (dateModel == null) {
                dateModel = new DateModel();
            }
            String ssid = timeZoneList.get(options1);
            ssidEdit.setText(ssid);
            ssidPwdEdit.setText(prefs.getString("wifipwdkey" + ssid, ""));
            if (timeZonePicker.isShowing()) {
                timeZonePicker.dismiss();
            }
        });

    }

    @Override
    public void initData() {
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The caller must pass a LocalDevice as the "device" extra, because onCreate and the
        // refresh handler read its user id without a null check.
        localDevice = (LocalDevice) intent.getSerializableExtra("device");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivOperator:
                // The list is emptied and redrawn before asking again, because onGetParamsResult
                // appends to displayList instead of replacing it.
                displayList.clear();

                displayList.clear();
                wifiAdapter.notifyDataSetChanged();
                showLoading(getResources().getString(R.string.ap_wifi_title));
                //获取wifi列表
                refreshing = true;

                // 8212 is the parameter id whose reply onGetParamsResult parses as the Wi-Fi list;
                // the loading dialog is hidden when that callback arrives.
                DeviceSDK.getInstance().getDeviceParam(localDevice.getUserId(), 8212);
                break;

            case R.id.llEquType:
                equPicker.show();
                break;

            case R.id.llTimeZone:
                timeZonePicker.show();
                break;

            case R.id.tvNext:
                // 从输入框中获取将要设置的ssid和密码
                wifiSsid = ssidEdit.getText().toString();
                // An empty SSID stops here with a toast, and no request is sent.
                if (wifiSsid == null || wifiSsid.length() < 1) {
                    showToast(R.string.ap_wifi_title_2, 1);
                    return;
                }
                wifiPassword = ssidPwdEdit.getText().toString().trim();
                if (wifiPassword == null) {
                    wifiPassword = "";
                }
                // wifiModel receives the same values, but the request below reads wifiSsid and
                // wifiPassword directly.
                wifiModel.setSsid(wifiSsid);
                wifiModel.setWpaPsk(wifiPassword);
                devicePassword = devPwdEdit.getText().toString();
                showDialog(getResources().getString(R.string.ap_setting_status_cinfiging));
                // Cleared so that a search result from an earlier attempt does not count for this
                // one.
                deviceFound = false;
                //请求摄像机配置wifi，会阻塞一段时间，于是放入子线程
                new Thread(() -> {
                    HttpURLConnection connection = null;
                    try {
                        String encodedSsid = wifiSsid.toString();

                        String charset = "utf-8";
                        try {
                            // URL-encoding as UTF-8 lets spaces, ampersands and non-ASCII
                            // characters survive in the query string; if encoding fails, the raw
                            // text is sent.
                            encodedSsid = URLEncoder.encode(encodedSsid, charset);

                        } catch (UnsupportedEncodingException e) {

                            e.printStackTrace();
                        }

                        String encodedPassword = wifiPassword.toString();
                        String asdfaf1 = "run: " + encodedPassword;

                        try {
                            encodedPassword = URLEncoder.encode(encodedPassword, charset);
                        } catch (UnsupportedEncodingException e) {

                            e.printStackTrace();
                        }

                        String asdfaf11 = "run:1" + encodedPassword;
                        // Both the password and the SSID are sent twice under different parameter
                        // names, after fixed account parameters.
                        String httpurl = "http://" + routerIp + "/set_first_config.cgi?user=admin&pwd=a123&user3=admin&pwd3=a123&wifi_key_buff=" + encodedPassword + "&wpa_psk=" + encodedPassword + "&wifi_name=" + encodedSsid + "&ssid=" + encodedSsid;
                        String asdfaf = "run:3 " + httpurl;
                        URL url = new URL(httpurl);
                        connection = (HttpURLConnection) url.openConnection();

                        // 指定请求类型 和 超时时间
                        connection.setRequestMethod("GET");
                        // Only the connect timeout is set here; no read timeout is configured for
                        // the response.
                        connection.setConnectTimeout(5000);

                        int code = connection.getResponseCode();

                        // 请求返回码
                        String asdfasfa = "run: SHIXAPSETT--=====================服务器返回的信息：：" + code;


                        // Any status other than 200, and any exception, falls through to the
                        // failure toast after the try block.
                        if (code == 200) {
                            InputStream in = null;
                            String encode = connection.getContentEncoding();
                            // 判断是否进行Gzip压缩
                            if (!TextUtils.isEmpty(encode)) {
                                encode = encode.toLowerCase();
                                if (!TextUtils.isEmpty(encode) && encode.indexOf("gzip") >= 0) {
                                    in = new GZIPInputStream(connection.getInputStream());// 支持gzip方式解压
                                }
                            }
                            if (in == null) {
                                // 字节流
                                in = connection.getInputStream();
                            }

                            // The body is decoded as GBK and rebuilt line by line, with a newline
                            // after each line.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "gbk"));
                            String line = null;

                            StringBuilder sbuilder = new StringBuilder();
                            while ((line = reader.readLine()) != null) {
                                sbuilder.append(line);
                                sbuilder.append("\n");
                            }
                            reader.close();

                            String result = sbuilder.toString();
                            String aa = "run: SHIXAPSETT 一键配置返回值：" + result;


                            // The id is the next-to-last piece after splitting on double quotes.
                            // For example, the reply id="ABC123"; followed by a newline splits
                            // into [id=, ABC123, ;\n], which has length 3, so index 1 is ABC123.
                            String[] strArray = result.split("\"");


                            // If the reply has no quote, the array has one element and deviceId
                            // keeps its previous value, which is empty on a first attempt.
                            if (strArray != null && strArray.length > 1) {
                                String aadd = "run: SHIXAPSETT id:" + strArray[strArray.length - 2];
                                deviceId = strArray[strArray.length - 2];
                            }

                            connection.disconnect();

                            runOnUiThread(() -> {
                                // Ids shorter than five characters are shown as a missing-id
                                // message; otherwise the id itself is displayed.
                                if (deviceId == null || deviceId.length() < 5) {
                                    showDialogIfNotShowing(getResources().getString(R.string.ap_setting_status_nullid));
                                } else {
                                    showDialogIfNotShowing(deviceId);
                                }

                                // The reboot request runs on its own thread so the UI thread is
                                // not blocked. Its response code is read but does not change the
                                // flow, and any error is only printed.
                                new Thread(() -> {
                                    try {
                                        String rebootUrl = "http://" + routerIp + "/reboot_first.cgi?user=admin&pwd=a123";
                                        String rebootLog = "run: SHIXAPSETT CGI:" + rebootUrl;
                                        URL rebootRequestUrl = new URL(rebootUrl);
                                        HttpURLConnection rebootConnection = (HttpURLConnection) rebootRequestUrl.openConnection();

                                        // 指定请求类型 和 超时时间
                                        rebootConnection.setRequestMethod("GET");
                                        rebootConnection.setConnectTimeout(2000);

                                        int rebootCode = rebootConnection.getResponseCode();

                                        // 请求返回码
                                        String rebootResult = "run: SHIXAPSETT reboot--=====================服务器返回的code：" + rebootCode;
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }).start();
                                hideLoading();

                                showDialogIfNotShowing(getResources().getString(R.string.ap_setting_status_waitinternet));

                                //保存wifi名称，密码
                                if (wifiPassword != null) {
                                    SharedPreferences.Editor sharedata = prefs.edit();
                                    sharedata.putString("wifipwdkey" + wifiSsid, wifiPassword);
                                    sharedata.commit();
                                }
                                // This screen finishes before the next one starts; the intent
                                // carries the id and credentials under the keys DNUUID, WIFISSID1
                                // and WIFIPWD1.
                                ApSettingActivity.this.finish();
                                Intent intent = new Intent(ApSettingActivity.this, NApConfigActivity.class);
                                intent.putExtra("DNUUID", deviceId);
                                intent.putExtra("WIFISSID1", wifiSsid);
                                intent.putExtra("WIFIPWD1", wifiPassword);

                                startActivity(intent);

                            });
                            // Returning here skips the failure toast below, while the finally
                            // block still runs.
                            return;
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    } finally {
                        // Runs after both success and failure, so on success disconnect is called
                        // again after the explicit call above.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                    // Reached after a non-200 status or any exception, and replaces the progress
                    // dialog with the failure toast.
                    runOnUiThread(() -> {
                        dismissDialog();
                        showToast(R.string.wifi_set_failed, 3);
                    });
                }).start();

                break;

            default:
                break;
        }
    }

    @Override
    public void showLocalDevices(List<LocalDevice> devices, boolean refresh) {

    }

    @Override
    public void showFirmwares(Map<String, List<Firmware>> firmwares) {

    }

    @Override
    public void showLoadResult(boolean success, String msg) {
    }

    @Override
    public void showBindResult(boolean success, String msg) {
    }

    @Override
    public void showUnbindResult(boolean success, String msg) {
    }

    @Override
    public void showResetResult(boolean success, String msg) {

        // On failure, the message is mapped to a string resource through ErrorCodes. On success,
        // addedDevice is saved, the add-or-update broadcast is sent locally and the main screen
        // opens.
        hideLoading();
        if (!success) {
            showToast(getString(ErrorCodes.getErrorMessageRes(msg)), 3);
        } else {
            //发送标志，添加新设备到设备列表成功
            Intent intent = new Intent();
            intent.setAction("add.or.update.device.action");
            DeviceManager.getInstance(this).saveDevice(addedDevice);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onAddSuccess() {
        // Marks the flow finished so waitAndCheckDevice stops, then leaves for the main screen.
        finished = true;
        showToast(R.string.success, 4);
        CommonUtil.logShix(1,"AP配置，退出配置界面");

        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onAddError(String error) {
        // Ends the flow the same way as a success, but with the error text in the toast.
        finished = true;
        showToast("Add Failed: " + error + "  请重试！", 3);
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onAddFailed(String data) {
        // Unlike the other results, this one leaves finished unset and stays on this screen.
        showToast("add failed: " + data, 3);
    }

    @Override
    public void onAddedByOther(String strID, String strName) {
        // An id already bound to another account also ends the flow and returns to the main
        // screen.
        finished = true;
        showToast(R.string.dev_is_add_by_other, 1);
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onAddedBySelf() {
        // Sets the shared DeviceHolder flag as well as finished before leaving.
        DeviceHolder.deviceAdded = true;
        finished = true;
        showToast(R.string.dev_is_add_by_yourself, 1);
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onDeviceIdReady(String deviceId) {
        DeviceHolder.deviceAdded = true;
        // The parameter shadows the field: live checking starts with the id from the configuration
        // reply, not with the argument.
        this.deviceStatusChecker.startLive(this.deviceId, "Camera");
    }

    @Override
    public void onServerBusy(String msg) {
        showToast("设备正在和服务器通信，请稍后", 1);
    }

    @Override
    public void onMessage(String strMsg) {
        showToast(strMsg, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_setting);
        accessToken = PreferenceHelper.getInstance().getString("accessToken", "");

        deviceStatusChecker = new DeviceStatusCheckerImpl(this);

        // These flags are reset here because the callbacks and the background wait check them.
        refreshing = false;
        finished = false;
        destroyed = false;
        // Both lists are created before the SDK request below, because its callback appends to
        // displayList.
        parsedList = new ArrayList<>();
        displayList = new ArrayList<>();
        CommonUtil.logShix(1, "");

        wifiConnector = new WifiConnector(this);

        prefs = getSharedPreferences("shisharekey", MODE_PRIVATE);

        equTypeText = findViewById(R.id.tvEquType);
        timeZoneText = findViewById(R.id.tvTimeZone);
        devPwdEdit = findViewById(R.id.tvDevPwd);
        ssidPwdEdit = findViewById(R.id.tvSsidPwd);
        ssidEdit = findViewById(R.id.tvSsid);

        // The last SSID is stored under "wifikey"; it fills the fields only when it does not
        // contain the text "nknown".
        wifiSsid = prefs.getString("wifikey", "");
        if (wifiSsid.indexOf("nknown") < 0) {
            ssidEdit.setText(wifiSsid);
            ssidPwdEdit.setText(prefs.getString("wifipwdkey" + wifiSsid, ""));

            String asdf = "SHIX wifi name:" + prefs.getString("wifikey", "") + "  wifipwd:" + prefs.getString("wifipwdkey" + wifiSsid, "");
        }


        if (timeZoneList == null) {
            timeZoneList = new ArrayList<>();
        }

        // wifiModel must exist before the next button is pressed, because onClick writes into it
        // without a null check.
        wifiModel = new WifiModel();
        wifiListView = findViewById(R.id.lvWifi);

        //获取一下wifi列表
        DeviceSDK.getInstance().setDeviceParamsCallback(this);
        DeviceSDK.getInstance().getDeviceParam(localDevice.getUserId(), 8212);

        String asdf = "onCreate: SHIXAPSET End:" + localDevice.getUserId();

        routerIp = getString(R.string.camera_ap_address);

        // Called after wifiListView and prefs are assigned above, since the adapter setup and the
        // item click use both.
        initWifiList();
        DeviceHolder.deviceReady = true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the background wait to stop at its next check.
        destroyed = true;
    }

    @Override
    public void onDeviceStatusChanged(long userId, int status) {

        String asdf = "SHIX----onDeviceStatusChanged userid:" + userId + "  status:" + status + "   shixUserId:" + this.userId;
    }

    @Override
    public void onDeviceP2PModeChanged(long userId, int mode) {
    }

    @Override
    public void onGetParamsResult(long userID, long paramID, String strParams) {

        String asdf = "onGetParamsResult: SHIXAPSET onGetParamsResult:" + strParams;
        // Loading is hidden for any parameter reply, but only 8212 is parsed.
        hideLoading();
        if (paramID == 8212) {
            runOnUiThread(() -> {
            try {
                // The JSON array is mapped to WifiModel objects. Entries whose SSID is null or a
                // single character are dropped, and the rest are appended to displayList and
                // sorted by WifiModel's own ordering.
                parsedList = JSON.parseArray(strParams, WifiModel.class);
                if (parsedList != null && parsedList.size() > 0) {
                    for (int i = 0; i < parsedList.size(); i++) {
                        String ssid = parsedList.get(i).getSsid();
                        if (ssid != null && ssid.length() > 1) {
                            displayList.add(parsedList.get(i));
                        }
                    }
                    if (displayList != null && displayList.size() > 0) {
                        Collections.sort(displayList);
                        runOnUiThread(() -> {

                            wifiAdapter.setData(displayList);
                            wifiAdapter.notifyDataSetChanged();
                        });
                    }
                }
            } catch (Exception ex) {

                // On a parse error, parsedList is reset and the adapter is redrawn with whatever
                // displayList already holds.
                parsedList = new ArrayList<>();
                runOnUiThread(() -> {

                    wifiAdapter.setData(displayList);
                    wifiAdapter.notifyDataSetChanged();
                });
            }
            });
        }
    }

    @Override
    public void onSetParamsResult(long userID, long paramID, int result) {
    }

    // 获取当前连接的wifi
    private String getCurrentSsid() {
        // 获取当前连接的ssid
        String currentSSID = "null ssid";

        // Returns "null ssid" when Wi-Fi is off or the reported SSID is null; the call also
        // assigns the wifiManager field.
        wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo info = wifiManager.getConnectionInfo();

            String ssid = info.getSSID();
            // For names that CameraConfig.isBcmOrMycamName rejects, the SSID is taken from the
            // configured network whose id matches the current connection.
            if (!CameraConfig.isBcmOrMycamName(ssid)) {
                int currentWifiId = info.getNetworkId();
                List<WifiConfiguration> wifiConfiguration = wifiManager.getConfiguredNetworks();
                for (WifiConfiguration config : wifiConfiguration) {
                    if (config.networkId == currentWifiId) {
                        ssid = config.SSID;
                        break;
                    }
                }
            }

            if (ssid != null) {
                int len = ssid.length();
                // ssid是字符串，使用双引号包围起来
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    currentSSID = ssid.substring(1, len - 1);
                } else {
                    currentSSID = ssid;
                }
            }
        }

        return currentSSID;
    }

    @Override
    public void onResume() {
        String asdf = "SHIX APConncet onresume wifissid:" + getCurrentSsid();
        super.onResume();
        // Cleared so that a resumed screen lets the background wait continue.
        destroyed = false;

    }

    /**
     * sdk搜索到设备，回调方法
     *
     * @param strSearchDeviceResult
     */
    @Override
    public void onSearchDeviceResult(String strSearchDeviceResult) {

        // The DeviceID field has the BAT_DOORBELL text removed only when it appears after the
        // first character (indexOf > 0); an id that starts with it keeps it.
        JSONObject json = JSONObject.parseObject(strSearchDeviceResult);
        String strDeviceID = json.getString("DeviceID");
        //去掉设备ID中的BAT_DOORBELL
        if (strDeviceID != null && strDeviceID.indexOf("BAT_DOORBELL") > 0)
            strDeviceID = strDeviceID.replace("BAT_DOORBELL", "");
        CommonUtil.logShix(1, "onSearchDeviceResult:" + deviceId + "  strDeviceID" + strDeviceID);
        // Matching is by prefix: a found id counts only when it starts with deviceId and deviceId
        // has more than one character.
        if (strDeviceID.startsWith(this.deviceId) && this.deviceId.length() > 1) {
            deviceFound = true;
        }
    }

    /**
     * Reads the lowest byte first, so 0x0101A8C0 gives 192.168.1.1.
     */
    private String formatIp(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    /**
     * Blocks the calling thread through four waits of 20, 10, 5 and 20 seconds (60000 * 20 / 60 is
     * 20000 ms). After each wait it asks the status checker about the device, but only for ids
     * longer than twenty characters. destroyed and finished are tested before and after every
     * sleep, so a result callback or leaving the screen ends the sequence.
     */
    private void waitAndCheckDevice() {

        CommonUtil.logShix(1, "AP配置，外网已通，正在搜索局域网设备...");
        CommonUtil.logDisabled(1, "SHIXAPSETT，外网已通，正在添加设备到服务器");
        if (destroyed)
            return;
        try {
            Thread.sleep(60000 * 20 / 60);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (destroyed)
            return;
        if (finished)
            return;

        runOnUiThread(() -> {
            // Posted to the UI thread because this method runs on a background thread.
            showDialogIfNotShowing("外网已通，正在添加设备到服务器");

        });
        // The status check itself runs on this thread; its result arrives through the LiveCallback
        // methods above.
        if (deviceId != null && deviceId.length() > 20) {

            CommonUtil.logDisabled(1, "SHIXAPSETT，外网已通，checkDevStatus");
            deviceStatusChecker.checkDeviceStatus(deviceId);
            CommonUtil.logDisabled(1, "SHIXAPSETT，外网已通，checkDevStatus end");
        }


        if (finished)
            return;


        if (destroyed)
            return;
        try {
            Thread.sleep(60000 * 10 / 60);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (destroyed)
            return;
        if (finished)
            return;

        if (deviceId != null && deviceId.length() > 20) {

            CommonUtil.logDisabled(1, "SHIXAPSETT，外网已通2，checkDevStatus");
            deviceStatusChecker.checkDeviceStatus(deviceId);
            CommonUtil.logDisabled(1, "SHIXAPSETT，外网已通2，checkDevStatus end");
        }

        if (finished)
            return;

        if (destroyed)
            return;
        try {
            Thread.sleep(60000 * 5 / 60);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (destroyed)
            return;
        if (finished)
            return;

        if (deviceId != null && deviceId.length() > 20) {

            CommonUtil.logDisabled(1, "SHIXAPSETT，外网已通3，checkDevStatus");
            deviceStatusChecker.checkDeviceStatus(deviceId);
            CommonUtil.logDisabled(1, "SHIXAPSETT，外网已通3，checkDevStatus end");
        }

        if (finished)
            return;
        if (destroyed)
            return;
        try {
            Thread.sleep(60000 * 20 / 60);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (destroyed)
            return;
        if (finished)
            return;

        if (deviceId != null && deviceId.length() > 20) {

            CommonUtil.logDisabled(1, "SHIXAPSETT，外网已通4，checkDevStatus");
            deviceStatusChecker.checkDeviceStatus(deviceId);
            CommonUtil.logDisabled(1, "SHIXAPSETT，外网已通4，checkDevStatus end");
        }

    }

    public void connectWifi(String SSID) {
        if (wifiConnector == null) {
            runOnUiThread(() -> {
                wifiConnector = new WifiConnector(this);
            });

        }

        // Logs the target SSID and hands the join to WifiConnector.
        CommonUtil.logShix(1, "AP配置，正在努力连接到指定的wifi " + "wifi_SSID:" + SSID);
        wifiConnector.connect(SSID);

    }

    /**
     * Maps the device's security codes 0 to 5 to labels, with 0 giving a localized open-network
     * text; any other code gives an empty string.
     */
    private String securityText(int security) {
        String text;
        switch (security) {
            case 0:
                text = getResources().getString(R.string.wifi_no_safe);
                break;
            case 1:
                text = "WEP";
                break;
            case 2:
                text = "WPA_PSK(AES)";
                break;
            case 3:
                text = "WPA_PSK(TKIP)";
                break;
            case 4:
                text = "WPA2_PSK(AES)";
                break;
            case 5:
                text = "WPA2_PSK(TKIP)";
                break;
            default:
                text = "";
                break;
        }
        return text;
    }

}
