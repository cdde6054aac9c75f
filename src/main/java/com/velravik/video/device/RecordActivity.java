/*
 * Plays back one recorded camera video, either from cloud storage or from the device's SD card,
 * and runs the playback screen around it. initData reads the launch extras set by the two static
 * startActivity helpers and builds a VideoPresenter over the SPlayer view plus a
 * CloudAndSdPresenter. resumeData then asks the CloudAndSdPresenter for play info, and the answer
 * returns through handleCloudStartVideo or handleSDStartVideo, which hand the data to the
 * VideoPresenter to prepare and start. When showVideoState reports RUNNING, a one-second ticker in
 * refreshUIHandler advances videNow and the seek bar until the clip length is passed. Seeking
 * stops the stream and requests play info again at the new offset, while the speed and pause
 * buttons send camera_control commands through contrDev.
 */
package com.velravik.video.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velravik.player.SPlayer;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.BaseVideoActivity;
import com.velravik.video.device.constant.VideoDataType;
import com.velravik.video.device.presenter.ICloudAndSDPresenter;
import com.velravik.video.device.presenter.impl.CloudAndSdPresenter;
import com.velravik.video.device.presenter.impl.VideoPresenter;
import com.velravik.video.device.view.ICloudSdPlayView;
import com.velravik.video.device.view.IPlayerGestureView;
import com.mycams.cams.R;

import app.liveaudio.ChannelInfo;
import app.media.player.record.CloudPlayData;
import app.media.player.record.SdRecordData;
import media.player.core.listener.MediaState;
import media.player.core.listener.MediaStateListener;
import media.player.core.listener.ConnectListener;
import app.ui.view.ScreenType;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.common.util.StatusBarUtil;
import app.core.main.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import rx.Subscriber;

/**
 * Acts as the ICloudSdPlayView target for the cloud/SD presenter, as the touch listener for the
 * three bottom buttons, and as the IPlayerGestureView that receives single and double taps.
 */
