/*
 * Shows one camera's video in a GL view, either as a live stream or as playback of recorded files
 * picked on a scalable timebar, and adds audio, talk, local recording, snapshot, resolution,
 * speaker lock and message controls. Two handlers share the work: playbackHandler switches the
 * helper between live and record playback, while liveHandler updates views, runs the one-second
 * clock tick and recording timer, and retries record searches. SDK callbacks reach the views
 * through these handlers or runOnUiThread. The clock and timebar use device seconds plus the
 * device UTC offset, formatted in UTC once parameters arrive, while record file times stay
 * unshifted and get the offset added when compared or bundled. onPause snapshots audio, talk and
 * playback state and onResume restores it.
 */
package com.veldavio.microshare.module.device.view.live;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.sdk.entity.RecordFile;
import com.veldavio.microshare.util.media.GLRender;
import com.veldavio.microshare.widget.scaletimebar.ScalableTimebarView;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.common.picker.OptionsPicker;
import app.core.common.util.CollectionUtil;
import app.core.common.util.DensityUtils;
import app.core.base.mvp.presenter.BasePresenter;
import app.util2.FlingGestureListener;
import app.device.live.ResolutionPopup;
import app.core.module.device.BarSlideAnimator;
import app.device.DeviceHelper2;
import app.device.DeviceManager2;
import app.core.main.util.TimeUtils;
import app.core.module.widget.timebar.RecordDataClip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers itself with DeviceHelper2 and DeviceSDK for playback, record-search, status,
 * play-record and parameter callbacks, and with a FlingGestureListener whose swipe callbacks drive
 * pan-tilt control on the video.
 */
