/*
 * Shows and changes the Wi-Fi network a camera joins, and talks to the camera through
 * NativeCaller.TransferMessage. initData registers shixCallback with the application, asks the
 * camera for its current Wi-Fi settings and then for a scan. The replies arrive in shixCallback as
 * JSON, keyed by cmd, and fill the SSID field or the list adapter on the UI thread. Tapping a list
 * entry selects it and fills in a password remembered for that SSID. Next sends the SSID, the
 * password and the encryption type, and a success reply closes the screen; onDestroy unregisters
 * the callback.
 */
package com.veldavio.microshare.module.mj100;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;
import com.veldavio.microshare.db.TDevice;
import com.veldavio.microshare.module.mj100.base.BaseActivity;
import com.veldavio.microshare.module.mj100.entity.Wifi;

import java.util.ArrayList;
import java.util.List;

import app.ipcam.core.CameraCommands;
import p2p.camera.client.callback.ShixCommonInterface;

import app.core.ui.adapter.CommonListAdapter;
import app.core.ui.adapter.ViewHolder;

import object.p2pipcam.nativecaller.NativeCaller;

/**
 * 设备Wifi设置界面
 */
public class WifiSettingAct extends BaseActivity {
    public static final String TAG = "----WifiSettingAct";

    public final int typeNone = 0;
    public final int typeWep = 1;
    public final int typeWpa = 2;
    public final int typeWpa2 = 3;
    public final int typeWpaPsk = 4;
    public final int typeWpa2Psk = 5;

    public LinearLayout backLayout;
    public TextView titleView;
    public ListView wifiList;
    public TextView ssidView;
    public TextView ssidPwdView;
    public ImageView refreshView;

    public Wifi selectedWifi;

    public WifiAdapter adapter;

    public TDevice device;

    /**
     * Read under the key "wifipwdkey" plus the SSID, giving "" when nothing is stored; this screen
     * does not write it.
     */
    public SharedPreferences prefs;

    @Override
    public void initData(Bundle savedInstanceState) {
        titleView.setText(R.string.setting_wifi);
        prefs = getSharedPreferences("shisharekey", MODE_PRIVATE);

        // Every command below uses this device's ID, user name and password, so the "device" extra
        // must be present.
        device = (TDevice) getIntent().getSerializableExtra("device");
        adapter = new WifiAdapter(activityContext);
        wifiList.setAdapter(adapter);

        wifiList.setOnItemClickListener((adapterView, view, position, id) -> {
            selectedWifi = (Wifi) adapterView.getItemAtPosition(position);
            ssidView.setText(selectedWifi.getSsid());
            ssidPwdView.setText(prefs.getString("wifipwdkey" + selectedWifi.getSsid(), ""));
        });

        // Registered before the first command is sent, so that replies find a listener; onDestroy
        // sets it back to null.
        MicroShareApplication.getApplication().setSHIXCOMMONInterface(shixCallback);
        NativeCaller.TransferMessage(device.getDeviceID(), CameraCommands.getWifiParams(device.getUserName(), device.getPassWord()), 0);
        refreshWifi();
    }

    private void refreshWifi() {
        // The loading view stays up until a successful scan reply calls hideLoading.
        showLoading(getResources().getString(R.string.ap_wifi_title));
        NativeCaller.TransferMessage(device.getDeviceID(), CameraCommands.scanWifi(device.getUserName(), device.getPassWord()), 0);
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        backLayout = findViewById(R.id.lyBack);
        titleView = findViewById(R.id.tvHeaderTitle);
        wifiList = findViewById(R.id.lvWifi);
        ssidView = findViewById(R.id.tvSsid);
        ssidPwdView = findViewById(R.id.tvSsidPwd);
        refreshView = findViewById(R.id.ivOperator);

        backLayout.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        findViewById(R.id.tvNext).setOnClickListener(this);

        refreshView.setImageResource(R.drawable.icon_equ_refresh);
    }

