package com.velravik.video;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mycams.cams.R;
import com.velravik.player.SPlayer;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.device.constant.VideoDataType;
import com.velravik.video.device.presenter.impl.CloudAndSdPresenter;
import com.velravik.video.device.presenter.impl.VideoPresenter;
import com.velravik.video.device.view.ICloudSdPlayView;
import com.veldavio.microshare.widget.scaletimebar.ScalableTimebarView;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.module.widget.timebar.RecordDataClip;
import app.live.SdCameraLiveSubscriber;
import app.media.player.record.CloudPlayData;
import app.media.player.record.SdRecordData;
import app.ui.view.ScreenType;
import media.player.core.listener.MediaState;

/**
 * SD-card playback of the device open on DNCameraLiveActivity (DeviceHolder.deviceItems at
 * currentIndex). The card's recordings of the last 7 days are asked for over the device's
 * extend-data channel (get_recordfile_bytime.cgi, reply cmd 0x6109) and drawn on the time bar.
 * Tapping or dragging the bar to a time plays the recording there (or the next one on screen)
 * through a VideoPresenter in DISK mode; while it plays, the bar follows once a second. Bar
 * times are device-local milliseconds (UTC plus the device's "common.tz" offset).
 */
public class DNSDCameraLiveActivity extends BaseVideoActivity implements ICloudSdPlayView {
    public static final long ONE_DAY_MILLIS = 24 * 3600 * 1000L;
    public static final int MSG_TICK = 0;
    public static final int MSG_NO_RECORD = 1;

    public SPlayer player;
    public ScalableTimebarView timeBar;
    public TextView middleTimeText;
    public CloudAndSdPresenter sdPresenter;
    public int utcOffsetSec = 28800;
    public long playTimeMillis;
    public boolean isDestroyed;
    public final List<long[]> recordFiles = new ArrayList<>();
    public final CopyOnWriteArrayList<RecordDataClip> recordClips = new CopyOnWriteArrayList<>();
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public final LiveHandler handler = new LiveHandler();

