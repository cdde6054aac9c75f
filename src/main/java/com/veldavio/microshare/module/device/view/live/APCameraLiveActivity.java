/*
 * Runs the live view for a camera reached over its own Wi-Fi access point, and switches one GL
 * surface between the live stream and recorded files picked on a scrollable time bar. prepareData
 * builds the LocalDevice and DeviceHelper2 from the intent's SSID, and onCreate connects and
 * starts the preview. The device's reply to parameter 9985 supplies the UTC offset that screen
 * times and record lookups add. playbackHandler switches between record playback (what 1) and live
 * (what 2), while uiHandler updates views and runs one-second ticks. A watchdog thread can finish
 * the page when video stops, and onPause/onResume save and restore audio, talk and playback state.
 */
package com.veldavio.microshare.module.device.view.live;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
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
import com.velravik.video.util.ActivityStack;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.device.view.AlarmMsgActivity;
import com.veldavio.microshare.module.device.view.add.ApSettingActivity;
import com.veldavio.microshare.module.device.view.setting.DeviceSettingsActivity;
import com.veldavio.microshare.module.me.view.MyFileActivity;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.sdk.entity.RecordFile;
import com.veldavio.microshare.util.media.GLRender;
import com.veldavio.microshare.widget.scaletimebar.ScalableTimebarView;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.common.picker.OptionsPicker;
import app.core.common.util.DensityUtils;
import app.core.common.util.ListUtils;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.module.device.BarSlideAnimator;
import app.device.DeviceHelper2;
import app.device.DeviceManager2;
import app.core.main.util.TimeUtils;
import app.util2.FlingGestureListener;
import app.device.live.ResolutionPopup;
import app.core.module.widget.timebar.RecordDataClip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as its own listener for SDK callbacks (record search, device status, playback status and
 * time, parameters), touch, and the fling gestures that drive PTZ, so all of these land in this
 * one object's fields.
 */
