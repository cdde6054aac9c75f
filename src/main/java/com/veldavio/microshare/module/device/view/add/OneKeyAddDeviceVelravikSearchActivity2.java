/*
 * Configures Wi-Fi through WifiConfigurator and searches for devices through
 * SearchDevPresenterImpl. onCreate reads the SSID and password extras, configures and starts the
 * search. The presenter reports back through the SearchDeviceView callbacks, and
 * onDeviceListResult merges each batch into the list shown by SearchAdapter. Tapping a row opens
 * the alias screen, and onStop stops both configuration and search.
 */
package com.veldavio.microshare.module.device.view.add;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velravik.video.addDevice.SearchAdapter;
import com.velravik.video.addDevice.presenter.SearchDevPresenterImpl;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.util.DensityUtils;
import app.device.add.search.config.WifiConfigurator;
import app.device.info.DeviceInfo;
import app.device.add.search.model.WifiConfig;
import app.device.add.search.view.SearchDeviceView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class OneKeyAddDeviceVelravikSearchActivity2 extends BaseActivity
        implements SearchDeviceView {
    public String wifiName;
    public String wifiPassword;
    public TextView searchNumText;
    public ImageView gifImage; //搜索的动画

    /**
     * Both are created in startWifiConfigAndSearch during onCreate and stopped in onStop.
     */
    public SearchDevPresenterImpl searchPresenter;
    public WifiConfigurator wifiConfigurator;

    public RecyclerView recyclerView;
    public SearchAdapter searchAdapter;
    public List<DeviceInfo> deviceList = new ArrayList<>();
    public Dialog helpDialog;

    /**
     * msg.what is the tapped row's position, used directly as an index into deviceList.
     */
    public Handler deviceClickHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Intent intent = new Intent(OneKeyAddDeviceVelravikSearchActivity2.this, OneKeyAddDeviceVelravikAliasActivity.class);
            intent.putExtra("deviceId", deviceList.get(msg.what).getDeviceId());
            startActivity(intent);
            return false;
        }
    });

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.add_device_velravik_ssarch_title));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        TextView tvOperator = findViewById(R.id.tvOperator);
        tvOperator.setText(getResources().getString(R.string.add_device_velravik_ssarch_help));
        // Unlike the sound-based search screen, the help link is visible here and opens
        // helpDialog.
        tvOperator.setVisibility(View.VISIBLE);
        tvOperator.setOnClickListener(this);

        gifImage= findViewById(R.id.ivGif);
        Glide.with(this).load(R.drawable.wifi).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(gifImage);

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvOperator:
                // helpDialog is created at the end of onCreate, before any click can arrive.
                helpDialog.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_key_add_device_velravik_search);

        searchNumText = findViewById(R.id.search_num);

        recyclerView = findViewById(R.id.search_recyc_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        searchAdapter = new SearchAdapter(this, deviceList, deviceClickHandler);
        recyclerView.setAdapter(searchAdapter);

        // The same "wifyName" and "wifyPass" keys as the sound-based screen; values go into
        // WifiConfig unchecked, including null.
        wifiName = getIntent().getStringExtra("wifyName");
        wifiPassword = getIntent().getStringExtra("wifyPass");

        // Configuration and search start before the help dialog is built.
        startWifiConfigAndSearch();
        initHelpDialog();

    }


    private void initHelpDialog() {
        helpDialog = new Dialog(this, R.style.customDialog);
        helpDialog.setCanceledOnTouchOutside(false);
        helpDialog.setContentView(R.layout.dialog_get_help);
        // This dialog is closed through its confirm button.
        helpDialog.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpDialog.dismiss();
            }
        });
        Window dialogWindow = helpDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int realWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Dialog width is the screen width minus 40 dp converted to pixels.
        lp.width = realWidth - DensityUtils.dp2px(this, 40.0F);
    }

    //配置wifi并开始搜索设备
    private void startWifiConfigAndSearch() {
        System.out.println("searchO --------------");
        wifiConfigurator = new WifiConfigurator();
        searchPresenter = new SearchDevPresenterImpl(this);
        WifiConfig config = new WifiConfig();
        config.setSsid(wifiName);
        config.setPassword(wifiPassword);

        // The Wi-Fi configuration is started before the search, so the presenter searches while
        // devices are being configured.
        wifiConfigurator.configure(config);
        searchPresenter.startSearch();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        super.prepareData(savedInstanceState);
    }

    @Override
    public void onPause() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
    }

    @Override
    public void onResume() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();
    }

    @Override
    public void onDeviceListResult(List<DeviceInfo> list) {
        // Every batch the presenter reports goes through the same merge into deviceList.
        updateDeviceList(list);
    }


    @Override
    public void onStop() {
        super.onStop();
        // The search and the configuration end whenever the activity stops, including when a tap
        // opens the alias screen; they are not restarted by onResume.
        if (wifiConfigurator != null) {
            wifiConfigurator.stop();
        }
        if (searchPresenter != null) {
            searchPresenter.stopSearch();
        }
    }

    @Override
    public void onStartSearchingDevice() {
        System.out.println("xyz onSearchDevice dana  onStartSearchingDevice ");
    }

    @Override
    public void onStopSearchingDevice() {
        System.out.println("xyz onSearchDevice dana  onStopSearchingDevice ");
    }

    /**
     * 更新设备列表
     *
     * @param result
     */
    private void updateDeviceList(List<DeviceInfo> result) {
    	String logText = "xyz onSearchDevice 大拿 list=" + JSON.toJSONString(result);
        // Merges a batch: into an empty list it copies every entry with a non-blank ID. Otherwise
        // a known ID updates the stored entry's IP address and a new ID is appended after the
        // scan, so [A] and [A', C] become [A, C].
        int localNum = deviceList.size();
        int serverNum = result.size();
        //如果原来没有数据
        if (localNum == 0) {
            for (int i = 0; i < serverNum; i++) {
                DeviceInfo serverDevice = result.get(i);
                if(serverDevice.getDeviceId()==null || "".equals(serverDevice.getDeviceId().trim())){
                }else{
                deviceList.add(serverDevice);
            }
            }
            searchAdapter.setData(deviceList);
            searchNumText.setText(getResources().getString(R.string.add_device_velravik_ssarch_num1)
                    + deviceList.size()
                    + getResources().getString(R.string.add_device_velravik_ssarch_num2));
            return;
        }
        //如果原来有数据
        List<DeviceInfo> addList = new ArrayList<>();
        for (int i = 0; i < serverNum; i++) {
            DeviceInfo serverDevice = result.get(i);
            boolean isExist = false;
            for (int j = 0; j < localNum; j++) {
                DeviceInfo localDevice = deviceList.get(j);
                // A blank incoming ID counts as present and is never appended.
                if(serverDevice.getDeviceId()==null || "".equals(serverDevice.getDeviceId().trim())){
                    isExist = true;
                }else{
                if (serverDevice.getDeviceId().equals(localDevice.getDeviceId())) {
                    isExist = true;
                    deviceList.get(j).setIpAddress(serverDevice.getIpAddress());
                }
                }
            }
            if (!isExist) {
                addList.add(serverDevice);
            }
        }
        deviceList.addAll(addList);
        searchAdapter.setData(deviceList);
        searchNumText.setText(getResources().getString(R.string.add_device_velravik_ssarch_num1)
                + deviceList.size()
                + getResources().getString(R.string.add_device_velravik_ssarch_num2));

    }

}