public class CameraLiveActivity extends BaseActivity implements View.OnTouchListener, DeviceHelper2.PlaybackListener, DeviceSDK.RecordFileCallback,
        DeviceSDK.DeviceStatusCallback, DeviceSDK.PlayRecordCallback, FlingGestureListener.FlingCallback, DeviceSDK.DeviceParamsCallback {

    public static final String LOG_TAG = "----CameraLiveActivity";

    //回放消息中的文件名和时间键
    public static final String KEY_PLAY_FILE = "playFile";
    /**
     * The value stored under KEY_PLAY_TIME is in seconds in the shifted frame, device time plus
     * the UTC offset, and START_PLAY_RECORD subtracts the offset again before playback.
     */
    public static final String KEY_PLAY_TIME = "playTime";

    private ImageView directionIcon;
    private Dialog exitDialog;
    private TextView videoStatusText;
    private TextView playStatusTips;
    private TextView middleTimeText;
    private GLSurfaceView videoView;
    private GLRender renderer;
    private View headerLayout;
    private View topBar;
    private View bottomBar;
    private LinearLayout loadingLayout;
    private LinearLayout playLiveLayout;

    private ImageView lockButton;
    private ImageView fullLockButton;
    private ImageView messageButton;
    private ImageView fullMessageButton;
    private OptionsPicker leaveMessagePicker;
    private ArrayList<String> leaveMessages;
    private ImageView voiceButton, fullVoiceButton;
    private ImageView recordButton, fullRecordButton;
    private ImageView speakButton, fullSpeakButton;
    private LinearLayout recordTipsLayout;
    private TextView recordTipsTimeText;
    private ImageView recordTipsIcon;
    private AlphaAnimation blinkAnimation;
    /**
     * Seconds elapsed in the current local recording; showRecordTips resets it to 0 and each
     * MSG_RECORD_TIP adds one.
     */
    private int recordTipSeconds;
    private ResolutionPopup resolutionPopup;
    private OrientationEventListener orientationListener;
    /**
     * Holds the stream type per device under "ret_" plus the device id; prepareData reads it and
     * onDestroy writes it back.
     */
    private SharedPreferences prefs;

    private ObjectAnimator topBarShowAnimator, topBarHideAnimator;
    private ObjectAnimator bottomBarShowAnimator, bottomBarHideAnimator;

    private ImageView fullScreenButton;

    private ScalableTimebarView timeBar;
    private LocalDevice localDevice;
    private DeviceHelper2 deviceHelper;
    private DeviceManager2 streamManager;
    private GestureDetector gestureDetector;
    //是否是全屏状态
    private boolean fullscreen = false;
    /**
     * Video height in portrait, set in prepareData from the screen width.
     */
    private int videoHeight = 0;
    /**
     * Whether the fullscreen top and bottom bars are shown; toggleFullscreen resets it to false
     * and a tap on the video in fullscreen flips it.
     */
    private boolean barsVisible = false;
    /**
     * Number of days the timebar spans back from its right edge in initTimeBar.
     */
    private int zoomLevel = 7;
    /**
     * Time units in milliseconds: 60,000, 3,600,000 and 86,400,000; the timebar and record search
     * derive their ranges from them.
     */
    public static long ONE_MINUTE_MILLIS = 60 * 1000;
    public static long ONE_HOUR_MILLIS = 60 * ONE_MINUTE_MILLIS;
    public static long ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;
    //门铃锁定
    private boolean unlocked = true;
    //回放文件列表
    private List<RecordFile> recordFiles = new ArrayList<>();
    //当前播放的文件下标
    private int recordFileIndex = -1;
    //当前播放的文件名
    private String currentPlayFile;

    //为true时允许自动旋转为竖屏
    private boolean autoRotateEnabled = true;
    //为true时允许自动旋转为横屏
    private boolean autoLandscapeEnabled = true;

    /**
     * True when launched from a push; then onCreate creates and connects the device itself and
     * onDestroy closes it.
     */
    private boolean fromPush = false;

    //控制栏的点击监听
    private ControlClickListener controlClickListener = new ControlClickListener();

    /**
     * Gates the control buttons, the play-live button, drag playback and pan-tilt; onCreate sets
     * it true for a non-push launch, status 204 sets it true and the offline statuses set it
     * false.
     */
    private boolean deviceOnline = false;
    //记录上一次中间时间更新的时刻
    private long lastTimeUpdateMillis = System.currentTimeMillis();
    //已存在录像的时间段
    private CopyOnWriteArrayList<RecordDataClip> recordSegments = new CopyOnWriteArrayList<>();
    /**
     * Formats shifted-frame milliseconds; after onGetParamsResult sets its zone to UTC, adding the
     * offset beforehand makes the text read as the device's local wall clock.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Current clock time in shifted-frame milliseconds, refreshed by every MSG_TICK.
     */
    private long playStartTime = 0;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * activity; callbacks post here rather than touching views directly.
     */
    private Handler liveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj is a Long in shifted-frame milliseconds, posted by onPlayTimeChanged at most
                // once a second.
                case MSG_UPDATE_TIME:
                    long time = (long) msg.obj;
                    middleTimeText.setText(timeFormat.format(new Date(time)));
                    timeBar.setCurrentTimeInMillisecond(time);
                    break;

                case MSG_PLAY_STATE:
                    int state = (int) msg.obj;
                    switch (state) {
                        case PLAY_STATE_STOPPED:

                            // Reached when a timebar drag lands where no recording can be played:
                            // talk and the live stream are stopped and the play-live button is
                            // shown so the user can return to live.
                            if (deviceHelper.isTalking()) {
                                stopTalk();
                            }
                            if (deviceHelper.isStreamPlaying()) {
                                deviceHelper.stopPlayStream();
                            }

                            playStatusTips.setText(getString(R.string.record_play));
                            videoStatusText.setText(getString(R.string.play_record_no_record_file));
                            videoStatusText.setVisibility(View.VISIBLE);
                            playLiveLayout.setVisibility(View.VISIBLE);

                            break;

                        // Posted for playback status 3; the loading view is hidden and the error
                        // text replaces the video.
                        case PLAY_STATE_ERROR:
                            loadingLayout.setVisibility(View.INVISIBLE);
                            videoStatusText.setText(getString(R.string.play_record_error));
                            videoStatusText.setVisibility(View.VISIBLE);
                            break;

                        // Posted for playback status 1 and by onInitComplete, when frames are
                        // arriving and the spinner can go.
                        case PLAY_STATE_FINISHED:
                            loadingLayout.setVisibility(View.INVISIBLE);
                            break;

                        default:
                            break;
                    }
                    break;

                case MSG_OFFLINE:
                    videoStatusText.setText(getString(R.string.device_offline));
                    videoStatusText.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.INVISIBLE);
                    break;

                // The live clock: each tick recomputes now in the shifted frame and reposts itself
                // after 1000 ms, until START_PLAY_RECORD, a timebar drag or an offline status
                // removes it.
                case MSG_TICK:
                    playStartTime = getCurrentTimeSec() * 1000;
                    middleTimeText.setText(timeFormat.format(new Date(playStartTime)));
                    timeBar.setCurrentTimeInMillisecond(playStartTime);
                    liveHandler.sendMessageDelayed(liveHandler.obtainMessage(MSG_TICK), 1000);
                    break;

                // Self-repeating one-second counter for the recording badge, started by
                // showRecordTips and removed by hideRecordTips.
                case MSG_RECORD_TIP:
                    recordTipSeconds++;
                    recordTipsTimeText.setText(TimeUtils.formatDuration(recordTipSeconds));
                    liveHandler.sendEmptyMessageDelayed(MSG_RECORD_TIP, 1000);
                    break;

                // obj is the Boolean posted by the fling callbacks: true once a swipe starts,
                // false when it ends.
                case MSG_VISIBILITY:
                    boolean visible = (boolean) msg.obj;
                    directionIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    break;

                // Posted by onResume and after an empty record search for battery devices; skipped
                // while paused, since onSearchRecordFileResult drops results that arrive while
                // paused.
                case MSG_RECONNECT:
                    if (!paused) {
                        searchRecordFiles();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Snapshot of the helper's state taken in onPause and replayed in onResume.
     */
    private boolean wasTalking = false;
    private boolean wasAudioOn = false;
    private boolean wasVideoPlaying = false;
    private boolean wasPlayingRecord = false;
    /**
     * Latest playback position in unshifted device seconds, stored by onPlayTimeChanged so
     * onResume can resume there.
     */
    private long lastPlayTimeSec = 0;
    /**
     * True between onPause and onResume; gates reconnect attempts and record search results.
     */
    private boolean paused = false;

    /**
     * Switches the helper between record playback and live preview; timebar drags can queue a
     * delayed START_PLAY_RECORD here, which a new drag clears.
     */
    private Handler playbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_PLAY_RECORD:
                    CommonUtil.logShix(1, "SHIXPLAYBACK START_PLAY_RECORD1");
                    // Live and earlier record playback are both stopped first, so neither is still
                    // running when the new file starts in the same renderer.
                    deviceHelper.stopPlayStream();
                    CommonUtil.logShix(1, "SHIXPLAYBACK START_PLAY_RECORD11");
                    deviceHelper.stopPlaybackRecord();
                    CommonUtil.logShix(1, "SHIXPLAYBACK START_PLAY_RECORD2");
                    if (deviceHelper.isTalking()) {
                        stopTalk();
                    }
                    CommonUtil.logShix(1, "SHIXPLAYBACK START_PLAY_RECORD3");
                    // The clock tick is halted so it does not keep jumping to now; during playback
                    // onPlayTimeChanged moves the clock instead.
                    liveHandler.removeMessages(MSG_TICK);
                    // The play-live button stays visible throughout playback as the way back to
                    // the live stream.
                    playLiveLayout.setVisibility(View.VISIBLE);

                    String fileName = msg.getData().getString(KEY_PLAY_FILE);
                    long playTime = msg.getData().getLong(KEY_PLAY_TIME);

                    CommonUtil.logShix(1, "SHIXPLAYBACK START_PLAY_RECORD4");
                    CommonUtil.getProductType(CameraLiveActivity.this, localDevice.getDeviceAPName());
                    // The bundle time is in the shifted frame (device seconds plus the UTC
                    // offset), and the offset is taken off here before playback. In onResume,
                    // lastPlayTimeSec 1,700,000,000 with an offset of 28,800 is bundled as
                    // 1,700,028,800 and reaches startPlayback as 1,700,000,000 again.
                    deviceHelper.startPlayback(renderer, fileName, playTime - localDevice.getUtcOffset());
                    CommonUtil.logShix(1, "SHIXPLAYBACK START_PLAY_RECORD5");
                    playStatusTips.setText(getString(R.string.record_play));

                    videoStatusText.setVisibility(View.INVISIBLE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    // PLAY_STATE_START matches no case in liveHandler, so the loading view shown
                    // above stays until status 1 or an error hides it.
                    liveHandler.obtainMessage(MSG_PLAY_STATE, PLAY_STATE_START).sendToTarget();
                    break;

                case START_PLAY_LIVE:
                    CommonUtil.logShix(1, "SHIXPLAYBACK 开始播放实时流，再次停止stopPlayRecord start");
                    deviceHelper.stopPlaybackRecord();
                    CommonUtil.logShix(1, "SHIXPLAYBACK 开始播放实时流，再次停止stopPlayRecord end");
                    // The guard keeps a repeated live request, from status 204, a drag end, the
                    // play-live button or onResume, from restarting a stream that is already
                    // running.
                    if (!deviceHelper.isStreamPlaying()) {
                        CommonUtil.logShix(1, "SHIXPLAYBACK 开始播放实时流 start");
                        deviceHelper.startPreview(renderer);
                        CommonUtil.logShix(1, "SHIXPLAYBACK 开始播放实时流 end");
                        // The helper keeps the audio flag across stream stops, so audio that was
                        // on is started again with the new stream.
                        if (deviceHelper.isAudioPlaying()) {
                            CommonUtil.logShix(1, "SHIXPLAYBACK 开始播放实时音频 start");
                            deviceHelper.startAudioPlay();
                            CommonUtil.logShix(1, "SHIXPLAYBACK 开始播放实时音频 end");
                        }
                        videoStatusText.setVisibility(View.INVISIBLE);
                        playStatusTips.setText(getString(R.string.live_play));
                        loadingLayout.setVisibility(View.VISIBLE);
                        playLiveLayout.setVisibility(View.INVISIBLE);
                        // Removing before posting leaves a single tick loop running even if one
                        // was already scheduled.
                        liveHandler.removeMessages(MSG_TICK);
                        liveHandler.obtainMessage(MSG_TICK).sendToTarget();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Message codes handled by liveHandler; the play-state values below travel as the obj of
     * MSG_PLAY_STATE.
     */
    public final static int MSG_UPDATE_TIME = 0;
    public final static int MSG_PLAY_STATE = 1;
    public final static int MSG_OFFLINE = 2;
    public final static int MSG_TICK = 3;
    public final static int MSG_RECORD_TIP = 4;
    public final static int MSG_VISIBILITY = 5;
    public final static int MSG_RECONNECT = 6;

    //没有可播放的录像文件
    public static final int PLAY_STATE_STOPPED = 3;
    //播放失败
    public static final int PLAY_STATE_ERROR = 4;
    //隐藏加载提示
    public static final int PLAY_STATE_FINISHED = 5;
    //开始播放
    public static final int PLAY_STATE_START = 1;

    //开始播放回放流
    public static final int START_PLAY_RECORD = 1;
    //开始播放实时流
    public static final int START_PLAY_LIVE = 2;

    /**
     * Reads the device from the "device" extra and finishes at once without it; otherwise builds
     * the helper, restores the saved stream type, 2 when none is stored, and registers this
     * activity for helper and SDK callbacks.
     */
    @Override
    public void prepareData(Bundle bundle) {
        super.prepareData(bundle);

        localDevice = (LocalDevice) getIntent().getSerializableExtra("device");
        if (localDevice == null) {
            finish();
            return;
        }
        fromPush = getIntent().getBooleanExtra("isFromPush", false);

        deviceHelper = new DeviceHelper2(this, localDevice);
        // prefs may already be set by onCreate, so it is opened here only when still null.
        if (prefs == null) {
            prefs = getSharedPreferences("shix_ret", android.content.Context.MODE_PRIVATE);
        }
        int streamType = prefs.getInt("ret_" + localDevice.getDeviceId(), 2);
        deviceHelper.setStreamType(streamType);
        deviceHelper.setPlaybackListener(this);
        deviceHelper.setPlayRecordCallback(this);
        deviceHelper.setDeviceStatusCallback(this);
        DeviceSDK.getInstance().setDeviceParamsCallback(this);
        streamManager = DeviceManager2.getInstance();
        // 16:9 of the screen width, truncated: a 1080 px wide screen gives 607.5, stored as 607.
        videoHeight = (int) (getResources().getDisplayMetrics().widthPixels * 0.5625f);
        // Swipes on the video go through this detector, whose FlingGestureListener calls back
        // onFlingPrepared, onFlingStarted and onFlingEnded.
        gestureDetector = new GestureDetector(this, new FlingGestureListener(this));
    }

    /**
     * Releases the helper, closes the device when this activity opened it from a push, drops
     * pending liveHandler messages and saves the stream type for the next visit to this device.
     */
    @Override
    public void onDestroy() {
        CommonUtil.logShix(1,"SHIXAP  deviceHelper.destory() start");
        deviceHelper.release();
        CommonUtil.logShix(1,"SHIXAP  deviceHelper.destory() end");
        if(fromPush){
            //从推送打开时主动关闭设备
            CommonUtil.logShix(1,"SHIXAP isFromPush closeDevice start");
            DeviceSDK.getInstance().closeDevice(localDevice.getUserId());
            CommonUtil.logShix(1,"SHIXAP isFromPush closeDevice end");

        }
        liveHandler.removeCallbacksAndMessages(null);
        liveHandler.removeCallbacksAndMessages(MSG_PLAY_STATE);
        liveHandler.removeCallbacksAndMessages(MSG_OFFLINE);
        liveHandler.removeCallbacksAndMessages(MSG_RECORD_TIP);
        liveHandler.removeCallbacksAndMessages(MSG_VISIBILITY);
        liveHandler.removeMessages(MSG_RECONNECT);
        // commit writes synchronously, so the stream type is stored before super.onDestroy runs.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ret_" + localDevice.getDeviceId(), deviceHelper
                .getStreamType());
        editor.commit();
        // Resets the flag that onCreate sets to 1 while this page is open.
        DeviceHolder.livePageState = 0;
        super.onDestroy();
    }


    /**
     * Re-registers callbacks and restores the state onPause recorded, restarting live in
     * preference to record playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        // For battery devices a reconnect is posted on the first two resumes after a pause;
        // reconnectCount is shared with empty search results, so with the counter at 0 or 1
        // MSG_RECONNECT is posted and from 2 on nothing is.
        if (paused) {
            if (localDevice.isBatDevice() && reconnectCount < 2) {
                liveHandler.sendEmptyMessage(MSG_RECONNECT);
            }
            reconnectCount++;
        }
        paused = false;
        if (deviceHelper != null) {
            deviceHelper.registerCallbacks();
        }

        if (wasAudioOn) {
            deviceHelper.startAudioPlay();
        }

        if (wasTalking) {
            deviceHelper.startTalk();
        }

        // Live wins if both flags are set; record playback resumes in the stored file at the last
        // reported position.
        if (wasVideoPlaying) {
            playbackHandler.obtainMessage(START_PLAY_LIVE).sendToTarget();
        } else if (wasPlayingRecord) {
            Message msg = playbackHandler.obtainMessage(START_PLAY_RECORD);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PLAY_FILE, currentPlayFile);
            bundle.putLong(KEY_PLAY_TIME, lastPlayTimeSec + localDevice.getUtcOffset());
            msg.setData(bundle);
            playbackHandler.sendMessage(msg);
        }

        // The listener is disabled in onPause and enabled again here so rotation is not tracked
        // while the page is hidden.
        if(orientationListener!=null){
            orientationListener.enable();
        }
    }

    /**
     * Records which of audio, talk, live stream and record playback were running, then stops each
     * of them.
     */
    @Override
    public void onPause() {
        super.onPause();

        paused = true;
        // A reconnect queued by onResume or a failed search is dropped so it cannot run while
        // paused.
        liveHandler.removeMessages(MSG_RECONNECT);

        // The flags are read before anything is stopped, because stopping changes the helper state
        // they copy.
        wasAudioOn = deviceHelper.isAudioPlaying();
        wasTalking = deviceHelper.isTalking();
        wasVideoPlaying = deviceHelper.isStreamPlaying();
        wasPlayingRecord = deviceHelper.isPlayingRecord();

        if (wasAudioOn && deviceHelper != null) {
            CommonUtil.logShix(1,"SHIXAP  deviceHelper.stopPlayAudio start");
            deviceHelper.stopAudioPlay();
            CommonUtil.logShix(1,"SHIXAP  deviceHelper.stopPlayAudio end");
        }
        if (wasTalking && deviceHelper != null) {
            deviceHelper.stopTalk();
        }
        if (wasVideoPlaying && deviceHelper != null) {
            CommonUtil.logShix(1,"SHIXAP  deviceHelper.stopPlayVideo start");
            deviceHelper.stopPlayStream();
            CommonUtil.logShix(1,"SHIXAP  deviceHelper.stopPlayVideo end");
        }
        if (wasPlayingRecord && deviceHelper != null) {
            deviceHelper.stopPlaybackRecord();
        }

        if(orientationListener!=null){
            orientationListener.disable();
        }
    }

    /**
     * Statuses 5, 7, 8, 200 and 203 are handled as offline and 204 as connected; any other status
     * is ignored.
     */
    @Override
    public void onDeviceStatusChanged(long userId, int status) {
        String tip = "onDeviceStatusChanged, userId:" + userId + ", status:" + status;
        switch (status) {
            case 5:
            case 7:
            case 8:
            case 200:
            case 203:
                deviceOnline = false;
                liveHandler.obtainMessage(MSG_OFFLINE).sendToTarget();
                // The clock is frozen while the device is offline.
                liveHandler.removeMessages(MSG_TICK);
                break;

            case 204:
                deviceOnline = true;
                // On connect the live stream is started and audio resumes if the helper still has
                // it marked on.
                playbackHandler.obtainMessage(START_PLAY_LIVE).sendToTarget();

                if(deviceHelper.isAudioPlaying()){
                    deviceHelper.startAudioPlay();
                }

                // Asks for parameter type 9985; its reply in onGetParamsResult supplies the UTC
                // offset and device details and then rebuilds the timebar.
                DeviceSDK.getInstance().getDeviceParam(userId, 9985);
                if (localDevice.isBatDevice()) {
                    removeHandlerCallbacks();
                    sendDeviceCommand(localDevice.getUserId());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Both modes hide the fullscreen control bars and reset barsVisible, so the first tap in
     * fullscreen shows them. Fullscreen sets the window fullscreen flag and lets the video fill
     * its parent; portrait restores the header, the yellow status bar and the 16:9 height from
     * videoHeight.
     */
    private void toggleFullscreen(boolean isFullscreen) {
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        barsVisible = false;
        if (isFullscreen) {
            headerLayout.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.GONE);
            setStatusBarColor(android.R.color.transparent);
            getWindow().setFlags(WindowManager.LayoutParams
                    .FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.
                    LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            videoView.setLayoutParams(layoutParams);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.VISIBLE);
            setStatusBarColor(R.color.yellow);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.
                    LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            videoView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Follows the resulting configuration, so rotations requested by the fullscreen button or the
     * orientation listener also switch the layout; any orientation other than portrait counts as
     * fullscreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            toggleFullscreen(false);
            fullscreen = false;
        } else {
            toggleFullscreen(true);
            fullscreen = true;
        }
    }

    /**
     * Back leaves fullscreen first; outside fullscreen it opens the exit dialog instead of
     * finishing, and both paths consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullscreen) {
                fullscreen = false;
                toggleFullscreen(false);
                // Portrait is forced and autoLandscapeEnabled cleared, so the orientation listener
                // does not rotate back into landscape until the device is held upright again.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                autoLandscapeEnabled = false;
                return true;
            }
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only on parameter type 9985 for this device's userId. Field tz becomes the offset in
     * seconds that getCurrentTimeSec and the timebar add to device times; the version, battery,
     * unread alarm count and MCU version are copied to the device, and product type and model are
     * saved.
     */
    @Override
    public void onGetParamsResult(long userId, long paramType, String paramValue) {
        String param = "[onGetParamsResult] paramType:" + paramType + ", param:\n" + paramValue;
        if (paramType == 9985 && localDevice.getUserId() == userId) {
            JSONObject jo = JSON.parseObject(paramValue);
            localDevice.setUtcOffset(jo.getIntValue("tz"));
            String[] zones = TimeZone.getAvailableIDs(localDevice.getUtcOffset() * 1000);
            // With the zone set to UTC, shifted milliseconds print as device local time: with tz
            // 28,800, raw time 1,700,000,000 is shown from 1,700,028,800,000.
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String deviceVer = jo.getString("sys_ver");
            int battery = jo.getIntValue("batcapacity");
            localDevice.setDeviceVersion(deviceVer);
            localDevice.setBattery(battery);
            localDevice.setAlarmNum(jo.getIntValue("alarmunread"));
            localDevice.setUtcOffset(jo.getIntValue("tz"));
            localDevice.setMcuVersion(jo.getString("mcuversion"));
            int productType = jo.getIntValue("product_type");
            int productModel = jo.getIntValue("product_model");
            CommonUtil.saveProductTypeAndMode(this,localDevice.getDeviceAPName() ,productType , productModel);
            CommonUtil.logDisabled(1, "SHIXTYPE product_type:" + productType + "  product_model:" + productModel + "  APname:" + localDevice.getDeviceAPName());
            // The timebar range and the record search both depend on the new offset, so both are
            // redone on the UI thread after it is stored.
            runOnUiThread(() -> {
                initTimeBar();
                searchRecordFiles();
            });
        }
    }

    /**
     * time is the playback position in device seconds, and values under 100,000 are dropped.
     * Position and file are stored even while scrubbing, so onResume can resume there, but the
     * display is updated at most once a second and not during a drag.
     */
    @Override
    public void onPlayTimeChanged(long l, long time, final String fileName) {
        String tip = "onPlayTimeChanged, fileName:" + fileName + ", time:" + time;
        if (time < 100000) {
            return;
        }

        lastPlayTimeSec = time;
        currentPlayFile = fileName;
        if (scrubbing) {
            return;
        }
        // Throttle: with the last update at 10,000 ms, a callback at 10,400 ms is skipped and one
        // at 11,000 ms posts and resets the mark.
        if (System.currentTimeMillis() - lastTimeUpdateMillis >= 1000) {
            if (currentPlayFile != null && currentPlayFile.equalsIgnoreCase(fileName)) {
                // Converts the playback position to timebar milliseconds in the shifted frame. For
                // example, time = 1,700,000,000 with offset 3,600 gives 1,700,003,600,000.
                liveHandler.obtainMessage(MSG_UPDATE_TIME, (time + localDevice.getUtcOffset()) * 1000).sendToTarget();
            }
            lastTimeUpdateMillis = System.currentTimeMillis();
        }

    }

    /**
     * Handles playback status only for this device: 1 hides the loading view, 2 moves on to the
     * next file or back to live, and 3 shows the error and stops playback.
     */
    @Override
    public void onPlayStatusChanged(long userId, long status, String fileName) {
        CommonUtil.logShix(1,"SHIXPLAYBACK onPlayStatusChanged, userId:" + userId + ", fileName:" + fileName + ", status:" + status);

        if (userId == localDevice.getUserId()) {
            switch (new Long(status).intValue()) {
                case 1:
                    liveHandler.obtainMessage(MSG_PLAY_STATE, PLAY_STATE_FINISHED).sendToTarget();
                    break;

                case 2:
                    int size = recordFiles.size();
                    // Steps through recordFiles in list order: with 3 files and index 1, file 2
                    // plays next; at index 2 the check 3 > 3 fails and live resumes. From index -1
                    // the first file plays.
                    if (size > recordFileIndex + 1) {
                        recordFileIndex++;
                        RecordFile nextFile = recordFiles.get(recordFileIndex);
                        currentPlayFile = nextFile.getFileName();
                        String tip1 = "SHIXPLAYBACK play next file:" + currentPlayFile;
                        Message msg = playbackHandler.obtainMessage(START_PLAY_RECORD);
                        Bundle bundle = new Bundle();

                        bundle.putString(KEY_PLAY_FILE, currentPlayFile);
                        // The start time is bundled with the offset added, because
                        // START_PLAY_RECORD subtracts it again.
                        bundle.putLong(KEY_PLAY_TIME, nextFile.getStartTime() + localDevice.getUtcOffset());
                        msg.setData(bundle);
                        msg.sendToTarget();

                    } else {
                        playbackHandler.obtainMessage(START_PLAY_LIVE).sendToTarget();
                    }
                    break;

                case 3:
                    liveHandler.obtainMessage(MSG_PLAY_STATE, PLAY_STATE_ERROR).sendToTarget();
                    deviceHelper.stopPlaybackRecord();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onSetParamsResult(long l, long l1, int i) {

    }

    /**
     * Stores the found files and gives the timebar their time segments; results that arrive while
     * paused are dropped.
     */
    @Override
    public void onSearchRecordFileResult(long userId, List<RecordFile> list) {
        String tip = "onSearchRecordFileResult, file size:" + list.size();
        if (paused) {
            return;
        }
        // On an empty result a battery device retries after 3000 ms while reconnectCount is below
        // 2; the counter still goes up on every empty result, so after two failures no more
        // retries are queued.
        if (CollectionUtil.isEmpty(list)) {
            if (localDevice.isBatDevice() && reconnectCount < 2) {
                liveHandler.sendEmptyMessageDelayed(MSG_RECONNECT, 3000);
            }
            reconnectCount += 1;
            return;
        }

        RecordFile lastFile = list.get(list.size() - 1);
        String tip1 = "Last file, fileName:" + lastFile.getFileName() + ", startTime:" + lastFile.getStartTime() + ", endTime:" + lastFile.getEndTime();
        recordSegments.clear();
        for (RecordFile file : list) {
            // Files with end time 0 get no timebar segment but stay in recordFiles below.
            if(file.getEndTime()==0){
                continue;
            }
            // Seconds become milliseconds: start 1,700,000,000 gives 1,700,000,000,000; the offset
            // is not added here, since the timebar gets it separately from initTimeBar.
            recordSegments.add(new RecordDataClip(file.getStartTime() * 1000, file.getEndTime() * 1000, file.getFileType()));
        }
        // The full list is kept in the order the device returned it; drag playback and next-file
        // stepping index into it.
        recordFiles.clear();
        recordFiles.addAll(list);
        String tip2 = "recordDataList size:" + recordSegments.size();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Copy-on-write gives the timebar a stable snapshot even if a later result clears
                // and refills the list.
                timeBar.setRecordDataExistTimeClipsList(recordSegments);
            }
        });

    }

    @Override
    public void onPlayPosition(int state) {
    }

    /**
     * Now in the shifted frame: 1,700,000,000 seconds with offset 3,600 gives 1,700,003,600.
     */
    private long getCurrentTimeSec() {
        String tip = "getCurrentTimeSec(): System:" + System.currentTimeMillis() / 1000 + ", utc offset:" + localDevice.getUtcOffset();
        return System.currentTimeMillis() / 1000 + localDevice.getUtcOffset();
    }

    /**
     * Handles the header, fullscreen, play-live and exit-dialog buttons; the playback controls go
     * to ControlClickListener instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returning to live is allowed only while the device is online.
            case R.id.llPlayLive:
                if (deviceOnline) {
                    playbackHandler.obtainMessage(START_PLAY_LIVE).sendToTarget();
                }
                break;

            case R.id.lyBack:
                exitDialog.show();
                break;

            case R.id.tvCancel:
                exitDialog.dismiss();
                break;

            case R.id.ivBack:
            case R.id.ivFullScreen:
                // The fullscreen button and the fullscreen back arrow both toggle the mode and pin
                // the orientation to match it.
                fullscreen = !fullscreen;
                toggleFullscreen(fullscreen);
                setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Entering fullscreen blocks the listener's return to portrait until the device is
                // turned sideways, and leaving it blocks automatic landscape until the device is
                // held upright.
                autoLandscapeEnabled = fullscreen;
                autoRotateEnabled = !autoLandscapeEnabled;
                break;

            case R.id.tvExit:
                // All pending handler work is cleared before leaving, so no tick or delayed
                // playback runs after finish; CLEAR_TOP returns to the existing main screen.
                liveHandler.removeCallbacksAndMessages(null);
                playbackHandler.removeCallbacksAndMessages(null);
                removeHandlerCallbacks();
                exitDialog.dismiss();
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            case R.id.ivOperator:
                // Opens the record search page with the user id and the offset so it can use the
                // same shifted times.
                Intent intent1 = new Intent(this, RecordFileSearchActivity.class);
                intent1.putExtra("userId", localDevice.getUserId());
                intent1.putExtra("deviceUTCOffset",localDevice.getUtcOffset());
                startActivity(intent1);
                break;

            default:
                break;
        }
    }

    /**
     * The exit dialog's two buttons route back to onClick as tvCancel and tvExit.
     */
    private void initExitDialog() {
        exitDialog = new Dialog(this, R.style.customDialog);
        exitDialog.setContentView(R.layout.dialog_exit_play);
        exitDialog.findViewById(R.id.tvCancel).setOnClickListener(this);
        exitDialog.findViewById(R.id.tvExit).setOnClickListener(this);
    }

    /**
     * Binds views and builds the GL renderer; initData, initTimeBar and the preview started in
     * onCreate use these fields, so they must be set first.
     */
    @Override
    public void initViews() {
        setTitle(localDevice.getDeviceName());
        setBackVisible(true);
        setBackListener(this);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        setOperatorImageVisible(true);
        setOperatorImageResource(R.drawable.top_btn_video);
        setOperatorImageOnClickListener(this);
        headerLayout = findViewById(R.id.lyHeader);
        topBar = findViewById(R.id.rlTopBar);
        bottomBar = findViewById(R.id.rlBottomBar);
        loadingLayout = findViewById(R.id.llLoading);
        videoView = findViewById(R.id.glVideo);
        // The same renderer is passed to both startPreview and startPlayback, so live and record
        // frames share one view.
        renderer = new GLRender(videoView);
        videoView.setRenderer(renderer);
        videoView.getLayoutParams().height = videoHeight;
        voiceButton = findViewById(R.id.ivVoice);
        fullVoiceButton = bottomBar.findViewById(R.id.ivFullVoice);
        recordButton = findViewById(R.id.ivRecord);
        fullRecordButton = bottomBar.findViewById(R.id.ivFullRecord);
        speakButton = findViewById(R.id.ivSpeak);
        fullSpeakButton = findViewById(R.id.ivFullSpeak);
        recordTipsLayout = findViewById(R.id.llRecordTips);
        recordTipsIcon = recordTipsLayout.findViewById(R.id.ivRecordTips);
        recordTipsTimeText = recordTipsLayout.findViewById(R.id.tvRecordTime);
        resolutionPopup = new ResolutionPopup(this);

        videoView.setFocusable(true);
        videoView.setClickable(true);
        videoView.setLongClickable(true);

        timeBar = findViewById(R.id.vTimeBar);
        directionIcon = findViewById(R.id.ivDirection);
        lockButton = findViewById(R.id.ivLock);
        fullLockButton = findViewById(R.id.ivFullLock);
        messageButton = findViewById(R.id.ivMessage);
        fullMessageButton = findViewById(R.id.ivFullMessage);
        playStatusTips = findViewById(R.id.tvPlayStatusTips);
        videoStatusText = findViewById(R.id.tvVideoStatus);
        middleTimeText = findViewById(R.id.tvMiddleTime);
        playLiveLayout = findViewById(R.id.llPlayLive);

        fullScreenButton = findViewById(R.id.ivFullScreen);

        TextView tvDeviceName = topBar.findViewById(R.id.tvDeviceName);
        tvDeviceName.setText(localDevice.getDeviceName());

        initExitDialog();
        initLeaveMessagePicker();

    }

    /**
     * Builds the leave-message picker; the chosen index goes to the device through
     * sendControlType.
     */
    private void initLeaveMessagePicker() {
        leaveMessagePicker = new OptionsPicker<String>(this);
        leaveMessagePicker.setCancelable(true);
        leaveMessages = new ArrayList<>();
        leaveMessages.add(getString(R.string.doorbell_leave_msg_1));

        leaveMessagePicker.setPicker(leaveMessages);
        leaveMessagePicker.setLabels("");
        leaveMessagePicker.setTitle(getString(R.string.doorbell_choose_leave_msg_title));//标题
        leaveMessagePicker.setTitleSize(18.0f);//字号
        leaveMessagePicker.setTextSize(16.0f);
        leaveMessagePicker.setTitleColor(R.color.z6);//标题颜色
        leaveMessagePicker.setSubmitColor(R.color.green);//确定字号颜色
        leaveMessagePicker.setCyclic(false);
        leaveMessagePicker.setOnoptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3) {
                String tx = "jdoe suspend select options index:" + options1;
                // With one entry in the list, the index sent is 0.
                deviceHelper.sendControlType(options1);
                if (leaveMessagePicker.isShowing()) {
                    leaveMessagePicker.dismiss();
                }
                showToast(R.string.doorbell_send_msg_success, 1);
            }
        });
    }

    /**
     * Routes the control buttons to ControlClickListener and the rest to this activity; the speak
     * buttons and the video take touch events for press-to-talk and gestures.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        voiceButton.setOnClickListener(controlClickListener);
        fullVoiceButton.setOnClickListener(controlClickListener);
        recordButton.setOnClickListener(controlClickListener);
        fullRecordButton.setOnClickListener(controlClickListener);
        bottomBar.findViewById(R.id.ivFullScreenShot).setOnClickListener(controlClickListener);
        findViewById(R.id.ivScreenShot).setOnClickListener(controlClickListener);
        findViewById(R.id.ivResolution).setOnClickListener(controlClickListener);
        findViewById(R.id.ivFullResolution).setOnClickListener(controlClickListener);
        findViewById(R.id.ivMessage).setOnClickListener((controlClickListener));
        findViewById(R.id.ivFullMessage).setOnClickListener((controlClickListener));
        lockButton.setOnClickListener(controlClickListener);
        fullLockButton.setOnClickListener(controlClickListener);
        speakButton.setOnTouchListener(this);
        fullSpeakButton.setOnTouchListener(this);
        fullScreenButton.setOnClickListener(this);
        videoView.setOnTouchListener(this);
        playLiveLayout.setOnClickListener(this);

        topBar.findViewById(R.id.ivBack).setOnClickListener(this);

        resolutionPopup.setResolutionListener(new ResolutionPopup.OnResolutionSelectedListener() {
            @Override
            public void onResolutionSelected(int resolution) {
                // The new stream type is applied at once and saved in onDestroy.
                deviceHelper.changeStreamType(resolution);
                String tip = "SHIX  resolution:" + resolution;
            }
        });

    }

    /**
     * Sets the timebar range and drag handling, then starts the clock tick; it runs in onCreate
     * and again once onGetParamsResult has the offset.
     */
    private void initTimeBar() {
        // The right edge is now plus 3 hours and the left edge zoomLevel days earlier: now
        // 1,700,000,000,000 ms gives 1,700,010,800,000 and, 604,800,000 ms back,
        // 1,699,406,000,000.
        final long currentTime = getCurrentTimeSec() * 1000 + 3 * ONE_HOUR_MILLIS;
        long startTime = currentTime - zoomLevel * ONE_DAY_MILLIS;
        timeBar.setUtcOffset(localDevice.getUtcOffset());
        timeBar.setTimeRange(startTime, currentTime, currentTime);
        timeBar.setOnBarMoveListener(new ScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarDragStart(long screenLeftTime, long screenRightTime, long currentTime) {
                playbackHandler.removeCallbacksAndMessages(null);
                liveHandler.removeMessages(MSG_TICK);
                liveHandler.removeMessages(MSG_UPDATE_TIME);
                scrubbing = true;
                middleTimeText.setText(timeFormat.format(new Date(currentTime)));
            }

            @Override
            public void onBarDragEnd(long screenLeftTime, long screenRightTime, long currentTime, boolean currentTimeClipExistRecord) {
                scrubbing = false;
                middleTimeText.setText(timeFormat.format(new Date(currentTime)));
                String s = "screen left time:" + screenLeftTime + ", screenRightTime:" + screenRightTime + ", currentTime:" + currentTime;
                if (!deviceOnline) {
                    return;
                }
                if (currentTimeClipExistRecord) {
                    playbackHandler.obtainMessage(START_PLAY_LIVE).sendToTarget();
                } else {
                    deviceHelper.stopPlayStream();
                    deviceHelper.stopPlaybackRecord();
                    // The pointer time in shifted seconds. With offset 3,600, a file 1,700,000,000
                    // to 1,700,000,600 spans 1,700,003,600 to 1,700,004,200 shifted, so a release
                    // at 1,700,003,700,000 ms picks it, and START_PLAY_RECORD starts it at
                    // 1,700,000,100 device seconds.
                    long playTime = currentTime / 1000;
                    String tip = "playTime:" + playTime;
                    String fileName = null;
                    int foundIndex = -1;
                    // The first file whose shifted span holds playTime wins, its start included
                    // and its end excluded.
                    for (int x = 0; x < recordFiles.size(); x++) {
                        RecordFile aFile = recordFiles.get(x);
                        if ((aFile.getStartTime() + localDevice.getUtcOffset() <= playTime) && (aFile.getEndTime() + localDevice.getUtcOffset()) > playTime) {
                            fileName = aFile.getFileName();
                            foundIndex = x;
                            break;
                        }
                    }
                    recordFileIndex = foundIndex;
                    currentPlayFile = fileName;
                    if (recordFileIndex == -1) {
                        // 当前时间没有录像时，取屏幕内之后的第一个录像文件
                        for (int x = 0; x < recordFiles.size(); x++) {
                            // The fallback file must start at or after playTime and end no later
                            // than the visible right edge; with the right edge at shifted
                            // 1,700,010,000, a file ending at 1,700,012,000 shifted is passed
                            // over.
                            RecordFile aFile = recordFiles.get(x);
                            if ((aFile.getStartTime() + localDevice.getUtcOffset() >= playTime) && (aFile.getEndTime() + localDevice.getUtcOffset()) <= screenRightTime / 1000) {
                                recordFileIndex = x;
                                currentPlayFile = aFile.getFileName();
                                // Playback then starts at the fallback file's shifted start
                                // instead of the pointer time.
                                playTime = aFile.getStartTime() + localDevice.getUtcOffset();
                                break;
                            }
                        }
                        if (recordFileIndex == -1) {
                            // No file matched either search, so liveHandler shows the no-record
                            // state.
                            liveHandler.obtainMessage(MSG_PLAY_STATE, PLAY_STATE_STOPPED).sendToTarget();
                            return;
                        }
                    }
                    String tip2 = "play record time" + playTime + ", utc offset :" + localDevice.getUtcOffset();
                    Message msg = playbackHandler.obtainMessage(START_PLAY_RECORD);
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_PLAY_FILE, currentPlayFile);
                    bundle.putLong(KEY_PLAY_TIME, playTime);
                    msg.setData(bundle);
                    // The 500 ms delay lets another drag cancel this. onBarDragStart clears every
                    // pending playbackHandler message, so only the last release starts playback.
                    playbackHandler.sendMessageDelayed(msg, 500);
                }
            }
        });

        // A finished pinch also clears scrubbing; the scale start does nothing.
        timeBar.setOnBarScaledListener(new ScalableTimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaleEnd(long screenLeftTime, long screenRightTime, long currentTime) {
                scrubbing = false;
            }

            @Override
            public void onBarScaleStart(long l, long l1, long l2) {

            }

        });

        // Starts the one-second clock loop; START_PLAY_LIVE removes any existing tick before
        // posting a new one.
        liveHandler.obtainMessage(MSG_TICK).sendToTarget();
    }

    /**
     * True during a timebar drag; onPlayTimeChanged then keeps storing positions but stops moving
     * the clock.
     */
    private boolean scrubbing = false;

    /**
     * Searches the last seven days in shifted seconds: 86,400,000 / 1000 * 7 is 604,800 seconds
     * before now.
     */
    private void searchRecordFiles() {
        long start = getCurrentTimeSec() - ONE_DAY_MILLIS / 1000 * 7;
        long end = getCurrentTimeSec();
        deviceHelper.searchRecordFiles(start, end, this);
    }

    /**
     * Shows the badge at 00:00 and starts the counter, whose first increment comes 1 second later.
     */
    private void showRecordTips() {
        recordTipsLayout.setVisibility(View.VISIBLE);
        Message msg = liveHandler.obtainMessage(MSG_RECORD_TIP);
        liveHandler.sendMessageDelayed(msg, 1000);
        recordTipsTimeText.setText("00:00");
        recordTipSeconds = 0;
        recordTipsIcon.startAnimation(blinkAnimation);
    }

    /**
     * Stops the blink and the counter so a later recording starts again from 0.
     */
    private void hideRecordTips() {
        recordTipsIcon.clearAnimation();
        liveHandler.removeMessages(MSG_RECORD_TIP);
        recordTipsLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles the playback controls in both layouts; each pair of portrait and fullscreen buttons
     * shares one case so their icons stay in step.
     */
    public class ControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Every control is refused while the device is offline.
            if (!deviceOnline) {
                showToast(R.string.device_offline, 1);
                return;
            }
            switch (v.getId()) {
                case R.id.ivFullVoice:
                case R.id.ivVoice:
                    if (deviceHelper.isAudioPlaying()) {
                        muteAudio();
                    } else {
                        unmuteAudio();
                    }
                    break;

                case R.id.ivFullRecord:
                case R.id.ivRecord:
                    // Local recording, resolution and snapshot are refused during record playback
                    // and work only on live.
                    if (deviceHelper.isPlayingRecord()) {
                        showToast(R.string.live_not_support_in_playback, 1);
                        break;
                    }
                    if (deviceHelper.isRecordingVideo()) {
                        recordButton.setImageResource(R.drawable.icon_record);
                        fullRecordButton.setImageResource(R.drawable.icon_fullscreen_movie);
                        deviceHelper.stopVideoRecord();
                        hideRecordTips();
                    } else {
                        recordButton.setImageResource(R.drawable.preview_icon_movie_stop);
                        fullRecordButton.setImageResource(R.drawable.preview_full_icon_movie_stop);
                        deviceHelper.startVideoRecord();
                        showRecordTips();
                    }
                    break;

                case R.id.ivResolution:
                    if (deviceHelper.isPlayingRecord()) {
                        showToast(R.string.live_not_support_in_playback, 1);
                        break;
                    }
                    int[] windowLocation = new int[2];
                    v.getLocationInWindow(windowLocation);
                    // Centres the dropdown under the button: a 100 px button and a 200 px popup
                    // give an x offset of -50.
                    resolutionPopup.showAsDropDown(v, v.getWidth() / 2 - resolutionPopup.getWidth() / 2, 0);
                    break;

                case R.id.ivFullResolution:
                    if (deviceHelper.isPlayingRecord()) {
                        showToast(R.string.live_not_support_in_playback, 1);
                        break;
                    }
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    // In fullscreen the popup sits 70 dp above the bottom of the screen, less its
                    // own height.
                    int y = v.getResources().getDisplayMetrics().heightPixels
                            - DensityUtils.dp2px(CameraLiveActivity.this, 70.0f)
                            - resolutionPopup.getHeight();
                    resolutionPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2
                            - resolutionPopup.getWidth() / 2, y);
                    break;

                case R.id.ivFullSpeak:
                case R.id.ivSpeak:
                    // Talk needs the live stream; during playback the toast is shown instead.
                    if (!deviceHelper.isStreamPlaying()) {
                        showToast(R.string.live_not_support_in_playback, 1);
                        return;
                    }
                    if (deviceHelper.isTalking()) {
                        stopTalk();
                    } else {
                        startTalk();
                    }
                    break;

                case R.id.ivScreenShot:
                case R.id.ivFullScreenShot:
                    if (deviceHelper.isPlayingRecord()) {
                        showToast(R.string.live_not_support_in_playback, 1);
                        break;
                    }
                    // Any exception from the capture is caught and dropped, so a failed snapshot
                    // does not leave this click handler.
                    try {
                        deviceHelper.captureSnapshot();
                    } catch (Exception err) {
                    }
                    break;

                case R.id.ivLock:
                case R.id.ivFullLock:
                    if (unlocked) {
                        lockButton.setImageResource(R.drawable.icon_lock);
                        fullLockButton.setImageResource(R.drawable.icon_fullscreen_lock);
                        deviceHelper.setSpeakerEnabled(false);
                    } else {
                        lockButton.setImageResource(R.drawable.icon_unlock);
                        fullLockButton.setImageResource(R.drawable.icon_fullscreen_unlock);
                        deviceHelper.setSpeakerEnabled(true);
                    }
                    // The icons and deviceHelper.setSpeakerEnabled are both set before the flag flips, so
                    // all three stay in step.
                    unlocked = !unlocked;
                    break;

                case R.id.ivMessage:
                case R.id.ivFullMessage:
                    // The picker's selection callback sends the message and dismisses it.
                    leaveMessagePicker.show();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Icons for both layouts are switched along with the helper's talk state.
     */
    private void startTalk() {
        fullSpeakButton.setImageResource(R.drawable.preview_icon_talk_white_pre);
        speakButton.setImageResource(R.drawable.preview_icon_talk_pre);
        deviceHelper.startTalk();
    }


    private void stopTalk() {
        fullSpeakButton.setImageResource(R.drawable.preview_icon_talk_white);
        speakButton.setImageResource(R.drawable.preview_icon_talk);
        deviceHelper.stopTalk();
    }


    /**
     * Icon and audio state change together; the voice buttons toggle on
     * deviceHelper.isAudioPlaying.
     */
    private void unmuteAudio() {
        voiceButton.setImageResource(R.drawable.icon_voice);
        fullVoiceButton.setImageResource(R.drawable.icon_fullscreen_voice);
        deviceHelper.startAudioPlay();
    }


    private void muteAudio() {
        voiceButton.setImageResource(R.drawable.preview_icon_voice_mute);
        fullVoiceButton.setImageResource(R.drawable.preview_full_icon_voice_mute);
        deviceHelper.stopAudioPlay();
    }

    /**
     * The record badge blinks from full to no opacity over 500 ms and back, forever, so one blink
     * cycle takes 1 second; the bar animators slide the fullscreen bars in and out.
     */
    private void initAnimations() {
        blinkAnimation = new AlphaAnimation(1, 0);
        blinkAnimation.setDuration(500);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);

        topBarShowAnimator = BarSlideAnimator.createTopBarSlide(topBar, true);
        topBarHideAnimator = BarSlideAnimator.createTopBarSlide(topBar, false);
        bottomBarShowAnimator = BarSlideAnimator.createBottomBarSlide(bottomBar, true);
        bottomBarHideAnimator = BarSlideAnimator.createBottomBarSlide(bottomBar, false);
    }

    /**
     * Returns true in every case, so the views consume all touch events handed to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ivSpeak:
            case R.id.ivFullSpeak:
                // Press-to-talk: talk runs from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and
                // a press during playback only shows the toast.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopTalk();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!deviceHelper.isStreamPlaying()) {
                        showToast(R.string.live_not_support_in_playback, 1);
                        return true;
                    }
                    startTalk();
                }
                break;

            case R.id.glVideo:
                // Only device type 16 gets swipe handling; a swipe the detector consumes is not
                // also treated as a tap.
                if (localDevice.getDeviceType() == 16) {
                    boolean consumed = gestureDetector.onTouchEvent(event);
                    if (consumed) {
                        break;
                    }
                }

                // In fullscreen a tap toggles the control bars with the slide animations.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (fullscreen) {
                        if (!barsVisible) {
                            topBarShowAnimator.start();
                            bottomBarShowAnimator.start();
                        } else {
                            topBarHideAnimator.start();
                            bottomBarHideAnimator.start();
                        }
                        barsVisible = !barsVisible;
                    }
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Sends the swipe direction to pan-tilt while the live stream is playing, then hides the
     * direction arrow.
     */
    @Override
    public void onFlingEnded(int direction) {
        if (deviceOnline && deviceHelper.isStreamPlaying()) {
            deviceHelper.ptzControl(direction);
        }
        liveHandler.obtainMessage(MSG_VISIBILITY, false).sendToTarget();
    }

    /**
     * Also sends the direction to pan-tilt while live, before onFlingStarted shows the arrow.
     */
    @Override
    public void onFlingPrepared(int direction) {
        if (deviceOnline && deviceHelper.isStreamPlaying()) {
            deviceHelper.ptzControl(direction);
        }
    }

    /**
     * Shows an arrow for directions 0, 6, 2 and 4 as up, right, down and left, using larger icons
     * in fullscreen; any other value keeps the left arrow.
     */
    @Override
    public void onFlingStarted(int direction) {
        if (deviceOnline && deviceHelper.isStreamPlaying()) {
            int arrow = R.drawable.preview_icon_left;
            switch (direction) {
                case 0:
                    arrow = fullscreen ? R.drawable.preview_icon_up_big : R.drawable.preview_icon_up;
                    break;

                case 6:
                    arrow = fullscreen ? R.drawable.preview_icon_right_big : R.drawable.preview_icon_right;
                    break;

                case 2:
                    arrow = fullscreen ? R.drawable.preview_icon_down_big : R.drawable.preview_icon_down;
                    break;

                case 4:
                    arrow = fullscreen ? R.drawable.preview_icon_left_big : R.drawable.preview_icon_left;
                    break;

            }
            directionIcon.setImageResource(arrow);
            liveHandler.obtainMessage(MSG_VISIBILITY, true).sendToTarget();
        }
    }

    /**
     * Posted when the helper reports initialisation done, hiding the loading view.
     */
    @Override
    public void onInitComplete() {
        liveHandler.obtainMessage(MSG_PLAY_STATE, PLAY_STATE_FINISHED).sendToTarget();
    }

    /**
     * Turns sensor angles into requested orientations, limited by autoRotateEnabled and
     * autoLandscapeEnabled.
     */
    private final void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int rotation) {
                String tip = "rotation:" + rotation;
                int currentOrientation = getRequestedOrientation();
                // Angles 0 to 57 and 306 up count as portrait, 125 to 236 as upside-down portrait,
                // and 58 to 124 and 237 to 305 as landscape; -1 falls in neither band. At 90
                // degrees the landscape branch runs.
                if (rotation >= 0 && rotation <= 57 || rotation >= 306 || rotation >= 125 && rotation <= 236) {
                    //竖屏方向
                    autoLandscapeEnabled = true;
                    // Portrait is requested only when not already sensor or reverse portrait and
                    // rotation to portrait is not blocked by fullscreen.
                    if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                            && currentOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            && autoRotateEnabled) {
                        if (rotation >= 125 && rotation <= 236) { //反向竖屏
                            CameraLiveActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        } else {
                            CameraLiveActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                    }

                } else if (rotation >= 58 && rotation < 125 || rotation >= 237 && rotation < 306) {
                    //横屏方向
                    autoRotateEnabled = true;
                    // Already following the sensor in landscape, so nothing changes.
                    if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        return;
                    }
                    // autoLandscapeEnabled is false after leaving fullscreen by hand, so a device
                    // still held sideways does not immediately flip back to landscape.
                    if (autoLandscapeEnabled) {
                        CameraLiveActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }
            }
        };
        orientationListener.enable();
    }

    @Override
    public void onDeviceP2PModeChanged(long l, int i) {

    }

    /**
     * This page uses no presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Opens the page: marks it open, loads prefs, builds the layout and timebar, then starts live
     * at once when the device is already connected or connects it first when launched from a push.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarEnabled(false);
        DeviceHolder.livePageState = 1;
        prefs = getSharedPreferences("shix_ret", android.content.Context.MODE_PRIVATE);
        /**
         * 计算当前UTC 0-1时的值
         */
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MILLISECOND, -(c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)));

        String f = "Zone 0-1:" + c.getTimeInMillis();
        setContentView(R.layout.activity_camera_live);
        initAnimations();
        // The timebar is first set up with whatever offset the device holds now and rebuilt once
        // onGetParamsResult stores the new one.
        initTimeBar();
        // A non-push launch starts preview muted, assumes the device is online and asks for
        // parameters; a push launch waits for status 204 before going live.
        if (!fromPush) {
            deviceOnline = true;
            deviceHelper.startPreview(renderer);
            muteAudio();
            if (localDevice.isBatDevice()) {
                startDeviceCommandLoop(localDevice.getDeviceType());
                sendDeviceCommand(localDevice.getUserId());
            }
            DeviceSDK.getInstance().getDeviceParam(localDevice.getUserId(), 9985);
        } else {
            // The SDK is initialised only if not already done, then the device is created and
            // connected here, which is why onDestroy closes it for push launches.
            if (!DeviceSDK.getInstance().isInit()) {
                DeviceSDK.init("");
            }
            streamManager.createDevice(localDevice);
            streamManager.connectDevice(localDevice);
        }
        if (resolutionPopup != null) {
            // Highlights the resolution matching the stream type restored in prepareData.
            resolutionPopup.highlightResolution(deviceHelper.getStreamType());
        }
    }

    /**
     * Counts reconnect chances used by onResume and empty search results; retries stop once it
     * reaches 2.
     */
    private int reconnectCount = 0;

}
