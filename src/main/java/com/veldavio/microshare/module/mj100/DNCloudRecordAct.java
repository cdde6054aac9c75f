/*
 * Plays back one recorded clip for a device, taken either from its SD card or from cloud storage.
 * The launchers put the device ID, the VideoDataType and a timestamp into the intent. onCreate
 * binds the SPlayer view, then initData builds a VideoPresenter around that player and a
 * CloudAndSdPresenter, and asks the CloudAndSdPresenter for the clip at that timestamp. The answer
 * comes back through the ICloudSdPlayView callbacks, which hand the record data to the
 * VideoPresenter and start playback. Fisheye devices also get a camera type and a mounting
 * orientation on the VideoPresenter.
 */
package com.veldavio.microshare.module.mj100;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velravik.player.SPlayer;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.BaseVideoActivity;
import com.velravik.video.device.constant.VideoDataType;
import com.velravik.video.device.presenter.impl.CloudAndSdPresenter;
import com.velravik.video.device.presenter.impl.VideoPresenter;
import com.velravik.video.device.view.ICloudSdPlayView;
import com.velravik.video.util.FishUtil;
import com.veldavio.microshare.R;

import app.render.fisheye.FisheyeRenderer;
import app.media.player.record.CloudPlayData;
import app.media.player.record.SdRecordData;
import app.ui.view.ScreenType;
import media.player.core.listener.MediaState;

public class DNCloudRecordAct extends BaseVideoActivity implements ICloudSdPlayView {

    public static final String            logTag          = "----DNCloudRecordAct";

    public  String          device_id;          // 设备id
    public long             record_time;        // 录像时间戳
    public VideoDataType    dataType;           // 回放数据类型
    public boolean          initFlag = false;
    public SPlayer          player;             // 视频播放器

    /**
     * Looks up the SD or cloud record information; its results come back to this activity through
     * handleCloudStartVideo or handleSDStartVideo.
     */
    public CloudAndSdPresenter cloudPresenter;

    /**
     * Opens the player for a plain timestamp. startActivity below does the same for a push
     * message: it uses the alarm time as the timestamp and also attaches the message.
     */
    public static void launch(Context context, String device_id, VideoDataType data_type, long record_time) {
        Intent intent = new Intent();
        intent.setClass(context, DNCloudRecordAct.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("data_type", data_type);
        intent.putExtra("timestamp", record_time);
        context.startActivity(intent);
    }

    /**
     * Runs only for fisheye devices, after videoPresenter exists. A display scene other than 0 or
     * 1 leaves the install orientation at whatever the presenter already holds.
     */
    private void initFishLocation() {
        videoPresenter.setCameraType(FishUtil.getCameraType(DeviceCache.getInstance().getDevice(device_id)));
        switch (FishUtil.getFishDisplayScene(device_id)) {
            case 0:
                videoPresenter.setInstallOrientation(FisheyeRenderer.InstallOrientation.DOME_VERTICAL);  //顶装
                break;
            case 1:
                videoPresenter.setInstallOrientation(FisheyeRenderer.InstallOrientation.DOME_HORIZONTAL);  //壁装
                break;
            default:
                break;
        }
    }

    private void initView() {
        player = findViewById(R.id.sPlayer);
    }

    public static void startActivity(Context context, String device_id, VideoDataType data_type, PushMsg pushMsg) {
        Intent intent = new Intent();
        intent.putExtra("device_id", device_id);
        intent.putExtra("data_type", data_type);
        intent.putExtra("push_msg", pushMsg);
        intent.putExtra("timestamp", pushMsg.getAlarmTime());
        intent.setClass(context, DNCloudRecordAct.class);
        context.startActivity(intent);
    }

    /**
     * A playResult of 0 means the cloud lookup succeeded. The data must be set before prepare and
     * startVideo, which play from it. Any other code only shows a failure toast.
     */
    @Override
    public void handleCloudStartVideo(CloudPlayData result, int playResult) {
        if (playResult == 0) {
            videoPresenter.setCloudPlayData(result);
            videoPresenter.prepare();
            videoPresenter.startVideo();
        } else {
            showToast(R.string.cloud_play_failure, 3);
        }
    }

    /**
     * The SD path gets no result code, so the record data is always set and played.
     */
    @Override
    public void handleSDStartVideo(SdRecordData recordData) {
        videoPresenter.setSDRecordData(recordData);
        videoPresenter.prepare();
        videoPresenter.startVideo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_d_n_cloud_record);
        // initView must run before initData, because the VideoPresenter is built with the player
        // that initView finds.
        initView();
        initData(savedInstanceState);
    }

    @Override
    public void showVideoState(String tag, MediaState audioState) {
        super.showVideoState(tag, audioState);
        if (audioState == MediaState.RUNNING) {
            int width = 0;
        }
    }

    private void initData(Bundle savedInstanceState) {
        device_id = getIntent().getStringExtra("device_id");
        // A missing timestamp reads as 0. Any dataType other than DISK, including null, takes the
        // cloud branch below.
        dataType = (VideoDataType) getIntent().getSerializableExtra("data_type");
        record_time = getIntent().getLongExtra("timestamp", 0);

        String msg = "initData: " + record_time + "  device_id:" + device_id + " dataType:" + dataType;

        videoPresenter = new VideoPresenter(this, dataType, player);
        cloudPresenter = new CloudAndSdPresenter(this, dataType);
        //初始化宽高
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // After both presenters get the device ID, initPlay gets the screen width in pixels and a
        // 16:9 ratio. The float cast matters: integer 16 / 9 would be 1, while (float) 16 / 9 is
        // about 1.778.
        videoPresenter.setData(device_id);
        cloudPresenter.setData(device_id);
        //初始化播放器宽高
        videoPresenter.initPlay(outMetrics.widthPixels, (float) 16 / 9, ScreenType.One);

        if (dataType == VideoDataType.DISK) {
            cloudPresenter.getSDPlayerInfo(record_time, 1);
        } else {
            cloudPresenter.getCloudPlayerInfo(record_time, 1);
        }

        if (DeviceHelper.isFishDevice(DeviceCache.getInstance().getDevice(device_id))) {
            initFishLocation();
        }
    }

}