public class APCameraLiveActivity extends BaseActivity implements View.OnTouchListener, DeviceHelper2.PlaybackListener,
        DeviceSDK.RecordFileCallback, DeviceSDK.DeviceStatusCallback, DeviceSDK.PlayRecordCallback,
        FlingGestureListener.FlingCallback, DeviceSDK.DeviceParamsCallback {

    public static final String LOG_TAG = "----APCameraLiveActivity";
    /**
     * what codes for uiHandler; MSG_BATTERY_CHECK is posted and removed here but has no case in
     * handleMessage.
     */
    public static final int MSG_TIME_UPDATE = 0;
    public static final int MSG_PLAY_STATE = 1;
    public static final int MSG_OFFLINE = 2;
    public static final int MSG_TIMELINE_TICK = 3;
    public static final int MSG_RECORD_TIP_TICK = 4;
    public static final int MSG_PANEL_VISIBILITY = 5;
    public static final int MSG_BATTERY_CHECK = 6;
    /**
     * Values carried in msg.obj of MSG_PLAY_STATE; uiHandler has branches only for NO_FILE, ERROR
     * and STOPPED.
     */
    public static final int PLAY_STATE_NO_FILE = 3;
    public static final int PLAY_STATE_ERROR = 4;
    public static final int PLAY_STATE_STOPPED = 5;
    public static final int PLAY_STATE_PLAYING = 1;
    public static final int PLAY_STATE_FILE_ENDED = 2;
    /**
     * Bundle keys for playbackHandler what 1: the file name and a device-local time in seconds
     * that the handler converts back by subtracting the UTC offset.
     */
    public static final String KEY_PLAY_FILE = "playFile";
    public static final String KEY_PLAY_TIME = "playTime";
    /**
     * Non-final statics; MINUTE_MS / 60 gives the 1000 ms tick period and MINUTE_MS / 120 the 500
     * ms delay before playback starts after a drag.
     */
    public static long MINUTE_MS = 60000L;
    public static long HOUR_MS = MINUTE_MS * 60L;
    public static long DAY_MS = HOUR_MS * 24L;
    public GLRender videoRenderer;
    public DeviceHelper2 deviceHelper;
    public DeviceManager2 deviceManager;
    public boolean fullscreen = false;
    public int videoHeight = 0;
    public boolean panelsHidden = false;
    /**
     * Starts true, so the first lock click takes the locked branch, shows the lock icon and calls
     * setSpeakerEnabled(false) before flipping the flag.
     */
    public boolean locked = true;
    /**
     * Replaced wholesale by each non-empty record search; drag-end lookups and the next-file step
     * in onPlayStatusChanged index into it.
     */
    public List<RecordFile> recordFiles = new ArrayList<>();
    /**
     * Position in recordFiles of the file being played; -1 means no file matched the chosen time.
     */
    public int currentFileIndex = -1;
    /**
     * Set while the time bar is dragged or scaled so onPlayTimeChanged stops moving the bar under
     * the user's finger.
     */
    public boolean timeBarDragging = false;
    public boolean fromPush = false;
    public ControlClickListener controlClickListener = new ControlClickListener();
    public boolean deviceOnline = true;
    /**
     * Wall-clock time of the last MSG_TIME_UPDATE, used to limit time bar updates from playback to
     * one per second.
     */
    public long lastTimeUpdateMs = System.currentTimeMillis();
    /**
     * Copy-on-write because it is filled in the search callback and then handed to the time bar on
     * the UI thread; clips are appended on each search rather than replaced.
     */
    public CopyOnWriteArrayList<RecordDataClip> recordDataClips = new CopyOnWriteArrayList<>();
    public LocalDevice localDevice;
    public View headerLayout;
    public View topBarView;
    public View bottomBarView;
    public LinearLayout loadingLayout;
    public GLSurfaceView videoView;
    public ImageView voiceButton;
    public ImageView fullVoiceButton;
    public ImageView recordButton;
    public ImageView fullRecordButton;
    public ImageView speakButton;
    public ImageView fullSpeakButton;
    public LinearLayout recordTipsLayout;
    public ImageView recordTipIcon;
    public TextView recordTimeView;
    public AlphaAnimation blinkAnimation;
    public ImageView fullScreenButton;
    public ResolutionPopup resolutionPopup;
    public ScalableTimebarView timeBar;
    public ImageView directionIcon;
    /**
     * Days of history the time bar spans; searchRecordFiles uses the same 7-day window as 604800
     * seconds.
     */
    public int timeRangeDays = 7;
    public OptionsPicker optionsPicker;
    public ArrayList<String> leaveMessageOptions;
    public ImageView lockButton;
    public ImageView fullLockButton;
    public ImageView messageButton;
    public ImageView fullMessageButton;
    public TextView playStatusView;
    public TextView videoStatusView;
    public TextView middleTimeView;
    public LinearLayout playLiveLayout;
    public String currentPlayFile;
    public ObjectAnimator topBarSlideIn;
    public ObjectAnimator topBarSlideOut;
    public ObjectAnimator bottomBarSlideIn;
    public ObjectAnimator bottomBarSlideOut;
    public int recordTipSeconds;
    /**
     * Formats device-local milliseconds; once the offset arrives its zone is set to UTC so the
     * offset already added is not applied a second time.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Last millisecond value written to the time bar by the timeline tick.
     */
    public long playbackTimeMs = 0L;
    /**
     * Counts empty record searches and resumes; battery checks are scheduled only while it is
     * below 2.
     */
    public int reconnectCount = 0;
    /**
     * Snapshots taken in onPause of what was running, read in onResume to restart the same
     * streams.
     */
    public boolean wasSpeaking = false;
    public boolean wasAudioOn = false;
    public boolean wasLivePlaying = false;
    public boolean wasPlaybackPlaying = false;
    /**
     * Last device time in seconds reported by onPlayTimeChanged; onResume restarts playback from
     * it.
     */
    public long lastPlayTimeSec = 0L;
    public boolean wasPaused = false;
    public OrientationEventListener orientationListener;
    /**
     * autoRotateEnabled lets the orientation listener request sensor landscape;
     * landscapeFlipAllowed lets it switch between the two portrait directions.
     */
    public boolean autoRotateEnabled = true;
    public boolean landscapeFlipAllowed = true;
    public String apNowSsid = "";
    /**
     * Loop condition of the watchdog thread; set true just before the thread starts and false in
     * onDestroy or when the watchdog finishes the page.
     */
    public boolean activityAlive = false;
    public boolean pendingFlag = false;
    /**
     * Seconds the watchdog has counted while in the foreground; a check runs when it reaches a
     * multiple of 5.
     */
    public int tickCounter = 0;
    public WifiManager wifiManager;
    public SharedPreferences prefs;
    /**
     * True between onPause and onResume; the watchdog resets its counter instead of checking video
     * while this is set.
     */
    public boolean inBackground = false;
    public GestureDetector gestureDetector;
    public Dialog exitDialog;
    public Dialog restartDialog;
    /**
     * Main-thread handler that owns all view updates posted from SDK callbacks and the two
     * self-rescheduling ticks (timeline and recording timer).
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME_UPDATE:
                    // msg.obj is a boxed long of device-local milliseconds, e.g. (time + offset) *
                    // 1000 from onPlayTimeChanged.
                    long timeMs = (long) msg.obj;
                    middleTimeView.setText(timeFormat.format(new Date(timeMs)));
                    timeBar.setCurrentTimeInMillisecond(timeMs);
                    break;

                case MSG_PLAY_STATE:
                    int playState = (int) msg.obj;
                    switch (playState) {
                        // No record covers the chosen time: talk and live stream are stopped and
                        // the "back to live" layout is shown so the user can return.
                        case PLAY_STATE_NO_FILE:
                            if (deviceHelper.isTalking()) {
                                setTalkStoppedUi();
                            }
                            if (deviceHelper.isStreamPlaying()) {
                                deviceHelper.stopPlayStream();
                            }
                            playStatusView.setText(getString(R.string.record_play));
                            videoStatusView.setText(getString(R.string.play_record_no_record_file));
                            videoStatusView.setVisibility(View.VISIBLE);
                            playLiveLayout.setVisibility(View.VISIBLE);
                            break;

                        // Playback failed: the spinner is hidden and an error text replaces the
                        // video.
                        case PLAY_STATE_ERROR:
                            loadingLayout.setVisibility(View.INVISIBLE);
                            videoStatusView.setText(getString(R.string.play_record_error));
                            videoStatusView.setVisibility(View.VISIBLE);
                            break;

                        // Sent when playback starts or the SDK finishes init; it only hides the
                        // loading spinner.
                        case PLAY_STATE_STOPPED:
                            loadingLayout.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;

                // Posted as MSG_OFFLINE; shows the offline text and hides the spinner.
                case MSG_OFFLINE:
                    videoStatusView.setText(getString(R.string.device_offline));
                    videoStatusView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.INVISIBLE);
                    break;

                case MSG_TIMELINE_TICK:
                    // Live-mode clock: device-local seconds from getCurrentTimeSec, scaled to
                    // milliseconds, drive both the centre label and the time bar cursor.
                    playbackTimeMs = getCurrentTimeSec() * 1000L;
                    middleTimeView.setText(timeFormat.format(new Date(playbackTimeMs)));
                    timeBar.setCurrentTimeInMillisecond(playbackTimeMs);
                    // Reschedules itself every 1000 ms; playback and drag paths remove pending
                    // ticks so the bar is not pulled back to now.
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_TIMELINE_TICK), MINUTE_MS / 60L);
                    break;

                case MSG_RECORD_TIP_TICK:
                    // Counts recording seconds from 0, e.g. after 65 ticks the label shows the
                    // duration for 65 seconds, and requeues itself every 1000 ms until
                    // clearRecordTips removes it.
                    recordTipSeconds++;
                    recordTimeView.setText(TimeUtils.formatDuration(recordTipSeconds));
                    uiHandler.sendEmptyMessageDelayed(MSG_RECORD_TIP_TICK, MINUTE_MS / 60L);
                    break;

                case MSG_PANEL_VISIBILITY:
                    // msg.obj is the boolean from the fling callbacks: true shows the direction
                    // arrow, false hides it.
                    boolean show = (boolean) msg.obj;
                    directionIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                    break;
            }
        }
    };

    // 每5秒检查一次是否收到视频数据，未收到时退出
    public class LiveWatchdogThread extends Thread {
        /**
         * Polls once a second on a background thread; every fifth foreground second it checks
         * whether DeviceHelper2 marked video as received and, if not, may finish the activity on
         * the UI thread.
         */
        @Override
        public void run() {
            super.run();

            // Reads the flag through the static accessor; the loop exits once onDestroy or a
            // finish path clears it.
            while (isActivityAlive(APCameraLiveActivity.this)) {
                try {
                    Thread.sleep(MINUTE_MS / 60L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Re-checked after the sleep so a page destroyed during the wait does not run
                // another check.
                if (!isActivityAlive(APCameraLiveActivity.this)) {
                    break;
                }
                // While backgrounded the counter is held at 0, so after returning a full 5 seconds
                // pass before the next check.
                if (isInBackground(APCameraLiveActivity.this)) {
                    setTickCounter(APCameraLiveActivity.this, 0);
                } else {
                    incrementTickCounter(APCameraLiveActivity.this);
                    // With ticks every 1000 ms this runs at ticks 5, 10, 15 and so on, i.e. every
                    // 5 seconds.
                    if (getTickCounter(APCameraLiveActivity.this) % 5 == 0) {
                        if ((getDeviceHelper(APCameraLiveActivity.this) != null) && getDeviceHelper(APCameraLiveActivity.this).receivingVideo) {
                            if (!isActivityAlive(APCameraLiveActivity.this)) {
                                break;
                            }
                        } else if ((getDeviceHelper(APCameraLiveActivity.this) != null) && !getDeviceHelper(APCameraLiveActivity.this).receivingVideo) {
                            if (!isActivityAlive(APCameraLiveActivity.this)) {
                                break;
                            }
                            // On an SSID with this prefix the page is finished only while the
                            // shared retry count is below 3; on any other SSID it is finished at
                            // once.
                            String ssid = getWifiSsid(APCameraLiveActivity.this);
                            if ((ssid != null) && (ssid.length() > 0) && ssid.startsWith("BCM_")) {
                                DeviceHolder.bcmRetryCount++;
                                // DeviceHolder.bcmRetryCount is static, so the count carries
                                // across instances of this page.
                                if (DeviceHolder.bcmRetryCount < 3) {
                                    APCameraLiveActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setActivityAlive(APCameraLiveActivity.this, false);
                                            finish();
                                        }
                                    });
                                }
                            } else {
                                // Clears activityAlive before finish so this loop and any later
                                // check stop.
                                APCameraLiveActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setActivityAlive(APCameraLiveActivity.this, false);
                                        finish();
                                    }
                                });
                            }
                        }
                        // Cleared after each check so the next 5-second window needs fresh video
                        // frames to pass.
                        getDeviceHelper(APCameraLiveActivity.this).receivingVideo = false;
                    }
                }
            }
        }
    }

    /**
     * Returns the current Wi-Fi SSID without surrounding quotes, or an empty string when Wi-Fi is
     * off.
     */
    private String queryWifiSsid() {
        this.wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (this.wifiManager.isWifiEnabled()) {
            String ssid = this.wifiManager.getConnectionInfo().getSSID();
            int len = ssid.length();
            // Android reports named networks quoted, e.g. "\"Cam\"" becomes "Cam"; unquoted values
            // are returned as they are.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                return ssid.substring(1, len - 1);
            }
            return ssid;
        }
        return "";
    }

    /**
     * Main-thread handler that switches the renderer between record playback (what 1, with a
     * Bundle) and live preview (what 2).
     */
    public Handler playbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //需要根据设备时区设置，跳转到具体时间点
                    CommonUtil.logShix(1, "SHIXPLAYBACK START_PLAY_RECORD1");
                    // Both live and record streams are stopped before a new playback so only one
                    // feeds the renderer.
                    deviceHelper.stopPlayStream();

                    CommonUtil.logShix(1, "SHIXPLAYBACK START_PLAY_RECORD11");
                    deviceHelper.stopPlaybackRecord();
                    CommonUtil.logShix(1, "SHIXPLAYBACK START_PLAY_RECORD2");

                    if (deviceHelper.isTalking()) {
                        setTalkStoppedUi();
                    }
                    CommonUtil.logShix(1, "SHIXPLAYBACK START_PLAY_RECORD3");

                    // Stops the live clock tick so it does not overwrite the playback time shown
                    // on the bar.
                    uiHandler.removeMessages(MSG_TIMELINE_TICK);
                    playLiveLayout.setVisibility(View.VISIBLE);

                    String playFile = msg.getData().getString(KEY_PLAY_FILE);
                    // Device-local seconds: timebar milliseconds divided by 1000, or a file start
                    // plus the offset.
                    long playTimeSec = msg.getData().getLong(KEY_PLAY_TIME);
                    CommonUtil.logShix(1, "SHIXPLAYBACK START_PLAY_RECORD4");

                    CommonUtil.getProductType(APCameraLiveActivity.this, localDevice.getDeviceAPName());

                    // Turns the device-local time back into the file's own clock, e.g.
                    // 1,700,003,630 with offset 3600 becomes 1,700,000,030.
                    playTimeSec = playTimeSec - localDevice.getUtcOffset();
                    deviceHelper.startPlayback(videoRenderer, playFile, playTimeSec);

                    CommonUtil.logShix(1, "SHIXPLAYBACK START_PLAY_RECORD5");

                    playStatusView.setText(getString(R.string.record_play));
                    videoStatusView.setVisibility(View.INVISIBLE);
                    loadingLayout.setVisibility(View.VISIBLE);

                    uiHandler.obtainMessage(MSG_PLAY_STATE, PLAY_STATE_PLAYING).sendToTarget();
                    break;

                case 2: // 切回实时流
                    CommonUtil.logShix(1, "SHIXPLAYBACK 开始播放实时流，再次停止stopPlayRecord start");
                    // Stops any record playback and starts the preview only if the live stream is
                    // not already running; otherwise nothing else changes.
                    deviceHelper.stopPlaybackRecord();
                    CommonUtil.logShix(1, "SHIXPLAYBACK 开始播放实时流，再次停止stopPlayRecord end");
                    if (!deviceHelper.isStreamPlaying()) {
                        CommonUtil.logShix(1, "SHIXPLAYBACK 开始播放实时流 start");
                        deviceHelper.startPreview(videoRenderer);
                        CommonUtil.logShix(1, "SHIXPLAYBACK 开始播放实时流 end");
                        // Restarts audio when the helper reports audio as playing, so sound
                        // follows the video back to live.
                        if (deviceHelper.isAudioPlaying()) {
                            CommonUtil.logShix(1, "SHIXPLAYBACK 开始播放实时音频 start");
                            deviceHelper.startAudioPlay();
                            CommonUtil.logShix(1, "SHIXPLAYBACK 开始播放实时音频 end");
                        }
                        videoStatusView.setVisibility(View.INVISIBLE);
                        playStatusView.setText(getString(R.string.live_play));
                        loadingLayout.setVisibility(View.VISIBLE);
                        playLiveLayout.setVisibility(View.INVISIBLE);
                        // Removes any queued tick before posting one, so only one chain of
                        // timeline ticks runs.
                        uiHandler.removeMessages(MSG_TIMELINE_TICK);
                        uiHandler.obtainMessage(MSG_TIMELINE_TICK).sendToTarget();
                    }
                    break;
            }
        }
    };

    /**
     * Binds views, creates the GL renderer on the surface and sets the video height computed in
     * prepareData; it reads localDevice, so prepareData must have built it.
     */
    @Override
    public void initViews() {//初始化界面
        this.setTitle(this.localDevice.getDeviceName());
        this.setBackVisible(true);
        this.setBackListener(this);
        this.setBackImageResource(R.drawable.icon_my_f);
        this.setStatusBarColor(R.color.yellow);

        this.setOperatorImageVisible(true);
        this.setOperatorImageResource(R.drawable.top_btn_video);
        this.setOperatorImageOnClickListener(this);

        this.headerLayout = this.findViewById(R.id.lyHeader);
        this.topBarView = this.findViewById(R.id.rlTopBar);
        this.bottomBarView = this.findViewById(R.id.rlBottomBar);
        this.loadingLayout = this.findViewById(R.id.llLoading);
        this.videoView = this.findViewById(R.id.glVideo);
        // The renderer is handed to DeviceHelper2 for both preview and playback, so both modes
        // draw on this one surface.
        this.videoRenderer = new GLRender(this.videoView);
        this.videoView.setRenderer(this.videoRenderer);
        // videoHeight is width * 9 / 16 from prepareData, e.g. 607 px for a 1080 px wide screen.
        this.videoView.getLayoutParams().height = this.videoHeight;

        this.voiceButton = this.findViewById(R.id.ivVoice);
        this.fullVoiceButton = bottomBarView.findViewById(R.id.ivFullVoice);
        this.recordButton = this.findViewById(R.id.ivRecord);
        this.fullRecordButton = bottomBarView.findViewById(R.id.ivFullRecord);
        this.speakButton = this.findViewById(R.id.ivSpeak);
        this.fullSpeakButton = this.findViewById(R.id.ivFullSpeak);

        this.recordTipsLayout = this.findViewById(R.id.llRecordTips);
        this.recordTipIcon = recordTipsLayout.findViewById(R.id.ivRecordTips);
        this.recordTimeView = recordTipsLayout.findViewById(R.id.tvRecordTime);

        this.resolutionPopup = new ResolutionPopup(this);

        this.videoView.setFocusable(true);
        this.videoView.setClickable(true);
        this.videoView.setLongClickable(true);
        this.timeBar = this.findViewById(R.id.vTimeBar);
        this.directionIcon = this.findViewById(R.id.ivDirection);
        this.lockButton = this.findViewById(R.id.ivLock);
        this.fullLockButton = this.findViewById(R.id.ivFullLock);
        this.messageButton = this.findViewById(R.id.ivMessage);
        this.fullMessageButton = this.findViewById(R.id.ivFullMessage);
        this.playStatusView = this.findViewById(R.id.tvPlayStatusTips);
        this.videoStatusView = this.findViewById(R.id.tvVideoStatus);
        this.middleTimeView = this.findViewById(R.id.tvMiddleTime);
        this.playLiveLayout = this.findViewById(R.id.llPlayLive);
        this.fullScreenButton = this.findViewById(R.id.ivFullScreen);

        TextView deviceNameView = topBarView.findViewById(R.id.tvDeviceName);
        deviceNameView.setText(this.localDevice.getDeviceName());
        // Dialogs and picker are built here so the back key and message buttons can show them
        // later.
        initExitDialog();
        initOptionsPicker();
    }

    /**
     * Builds a cyclic picker of leave-message choices; the chosen index is sent to the device as a
     * control type.
     */
    private void initOptionsPicker() {
        optionsPicker = new OptionsPicker<String>(this);
        optionsPicker.setCyclic(true);
        leaveMessageOptions = new ArrayList<>();
        leaveMessageOptions.add(getString(R.string.doorbell_leave_msg_1));
        optionsPicker.setPicker(leaveMessageOptions);
        optionsPicker.setLabels("");
        optionsPicker.setTitle(getString(R.string.doorbell_choose_leave_msg_title));
        optionsPicker.setTitleSize(18f);
        optionsPicker.setTextSize(16f);
        optionsPicker.setTitleColor(R.color.z6);
        optionsPicker.setSubmitColor(R.color.green);
        optionsPicker.setCancelable(false);
        // options1 is the selected index into leaveMessageOptions, currently 0 since the list
        // holds one entry.
        optionsPicker.setOnoptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String msgString = "dev suspend select options index:" + options1;
                getDeviceHelper(APCameraLiveActivity.this).sendControlType(options1);
                if (getOptionsPicker(APCameraLiveActivity.this).isShowing()) {
                    getOptionsPicker(APCameraLiveActivity.this).dismiss();
                }
                APCameraLiveActivity.this.showToast(R.string.doorbell_send_msg_success, 1);
            }
        });
    }

    /**
     * Builds the record-dot blink and the four bar slide animators that onTouch plays in
     * fullscreen.
     */
    private void initAnimations() {
        // 500 ms fade, repeated forever in reverse, giving the blinking record dot.
        this.blinkAnimation = new AlphaAnimation(1.0F, 0.0F);
        this.blinkAnimation.setDuration(500L);
        this.blinkAnimation.setRepeatMode(Animation.REVERSE);
        this.blinkAnimation.setRepeatCount(Animation.INFINITE);

        // Each animator is bound to its bar view, so topBarView and bottomBarView must already be
        // found.
        this.topBarSlideIn = BarSlideAnimator.createTopBarSlide(this.topBarView, true);
        this.topBarSlideOut = BarSlideAnimator.createTopBarSlide(this.topBarView, false);
        this.bottomBarSlideIn = BarSlideAnimator.createBottomBarSlide(this.bottomBarView, true);
        this.bottomBarSlideOut = BarSlideAnimator.createBottomBarSlide(this.bottomBarView, false);
    }

    /**
     * Both buttons route to onClick, which dismisses on tvCancel and tears down on tvExit.
     */
    private void initExitDialog() {//初始化退出播放对话框
        exitDialog = new Dialog(this, R.style.customDialog);
        exitDialog.setContentView(R.layout.dialog_exit_play);
        exitDialog.findViewById(R.id.tvCancel).setOnClickListener(this);
        exitDialog.findViewById(R.id.tvExit).setOnClickListener(this);
    }

    /**
     * Switches window flags, header and video size between the portrait and fullscreen layouts;
     * the overlay bars start hidden in both.
     */
    private void toggleFullscreen(boolean enable) {
        // Hiding both bars and resetting panelsHidden means the first tap in fullscreen always
        // plays the same pair of animators.
        this.topBarView.setVisibility(View.GONE);
        this.bottomBarView.setVisibility(View.GONE);
        this.panelsHidden = false;
        if (enable) {
            this.headerLayout.setVisibility(View.GONE);
            this.fullScreenButton.setVisibility(View.GONE);
            setStatusBarColor(android.R.color.transparent);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The video fills the screen in fullscreen and keeps videoHeight otherwise.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            this.videoView.setLayoutParams(params);
        } else {
            this.headerLayout.setVisibility(View.VISIBLE);
            this.fullScreenButton.setVisibility(View.VISIBLE);
            setStatusBarColor(R.color.yellow);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.videoHeight);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            this.videoView.setLayoutParams(params);
        }
    }

    /**
     * Connects to the device, starts the preview, asks for its parameters, pushes the phone clock,
     * and starts the watchdog.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarEnabled(false);
        // prepareData leaves localDevice null when the SSID extra is missing or short and calls
        // finish, so setup is skipped.
        if (this.localDevice == null) {
            return;
        }
        // Shared flag set to 1 while this page is live and back to 0 in onDestroy.
        DeviceHolder.livePageState = 1;
        this.prefs = getSharedPreferences("shix_ret", Context.MODE_PRIVATE);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
        String zoneText = "Zone 0-1:" + calendar.getTimeInMillis();
        // The layout must be set before the time bar and animations, which look up views from it.
        setContentView(R.layout.activity_camera_live_ap);
        initAnimations();
        initTimeBar();
        initRestartDialog();
        DeviceSDK.getInstance();
        // Initialises the SDK only once per process, guarded by isInit.
        if (!DeviceSDK.isInit()) {
            DeviceSDK.init("");
        }
        // Device is created and connected before startPreview so the preview has a session to read
        // from.
        this.deviceManager.createDevice(this.localDevice);
        this.deviceManager.connectDevice(this.localDevice);
        this.deviceHelper.startPreview(this.videoRenderer);
        // The reply arrives in onGetParamsResult, which sets the UTC offset and then starts the
        // record search.
        DeviceSDK.getInstance().getDeviceParam(this.localDevice.getUserId(), 9985);
        // Host zone in seconds, e.g. 28800 for UTC+8, sent with the current epoch seconds and NTP
        // turned off so the device takes the phone's clock.
        int hostTimeZone = TimeZone.getDefault().getRawOffset() / 1000;
        int current = (int) (Calendar.getInstance().getTimeInMillis() / 1000L);
        Map<String, Object> settings = new HashMap<>();
        settings.put("now", current);
        settings.put("timezone", hostTimeZone);
        settings.put("ntp_enable", 0);
        settings.put("ntp_svr", "");
        DeviceSDK.getInstance().setDeviceParam(this.localDevice.getUserId(), 8213, JSON.toJSONString(settings));
        sendDeviceCommand(this.localDevice.getUserId());
        if (this.resolutionPopup != null) {
            this.resolutionPopup.highlightResolution(this.deviceHelper.getStreamType());
        }
        // Set before the thread starts, otherwise its loop condition would be false at once.
        this.activityAlive = true;
        new LiveWatchdogThread().start();
    }

    /**
     * Back first leaves fullscreen and locks to portrait; only outside fullscreen does it open the
     * exit dialog, and the key is consumed in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.fullscreen) {
                this.fullscreen = false;
                toggleFullscreen(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.autoRotateEnabled = false;
                return true;
            }
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the access-point configuration prompt each time the page becomes visible, unless it is
     * already showing.
     */
    @Override
    public void onStart() {
        super.onStart();
        if ((this.restartDialog != null) && (!this.restartDialog.isShowing())) {
            this.restartDialog.show();
        }
    }

    /**
     * Builds the dialog that offers to open ApSettingActivity for this device; cancel only
     * dismisses it.
     */
    private void initRestartDialog() {
        this.restartDialog = new Dialog(this, R.style.customDialog);
        this.restartDialog.setContentView(R.layout.dialog_restart_equ);
        TextView textTitle = restartDialog.findViewById(R.id.title);
        textTitle.setText(R.string.ap_dialog_config_show_title);
        TextView textMid = restartDialog.findViewById(R.id.tvTips);
        textMid.setText(R.string.ap_dialog_config_show_mid);
        TextView textCancel = restartDialog.findViewById(R.id.tvCancel);
        textCancel.setText(R.string.ap_dialog_config_show_no);
        TextView textConfig = restartDialog.findViewById(R.id.tvRestart);
        textConfig.setText(R.string.ap_dialog_config_show_sure);
        restartDialog.findViewById(R.id.tvCancel).setOnClickListener(v -> restartDialog.dismiss());

        restartDialog.findViewById(R.id.tvRestart).setOnClickListener(v -> {
            this.restartDialog.dismiss();
            Intent intent = new Intent(APCameraLiveActivity.this, ApSettingActivity.class);
            intent.putExtra("device", this.localDevice);
            startActivity(intent);
        });
    }

    /**
     * Sets the time bar range and listeners, then starts the live timeline tick.
     */
    private void initTimeBar() {
        // The right edge is 3 hours past device-local now; the left edge is 7 days (604,800,000
        // ms) before that edge.
        long current = getCurrentTimeSec() * 1000L + HOUR_MS * 3L;
        long maxTimelineStartTime = current - this.timeRangeDays * DAY_MS;

        timeBar.setUtcOffset(this.localDevice.getUtcOffset());
        timeBar.setTimeRange(maxTimelineStartTime, current, current);
        timeBar.setOnBarMoveListener(new ScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarDragStart(long screenLeftTime, long screenRightTime, long currentTime) {
                getPlaybackHandler(APCameraLiveActivity.this).removeCallbacksAndMessages(null);
                getUiHandler(APCameraLiveActivity.this).removeMessages(MSG_TIMELINE_TICK);
                getUiHandler(APCameraLiveActivity.this).removeMessages(MSG_TIME_UPDATE);
                setTimeBarDragging(APCameraLiveActivity.this, true);
                getMiddleTimeView(APCameraLiveActivity.this).setText(getTimeFormat(APCameraLiveActivity.this).format(new Date(currentTime)));
            }

            @Override
            public void onBarDragEnd(long screenLeftTime, long screenRightTime, long currentTime, boolean toLatest) {
                setTimeBarDragging(APCameraLiveActivity.this, false);
                getMiddleTimeView(APCameraLiveActivity.this).setText(getTimeFormat(APCameraLiveActivity.this).format(new Date(currentTime)));
                String moveText = "screen left time:" + screenLeftTime + ", screenRightTime:" + screenRightTime + ", currentTime:" + currentTime;
                // Offline devices keep the new label but no stream changes are made.
                if (!isDeviceOnline(APCameraLiveActivity.this)) {
                    return;
                }

                if (toLatest) {
                    getPlaybackHandler(APCameraLiveActivity.this).obtainMessage(2).sendToTarget();
                    return;
                }

                // Both streams stop before the search, so a missing file leaves the view stopped
                // with the no-record message.
                getDeviceHelper(APCameraLiveActivity.this).stopPlayStream();
                getDeviceHelper(APCameraLiveActivity.this).stopPlaybackRecord();
                // 播放当前时间点的录像文件
                long playTime = currentTime;
                // currentTime is device-local milliseconds; dividing gives seconds comparable to
                // file times plus the offset.
                playTime /= 1000L;

                String playTimeText = "playTime:" + playTime;

                String foundFile = null;
                int foundIndex = -1;

                // Finds the file whose shifted span holds playTime, e.g. start 1,700,000,000, end
                // 1,700,000,060 and offset 3600 cover [1,700,003,600, 1,700,003,660), so
                // 1,700,003,630 matches.
                for (int i = 0; i < getRecordFiles(APCameraLiveActivity.this).size(); i++) {
                    RecordFile recordFile = (RecordFile) getRecordFiles(APCameraLiveActivity.this).get(i);
                    if ((playTime >= (recordFile.getStartTime() + getDevice(APCameraLiveActivity.this).getUtcOffset()))
                            && (playTime < (recordFile.getEndTime() + getDevice(APCameraLiveActivity.this).getUtcOffset()))) {
                        foundIndex = i;
                        foundFile = recordFile.getFileName();
                        break;
                    }
                }
                setCurrentFileIndex(APCameraLiveActivity.this, foundIndex);
                setCurrentPlayFile(APCameraLiveActivity.this, foundFile);
                // Falls back to the first later file that ends inside the visible right edge, and
                // starts playback at that file's shifted start time.
                if (getCurrentFileIndex(APCameraLiveActivity.this) == -1) {
                    // 向后查找第一个完整落在可见范围内的录像
                    for (int i = 0; i < getRecordFiles(APCameraLiveActivity.this).size(); i++) {
                        RecordFile recordFile = (RecordFile) getRecordFiles(APCameraLiveActivity.this).get(i);
                        if (((recordFile.getStartTime() + getDevice(APCameraLiveActivity.this).getUtcOffset()) >= playTime)
                                // 以右侧时间轴可见时间为搜索策略
                                && ((recordFile.getEndTime() + getDevice(APCameraLiveActivity.this).getUtcOffset()) <= (screenRightTime / 1000L))) {
                            foundIndex = i;
                            setCurrentFileIndex(APCameraLiveActivity.this, foundIndex);
                            foundFile = recordFile.getFileName();
                            setCurrentPlayFile(APCameraLiveActivity.this, foundFile);
                            playTime = recordFile.getStartTime() + getDevice(APCameraLiveActivity.this).getUtcOffset();
                            break;
                        }
                    }

                    // No file at or after the cursor within the visible range: the no-record state
                    // is shown and nothing is played.
                    if (getCurrentFileIndex(APCameraLiveActivity.this) == -1) {
                        getUiHandler(APCameraLiveActivity.this).obtainMessage(MSG_PLAY_STATE, PLAY_STATE_NO_FILE).sendToTarget();
                        return;
                    }
                }

                String playRecordText = "play record time" + playTime + ", utc offset :" + getDevice(APCameraLiveActivity.this).getUtcOffset();

                // Posted with a 500 ms delay; a new drag start clears it if the user grabs the bar
                // again first.
                Message playMsg = getPlaybackHandler(APCameraLiveActivity.this).obtainMessage(1);
                Bundle data = new Bundle();
                data.putString(KEY_PLAY_FILE, getCurrentPlayFile(APCameraLiveActivity.this));
                data.putLong(KEY_PLAY_TIME, playTime);
                playMsg.setData(data);
                getPlaybackHandler(APCameraLiveActivity.this).sendMessageDelayed(playMsg, MINUTE_MS / 120);
            }
        });

        // Scaling only clears the dragging flag at its end; zoom does not change what is playing.
        this.timeBar.setOnBarScaledListener(new ScalableTimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaleStart(long screenLeftTime, long screenRightTime, long currentTime) {
            }

            @Override
            public void onBarScaleEnd(long screenLeftTime, long screenRightTime, long currentTime) {
                setTimeBarDragging(APCameraLiveActivity.this, false);
            }
        });

        // Starts the once-a-second live clock that moves the cursor until playback takes over.
        getUiHandler(this).obtainMessage(MSG_TIMELINE_TICK).sendToTarget();
    }

    /**
     * Wires buttons to ControlClickListener, which checks the device is online first, while
     * navigation, fullscreen and back-to-live use onClick.
     */
    @Override
    public void initData() {//布局组件初始化完毕，设置点击与触摸监听
        this.voiceButton.setOnClickListener(this.controlClickListener);
        this.fullVoiceButton.setOnClickListener(this.controlClickListener);
        this.recordButton.setOnClickListener(this.controlClickListener);
        this.fullRecordButton.setOnClickListener(this.controlClickListener);
        this.bottomBarView.findViewById(R.id.ivFullScreenShot).setOnClickListener(this.controlClickListener);
        this.findViewById(R.id.ivScreenShot).setOnClickListener(this.controlClickListener);
        this.findViewById(R.id.ivResolution).setOnClickListener(this.controlClickListener);
        this.findViewById(R.id.ivFullResolution).setOnClickListener(this.controlClickListener);
        this.findViewById(R.id.ivMessage).setOnClickListener(this.controlClickListener);
        this.findViewById(R.id.ivFullMessage).setOnClickListener(this.controlClickListener);

        // Operator buttons 1 to 3 open settings, alarm messages and access-point setup.
        this.findViewById(R.id.ivOperator1).setOnClickListener(this);
        this.findViewById(R.id.ivOperator2).setOnClickListener(this);
        this.findViewById(R.id.ivOperator3).setOnClickListener(this);
        // Talk buttons use touch, so press-and-hold talks and release stops in onTouch.
        this.speakButton.setOnTouchListener(this);
        this.fullSpeakButton.setOnTouchListener(this);
        this.fullScreenButton.setOnClickListener(this);
        this.videoView.setOnTouchListener(this);
        this.playLiveLayout.setOnClickListener(this);
        this.topBarView.findViewById(R.id.ivBack).setOnClickListener(this);
        // A chosen resolution goes straight to DeviceHelper2 as the new stream type, which
        // onDestroy saves.
        this.resolutionPopup.setResolutionListener(new ResolutionPopup.OnResolutionSelectedListener() {
            @Override
            public void onResolutionSelected(int resolution) {
                getDeviceHelper(APCameraLiveActivity.this).changeStreamType(resolution);
                String resolutionText = "SHIX  resolution:" + resolution;
            }
        });
    }

    /**
     * Handles navigation, fullscreen toggle, dialog buttons and the back-to-live layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Fullscreen requests landscape and enables auto-rotate; leaving it requests portrait
            // and instead allows the portrait flip.
            case R.id.ivFullScreen:
            case R.id.ivBack:
                //全屏切换
                this.fullscreen = !this.fullscreen;
                toggleFullscreen(this.fullscreen);
                setRequestedOrientation(this.fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.autoRotateEnabled = this.fullscreen;
                this.landscapeFlipAllowed = (!this.autoRotateEnabled);
                break;

            // Cancel closes the exit dialog and playback continues.
            case R.id.tvCancel:
                exitDialog.dismiss();
                break;

            case R.id.lyBack:
                this.startActivity(new Intent(this, MyFileActivity.class));
                break;

            // Clears both handlers' queues before ActivityStack.clearAll so no posted work runs
            // against closing pages.
            case R.id.tvExit:
                uiHandler.removeCallbacksAndMessages(null);
                playbackHandler.removeCallbacksAndMessages(null);
                unregisterReceiver(networkReceiver);
                exitDialog.dismiss();
                ActivityStack.clearAll();
                break;

            // Opens the record search with the user id and UTC offset so that page can show
            // device-local times.
            case R.id.ivOperator:
                //录像文件搜索
                Intent recordSearchIntent = new Intent(this, RecordFileSearchActivity.class);
                recordSearchIntent.putExtra("userId", this.localDevice.getUserId());
                recordSearchIntent.putExtra("deviceUTCOffset", this.localDevice.getUtcOffset());
                startActivity(recordSearchIntent);
                break;

            // sdkType 10 is set in the shared holder before opening settings and alarm pages.
            case R.id.ivOperator1:
                //设备设置
                DeviceHolder.sdkType = 10;
                Intent intent = new Intent(this, DeviceSettingsActivity.class);
                intent.putExtra("device", this.localDevice);
                this.startActivity(intent);
                break;

            case R.id.ivOperator2:
                DeviceHolder.sdkType = 10;
                Intent alarmIntent = new Intent(this, AlarmMsgActivity.class);
                alarmIntent.putExtra("device", this.localDevice);
                this.startActivity(alarmIntent);
                break;

            case R.id.ivOperator3:
                Intent apSettingIntent = new Intent(this, ApSettingActivity.class);
                apSettingIntent.putExtra("device", this.localDevice);
                this.startActivity(apSettingIntent);
                break;

            // Only an online device returns to live; what 2 stops playback and restarts the
            // preview.
            case R.id.llPlayLive:
                if (this.deviceOnline) {
                    playbackHandler.obtainMessage(2).sendToTarget();
                }
                break;
        }
    }

    /**
     * Returns true for every view, so all touch events on the video and talk buttons are consumed
     * here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            // The gesture detector sees the event only for device type 16; for other types a lift
            // in fullscreen goes straight to the bar toggle.
            case R.id.glVideo:
                // 类型16的设备先交给手势识别，未消费时在全屏下切换上下工具栏
                if ((localDevice.getDeviceType() != 16 || !this.gestureDetector.onTouchEvent(event))
                        && event.getAction() == MotionEvent.ACTION_UP && fullscreen) {
                    // Plays the slide-out pair when panelsHidden is set and the slide-in pair
                    // otherwise, then flips the flag.
                    if (panelsHidden) {
                        topBarSlideOut.start();
                        bottomBarSlideOut.start();
                    } else {
                        topBarSlideIn.start();
                        bottomBarSlideIn.start();
                    }
                    panelsHidden = !panelsHidden;
                }
                break;

            case R.id.ivFullSpeak:
            case R.id.ivSpeak:
                // Release or cancel ends talking, so a finger sliding off the button still stops
                // the microphone.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setTalkStoppedUi();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Talking needs the live stream; during playback a press shows a toast and
                    // does nothing else.
                    if (!deviceHelper.isStreamPlaying()) {
                        this.showToast(R.string.live_not_support_in_playback, 1);
                        return true;
                    } else {
                        setTalkingUi();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Shows the pressed talk icons and starts talk on the device.
     */
    private void setTalkingUi() {
        fullSpeakButton.setImageResource(R.drawable.preview_icon_talk_white_pre);
        speakButton.setImageResource(R.drawable.preview_icon_talk_pre);
        deviceHelper.startTalk();
    }

    /**
     * Shows the mute icons and stops audio playback; onPause also calls it to silence the stream.
     */
    private void setVoiceMutedUi() {
        voiceButton.setImageResource(R.drawable.preview_icon_voice_mute);
        fullVoiceButton.setImageResource(R.drawable.preview_full_icon_voice_mute);
        deviceHelper.stopAudioPlay();
    }

    /**
     * Restores the idle talk icons and stops talk; used on release, pause and on switching to
     * playback.
     */
    private void setTalkStoppedUi() {
        fullSpeakButton.setImageResource(R.drawable.preview_icon_talk_white);
        speakButton.setImageResource(R.drawable.preview_icon_talk);
        deviceHelper.stopTalk();
    }

    /**
     * Maps sensor degrees to requested orientations; portrait bands are 0–57, 125–236 and 306–359,
     * landscape bands 58–124 and 237–305.
     */
    private final void initOrientationListener() {
        this.orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                String rotationText = "rotation:" + rotation;
                // Example: rotation 180 with flip allowed requests reverse portrait, rotation 20
                // requests sensor portrait, and either also re-enables auto-rotate.
                int ori = getRequestedOrientation();
                // 竖屏：0~57、125~236、306~359；横屏：58~124、237~305
                if ((((rotation >= 0) && (rotation <= 57)) || (rotation >= 306))
                        || ((rotation >= 125) && (rotation <= 236))) {
                    setAutoRotateEnabled(APCameraLiveActivity.this, true);
                    if ((ori != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
                            && (ori != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                            && isLandscapeFlipAllowed(APCameraLiveActivity.this)) {
                        if ((rotation >= 125) && (rotation <= 236)) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                    }
                } else if (((rotation >= 58) && (rotation < 125)) || ((rotation >= 237) && (rotation < 306))) {
                    // Reaching a landscape band allows the next portrait flip; landscape is
                    // requested only when auto-rotate is on and not already sensor landscape.
                    setLandscapeFlipAllowed(APCameraLiveActivity.this, true);
                    if (ori == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        return;
                    }
                    if (isAutoRotateEnabled(APCameraLiveActivity.this)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }
            }
        };
        this.orientationListener.enable();
    }

    /**
     * Searches the last 7 days (604800 s) up to device-local now; results arrive in
     * onSearchRecordFileResult.
     */
    private void searchRecordFiles() {
        long startTime = this.getCurrentTimeSec() - 604800L;
        long endTime = this.getCurrentTimeSec();
        this.deviceHelper.searchRecordFiles(startTime, endTime, this);
    }

    /**
     * Shows the recording timer at 00:00, starts the blink and queues the first one-second tick.
     */
    private void startRecordTipsAnimation() {
        this.recordTipsLayout.setVisibility(View.VISIBLE);
        Message msg = this.uiHandler.obtainMessage(MSG_RECORD_TIP_TICK);
        this.uiHandler.sendMessageDelayed(msg, MINUTE_MS / 60L);
        this.recordTimeView.setText("00:00");
        this.recordTipSeconds = 0;
        this.recordTipIcon.startAnimation(this.blinkAnimation);
    }

    /**
     * Stops the blink and the timer ticks and hides the tips; the next start resets the count.
     */
    private void clearRecordTips() {
        this.recordTipIcon.clearAnimation();
        this.uiHandler.removeMessages(MSG_RECORD_TIP_TICK);
        this.recordTipsLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends the PTZ command for the direction only while the live stream plays on an online
     * device.
     */
    @Override
    public void onFlingPrepared(int direction) {
        if (this.deviceOnline && this.deviceHelper.isStreamPlaying()) {
            this.deviceHelper.ptzControl(direction);
        }
    }

    /**
     * Shows the arrow for the fling direction, using large icons in fullscreen.
     */
    @Override
    public void onFlingStarted(int direction) {
        if (this.deviceOnline && this.deviceHelper.isStreamPlaying()) {
            int drawableId = R.drawable.preview_icon_left;
            // Direction codes 0, 2, 4 and 6 select up, down, left and right; any other code keeps
            // the small left icon.
            switch (direction) {
                case 0:
                    drawableId = fullscreen ? R.drawable.preview_icon_up_big : R.drawable.preview_icon_up;
                    break;
                case 2:
                    drawableId = fullscreen ? R.drawable.preview_icon_down_big : R.drawable.preview_icon_down;
                    break;
                case 4:
                    drawableId = fullscreen ? R.drawable.preview_icon_left_big : R.drawable.preview_icon_left;
                    break;
                case 6:
                    drawableId = fullscreen ? R.drawable.preview_icon_right_big : R.drawable.preview_icon_right;
                    break;
            }
            this.directionIcon.setImageResource(drawableId);
            this.uiHandler.obtainMessage(MSG_PANEL_VISIBILITY, true).sendToTarget();
        }
    }

    /**
     * Sends the direction again to the device, then hides the arrow even when not live so it
     * cannot stay on screen.
     */
    @Override
    public void onFlingEnded(int direction) {
        if (this.deviceOnline && this.deviceHelper.isStreamPlaying()) {
            this.deviceHelper.ptzControl(direction);
        }
        this.uiHandler.obtainMessage(MSG_PANEL_VISIBILITY, false).sendToTarget();
    }

    /**
     * Cancelled flings need no action.
     */
    public void onFlingCancelled(int direction) {
    }

    /**
     * Called on rotation; the new orientation decides the fullscreen layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {//全屏切换时回调
        super.onConfigurationChanged(newConfig);
        // Fullscreen follows the actual orientation, so the two cannot disagree after a rotation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//设置互斥的全屏与横竖屏变量
            this.toggleFullscreen(false);
            this.fullscreen = false;
        } else {
            this.toggleFullscreen(true);
            this.fullscreen = true;
        }
    }

    /**
     * Stores the found records and draws their spans on the time bar; results arriving while
     * paused are dropped.
     */
    @Override
    public void onSearchRecordFileResult(long userId, List<RecordFile> info) {//录像文件搜索回调接口实现
        String sizeText = "onSearchRecordFileResult, file size:" + info.size();
        if (this.wasPaused) {
            return;
        }
        // On an empty result a battery device gets a delayed MSG_BATTERY_CHECK after 3000 ms only
        // while reconnectCount is below 2; the count grows either way.
        if (ListUtils.isEmpty(info)) {
            if (this.localDevice.isBatDevice()) {
                if (this.reconnectCount < 2) {
                    this.uiHandler.sendEmptyMessageDelayed(MSG_BATTERY_CHECK, 3000L);
                }
            }
            this.reconnectCount++;
        } else {
            RecordFile lastFile = info.get(info.size() - 1);
            String lastFileText = "Last file, fileName:" + lastFile.getFileName() + ", startTime:" + lastFile.getStartTime() + ", endTime:" + lastFile.getEndTime();
            for (RecordFile file : info) {
                // Files with end time 0 are left off the bar but still kept in recordFiles.
                if (file.getEndTime() == 0L) {
                    continue;
                }
                this.recordDataClips.add(new RecordDataClip(file.getStartTime() * 1000L, file.getEndTime() * 1000L, file.getFileType()));
            }
            // The list used for lookups is replaced, while the clips list keeps earlier entries
            // and gains the new ones.
            this.recordFiles.clear();
            this.recordFiles.addAll(info);
            String listSizeText = "recordDataList size:" + this.recordDataClips.size();

            // The time bar is a view, so it is updated on the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    timeBar.setRecordDataExistTimeClipsList(recordDataClips);
                }
            });
        }
    }

    /**
     * Saves which streams were running, stops each of them and stops the orientation listener so
     * nothing plays in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.wasPaused = true;
        uiHandler.removeCallbacksAndMessages(MSG_BATTERY_CHECK);
        // States are read before anything is stopped, otherwise every flag would read false.
        this.wasAudioOn = this.deviceHelper.isAudioPlaying();
        this.wasSpeaking = this.deviceHelper.isTalking();
        this.wasLivePlaying = this.deviceHelper.isStreamPlaying();
        this.wasPlaybackPlaying = this.deviceHelper.isPlayingRecord();

        // Each stop runs only if its stream was running when the pause began.
        if ((this.wasAudioOn) && (this.deviceHelper != null)) {
            CommonUtil.logShix(1, "SHIXAP  deviceHelper.stopPlayAudio start");
            this.setVoiceMutedUi();
            CommonUtil.logShix(1, "SHIXAP  deviceHelper.stopPlayAudio end");
        }
        if ((this.wasSpeaking) && (this.deviceHelper != null)) {
            setTalkStoppedUi();
        }

        if ((this.wasLivePlaying) && (this.deviceHelper != null)) {
            CommonUtil.logShix(1, "SHIXAP  deviceHelper.stopPlayVideo start");
            this.deviceHelper.stopPlayStream();
            CommonUtil.logShix(1, "SHIXAP  deviceHelper.stopPlayVideo end");
        }

        if ((this.wasPlaybackPlaying) && (this.deviceHelper != null)) {
            this.deviceHelper.stopPlaybackRecord();
        }

        // The listener is re-enabled in onResume.
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        this.inBackground = true;
    }

    /**
     * Restores the saved state only while connected to an SSID with the access-point prefix; on
     * any other network the page finishes.
     */
    @Override
    public void onResume() {
        super.onResume();
        String ssid = queryWifiSsid();
        this.inBackground = false;
        if ((ssid != null) && (ssid.length() > 0) && (ssid.startsWith("BCM_"))) {
            // On a resume after pause, a battery device gets an immediate MSG_BATTERY_CHECK while
            // reconnectCount is below 2.
            if (this.wasPaused) {
                if (this.localDevice.isBatDevice()) {
                    if (this.reconnectCount < 2) {
                        this.uiHandler.sendEmptyMessage(MSG_BATTERY_CHECK);
                    }
                }
                this.reconnectCount++;
            }
            this.wasPaused = false;
            // Callbacks are registered again before any stream restarts.
            if (this.deviceHelper != null) {
                this.deviceHelper.registerCallbacks();
            }
            // Live is restarted through what 2; the unmute is posted after it to the same handler,
            // so audio starts only after the preview.
            if (this.wasLivePlaying) {
                this.playbackHandler.obtainMessage(2).sendToTarget();
                if (this.wasAudioOn) {
                    this.playbackHandler.post(() -> setVoiceUnmutedUi());
                }
            } else if (this.wasPlaybackPlaying) {
                // Restarts playback of the last file at the last reported time; the offset is
                // added because what 1 subtracts it.
                Message playMsg = this.playbackHandler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putString(KEY_PLAY_FILE, this.currentPlayFile);
                data.putLong(KEY_PLAY_TIME, this.lastPlayTimeSec + this.localDevice.getUtcOffset());
                playMsg.setData(data);
                this.playbackHandler.sendMessage(playMsg);
            }
            if (this.orientationListener != null) {
                this.orientationListener.enable();
            }
        } else {
            finish();
        }
    }

    /**
     * Shows the sound-on icons and starts audio playback.
     */
    private void setVoiceUnmutedUi() {
        this.voiceButton.setImageResource(R.drawable.icon_voice);
        this.fullVoiceButton.setImageResource(R.drawable.icon_fullscreen_voice);
        this.deviceHelper.startAudioPlay();
    }

    /**
     * Stops the watchdog, releases the helper and device session, clears the UI queue, and saves
     * the stream type.
     */
    @Override
    public void onDestroy() {//Activity销毁时关闭摄像机连接资源并释放资源
        this.activityAlive = false;
        if (this.localDevice == null) {
            super.onDestroy();
            return;
        }
        // Clearing the flag keeps a watchdog still sleeping from seeing stale video state.
        this.deviceHelper.receivingVideo = false;
        this.deviceHelper.release();
        DeviceSDK.getInstance().closeDevice(this.localDevice.getUserId());
        this.uiHandler.removeCallbacksAndMessages(null);
        this.uiHandler.removeCallbacksAndMessages(MSG_PLAY_STATE);
        this.uiHandler.removeCallbacksAndMessages(MSG_OFFLINE);
        this.uiHandler.removeCallbacksAndMessages(MSG_RECORD_TIP_TICK);
        this.uiHandler.removeCallbacksAndMessages(MSG_PANEL_VISIBILITY);
        this.uiHandler.removeCallbacksAndMessages(MSG_BATTERY_CHECK);
        // Saved under "ret_" plus the device id; prepareData reads it back with a default of 2.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ret_" + this.localDevice.getDeviceId(), this.deviceHelper.getStreamType());
        editor.commit();
        DeviceHolder.livePageState = 0;
        super.onDestroy();
    }

    /**
     * Status changes only build a text and change no state.
     */
    @Override
    public void onDeviceStatusChanged(long userId, int status) {
        String statusText = "onDeviceStatusChanged, userId:" + userId + ", status:" + status;
    }

    @Override
    public void onDeviceP2PModeChanged(long userId, int status) {
    }

    /**
     * Handles the reply to parameter 9985 from this device: stores its offset, version, battery,
     * alarm count and product data, then syncs the clock and starts the record search.
     */
    @Override
    public void onGetParamsResult(long userId, final long paramType, String param) {
        String paramText = "[onGetParamsResult] paramType:" + paramType + ", param:\n" + param;
        // Replies for other types or other user ids are ignored.
        if ((paramType == 9985L) && (this.localDevice.getUserId() == userId)) {
            JSONObject jsonObject = JSON.parseObject(param);
            this.localDevice.setUtcOffset(jsonObject.getIntValue("tz"));
            TimeZone.getAvailableIDs(this.localDevice.getUtcOffset() * 1000);
            // With the zone at UTC, formatting now + offset shows the device wall clock, e.g.
            // 12:00 UTC with tz 28800 shows 20:00.
            this.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            final String deviceVer = jsonObject.getString("sys_ver");
            final int batCap = jsonObject.getIntValue("batcapacity");

            this.localDevice.setDeviceVersion(deviceVer);
            this.localDevice.setBattery(batCap);
            this.localDevice.setAlarmNum(jsonObject.getIntValue("alarmunread"));
            this.localDevice.setUtcOffset(jsonObject.getIntValue("tz"));
            this.localDevice.setMcuVersion(jsonObject.getString("mcuversion"));

            int iProductType = jsonObject.getIntValue("product_type");
            int iProductModel = jsonObject.getIntValue("product_model");

            // Product type and model are saved per access-point name; getProductType in
            // playbackHandler reads them by the same name.
            CommonUtil.saveProductTypeAndMode(this, this.localDevice.getDeviceAPName(), iProductType, iProductModel);

            // Runs on the UI thread because searchRecordFiles results end up on the time bar.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int hostTimeZone = TimeZone.getDefault().getRawOffset() / 1000;
                    int current = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
                    JSONObject settings = new JSONObject();
                    settings.put("now", current);
                    settings.put("timezone", hostTimeZone);
                    settings.put("ntp_enable", 0);
                    settings.put("ntp_svr", "");

                    DeviceSDK.getInstance().setDeviceParam(localDevice.getUserId(), 8213, settings.toString());
                    // The record search window is in device time, so it waits for the offset.
                    searchRecordFiles();
                }
            });
        }
    }

    @Override
    public void onSetParamsResult(long userId, long paramsType, int errorType) {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Reacts to playback status for this device: 1 hides the spinner, 2 moves to the next file or
     * back to live, 3 shows an error and stops playback.
     */
    @Override
    public void onPlayStatusChanged(long userId, long status, String fileName) {//录像播放状态回调

        CommonUtil.logShix(1, "SHIXPLAYBACK onPlayStatusChanged, userId:" + userId + ", fileName:" + fileName + ", status:" + status);
        if (userId == this.localDevice.getUserId()) {
            // The long status is narrowed to int for the switch; codes 1 to 3 are the only ones
            // handled.
            int playStatus = new Long(status).intValue();
            switch (playStatus) {
                case 1://播放开始
                    this.uiHandler.obtainMessage(MSG_PLAY_STATE, PLAY_STATE_STOPPED).sendToTarget();
                    break;

                // Plays the next file in recordFiles from its start; after the last file it
                // returns to live.
                case 2://文件播放结束
                    if (this.recordFiles.size() > (this.currentFileIndex + 1)) {
                        this.currentFileIndex++;
                        RecordFile nextFile = this.recordFiles.get(this.currentFileIndex);
                        this.currentPlayFile = nextFile.getFileName();
                        String nextFileText = "SHIXPLAYBACK play next file:" + this.currentPlayFile;
                        Message playMsg = this.playbackHandler.obtainMessage(1);
                        Bundle data = new Bundle();
                        data.putString(KEY_PLAY_FILE, this.currentPlayFile);
                        // The offset is added to the start time, as in the drag and resume
                        // paths.
                        data.putLong(KEY_PLAY_TIME, nextFile.getStartTime() + this.localDevice.getUtcOffset());
                        playMsg.setData(data);
                        playMsg.sendToTarget();
                    } else {
                        // No file after the current index, so playback ends in live view.
                        this.playbackHandler.obtainMessage(2).sendToTarget();
                    }
                    break;

                // The error is shown before the record stream is stopped.
                case 3://播放异常
                    this.uiHandler.obtainMessage(MSG_PLAY_STATE, PLAY_STATE_ERROR).sendToTarget();
                    this.deviceHelper.stopPlaybackRecord();
                    break;
            }
        }
    }

    /**
     * Records the playback position and, at most once a second, moves the bar unless the user is
     * dragging.
     */
    @Override
    public void onPlayTimeChanged(long userId, long time, String fileName) {//录像播放时间变化回调
        String timeText = "onPlayTimeChanged, fileName:" + fileName + ", time:" + time;
        // Times below 100000 are ignored, so small counters are not taken as epoch seconds.
        if (time < 100000L) {
            return;
        }
        // Stored even while dragging so onResume can restart from the latest position.
        this.lastPlayTimeSec = time;
        this.currentPlayFile = fileName;
        if (this.timeBarDragging) {
            return;
        }
        // 最多每秒刷新一次时间轴
        if ((System.currentTimeMillis() - this.lastTimeUpdateMs) >= 1000L) {
            if ((this.currentPlayFile != null) && (this.currentPlayFile.equalsIgnoreCase(fileName))) {
                // Converts to device-local milliseconds, e.g. time 1,700,000,030 with offset 3600
                // gives 1,700,003,630,000.
                this.uiHandler.obtainMessage(MSG_TIME_UPDATE, (time + this.localDevice.getUtcOffset()) * 1000L).sendToTarget();
            }
            this.lastTimeUpdateMs = System.currentTimeMillis();
        }
    }

    /**
     * SDK init completion only hides the loading spinner.
     */
    @Override
    public void onInitComplete() {
        this.uiHandler.obtainMessage(MSG_PLAY_STATE, PLAY_STATE_STOPPED).sendToTarget();
    }

    /**
     * Handles the control buttons shared by the portrait and fullscreen layouts; every action
     * first requires the device to be online.
     */
    public class ControlClickListener implements View.OnClickListener {
        public ControlClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (!isDeviceOnline(APCameraLiveActivity.this)) {
                APCameraLiveActivity.this.showToast(R.string.device_offline, 1);
                return;
            }
            switch (v.getId()) {
                case R.id.ivVoice:
                case R.id.ivFullVoice:
                    // Toggles audio by the helper's current state, so both voice buttons stay in
                    // step.
                    if (getDeviceHelper(APCameraLiveActivity.this).isAudioPlaying()) {
                        muteAudio(APCameraLiveActivity.this);
                    } else {
                        unmuteAudio(APCameraLiveActivity.this);
                    }
                    break;

                case R.id.ivFullRecord:
                case R.id.ivRecord:
                    // Recording is refused during playback; otherwise it toggles by the helper's
                    // recording state and starts or stops the timer.
                    if (getDeviceHelper(APCameraLiveActivity.this).isPlayingRecord()) {
                        APCameraLiveActivity.this.showToast(R.string.live_not_support_in_playback, 1);
                    } else if (getDeviceHelper(APCameraLiveActivity.this).isRecordingVideo()) {
                        getRecordButton(APCameraLiveActivity.this).setImageResource(R.drawable.icon_record);
                        getFullRecordButton(APCameraLiveActivity.this).setImageResource(R.drawable.icon_fullscreen_movie);
                        getDeviceHelper(APCameraLiveActivity.this).stopVideoRecord();
                        hideRecordTips(APCameraLiveActivity.this);
                    } else {
                        getRecordButton(APCameraLiveActivity.this).setImageResource(R.drawable.preview_icon_movie_stop);
                        getFullRecordButton(APCameraLiveActivity.this).setImageResource(R.drawable.preview_full_icon_movie_stop);
                        getDeviceHelper(APCameraLiveActivity.this).startVideoRecord();
                        showRecordTips(APCameraLiveActivity.this);
                    }
                    break;

                case R.id.ivFullScreenShot:
                case R.id.ivScreenShot:
                    if (getDeviceHelper(APCameraLiveActivity.this).isPlayingRecord()) {
                        APCameraLiveActivity.this.showToast(R.string.live_not_support_in_playback, 1);
                    } else {
                        // Snapshots run only in live mode; any exception from the capture is
                        // ignored.
                        try {
                            getDeviceHelper(APCameraLiveActivity.this).captureSnapshot();
                        } catch (Exception e) {
                        }
                    }
                    break;

                case R.id.ivLock:
                case R.id.ivFullLock:
                    // The icons and speaker state follow the old value of locked, which is then
                    // flipped.
                    if (isLocked(APCameraLiveActivity.this)) {
                        getLockButton(APCameraLiveActivity.this).setImageResource(R.drawable.icon_lock);
                        getFullLockButton(APCameraLiveActivity.this).setImageResource(R.drawable.icon_fullscreen_lock);
                        getDeviceHelper(APCameraLiveActivity.this).setSpeakerEnabled(false);
                    } else {
                        getLockButton(APCameraLiveActivity.this).setImageResource(R.drawable.icon_unlock);
                        getFullLockButton(APCameraLiveActivity.this).setImageResource(R.drawable.icon_fullscreen_unlock);
                        getDeviceHelper(APCameraLiveActivity.this).setSpeakerEnabled(true);
                    }
                    setLocked(APCameraLiveActivity.this, !isLocked(APCameraLiveActivity.this));
                    break;

                case R.id.ivMessage:
                case R.id.ivFullMessage:
                    // Opens the leave-message picker built in initOptionsPicker.
                    getOptionsPicker(APCameraLiveActivity.this).show();
                    break;

                case R.id.ivFullSpeak:
                case R.id.ivSpeak:
                    // Same talk toggle as the touch path, used when the buttons get clicks.
                    if (!getDeviceHelper(APCameraLiveActivity.this).isStreamPlaying()) {
                        APCameraLiveActivity.this.showToast(R.string.live_not_support_in_playback, 1);
                    } else if (getDeviceHelper(APCameraLiveActivity.this).isTalking()) {
                        setTalkStoppedUi();
                    } else {
                        setTalkingUi();
                    }
                    break;

                case R.id.ivResolution:
                    if (getDeviceHelper(APCameraLiveActivity.this).isPlayingRecord()) {
                        APCameraLiveActivity.this.showToast(R.string.live_not_support_in_playback, 1);
                        return;
                    }
                    // Centres the popup under the button, 30 px below it, e.g. 100 px button and
                    // 200 px popup give an x offset of -50.
                    v.getLocationInWindow(new int[2]);
                    getResolutionPopup(APCameraLiveActivity.this).showAsDropDown(v, v.getWidth() / 2
                            - getResolutionPopup(APCameraLiveActivity.this).getWidth() / 2, 30);
                    break;

                case R.id.ivFullResolution:
                    if (getDeviceHelper(APCameraLiveActivity.this).isPlayingRecord()) {
                        APCameraLiveActivity.this.showToast(R.string.live_not_support_in_playback, 1);
                        return;
                    }
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    // Centres the popup on the button horizontally and places it 70 dp above the
                    // screen bottom, less the popup height.
                    getResolutionPopup(APCameraLiveActivity.this).showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth()
                            / 2 - getResolutionPopup(APCameraLiveActivity.this).getWidth() / 2, v.getResources()
                            .getDisplayMetrics().heightPixels
                            - DensityUtils.dp2px(APCameraLiveActivity.this, 70.0F)
                            - getResolutionPopup(APCameraLiveActivity.this).getHeight());
                    break;
            }
        }
    }

    /**
     * Device-local epoch seconds: phone seconds plus the device UTC offset, which is 0 until the
     * 9985 reply arrives.
     */
    private long getCurrentTimeSec() {
        String timeText = "getCurrentTimeSec(): System:" + (System.currentTimeMillis() / 1000L) + ", utc offset:" + this.localDevice.getUtcOffset();
        return (System.currentTimeMillis() / 1000L) + this.localDevice.getUtcOffset();
    }

    /**
     * Only passes through to the base class.
     */
    @Override
    public void reinitialize(Bundle bundle, boolean force) {
        super.reinitialize(bundle, force);
    }

    /**
     * Builds the LocalDevice from the "apnowssid" extra; SSIDs shorter than 4 characters or
     * missing finish the page and leave localDevice null.
     */
    @Override
    public void prepareData(Bundle bundle) {
        super.prepareData(bundle);
        this.apNowSsid = this.getIntent().getStringExtra("apnowssid");
        if ((this.apNowSsid != null) && (this.apNowSsid.length() >= 4)) {
            this.localDevice = new LocalDevice();
            this.localDevice.setDeviceId("<DEVICE_ID>");
            this.localDevice.setDeviceName("Camera");
            this.localDevice.setDeviceMgrUserPwd("<DEVICE_PASSWORD>");
            this.localDevice.setDeviceMgrUser("admin");
            this.localDevice.setDeviceAPName(this.apNowSsid);
            this.localDevice.setDeviceStatus(-1);
            this.localDevice.setDeviceType(39);

            //从推送进入
            this.fromPush = this.getIntent().getBooleanExtra("isFromPush", false);
            // The helper is created after the device fields are set, since it is built from that
            // device.
            this.deviceHelper = new DeviceHelper2(this, this.localDevice);
            if (this.prefs == null) {
                this.prefs = this.getSharedPreferences("shix_ret", Context.MODE_PRIVATE);
            }
            // Reads the stream type saved by onDestroy, defaulting to 2 on first use.
            int streamType = this.prefs.getInt("ret_" + this.localDevice.getDeviceId(), 2);
            this.deviceHelper.setStreamType(streamType);
            this.deviceHelper.setPlaybackListener(this);
            this.deviceHelper.setPlayRecordCallback(this);
            this.deviceHelper.setDeviceStatusCallback(this);
            DeviceSDK.getInstance().setDeviceParamsCallback(this);
            this.deviceManager = DeviceManager2.getInstance();
            // 16:9 height from the screen width, e.g. 1080 × 0.5625 = 607.5, cast down to 607.
            this.videoHeight = (int) (this.getResources().getDisplayMetrics().widthPixels * (9.0F / 16.0F));
            // Flings detected here reach onFlingPrepared, onFlingStarted and onFlingEnded through
            // FlingGestureListener.
            this.gestureDetector = new GestureDetector(this, new FlingGestureListener(this));
        } else {
            finish();
        }
    }

    /**
     * Static accessors let the inner classes and anonymous listeners read and write this
     * activity's fields.
     */
    public static boolean isActivityAlive(APCameraLiveActivity me) {
        return me.activityAlive;
    }

    public static boolean isInBackground(APCameraLiveActivity me) {
        return me.inBackground;
    }

    public static int setTickCounter(APCameraLiveActivity me, int tickCounter) {
        me.tickCounter = tickCounter;
        return tickCounter;
    }

    public static int getTickCounter(APCameraLiveActivity me) {
        return me.tickCounter;
    }

    /**
     * Post-increment: returns the value before adding one.
     */
    public static int incrementTickCounter(APCameraLiveActivity me) {
        return me.tickCounter++;
    }

    public static DeviceHelper2 getDeviceHelper(APCameraLiveActivity me) {
        return me.deviceHelper;
    }

    public static TextView getVideoStatusView(APCameraLiveActivity me) {
        return me.videoStatusView;
    }

    public static LinearLayout getLoadingLayout(APCameraLiveActivity me) {
        return me.loadingLayout;
    }

    /**
     * Setters return the value they store.
     */
    public static boolean setActivityAlive(APCameraLiveActivity me, boolean alive) {
        me.activityAlive = alive;
        return alive;
    }

    /**
     * Wraps queryWifiSsid for the watchdog thread.
     */
    public static String getWifiSsid(APCameraLiveActivity me) {
        return me.queryWifiSsid();
    }

    public static Handler getUiHandler(APCameraLiveActivity me) {
        return me.uiHandler;
    }

    public static ResolutionPopup getResolutionPopup(APCameraLiveActivity me) {
        return me.resolutionPopup;
    }

    /**
     * Returns the count before incrementing; uiHandler increments the field itself.
     */
    public static int incrementRecordTipSeconds(APCameraLiveActivity me) {
        return me.recordTipSeconds++;
    }

    public static TextView getMiddleTimeView(APCameraLiveActivity me) {
        return me.middleTimeView;
    }

    public static int getRecordTipSeconds(APCameraLiveActivity me) {
        return me.recordTipSeconds;
    }

    public static boolean isDeviceOnline(APCameraLiveActivity me) {
        return me.deviceOnline;
    }

    public static TextView getRecordTimeView(APCameraLiveActivity me) {
        return me.recordTimeView;
    }

    public static boolean isLocked(APCameraLiveActivity me) {
        return me.locked;
    }

    public static ImageView getDirectionIcon(APCameraLiveActivity me) {
        return me.directionIcon;
    }

    public static ImageView getRecordButton(APCameraLiveActivity me) {
        return me.recordButton;
    }

    public static boolean isLandscapeFlipAllowed(APCameraLiveActivity me) {
        return me.landscapeFlipAllowed;
    }

    public static boolean setLandscapeFlipAllowed(APCameraLiveActivity me, boolean allowed) {
        me.landscapeFlipAllowed = allowed;
        return allowed;
    }

    public static boolean setAutoRotateEnabled(APCameraLiveActivity me, boolean enabled) {
        me.autoRotateEnabled = enabled;
        return enabled;
    }

    public static boolean isAutoRotateEnabled(APCameraLiveActivity me) {
        return me.autoRotateEnabled;
    }

    public static ImageView getFullRecordButton(APCameraLiveActivity me) {
        return me.fullRecordButton;
    }

    public static ImageView getLockButton(APCameraLiveActivity me) {
        return me.lockButton;
    }

    public static ImageView getFullLockButton(APCameraLiveActivity me) {
        return me.fullLockButton;
    }

    public static boolean setLocked(APCameraLiveActivity me, boolean locked) {
        me.locked = locked;
        return locked;
    }

    public static void showRecordTips(APCameraLiveActivity me) {
        me.startRecordTipsAnimation();
    }

    public static void hideRecordTips(APCameraLiveActivity me) {
        me.clearRecordTips();
    }

    public static void muteAudio(APCameraLiveActivity me) {
        me.setVoiceMutedUi();
    }

    public static void unmuteAudio(APCameraLiveActivity me) {
        me.setVoiceUnmutedUi();
    }

    public static void startTalk(APCameraLiveActivity me) {
        me.setTalkingUi();
    }

    public static void stopTalk(APCameraLiveActivity me) {
        me.setTalkStoppedUi();
    }

    /**
     * Cleared by both drag end and scale end.
     */
    public static boolean setTimeBarDragging(APCameraLiveActivity me, boolean dragging) {
        me.timeBarDragging = dragging;
        return dragging;
    }

    public static Handler getPlaybackHandler(APCameraLiveActivity me) {
        return me.playbackHandler;
    }

    public static TextView getPlayStatusView(APCameraLiveActivity me) {
        return me.playStatusView;
    }

    public static LinearLayout getPlayLiveLayout(APCameraLiveActivity me) {
        return me.playLiveLayout;
    }

    public static SimpleDateFormat getTimeFormat(APCameraLiveActivity me) {
        return me.timeFormat;
    }

    public static ScalableTimebarView getTimeBar(APCameraLiveActivity me) {
        return me.timeBar;
    }

    public static GLRender getRenderer(APCameraLiveActivity me) {
        return me.videoRenderer;
    }

    public static LocalDevice getDevice(APCameraLiveActivity me) {
        return me.localDevice;
    }

    public static CopyOnWriteArrayList getRecordDataClips(APCameraLiveActivity me) {
        return me.recordDataClips;
    }

    public static List getRecordFiles(APCameraLiveActivity me) {
        return me.recordFiles;
    }

    /**
     * -1 marks that no record file was found for the chosen time.
     */
    public static int setCurrentFileIndex(APCameraLiveActivity me, int index) {
        me.currentFileIndex = index;
        return index;
    }

    public static int getCurrentFileIndex(APCameraLiveActivity me) {
        return me.currentFileIndex;
    }

    public static OptionsPicker getOptionsPicker(APCameraLiveActivity me) {
        return me.optionsPicker;
    }

    public static String getCurrentPlayFile(APCameraLiveActivity me) {
        return me.currentPlayFile;
    }

    public static String setCurrentPlayFile(APCameraLiveActivity me, String fileName) {
        me.currentPlayFile = fileName;
        return fileName;
    }

    public static long setPlaybackTimeMs(APCameraLiveActivity me, long playbackTimeMs) {
        me.playbackTimeMs = playbackTimeMs;
        return playbackTimeMs;
    }

    /**
     * Same device-local seconds as the private method, for callers outside the instance.
     */
    public static long getCurrentTimeSec(APCameraLiveActivity me) {
        return me.getCurrentTimeSec();
    }

    public static long getPlaybackTimeMs(APCameraLiveActivity me) {
        return me.playbackTimeMs;
    }
}