public class RecordActivity extends BaseVideoActivity implements ICloudSdPlayView,
        View.OnTouchListener, IPlayerGestureView {
    public static final String TAG = "----RecordActivity";
    /**
     * Formats the title time; onCreate sets its zone to UTC, so adding shixUtcOffset to the epoch
     * time before formatting gives the device's wall-clock time rather than the phone's.
     */
    public SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public String device_id;
    /**
     * Set in onCreate only when DeviceHolder.sdkType is 1; contrDev returns without sending
     * anything while it is null.
     */
    public Device dnSHIXDevice = null;
    public VideoDataType dataType;
    public PushMsg pushMsg;
    public Button back;

    public TextView title;
    public Button btn_full;
    /**
     * Flipped by the full-screen button and also set by onConfigurationChanged, so after a
     * rotation it follows the actual orientation.
     */
    public boolean isFullscreen = false;
    /**
     * True while recording audio is playing; touchView toggles it, and onPause and onDestroy read
     * it to stop audio and undo the speaker routing.
     */
    public boolean isAudio = false;
    /**
     * Tracks whether the last state given to showVideoState was RUNNING; touchView ignores all
     * button presses while it is false.
     */
    public boolean isPlay = false;
    public LinearLayout llyMainBg;
    public FrameLayout flyBg;

    public LinearLayout ll_video_l;
    public LinearLayout ll_pic_l;
    public LinearLayout ll_audio_l;
    public ImageView im_video_l;
    public ImageView im_pic_l;
    public ImageView im_audio_l;
    public TextView tv_video_l;
    public TextView tv_pic_l;
    public TextView tv_audio_l;
    public SPlayer splayer;
    /**
     * Speed value sent as the value of command 46; the quick button cycles it 0, 2, 3, 4 and back
     * to 0, labelled ×1, ×2, ×4 and ×8.
     */
    public int PlayMode = 0;
    public Button btn_play;
    public Button btn_quck;

    /**
     * Starts false and is flipped after each play-button click; a click sends 1 when it was true
     * and the current PlayMode when it was false.
     */
    public boolean isPlayOrPause = false;
    public TextView tv_alltime;
    public TextView tv_playtime;
    /**
     * Clip length in seconds from the launch extra, 0 when absent; the ticker, the seek bar
     * mapping and the total-time label all scale against it.
     */
    public int videlen;//全部时间长度
    public SeekBar playSeekBar;
    /**
     * Gate for the ticker: seek start and seek stop set it false, so a pending tick returns
     * without posting the next one, and showVideoState sets it true again on RUNNING.
     */
    public boolean isEndChange = true;
    /**
     * When true, onCreate hides the seek row; only initData sets it, from the stored system
     * version.
     */
    public boolean isHideSeek = false;
    /**
     * Seconds added to the UTC timestamp for the title; initData reloads it per device from shared
     * preferences with the same default of 3600 * 8, eight hours.
     */
    public int shixUtcOffset = 28800;

    public LinearLayout player_operate;
    public ICloudAndSDPresenter cloudAndSDPresenter;

    /**
     * Elapsed playback seconds counted by the ticker; showVideoState resets it to PlayTime so
     * counting resumes from the seek point.
     */
    public int videNow;//视频现在时间
    /**
     * The message code of the play-time ticker in refreshUIHandler.
     */
    public final int TIMECOUNT = 0;
    /**
     * Offset in seconds from timestamp where playback was last requested; onResume resets it to 0
     * because resumeData restarts at timestamp itself.
     */
    public int PlayTime = 0;//视频seek拖动的时间
    /**
     * Start of the recording in epoch seconds; it is passed unchanged for cloud lookups,
     * multiplied by 1000 for SD lookups, and used for the title.
     */
    public long timestamp;
    public AudioManager audioManager;
    /**
     * Set only by onPause, so the first onResume after onCreate does not call resumeData a second
     * time.
     */
    private boolean isStreamStopped = false;


    /**
     * Device system version cached in shared preferences under commonSYSVER plus device_id; empty
     * when nothing is stored.
     */
    public String sys_ver = "";


    /**
     * Sends camera_control.cgi followed by a JSON body such as {"param":46,"value":2} on channel
     * 1. All the work runs in onPreExecute, which is on the thread that calls execute() (the main
     * thread here). doInBackground does nothing. dnSHIXDevice is set only when
     * DeviceHolder.sdkType is 1; in other modes this call sends nothing.
     */
    private void contrDev(final int parms, final int value) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                return null;
            }

            @Override
            public void onPreExecute() {
                // The check happens inside onPreExecute rather than before execute(), so with no
                // device the command is dropped without any message.
                if (dnSHIXDevice == null) {
                    return;
                }
                Map<String, Integer> parmMap = new HashMap<String, Integer>();
                parmMap.put("param", parms);
                parmMap.put("value", value);
                String cmd = "camera_control.cgi?user=admin&pwd=PASSWORD_PLACEHOLDER&";
                cmd += JSON.toJSONString(parmMap);

                SendExtendDataRequest exData;
                exData = new SendExtendDataRequest();
                exData.setCh_no(1);
                exData.setData(cmd.getBytes());

                // The response is only logged with its code; no screen state depends on whether
                // the command arrived.
                Velravik.get().getDeviceSdk().command().sendExtendData(dnSHIXDevice.getCmdDeviceInfo
                        (), exData)
                        .subscribe(new Subscriber<BaseCmdResponse>() {
                            @Override
                            public void onError(Throwable e) {
                                CommonUtil.logShix(1, "ACMEINFO onError e=" + e.getMessage());
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(BaseCmdResponse result) {
                                CommonUtil.logShix(1, "ACMEINFO   send " + result.getCode());
                            }

                        });
            }

            @Override
            public void onPostExecute(Void result) {

            }
        }.execute();
    }


    /**
     * Reads the launch extras and builds both presenters. It must run after initView, because
     * VideoPresenter receives the splayer view, and before resumeData, which uses both presenters.
     * Missing timestamp or videlen extras read as 0, and push_msg is set only by the PushMsg
     * launch path.
     */
    private void initData() {
        device_id = getIntent().getStringExtra("device_id");
        dataType = (VideoDataType) getIntent().getSerializableExtra("data_type");
        timestamp = getIntent().getLongExtra("timestamp", 0);
        videlen = getIntent().getIntExtra("videlen", 0);
        String message = "initData: VIDEOPLAY  timestamp:" + timestamp + "  videlen" +
                ":" + videlen;
        pushMsg = (PushMsg) getIntent().getSerializableExtra("push_msg");

        videoPresenter = new VideoPresenter(this, dataType, splayer);
        cloudAndSDPresenter = new CloudAndSdPresenter(this, dataType);
        shixUtcOffset = CommonUtil.getSharedInt(RecordActivity.this,
                "common.tz" + device_id, 3600 * 8);

        sys_ver = CommonUtil.getSharedString(this, "commonSYSVER" + device_id, "");


        // Hides the seek bar for one version pattern only: the string must contain 51.1.18 or
        // 51.1.26 and, split on dots, have at least five fields whose fourth and fifth are 1 and
        // 27. For example, "51.1.18.1.27" splits into 51, 1, 18, 1, 27 and sets isHideSeek;
        // "51.1.18.1.28" does not. If either field is not a number, parseInt throws
        // NumberFormatException out of initData.
        if (sys_ver.length() > 3
                && ((sys_ver.indexOf("51.1.18") >= 0) || (sys_ver.indexOf("51.1.26") >= 0))) {
            String[] strArray = sys_ver.split("\\.");
            String countMessage = "initData:ACMESYS count:" + sys_ver
                    + " leng:" + strArray.length;
            if (strArray.length > 4) {
                int field4 = Integer.parseInt(strArray[3]);
                int field5 = Integer.parseInt(strArray[4]);
                String versionMessage = "ACMESYS  iV1:" + field4 + "   iV2:" + field5;
                if ((field4 == 1) && (field5 == 27)) {
                    isHideSeek = true;
                }
            }
        } else {
            CommonUtil.logShix(1, "ACMESYS  null");
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.findViewById(R.id.title_ly).setVisibility(View.VISIBLE);
            isFullscreen = false;
            setStatusBarColor(R.color.white);
            btn_full.setText(R.string.n_play_full);
            this.findViewById(R.id.player_operate).setBackgroundColor(this.getResources().getColor(R.color.white));
            player_operate.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.findViewById(R.id.rl_seek).setBackgroundColor(this.getResources().getColor(R.color.white));
            // Height is width times 0.5625, the 9/16 of a 16:9 frame: on a 1080-pixel-wide screen,
            // 1080 * 0.5625 = 607.5, which the int cast truncates to 607 pixels.
            FrameLayout.LayoutParams layoutParamsSplay = new FrameLayout.LayoutParams(FrameLayout
                    .LayoutParams.MATCH_PARENT, (int) (this.getResources().getDisplayMetrics()
                    .widthPixels * 0.5625f));
            layoutParamsSplay.gravity = Gravity.CENTER;
            // Leaves dp_50 of space under the player in portrait; landscape sets this margin back
            // to 0.
            layoutParamsSplay.bottomMargin = getResources().getDimensionPixelOffset(R.dimen
                    .dp_50);
            splayer.setLayoutParams(layoutParamsSplay);
            flyBg.setBackground(this.getResources().getDrawable(R.drawable.n_play_bg));
        } else {
            isFullscreen = true;
            this.findViewById(R.id.title_ly).setVisibility(View.GONE);
            this.findViewById(R.id.player_operate).setBackgroundColor(this.getResources()
                    .getColor(R.color.transcolor));
            // The controls start hidden in landscape; onSingleClick shows and hides them there.
            player_operate.setVisibility(View.GONE);
            llyMainBg.setBackgroundColor(this.getResources().getColor(R.color.black));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this.findViewById(R.id.rl_seek).setBackgroundColor(this.getResources().getColor(R
                    .color.transcolor));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                    .LayoutParams.FLAG_FULLSCREEN);
            setStatusBarColor(android.R.color.transparent);
            btn_full.setText(R.string.n_play_sport);
            FrameLayout.LayoutParams layoutParamsSplay = new FrameLayout.LayoutParams(FrameLayout
                    .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParamsSplay.gravity = Gravity.CENTER;
            layoutParamsSplay.bottomMargin = 0;
            splayer.setLayoutParams(layoutParamsSplay);
            flyBg.setBackground(this.getResources().getDrawable(R.drawable.black_color));
        }
    }

    /**
     * Finds the player and its background views. The connection and media-state listeners attached
     * to the player only log, so the state that drives this screen arrives through showVideoState.
     */
    private void initView() {
        back = (Button) findViewById(R.id.back);
        // Looked up with the SDK's resource id and may be null, which onCreate checks before
        // writing the date into it.
        title = (TextView) findViewById(com.velravik.sdk.R.id.title);

        splayer = (SPlayer) findViewById(R.id.splayer);
        flyBg = (FrameLayout) findViewById(R.id.flyBg);
        llyMainBg = (LinearLayout) findViewById(R.id.llyMainBg);

        splayer.setOnConnectListener(new ConnectListener() {
            @Override
            public void onTimeout(int errorCode) {
                CommonUtil.logShix(1, "onTimeout:" + errorCode);
            }

            @Override
            public void onRetry(int currentTime) {
                CommonUtil.logShix(1, "onRetry:" + currentTime);
            }
        });

        splayer.setOnMediaStateChangedListener(new MediaStateListener() {
            @Override
            public void onVideoStateChanged(ChannelInfo channelInfo, MediaState audioState) {
                CommonUtil.logShix(1, "onVideoStateChanged:" + audioState);
            }

            @Override
            public void onCaptureStateChanged(ChannelInfo channelInfo, MediaState audioState) {
                CommonUtil.logShix(1, "onCaptureStateChanged:" + audioState);
            }

            @Override
            public void onVideoRecordStateChanged(ChannelInfo channelInfo, MediaState audioState) {
                CommonUtil.logShix(1, "onVideoRecordStateChanged:" + audioState);
            }

            @Override
            public void onTalkStateChanged(ChannelInfo channelInfo, MediaState audioState) {
                CommonUtil.logShix(1, "onTalkStateChanged:" + audioState);
            }

            @Override
            public void onAudioStateChanged(ChannelInfo channelInfo, MediaState audioState) {
                CommonUtil.logShix(1, "onAudioStateChanged:" + audioState);
            }
        });
    }

    /**
     * True only for a non-null message whose record path is non-empty and contains "clips";
     * showVideoState uses this to close the screen 8 seconds after such a clip starts.
     */
    private boolean isClipsMsg(PushMsg pushMsg) {
        if (pushMsg != null) {
            String recordPath = pushMsg.getRecordPath();
            if (!TextUtils.isEmpty(recordPath) && recordPath.contains("clips")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a playback request; onCreate calls it, and onResume calls it after a pause. The
     * presenters get the device id, and the player is sized to the screen width at 16:9 for a
     * single view. The request then goes to the source chosen by dataType, and the answer arrives
     * later in handleCloudStartVideo or handleSDStartVideo.
     */
    private void resumeData() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics out = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(out);
        videoPresenter.setData(device_id);
        cloudAndSDPresenter.setData(device_id);
        videoPresenter.initPlay(out.widthPixels, (float) 16 / 9, ScreenType.One);
        CommonUtil.logShix(1, "ACMESD dataType:" + dataType);
        // CLOUD passes the time in seconds and DISK passes the same time in milliseconds
        // (timestamp 1000 becomes 1000000). CLOUD_SINGLE looks the clip up from the push message,
        // and any other type requests nothing.
        if (dataType == VideoDataType.CLOUD) {
            cloudAndSDPresenter.getCloudPlayerInfo(timestamp, 1);
        } else if (dataType == VideoDataType.DISK) {
            cloudAndSDPresenter.getSDPlayerInfo(timestamp * 1000, 1);
        } else if (dataType == VideoDataType.CLOUD_SINGLE) {
            cloudAndSDPresenter.getCloudPlayerInfoByPushMsg(pushMsg);
        }
        Device device = DeviceCache.getInstance().getDevice(device_id);
        if (DeviceHelper.isFishDevice(device)) {
            initFishLocation();
        }
    }

    private void initFishLocation() {
    }


    /**
     * Launch path for a clip from a push message; the timestamp and videlen extras are left out,
     * so initData reads both as 0.
     */
    public static void startActivity(Context context, String device_id, VideoDataType dataType,
                                     PushMsg pushMsg) {
        Intent intent = new Intent();
        intent.putExtra("device_id", device_id);
        intent.putExtra("data_type", dataType);
        intent.putExtra("push_msg", pushMsg);
        intent.setClass(context, RecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Launch path for a recording at a given start time; videlen is cast to int before it goes
     * into the intent because initData reads it back with getIntExtra.
     */
    public static void startActivity(Context context, String device_id, VideoDataType dataType,
                                     long timestamp, long videlen) {
        Intent intent = new Intent();
        intent.setClass(context, RecordActivity.class);
        intent.putExtra("device_id", device_id);
        intent.putExtra("data_type", dataType);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("videlen", (int) videlen);
        context.startActivity(intent);
    }

    /**
     * Only requests the orientation; the layout change itself is made in onConfigurationChanged.
     */
    private void toggleFullscreen(boolean isFullscreen) {
        CommonUtil.logDisabled(1, "JOHNDOE toggleFullscreen isFullscreen:" + isFullscreen);
        if (isFullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Builds the screen in a fixed order: layout, button wiring, then initView, initData and
     * resumeData. This order means the views exist before the presenters use them, and isHideSeek
     * is known before the seek row is shown. The screen is kept on for the whole playback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setStatusBarColor(R.color.white);
        setContentView(R.layout.activity_video);
        isHideSeek = false;
        videNow = 0;
        isFullscreen = false;
        isPlayOrPause = false;
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The UTC zone pairs with the shixUtcOffset that is added to the title time further down.
        fileNameFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        btn_full = (Button) findViewById(R.id.btn_full);
        btn_full.setOnClickListener(v -> {
            if (!isFullscreen) {
                toggleFullscreen(true);
                isFullscreen = true;
            } else {
                toggleFullscreen(false);
                isFullscreen = false;
            }
        });
        // A device for contrDev exists only in this SDK mode; in any other mode dnSHIXDevice stays
        // null.
        if (DeviceHolder.sdkType == 1) {
            dnSHIXDevice = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex)
                    .getDnDevice();
        }

        ll_video_l = (LinearLayout) findViewById(R.id.ll_video_l);
        ll_pic_l = (LinearLayout) findViewById(R.id.ll_pic_l);
        ll_audio_l = (LinearLayout) findViewById(R.id.ll_audio_l);
        im_video_l = (ImageView) findViewById(R.id.im_video_l);
        im_pic_l = (ImageView) findViewById(R.id.im_pic_l);
        im_audio_l = (ImageView) findViewById(R.id.im_audio_l);
        tv_video_l = (TextView) findViewById(R.id.tv_video_l);
        tv_pic_l = (TextView) findViewById(R.id.tv_pic_l);
        tv_audio_l = (TextView) findViewById(R.id.tv_audio_l);

        btn_play = (Button) findViewById(R.id.btn_play);
        btn_quck = (Button) findViewById(R.id.btn_quck);

        tv_playtime = (TextView) findViewById(R.id.tv_playtime);
        tv_alltime = (TextView) findViewById(R.id.tv_alltime);

        player_operate = (LinearLayout) findViewById(R.id.player_operate);

        // Label and command both follow the state before the flip: from the initial false, the
        // first press shows Play and sends PlayMode, and the next press shows Pause and sends 1.
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlayOrPause) {
                    btn_play.setText(R.string.Pause);
                    contrDev(46, 1);
                } else {
                    btn_play.setText(R.string.Play);
                    contrDev(46, PlayMode);
                }
                isPlayOrPause = !isPlayOrPause;
            }
        });

        // Advances the speed and sends it at once; an unexpected PlayMode falls back to 0, and the
        // switch below then labels the button for the new value.
        btn_quck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayMode == 0) {
                    PlayMode = 2;
                } else if (PlayMode == 2) {
                    PlayMode = 3;
                } else if (PlayMode == 3) {
                    PlayMode = 4;
                } else {
                    PlayMode = 0;
                }
                contrDev(46, PlayMode);
                switch (PlayMode) {
                    case 0:
                        btn_quck.setText("× 1");
                        break;
                    case 2:
                        btn_quck.setText("× 2");
                        break;
                    case 3:
                        btn_quck.setText("× 4");
                        break;
                    case 4:
                        btn_quck.setText("× 8");
                        break;
                    default:
                        break;
                }
            }
        });

        // Touches on the three bottom buttons go to onTouch, which forwards them to touchView.
        ll_video_l.setOnTouchListener(this);
        ll_pic_l.setOnTouchListener(this);
        ll_audio_l.setOnTouchListener(this);
        initView();
        initData();

        resumeData();
        String message = "ACMESYS  isHideSeek:" + isHideSeek;

        if (isHideSeek) {
            findViewById(R.id.rl_seek).setVisibility(View.GONE);
        }
        tv_alltime.setText(TimeUtils.formatDuration(videlen));

        if (title != null) {
            // Adds timestamp and offset, both in seconds, and scales the sum to milliseconds; with
            // the default offset the title reads eight hours ahead of UTC.
            title.setText("" + fileNameFormat.format(new Date(timestamp * 1000 + shixUtcOffset *
                    1000)));
        }

        playSeekBar = (SeekBar) findViewById(R.id.playback_seekbar);
        // Progress is a percentage of videlen, from 0 to 100.
        playSeekBar.setMax(100);
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Maps the percentage to seconds with integer math, then keeps a margin before the
                // end: 20 seconds for clips longer than 200 seconds, 3 seconds otherwise. With
                // videlen 300 and progress 95, PlayTime is 285; that is within 20 of the end, so
                // it becomes 280. With videlen 100 and progress 99, it becomes 97.
                PlayTime = progress * videlen / 100;

                if (videlen > 200) {
                    if ((videlen - PlayTime) < 20) {
                        PlayTime = videlen - 20;
                    }
                } else {
                    if ((videlen - PlayTime) < 3) {
                        PlayTime = videlen - 3;
                    }
                }
                String message = "onStopTrackingTouch: playRecordFileOffset:" + PlayTime
                        + "  timestamp:" + timestamp;

                // Stops the current stream before the new request, so the player can be prepared
                // again when handleCloudStartVideo or handleSDStartVideo answers.
                videoPresenter.stopVideoData();
                videoPresenter.stopVideo(false);
                // Restarts cloud recordings from the cloud at (timestamp + PlayTime) in seconds,
                // and any other type as SD playback at that time converted to milliseconds.
                if (dataType == VideoDataType.CLOUD) {
                    cloudAndSDPresenter.getCloudPlayerInfo(timestamp + PlayTime, 1);
                } else {
                    cloudAndSDPresenter.getSDPlayerInfo((timestamp + PlayTime) * 1000, 1);
                }
                // Keeps the ticker paused until showVideoState reports RUNNING at the new
                // position; meanwhile the time label shows PlayTime right away.
                isEndChange = false;

                tv_playtime.setText(TimeUtils.formatDuration(PlayTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses the ticker while the thumb is dragged, so ticks do not move the bar under
                // the finger.
                isEndChange = false;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

    }


    @SuppressLint("ResourceAsColor")
    private boolean touchView(View v, int action) {
        CommonUtil.logDisabled(1, "ACMENDEV  touchView:" + action);
        if (!isPlay) {
            return false;
        }
        switch (v.getId()) {
            case R.id.ll_video:
            case R.id.ll_video_l:
                if (action == MotionEvent.ACTION_DOWN) {
                    // The icon is chosen from the state before clickRecord toggles it: a started
                    // or running recording gets the idle icon, and an idle or stopped one gets the
                    // recording icon.
                    switch (videoPresenter.getRecordState()) {
                        case STARTED:
                        case RUNNING:
                            CommonUtil.logShix(1, "stopRecord");
                            im_video_l.setImageResource(R.drawable.n_play_buttom_video);
                            tv_video_l.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
                            break;
                        case STOPPED:
                        case IDLE:
                            CommonUtil.logShix(1, "startRecord");
                            im_video_l.setImageResource(R.drawable.n_play_buttom_videoing);
                            tv_video_l.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_press));
                            break;
                        default:
                            break;
                    }
                    videoPresenter.clickRecord();
                }
                break;
            case R.id.ll_pic:
            case R.id.ll_pic_l:
                // The success toast is shown before capture is called, without waiting for its
                // outcome; on release the icon and text colour return to normal.
                if (action == MotionEvent.ACTION_DOWN) {
                    im_pic_l.setImageResource(R.drawable.n_play_buttom_pic);
                    showToast(R.string.take_picture_success, 4);
                    videoPresenter.capture();
                } else {
                    im_pic_l.setImageResource(R.drawable.n_play_buttom_pic);
                    tv_pic_l.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
                }
                break;
            case R.id.ll_audio:
            case R.id.ll_audio_l:
                CommonUtil.logDisabled(1, "ACMENDEV  ll_audio touchView:" + action);
                if (action == MotionEvent.ACTION_DOWN) {
                    // Turning audio on routes it to the loudspeaker in communication mode with
                    // Bluetooth SCO off; turning it off restores normal mode with the speaker off.
                    // isAudio flips even when videoPresenter is null, in which case audio and
                    // icons stay unchanged.
                    if (isAudio) {
                        isAudio = false;
                        if (null != videoPresenter) {
                            videoPresenter.stopAudio();
                            audioManager.setSpeakerphoneOn(false);
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                            CommonUtil.logDisabled(1, "ACMENDEV  ll_audio stopAudio");
                            im_audio_l.setImageResource(R.drawable.n_play_buttom_audionormal);
                            tv_audio_l
                                    .setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
                            tv_audio_l.setText(R.string.n_play_buttom_audio);
                        }
                    } else {
                        isAudio = true;
                        if (null != videoPresenter) {
                            videoPresenter.startAudio();
                            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                            audioManager.stopBluetoothSco();
                            audioManager.setBluetoothScoOn(false);
                            audioManager.setSpeakerphoneOn(true);

                            CommonUtil.logDisabled(1, "ACMENDEV  ll_audio startAudio");
                            tv_audio_l.setText(R.string.n_play_buttom_audio_no);
                            im_audio_l.setImageResource(R.drawable.n_play_buttom_audiopress);
                            tv_audio_l.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_press));
                        }
                    }
                }
                break;
            default:
                break;
        }

        return true;

    }


    @Override
    public void handleCloudStartVideo(CloudPlayData cloudVideo, int errorcode) {
        if (errorcode == 0) {
            videoPresenter.setCloudPlayData(cloudVideo);
            videoPresenter.prepare();
            videoPresenter.startVideo();
        } else {
            showToast(R.string.cloud_play_failure, 3);
        }
    }

    @Override
    public void handleSDStartVideo(SdRecordData sdVideo) {
        String message = "ACMESD handleCloudStartVideo " + " id:" + sdVideo.getDevice()
                .getDeviceId();
        refreshUIHandler.removeMessages(TIMECOUNT);
        videoPresenter.setSDRecordData(sdVideo);
        videoPresenter.prepare();
        videoPresenter.startVideo();


    }

    /**
     * Runs the one-second ticker: each TIMECOUNT message adds one second to videNow, updates the
     * bar and label, and posts the next tick until videNow passes videlen. With videlen 120, the
     * 30th tick sets progress to 30 * 100 / 120 = 25. On the 121st tick the ticker stops, and if
     * playback is still on, so does the stream.
     */
    public Handler refreshUIHandler = new Handler() {
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMECOUNT:
                    // Returns without posting another tick, so a tick that arrives mid-seek ends
                    // the chain until showVideoState starts it again.
                    if (!isEndChange) {
                        return;
                    }
                    videNow += 1;
                    if (videNow > videlen) {
                        refreshUIHandler.removeMessages(TIMECOUNT);
                        if (isPlay) {
                            videoPresenter.stopVideoData();
                            videoPresenter.stopVideo(false);
                        }
                    } else {
                        final int intCurrentProgress = (videNow) * 100 / videlen;

                        CommonUtil.logShix(1, "TIMECOUNT:" + videNow);
                        playSeekBar.setProgress(intCurrentProgress);
                        tv_playtime.setText(TimeUtils.formatDuration(videNow));

                        refreshUIHandler.sendEmptyMessageDelayed(TIMECOUNT, 1000);
                    }
                default:
                    break;
            }
        }
    };


    @Override
    public void onPause() {
        // Stops video and audio on every pause. onResume runs resumeData again, so returning
        // to this activity restarts the stream.
        refreshUIHandler.removeMessages(TIMECOUNT);
        videoPresenter.stopVideoData();
        videoPresenter.stopVideo(false);
        isStreamStopped = true;
        // Audio is stopped only if it was on; the speaker routing itself is undone in onDestroy.
        if (isAudio) {
            videoPresenter.stopAudio();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStreamStopped) {
            isStreamStopped = false;
            // Resetting PlayTime makes the next RUNNING state count from 0, matching resumeData
            // restarting at timestamp.
            PlayTime = 0;
            resumeData();
        }
    }

    @Override
    public void onDestroy() {
        // Restores normal audio mode if recording audio was still on when the activity is
        // destroyed.
        if (isAudio) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        super.onDestroy();
    }

    /**
     * Below Android M, and when neither StatusBarUtil.isMiui nor isFlyme is true, paints the
     * status bar in the given colour; otherwise makes the bar transparent and applies the colour
     * at alpha 0.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !StatusBarUtil.isMiui()
                && !StatusBarUtil.isFlyme()) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(color));
        } else {
            StatusBarUtil.setTransparentStatus(this);
            StatusBarUtil.setStatusBarColorAlpha(this, getResources().getColor(color), 0.0F);
        }
    }

    @Override
    public void onSingleClick(String deviceId) {
        CommonUtil.logSilent(1, " onSingleClick3");
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (player_operate.isShown()) {
                player_operate.setVisibility(View.GONE);
            } else {
                player_operate.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDoubleClick() {
        CommonUtil.logSilent(1, " onDoubleClick3");
    }


    /**
     * Message 1 closes the activity; showVideoState posts it 8000 ms after a clip from a push
     * message starts running.
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    finish();
                    break;
            }

        }
    };

    @Override
    public void showVideoState(String deviceId, MediaState state) {
        super.showVideoState(deviceId, state);
        CommonUtil.logShix(1, "ACMESD showVideoState playback MediaState:" + state);

        if (state == MediaState.RUNNING) {
            isPlay = true;
            isEndChange = true;
            videNow = PlayTime;
            refreshUIHandler.sendEmptyMessageDelayed(TIMECOUNT, 1000);
        } else {
            isPlay = false;
        }
        if (state == MediaState.RUNNING && isClipsMsg(pushMsg)) {
            Message msg = new Message();
            msg.what = 1;
            //将Message对象加入到消息队列当中
            timerHandler.sendMessageDelayed(msg, 8000);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return touchView(v, MotionEvent.ACTION_DOWN);
            case MotionEvent.ACTION_UP:
                return touchView(v, MotionEvent.ACTION_UP);
            default:
                break;
        }
        return false;
    }
}
