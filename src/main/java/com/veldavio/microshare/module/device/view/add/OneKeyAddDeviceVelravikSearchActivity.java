/*
 * Searches the local network for cameras and, when a Wi-Fi name is supplied, first broadcasts the
 * Wi-Fi credentials as sound. onCreate reads the SSID and password extras and picks LAN mode when
 * the SSID is empty. In Wi-Fi mode playWifiSound starts a thread that plays the encoded
 * credentials. Meanwhile searchHandler calls DeviceSDK.searchDevice every 2 s. Each JSON result
 * arrives in onSearchDeviceResult, is filtered by type and is merged into deviceList on the UI
 * thread by addOrUpdateDevice, which feeds SearchAdapter. Tapping a row opens the alias screen,
 * and onDestroy restores the volume, stops the player, detaches the SDK and ends the polling.
 */
package com.veldavio.microshare.module.device.view.add;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.video.addDevice.SearchAdapter;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.camera.config.CommonUtil;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.voice.WifiVoiceEncoder;
import app.core.common.util.DensityUtils;
import app.device.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import voice.encoder.VoicePlayer;

@SuppressLint("HandlerLeak")
public class OneKeyAddDeviceVelravikSearchActivity extends BaseActivity
        implements DeviceSDK.SearchDeviceCallback {
    public static final String logTag = "----OneKeyAddDeviceVelravikSe";
    public String wifiName;
    public String wifiPassword;
    public TextView searchNumText;
    public AudioManager audioManager;//音频管理器,控制音量
    public VoicePlayer voicePlayer;
    /**
     * Music-stream volume read in playWifiSound before it is changed and written back in
     * onDestroy; it is only set in Wi-Fi mode.
     */
    public int savedVolume;
    public ImageView gifImage; //搜索的动画

    public DeviceSDK deviceSdk;
    /**
     * Volatile because the sound thread reads it while onDestroy writes it on the main thread; the
     * play loop checks it before each play.
     */
    public volatile boolean destroyed = false;

    static {
        // Runs once when the class is first loaded, so the native library is present before any
        // instance exists.
        System.loadLibrary("voiceRecog");
    }
    
    /**
     * Self-rescheduling poll: each 0x02 message runs one search and posts the next one 2000 ms
     * later, so searches repeat every 2 s until onDestroy removes the pending messages; onCreate
     * posts the first one.
     */
    public Handler searchHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x02) {
                deviceSdk.searchDevice();
                CommonUtil.logShix6(1,"SHIXSER-----deviceSDK.searchDevice()");
                searchCount++;
                System.out.println("xyz shangyun onSearchDevice searchCount=" + searchCount);
                searchHandler.sendEmptyMessageDelayed(0x02, 2000);
            }
        }

    };

    public RecyclerView searchRecyclerView;
    public SearchAdapter searchAdapter;
    /**
     * The same list object is given to SearchAdapter and passed again via setData;
     * addOrUpdateDevice changes it only inside runOnUiThread.
     */
    public List<DeviceInfo> deviceList = new ArrayList<>();
    public int searchCount = 0;
    /**
     * True when no Wi-Fi name was passed in; set in onCreate before playWifiSound, which returns
     * early in this mode.
     */
    public boolean lanSearch = false;
    public Dialog helpDialog;

    /**
     * msg.what carries the tapped row's position and is used directly as an index into deviceList,
     * so the adapter's positions must match this list's order.
     */
    public Handler deviceClickHandler = new Handler(msg -> {
        Intent intent = new Intent(OneKeyAddDeviceVelravikSearchActivity.this, OneKeyAddDeviceVelravikAliasActivity.class);
        intent.putExtra("deviceId", deviceList.get(msg.what).getDeviceId());
        startActivity(intent);
        return false;
    });
    public int localIp;
    /**
     * Incremented by the sound thread once per play; the loop stops after the third play.
     */
    public int playCount = 0;
    public RelativeLayout dnLayout;
    public ImageView showImage;
    public TextView tipText;
    public LinearLayout lanLayout;

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.add_device_velravik_ssarch_title));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.white);
        TextView tvOperator = findViewById(R.id.tvOperator);
        tvOperator.setText(getResources().getString(R.string.add_device_velravik_ssarch_help));
        tvOperator.setVisibility(View.GONE);
        tvOperator.setOnClickListener(this);
        CommonUtil.logSilent(1, "isLanSertch1 " + lanSearch);

        if(lanSearch){
            tvOperator.setVisibility(View.GONE);
        }else{
            tvOperator.setVisibility(View.GONE);
        }
        // The search GIF is loaded through Glide with the source image cached on disk.
        gifImage = findViewById(R.id.ivGif);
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
            // Both the "add more" button and the header text open the same help dialog, which
            // initHelpDialog builds in onCreate.
            case R.id.add_more:
            case R.id.tvOperator:
                helpDialog.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_key_add_device_velravik_search);

        searchNumText = findViewById(R.id.search_num);
        searchRecyclerView = findViewById(R.id.search_recyc_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(layoutManager);
        searchAdapter = new SearchAdapter(this, deviceList, deviceClickHandler);
        searchRecyclerView.setAdapter(searchAdapter);
        lanLayout = findViewById(R.id.ll_all_lan);
        dnLayout = findViewById(R.id.ll_all_dn);
        tipText = findViewById(R.id.tv_show_tip);
        showImage = findViewById(R.id.im_show);

        playCount = 0;
        findViewById(R.id.add_more).setOnClickListener(this);
        // The extra keys are "wifyName" and "wifyPass" as written, so the starting screen must use
        // exactly these keys.
        localIp = getIntent().getIntExtra("localIp", 0);
        wifiName = getIntent().getStringExtra("wifyName");
        wifiPassword = getIntent().getStringExtra("wifyPass");

        // A missing or empty SSID selects LAN mode: for example, an empty "wifyName" gives
        // lanSearch true, no sound is played and the LAN layout is shown.
        if(wifiName==null||wifiName.length()<1){
            lanSearch = true;
        }else{
            lanSearch = false;
        }
        
        
        if (lanSearch){
            CommonUtil.logSilent(1, "ll_all_lan.setVisibility(View.VISIBLE)");
            lanLayout .setVisibility(View.VISIBLE);
            dnLayout.setVisibility(View.GONE);
        }else{
            lanLayout .setVisibility(View.GONE);
            dnLayout.setVisibility(View.VISIBLE);
        }
        
        // Must follow the lanSearch decision, because playWifiSound skips everything in LAN mode.
        playWifiSound();

        deviceSdk = DeviceSDK.getInstance();
        // The search is initialised and the callback registered before the first poll, which only
        // fires 2 s later.
        deviceSdk.initSearchDevice();
        deviceSdk.setSearchDeviceCallback(this);
        CommonUtil.logShix6(1,"SHIXSER-----setSearchDeviceCallback");
        searchHandler.sendEmptyMessageDelayed(0x02, 2000);
        initPlaceholder();
        initHelpDialog();

        CommonUtil.logSilent(1, "isLanSertch " + lanSearch);

        ((TextView)findViewById(R.id.tvOperator)).setVisibility(View.GONE);
        ImageView imageView = findViewById(R.id.im_show);
        imageView.setImageResource(R.drawable.wifi_anim);
        // The cast requires the drawable resource to be an animation list; start() begins the
        // frame animation.
        AnimationDrawable checkAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
        checkAnimationDrawable.start();
        imageView = findViewById(R.id.im_sertch);
        imageView.setImageResource(R.drawable.sertch_anim);
        checkAnimationDrawable = (AnimationDrawable)imageView.getDrawable();
        checkAnimationDrawable.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // audioManager is non-null only when playWifiSound got past the LAN check, so the volume
        // is restored only in Wi-Fi mode.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        // Set before stopping the player, so the sound loop exits at its next check instead of
        // starting another play.
        destroyed = true;
        if (voicePlayer != null) {
            // Stopping runs on a new thread and locks voicePlayer, so it waits for any play() the
            // sound thread is holding without making the main thread wait.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    synchronized (voicePlayer) {
                        voicePlayer.stop();
                    }
                }
            }.start();

        }
        if (deviceSdk != null) {
            // Unregistering here stops further results from reaching an activity that is being
            // destroyed.
            deviceSdk.unInitSearchDevice();
            deviceSdk.setSearchDeviceCallback(null);
            CommonUtil.logShix6(1,"SHIXSER-----unInitSearchDevice");
        }
        if (searchHandler != null) {
            // The null token removes every pending 0x02 message, which ends the 2 s search loop.
            searchHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        super.prepareData(savedInstanceState);
    }

    @Override
    public void onPause() {
        // The screen is kept on only while the activity is in the foreground; onResume sets the
        // flag again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
    }

    @Override
    public void onResume() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();
    }

    @Override
    public void onSearchDeviceResult(String json) {

        // Called once per device found. Missing integer fields read as 0, so a result without
        // "DeviceType" fails the type filter below.
        JSONObject jsonObject = JSON.parseObject(json);
        String name = jsonObject.getString("DeviceName");
        String deviceId = jsonObject.getString("DeviceID");
        String ip = jsonObject.getString("IP");
        int port = jsonObject.getIntValue("Port");
        int deviceLiveType = jsonObject.getIntValue("DeviceType");
        //去掉设备ID中的类型后缀
        if (deviceId!=null&&deviceId.indexOf("BAT_DOORBELL") > 0) {
            deviceId = deviceId.replace("BAT_DOORBELL", "");
        }
        if (deviceId!=null&&deviceId.indexOf("BAT_CAMERA") > 0) {
            deviceId = deviceId.replace("BAT_CAMERA", "");
        }
        if (deviceId!=null&&deviceId.indexOf("SOLAR_CAMERA") > 0) {
            deviceId = deviceId.replace("SOLAR_CAMERA", "");
        }
        if (deviceId!=null&&deviceId.indexOf("SOLAR_LED_CAMERA") > 0) {
            deviceId = deviceId.replace("SOLAR_LED_CAMERA", "");
        }
        // IDs are cut to at most 32 characters, for example a 40-character ID keeps its first 32.
        if (deviceId != null && deviceId.length() > 32){
            deviceId = deviceId.substring(0,32);
        }
        System.out.println("xyz shangyun onSearchDevice  ");
        //只添加这些类型的设备
        if (deviceLiveType == 16
			|| deviceLiveType == 22
			|| deviceLiveType == 33
		    || deviceLiveType == 21
                || deviceLiveType == 23
                ) {
            DeviceInfo device = new DeviceInfo();
            device.setDeviceId(deviceId);
            device.setAddedState(AddedState.getAddedState(0));
            device.setDeviceName(name);
            // The device type is kept in flags, and addOrUpdateDevice copies it onto an existing
            // entry.
            device.setFlags(deviceLiveType);
            // addOrUpdateDevice changes views and the adapter's list, so it is posted to the UI
            // thread.
            runOnUiThread(() -> {
                addOrUpdateDevice(device);
            });

        }


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initHelpDialog() {
        helpDialog = new Dialog(this, R.style.customDialog);
        // The dialog closes only through its close icon, not by tapping outside it.
        helpDialog.setCanceledOnTouchOutside(false);
        helpDialog.setContentView(R.layout.dialog_get_help);
        helpDialog.findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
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
        // Width is the screen width minus 40 dp converted to pixels, so the dialog leaves a margin
        // on each side.
        lp.width = realWidth - DensityUtils.dp2px(this, 40.0F);
    }


    public void playWifiSound() {
        if(lanSearch){
            return;
        }
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        String str1 = "current volume:" + savedVolume;
        // Music volume is set to half the maximum, truncated: a maximum of 15 gives 7.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (max * 0.5), 0);

        voicePlayer = new VoicePlayer();
        int[] freqArea = {3000, 3150, 3300, 3450, 3600, 3750, 3900, 4050, 4200, 4350, 4500, 4650, 4800, 4950,
                5100, 5250, 5400, 5550, 5700};
        // The frequency set must be given to the player before the first play.
        voicePlayer.setFreqs(freqArea);
        playCount = 0;
        //声波发送wifi信息,最多播放3次
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Each loop iteration plays the encoded credentials once while holding the
                // voicePlayer lock. It then sleeps 5 s outside the lock so onDestroy's stop thread
                // can take it. With playCount at 1, 2 and then 3, the check after the third sleep
                // stops the player, giving at most three plays unless destroyed ends it sooner.
                while (!destroyed) {
                    synchronized (voicePlayer) {
                        if (destroyed) {
                            voicePlayer.stop();
                            return;
                        }
                        playCount++;
                        voicePlayer.play(WifiVoiceEncoder.encode(wifiName, wifiPassword), 1, 3000);
                    }
                    try {
                        // An interrupt is only logged; the loop goes on.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (playCount >= 3) {
                        voicePlayer.stop();
                        break;
                    }

                }
            }
        }.start();

    }

    private void initPlaceholder() {

    }

    /**
     * 更新设备列表
     * @param device
     */
    private void addOrUpdateDevice(DeviceInfo device) {
        //只要sn不一样就addlist
        int len = deviceList.size();
        // Matches by device ID. A known ID only gets its flags updated and returns before any
        // layout change. A new, non-blank ID is appended and the count text is refreshed. For
        // example, with [A], an incoming B gives [A, B] and the text shows num1 + 2 + num2.
        boolean isExist = false;
        for (int i = 0; i < len; i++) {
            // Entries are only added after the blank-ID check, so each stored ID is non-null here.
            if (deviceList.get(i).getDeviceId().equals(device.getDeviceId())) {
                isExist = true;
                deviceList.get(i).setFlags(device.getFlags());
                searchAdapter.setData(deviceList);
                break;
            }
        }
        //不存在该sn就add
        if(isExist==false){
        }else{
            return;
        }
        // A null or blank ID is not added, but the LAN-mode layout update below still runs.
        if (device.getDeviceId() == null || "".equals(device.getDeviceId().trim())) {
        }else{
        deviceList.add(device);
        searchAdapter.setData(deviceList);
        searchNumText.setText(getResources().getString(R.string.add_device_velravik_ssarch_num1)
                + deviceList.size()
                + getResources().getString(R.string.add_device_velravik_ssarch_num2));


        System.out.println("xyz shangyun onSearchDevice list=" + deviceList.size());
        }
        CommonUtil.logSilent(1, "updateList " + lanSearch);
        // In LAN mode the first accepted result switches from the LAN layout to the result layout
        // with the done image. The tip text depends on whether any device is listed.
        if (lanSearch) {
            lanLayout.setVisibility(View.GONE);
            dnLayout.setVisibility(View.VISIBLE);

            if (deviceList.size() > 0) {
                tipText.setText(R.string.n_s_lan_show);
            } else {
                tipText.setText(R.string.n_s_lan_show_no);
            }
            showImage.setImageResource(R.drawable.n_s_scan_done);
        }
    }

    /**
     * 更新设备列表
     *
     * @param result
     */
    private void updateDeviceList(List<DeviceInfo> result) {
        // Merges a batch into deviceList. When the list is empty, every entry with a non-blank ID
        // is copied. Otherwise each incoming entry is compared with the first localNum entries: a
        // matching ID copies its IP to the stored entry, and new entries are collected and
        // appended after the scan. For example, [A] and [A', C] give [A, C], with A taking the IP
        // of A'.
        int localNum = deviceList.size();
        int serverNum = result.size();
        //如果原来没有数据
        if (localNum == 0) {
            for (int i = 0; i < serverNum; i++) {
                DeviceInfo serverDevice = result.get(i);
                if(serverDevice.getDeviceId()==null || "".equals(serverDevice.getDeviceId().trim())){
                }else{
                CommonUtil.logDisabled(1,"SHIXADD   onlineType:"+ serverDevice.getOnlineState() + "\n");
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
                // A blank incoming ID is treated as already present so it is never appended; the
                // inner loop runs at least once because localNum is above zero here.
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

        CommonUtil.logSilent(1, "updateList " + lanSearch);
        if (lanSearch) {
            lanLayout.setVisibility(View.GONE);
            dnLayout.setVisibility(View.VISIBLE);

            if (deviceList.size() > 0) {
                tipText.setText(R.string.n_s_lan_show);
            } else {
                tipText.setText(R.string.n_s_lan_show_no);
            }
            showImage.setImageResource(R.drawable.n_s_scan_done);
        }

    }

}