    /**
     * 操作点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyBack:
                finish();
                break;
            case R.id.ivOperator:
                refreshWifi();
                break;
            case R.id.tvNext:
                // The SSID may come from a tapped list entry or from the cmd 112 reply. The
                // encryption type is taken from the last tapped entry, else from the scan list's
                // entry of that SSID.
                String ssid = ssidView.getText().toString();
                // Runs only while nothing is selected, and stops at the first entry whose SSID
                // equals the field text exactly. Example: no tap, field "Home", list [Office,
                // Home]: i=0 gives null, and i=1 selects Home and ends the loop.
                for (int i = 0; selectedWifi == null && i < adapter.getCount(); i++) {
                    selectedWifi = ssid.equals(adapter.getItem(i).getSsid()) ? adapter.getItem(i) : null;
                }
                // Without a matching entry there is no encryption type to send, so the user is
                // asked to pick a network.
                if (ssid == null || ssid.length() < 1 || selectedWifi == null) {
                    showToast(R.string.ap_wifi_title_2, 1);
                    return;
                }

                String pwd = ssidPwdView.getText().toString().trim();
                if (pwd == null) {
                    pwd = "";
                }
                String wifiMsg = CameraCommands.setWifi(device.getUserName(), device.getPassWord(),
                        ssid, pwd, selectedWifi.getEncryption());

                String msg = "initView: " + wifiMsg;
                NativeCaller.TransferMessage(device.getDeviceID(), wifiMsg, 0);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_wifi_setting;
    }

    @Override
    protected void onDestroy() {
        MicroShareApplication.getApplication().setSHIXCOMMONInterface(null);
        super.onDestroy();
    }

    public ShixCommonInterface shixCallback = new ShixCommonInterface() {
        @Override
        public void onTransferMessage(final String deviceId, String params) {
            // getIntValue returns a primitive int, so a missing "result" or "cmd" reads as 0, and
            // a result of 0 is treated as success.
            final JSONObject jsonMsg = JSON.parseObject(params);
            final int result = jsonMsg.getIntValue("result");
            final int cmd = jsonMsg.getIntValue("cmd");

            // On failure, only a set-Wi-Fi reply is reported to the user; other failed replies
            // change nothing.
            if (result == 0) {
                if (cmd == CameraCommands.CMD_GET_WIFI) {
                    // ssid
                    String ssid = jsonMsg.getString("ssid");
                    // An empty SSID in the reply shows the "no security" text in place of a name.
                    final String finalSsid = (TextUtils.isEmpty(ssid) ? getString(R.string.wifi_no_safe) : ssid);
                    runOnUiThread(() -> ssidView.setText(finalSsid));
                } else if (cmd == CameraCommands.CMD_SCAN_WIFI) {
                    // wifi列表
                    String data = jsonMsg.getString("data");
                    // The scan list is parsed here, before the UI-thread post, and only handed to
                    // the adapter on the UI thread.
                    final List<Wifi> wifis = JSON.parseArray(data, Wifi.class);
                    runOnUiThread(() -> {
                        adapter.setData(wifis);
                        adapter.notifyDataSetChanged();
                        hideLoading();
                    });
                } else if (cmd == CameraCommands.CMD_SET_WIFI){
                    // 设置结果
                    runOnUiThread(() -> {
                        // A successful set shows a toast and then closes the screen.
                        showToast( R.string.wifi_set_success, 1);
                        finish();
                    });
                }
            } else {
                if (cmd == CameraCommands.CMD_SET_WIFI){
                    runOnUiThread(() -> showToast(R.string.wifi_set_failed, 1));
                }
            }
        }
    };

    /**
     * Renders each scanned network as a row with its SSID, an encryption label and a signal icon.
     */
    public class WifiAdapter extends CommonListAdapter<Wifi> {

        public WifiAdapter(Context context) {
            super(context, new ArrayList<Wifi>(), R.layout.lv_item_wifi);
        }

        @Override
        public void convert(ViewHolder viewHolder, Wifi wifi) {
            viewHolder.setText(R.id.tvName, wifi.getSsid());
            viewHolder.setText(R.id.tvSecurity, encryptionName(wifi.getEncryption()));
            ImageView levelView = (ImageView) viewHolder.getView(R.id.ivLevel);
            int level = wifi.getSignal();
            // Signal buckets: 33 or less uses set_wifi_3, 34 to 66 uses set_wifi_2, and above 66
            // uses set_wifi_1; a signal of 50 shows set_wifi_2.
            if (level <= 33) {
                levelView.setBackgroundResource(R.drawable.set_wifi_3);
            } else if (level <= 66) {
                levelView.setBackgroundResource(R.drawable.set_wifi_2);
            } else {
                levelView.setBackgroundResource(R.drawable.set_wifi_1);
            }

        }

        /**
         * Codes 0 to 5 map to labels, with 0 giving the localized "no security" string; any other
         * code gives an empty label.
         */
        private String encryptionName(int encryption) {
            switch (encryption) {
                case 0:
                    return WifiSettingAct.this.getResources().getString(R.string.wifi_no_safe);
                case 1:
                    return "WEP";
                case 2:
                    return "WPA_PSK(AES)";
                case 3:
                    return "WPA_PSK(TKIP)";
                case 4:
                    return "WPA2_PSK(AES)";
                case 5:
                    return "WPA2_PSK(TKIP)";
            }
            return "";
        }

    }
}