    /**
     * MSG_TICK moves the bar one second on while a recording plays; MSG_NO_RECORD tells the user
     * that nothing was recorded at the chosen time.
     */
    public class LiveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_TICK:
                    if (isPlaying) {
                        playTimeMillis += 1000;
                        timeBar.setCurrentTimeInMillisecond(playTimeMillis);
                        middleTimeText.setText(timeFormat.format(new Date(playTimeMillis)));
                    }
                    sendEmptyMessageDelayed(MSG_TICK, 1000);
                    break;
                case MSG_NO_RECORD:
                    middleTimeText.setText(R.string.play_record_no_record_file);
                    break;
                default:
                    break;
            }
        }

        /** Sends one CGI request to the device over its extend-data channel. */
        public class ExtendDataTask extends AsyncTask<Void, Void, Void> {
            public final String command;

            public ExtendDataTask(String command) {
                this.command = command;
            }

            @Override
            protected Void doInBackground(Void... voids) {
                SendExtendDataRequest request = new SendExtendDataRequest();
                request.setCh_no(1);
                request.setData(command.getBytes());
                Velravik.get().getDeviceSdk().command().sendExtendData(device.getCmdDeviceInfo(), request)
                        .subscribe(new SdCameraLiveSubscriber(this, command));
                return null;
            }
        }
    }

    public final OnExtendDataCallback extendDataCallback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String devId, MsgType msgType, byte[] data) {
            if (isDestroyed) {
                return;
            }
            try {
                JSONObject json = new JSONObject(new String(data));
                if (json.optInt("result", -1) != 0 || json.optInt("cmd") != CameraConfig.CMD_6109) {
                    return;
                }
                int count = json.getInt("record_num0");
                List<long[]> files = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    long start = Long.parseLong(json.getString("record_starttime0[" + i + "]"));
                    long end = Long.parseLong(json.getString("record_endtime0[" + i + "]"));
                    if (end != 0) {
                        files.add(new long[]{start, end});
                    }
                }
                final List<RecordDataClip> clips = new ArrayList<>();
                for (long[] file : files) {
                    clips.add(new RecordDataClip((file[0] + utcOffsetSec) * 1000, (file[1] + utcOffsetSec) * 1000, 0));
                }
                runOnUiThread(() -> {
                    if (isDestroyed) {
                        return;
                    }
                    recordFiles.clear();
                    recordFiles.addAll(files);
                    recordClips.clear();
                    recordClips.addAll(clips);
                    timeBar.setRecordDataExistTimeClipsList(recordClips);
                });
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_live_sd);
        device = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
        device_id = device.getDeviceId();
        utcOffsetSec = CommonUtil.getSharedInt(this, "common.tz" + device_id, 28800);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        player = (SPlayer) findViewById(R.id.splayer);
        timeBar = (ScalableTimebarView) findViewById(R.id.vTimeBar);
        middleTimeText = (TextView) findViewById(R.id.tvMiddleTime);
        ((TextView) findViewById(R.id.tvDeviceName)).setText(device.getAlias());
        findViewById(R.id.ivBack).setOnClickListener(this::onClickBack);

        videoPresenter = new VideoPresenter(this, VideoDataType.DISK, player);
        sdPresenter = new CloudAndSdPresenter(this, VideoDataType.DISK);
        videoPresenter.setData(device_id);
        sdPresenter.setData(device_id);
        videoPresenter.initPlay(getDisplayMetrics().widthPixels, 16 / 9f, ScreenType.One);

        initTimeBar();
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(device_id, extendDataCallback);
        long end = System.currentTimeMillis() / 1000;
        try {
            JSONObject json = new JSONObject();
            json.put("record_startime", end - 7 * 24 * 3600);
            json.put("record_endtime", end);
            handler.new ExtendDataTask("get_recordfile_bytime.cgi?user=admin&pwd=PASSWORD&" + json).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
    }

    private void initTimeBar() {
        long now = System.currentTimeMillis() + utcOffsetSec * 1000L;
        timeBar.setUtcOffset(utcOffsetSec);
        timeBar.setTimeRange(now - 7 * ONE_DAY_MILLIS, now, now);
        middleTimeText.setText(timeFormat.format(new Date(now)));
        timeBar.setOnBarMoveListener(new ScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarDragStart(long screenLeftTime, long screenRightTime, long currentTime) {
                middleTimeText.setText(timeFormat.format(new Date(currentTime)));
            }

            @Override
            public void onBarDragEnd(long screenLeftTime, long screenRightTime, long currentTime, boolean toLatest) {
                middleTimeText.setText(timeFormat.format(new Date(currentTime)));
                playAt(currentTime / 1000, screenRightTime / 1000);
            }
        });
    }

    /**
     * Plays the recording covering the bar time (device-local seconds), or else the first one
     * that starts after it and ends on screen.
     */
    private void playAt(long barSec, long screenRightSec) {
        long playSec = -1;
        for (long[] file : recordFiles) {
            if (file[0] + utcOffsetSec <= barSec && file[1] + utcOffsetSec > barSec) {
                playSec = barSec;
                break;
            }
        }
        if (playSec < 0) {
            for (long[] file : recordFiles) {
                if (file[0] + utcOffsetSec >= barSec && file[1] + utcOffsetSec <= screenRightSec) {
                    playSec = file[0] + utcOffsetSec;
                    break;
                }
            }
        }
        if (playSec < 0) {
            handler.sendEmptyMessage(MSG_NO_RECORD);
            return;
        }
        videoPresenter.stopVideoData();
        videoPresenter.stopVideo(false);
        playTimeMillis = playSec * 1000;
        sdPresenter.getSDPlayerInfo(playSec - utcOffsetSec, 1);
    }

    @Override
    public void handleCloudStartVideo(CloudPlayData data, int errorCode) {
    }

    @Override
    public void handleSDStartVideo(SdRecordData data) {
        videoPresenter.setSDRecordData(data);
        videoPresenter.prepare();
        videoPresenter.startVideo();
    }

    @Override
    public void showVideoState(String deviceId, MediaState state) {
        super.showVideoState(deviceId, state);
        isPlaying = state == MediaState.RUNNING;
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        handler.removeCallbacksAndMessages(null);
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(device_id, extendDataCallback);
        if (videoPresenter != null) {
            videoPresenter.stopVideoData();
            videoPresenter.stopVideo(false);
        }
        super.onDestroy();
    }
}
