/*
 * Reads and edits the device's hotspot name and key through DeviceSDK. onCreate shows loading,
 * registers this activity as the params callback, requests parameter 9987 and arms a five-second
 * timeout as message 2. onGetParamsResult parses the JSON reply into ssid and wifiKey and posts
 * message 1, which fills the fields without the BCM_ prefix. Save shows a confirmation naming the
 * prefixed SSID; confirming calls saveHotspot, which writes parameter 9988, and onSetParamsResult
 * forwards the result as message 3. On success the handler requests parameter 9984, waits one
 * second, then finishes and starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.camera.config.CommonUtil;
import app.core.base.mvp.presenter.BasePresenter;

public class TagSettingActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback {
    public EditText tagEdit;
    public EditText pwdEdit;
    /**
     * Read from the intent in prepareData, and -1 if the extra is absent; it is sent as the device
     * id and compared with deviceId in both result callbacks.
     */
    public long userId;
    public int deviceType;
    public DeviceSDK deviceSDK;
    /**
     * Set once a 9987 reply has been parsed; the timeout shows its toast only while this is still
     * false.
     */
    public boolean paramsReady = false;
    public String ssid = "";
    public String wifiKey = "";
    /**
     * Prefixed name shown in the confirmation text; saveHotspot builds its own prefixed name from
     * the field.
     */
    public String newSsid = "";
    public Dialog exitDialog;
    public TextView exitTipsText;

    // Messages: 1 = hotspot params loaded, 2 = load timeout, 3 = save result in arg1
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Removes the BCM_ prefix that saveHotspot adds, so "BCM_Cam1" shows as "Cam1";
                // other names show unchanged.
                tagEdit.setText(ssid != null && ssid.startsWith("BCM_") ? ssid.substring(4) : ssid);
                pwdEdit.setText(wifiKey);
                // Puts the cursor at the end of the name.
                Selection.setSelection(tagEdit.getText(), tagEdit.getText().toString().length());
            } else if (msg.what == 2) {
                hideLoading();
                // Loading is hidden either way, because the timeout is not cancelled when a reply
                // arrives; the toast appears only if no 9987 reply came.
                if (!paramsReady) {
                    showToast("获取热点信息失败", 3);
                }
            } else if (msg.what == 3) {
                // arg1 holds the SDK's set result; 0 counts as failure and any other value as
                // success.
                if (msg.arg1 == 0) {
                    hideLoading();
                    showToast(R.string.tag_setting_failes, 3);
                } else {
                    showToast(R.string.tag_setting_success, 4);
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        public Void doInBackground(Void... params) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void onPreExecute() {
                            // onPreExecute runs on the UI thread before the one-second sleep, so
                            // the 9984 request is sent before the wait begins.
                            deviceSDK.getDeviceParam(userId, 9984);
                            super.onPreExecute();
                        }

                        @Override
                        public void onPostExecute(Void result) {
                            hideLoading();
                            finish();
                            Intent intent = new Intent(TagSettingActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            super.onPostExecute(result);
                        }
                    }.execute();
                }
            }
        }
    };

    /**
     * Confirmation shown before saving: tvExit closes it, shows loading and calls saveHotspot,
     * while tvCancel only closes it.
     */
    private void initExitDialog() {
        exitDialog = new Dialog(this, R.style.customDialog);
        exitDialog.setContentView(R.layout.dialog_exit_play);
        exitTipsText = (TextView) exitDialog.findViewById(R.id.tvTips);
        exitDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.findViewById(R.id.tvExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                showLoading("");
                saveHotspot();
            }
        });
    }

    private void saveHotspot() {
        String newTagName = tagEdit.getText().toString();
        String newPdw = pwdEdit.getText().toString();
        // An empty name returns here before anything is sent to the device.
        if (newTagName == null || newTagName.length() < 1) {
            showToast("请输入SSID", 1);
            return;
        }
        // The stored SSID always starts with BCM_, so "Cam1" is written as "BCM_Cam1", and the
        // handler strips the prefix again when the value is read.
        newTagName = "BCM_" + newTagName;

        // Besides name and key, the payload sets fixed encryption, port and address values; the
        // key is sent even when empty.
        JSONObject object = new JSONObject();
        object.put("ssid", newTagName);
        object.put("key", newPdw);
        object.put("encrypt", 1);
        object.put("port", 8080);
        object.put("ipaddr", "192.168.88.1");
        object.put("mask", "255.255.255.0");
        object.put("startip", "192.168.88.1");
        object.put("endip", "192.168.88.100");

        // The reply comes back through onSetParamsResult with param id 9988.
        deviceSDK.setDeviceParam(userId, 9988, object.toString());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_tag);
        showLoading(getString(R.string.loading_tips));
        deviceSDK = DeviceSDK.getInstance();
        deviceSDK.setDeviceParamsCallback(this);
        deviceSDK.getDeviceParam(userId, 9987);
        // Posted after the request; if no reply arrives within five seconds, message 2 hides
        // loading and reports the failure.
        handler.sendEmptyMessageDelayed(2, 5000);
        initExitDialog();
    }

    /**
     * Clears every pending message, including the timeout, and unregisters from the SDK so that no
     * callback reaches the destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        deviceSDK.setDeviceParamsCallback(null);
    }

    @Override
    public void onGetParamsResult(long deviceId, long paramId, String paramContent) {
        CommonUtil.logShix5(1, "onGetParamsResult paramType:" + paramId + "  param：" + paramContent);
        // Runs for every get result, including the 9984 request sent after a successful save.
        hideLoading();
        // Only a 9987 result for this device is parsed. Any other get result is ignored, though it
        // still hides loading.
        if (paramId == 9987L && deviceId == userId) {
            paramsReady = true;
            // fastjson parses the reply; a missing "ssid" or "key" leaves that field null.
            JSONObject jsonObject = JSON.parseObject(paramContent);
            ssid = jsonObject.getString("ssid");
            wifiKey = jsonObject.getString("key");
            // The fields are filled by the handler rather than in this callback.
            handler.sendEmptyMessage(1);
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
        sendDeviceCommand(userId);
    }

    @Override
    public void onSetParamsResult(long deviceId, long paramId, int result) {
        if (paramId == 9988L && deviceId == userId) {
            // The SDK result goes into arg1, which message 3 reads; arg2 is set to 1 and never
            // read.
            Message message = handler.obtainMessage(3, result, 1);
            handler.sendMessage(message);
        }
    }

    @Override
    public void initData() {
        // Save only checks the name and asks for confirmation; the write itself happens in the
        // dialog's tvExit handler.
        setOperatorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newTagName = tagEdit.getText().toString();
                if (newTagName == null || newTagName.length() < 1) {
                    showToast("请输入SSID", 1);
                    return;
                }
                newSsid = "BCM_" + newTagName;
                exitTipsText.setText("设备将重启，请等待一分钟后重新到WIFI列表寻找新的热点添加,新的热点名称：" + newSsid);
                exitDialog.show();

            }
        });
    }

    @Override
    public void initViews() {
        setTitle("热点设置");
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        setOperatorVisible(true);
        setOperatorText(getString(R.string.save));
        tagEdit = (EditText) findViewById(R.id.etTag);
        pwdEdit = (EditText) findViewById(R.id.etPwd);
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        // The device id comes from the intent and is -1 when the extra is missing.
        userId = getIntent().getLongExtra("userId", -1);
        deviceType = getIntent().getIntExtra("deviceType", -1);
        startDeviceCommandLoop(deviceType);
    }

    /**
     * Returns null because device calls go directly through DeviceSDK.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
