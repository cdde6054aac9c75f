/*
 * Runs the live-view and recording-playback screen for one camera. onResume posts START_PLAY_LIVE,
 * and playRecordHandler then builds a VideoPresenter that streams into the SPlayer view; a tap on
 * the timeline, or the end of a file, posts START_PLAY_RECORD to switch to recordings stored on
 * the device. Device commands go out as CGI-style text through the device SDK's sendExtendData.
 * Replies come back into extendDataCallback: a status packet (CMD_6001) updates battery, light and
 * time-zone state and sends a seven-day recording-list query, and the list packet (CMD_6109) fills
 * recordFiles and the timeline clips. uiHandler keeps the clock label, the timeline cursor and the
 * record tip current, and a one-second Timer moves playback from file to file. onPause stops and
 * drops the presenter, and onDestroy unregisters the callback and clears both handler queues, so
 * replies or messages that arrive late do nothing.
 */
package com.velravik.video;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.velravik.player.SPlayer;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.device.SuspendLevel;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.video.broadcast.ForceLogoutBroadcastFinishReceiver;
import com.velravik.video.device.constant.VideoDataType;
import com.velravik.video.device.lowpower.SuspendManager;
import com.velravik.video.device.presenter.ICloudAndSDPresenter;
import com.velravik.video.device.presenter.IVideoPresenter;
import com.velravik.video.device.presenter.impl.CloudAndSdPresenter;
import com.velravik.video.device.presenter.impl.VideoPresenter;
import com.velravik.video.device.view.ICloudSdPlayView;
import com.mycams.cams.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.view.AlarmMsgActivity;
import com.veldavio.microshare.module.device.view.live.RecordFileSearchActivity;
import com.veldavio.microshare.module.device.view.setting.DeviceSettingsActivity;
import com.veldavio.microshare.sdk.entity.RecordFile;
import com.veldavio.microshare.widget.scaletimebar.ScalableTimebarView;

import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.live.CameraLiveSubscriber;
import app.media.player.record.CloudPlayData;
import app.media.player.record.SdRecordData;
import app.ui.view.ScreenType;
import media.player.core.listener.MediaState;
import app.core.common.picker.OptionsPicker;
import app.core.common.util.CollectionUtil;
import app.core.common.util.DensityUtils;
import app.core.common.util.StatusBarUtil;
import app.device.live.ResolutionPopup;
import app.core.module.widget.timebar.RecordDataClip;
import app.core.module.device.BarSlideAnimator;
import app.core.main.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscriber;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the device found at DeviceHolder.currentIndex for the whole life of the activity.
 * videoPresenter, device, device_id, isPlaying, showToast and getDisplayMetrics are not declared
 * in this class, so they come from BaseVideoActivity. ICloudSdPlayView gives the presenters a way
 * to hand playback data back to this screen.
 */
public class DNCameraLiveActivity extends BaseVideoActivity implements View.OnClickListener, View.OnTouchListener, ICloudSdPlayView {
    // ----------------------- 常量 -----------------------
    public static final String LOG_TAG = "----DNCameraLiveActivity";
    public static final int STATE_NONE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_COMPLETE = 6;
    /**
     * Values sent as msg.obj with uiHandler message 1. The handler branches on them: 3 shows the
     * no-recording hint together with the go-live button, 4 hides the spinner and shows an error
     * text, and 5 only hides the spinner.
     */
    public static final int SEARCH_RESULT_NO_FILE = 3;
    public static final int SEARCH_RESULT_ERROR = 4;
    public static final int SEARCH_RESULT_HIDE_LOADING = 5;
    /**
     * Message codes for playRecordHandler. Code 1 stops the current presenter and plays a
     * recording using the Bundle keys below. Code 2 stops it and builds a fresh live presenter.
     */
    public static final int START_PLAY_RECORD = 1;
    public static final int START_PLAY_LIVE = 2;
    /**
     * Keys of the START_PLAY_RECORD Bundle. playFile is the file name, which for device recordings
     * is the start second as text. playTime is the seek position in seconds with utcOffsetSec
     * already added.
     */
    public static final String KEY_PLAY_FILE = "playFile";
    public static final String KEY_PLAY_TIME = "playTime";
    /**
     * Millisecond units. initTimeBar uses them to size the timeline: one hour is 3,600,000 and one
     * day is 86,400,000.
     */
    public static long ONE_MINUTE_MILLIS = 60000L;
    public static long ONE_HOUR_MILLIS = ONE_MINUTE_MILLIS * 60L;
    public static long ONE_DAY_MILLIS = ONE_HOUR_MILLIS * 24L;

    /**
     * Sends one pan/tilt step and shows its direction as text in resolutionPopup for about 1.5 s.
     * Commands 0, 2, 4 and 6 match the up, down, left and right texts set below. While isCmdBusy
     * is set, further swipes return at once, so only one step is in progress at a time. Only
     * product types 0 and 8 get the command; for any other stored type the swipe does nothing.
     */
    private void controlDevice(int channel, int command) {
        if (isCmdBusy) {
            return;
        }
        // The product type is the value CommonUtil last saved for this device. The status branch
        // of extendDataCallback writes it, so before the first status reply the value saved in an
        // earlier session applies.
        int productType = CommonUtil.getProductType(this, dnDevice.getDeviceId());
        CommonUtil.getProductMode(this, dnDevice.getDeviceId());
        if (productType == 0 || productType == 8) {
            // The background step only sleeps. The command itself is sent from onPreExecute on the
            // UI thread, and the 1.5 s sleep keeps the popup visible and isCmdBusy set until
            // onPostExecute runs.
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onPreExecute() {
                    // Set first, so a swipe that arrives during this window returns at the top of
                    // controlDevice.
                    isCmdBusy = true;
                    // Dismissing first means the check below always finds the popup hidden and
                    // shows it again with the new text. resolutionPopup is built in
                    // initResolutionPopup; until that has run it is null and no hint is shown.
                    if (resolutionPopup != null && resolutionPopup.isShowing()) {
                        resolutionPopup.dismiss();
                    }
                    if (null != resolutionPopup && !resolutionPopup.isShowing()) {
                        if (command == 0) {
                            popupPlayText.setText(R.string.cmd_control_up);
                        } else if (command == 2) {
                            popupPlayText.setText(R.string.cmd_control_down);
                        } else if (command == 4) {
                            popupPlayText.setText(R.string.cmd_control_left);
                        } else if (command == 6) {
                            popupPlayText.setText(R.string.cmd_control_right);
                        }
                        // In fullscreen the hint is centred. In portrait it sits at the top with a
                        // y offset of density × 150, for example 450 px when the integer density
                        // is 3.
                        if (isFullscreen) {
                            resolutionPopup.showAtLocation(headerView, Gravity.CENTER, 0, 0);
                        } else {
                            resolutionPopup.showAtLocation(headerView, Gravity.TOP, 0, density * 150);
                        }
                    }
                    // The JSON body is appended right after the query string. Every step sends
                    // onestep 1 together with the direction code.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("command", command);
                        json.put("onestep", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The command text goes out as raw bytes on channel 1. The response is only
                    // logged, so a failed send shows nothing to the user.
                    String controlCmd = "decoder_control.cgi?user=admin&pwd=PASSWORD&" + json.toString();
                    SendExtendDataRequest request = new SendExtendDataRequest();
                    request.setCh_no(1);
                    request.setData(controlCmd.getBytes());
                    Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                            .subscribe(new Subscriber<BaseCmdResponse>() {
                                @Override
                                public void onError(Throwable e) {
                                    CommonUtil.logShix(1, "DEVYT onError e=" + e.getMessage());
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onNext(BaseCmdResponse baseCmdResponse) {
                                    CommonUtil.logShix(1, "DEVYT 云台控制 send " + baseCmdResponse.getCode());
                                }
                            });
                }

                // Runs on the UI thread after the sleep. Clearing isCmdBusy here lets the next
                // swipe through.
                @Override
                public void onPostExecute(Void aVoid) {
                    if (resolutionPopup != null && resolutionPopup.isShowing()) {
                        resolutionPopup.dismiss();
                    }
                    isCmdBusy = false;
                }
            };
            task.execute();

        }
    }

    // ----------------------- 字段 -----------------------
    public boolean isAudioOn = false;
    public boolean isTalking = false;

    // 进度条
    public ScalableTimebarView timeBar;
    /**
     * Device time-zone offset in seconds, added to UTC seconds to get device-local time. 28800 is
     * the default when nothing is stored. onCreate loads the saved value, and each status reply
     * overwrites it from its tz field.
     */
    public int utcOffsetSec = 28800;
    /**
     * True while recorded playback is the target. It lets showVideoState start the per-second play
     * timer, and it blocks talk and resolution changes.
     */
    public boolean isPlaybackMode = false;

    // 手势检测
    public GestureDetector gestureDetector;
    /**
     * Reset to 0 by showRecordTips and raised by one on each uiHandler message 4.
     */
    public int recordElapsedSec; // 录制时长
    public AlphaAnimation blinkAnimation; // 录制闪烁动画
    /**
     * Set in onDestroy. The extend-data callback and the background tasks check it, because they
     * can still fire after the screen closes and must then skip view and preference work.
     */
    public boolean isDestroyed = false;
    /**
     * Guards requestDeviceStatus so the status query goes out once per resume. onCreate and
     * onPause clear it, and the first RUNNING video state sends the query.
     */
    public boolean isStatusRequested = false;

    // 横竖屏相关
    public boolean isFullscreen = false;
    public int fullscreenAnimMs = 0;
    /**
     * Tracks whether the slide-in bars are shown in fullscreen. toggleFullscreen resets it to
     * false after hiding both bars, and a tap on the touch button flips it.
     */
    public boolean isBarsVisible = false;
    /**
     * Number of days the timeline reaches back from its end in initTimeBar. It matches the
     * seven-day window of the recording query.
     */
    public int visibleTick = 7;
    /**
     * Integer part of the display density, so 2.75 becomes 2. It is used as a pixels-per-dp factor
     * for popup and touch-area sizes.
     */
    public int density = 0; // 屏幕密度

    public boolean isLocked = true;
    /**
     * Recordings from the latest list, in the order the device sent them. Start and end are
     * seconds without the device offset. Code locks on the list itself because the callback thread
     * replaces its contents while the timeline listener and the Timer thread read it.
     */
    public List<RecordFile> recordFiles = new ArrayList<>();

    /**
     * Index into recordFiles of the file being played, or -1 when none is. advancePlayTime moves
     * it forward to chain one file into the next.
     */
    public int currentRecordIndex = -1;
    /**
     * True while the timeline is being dragged. It stops advancePlayTime from moving the position.
     * Drag end and scale end clear it.
     */
    public boolean isSeeking = false;
    public boolean isRecordFetchPending = false;
    public ControlClickListener controlClickListener = new ControlClickListener();
    /**
     * Set true in onCreate. Until then, drag end on the timeline and the go-live button do
     * nothing.
     */
    public boolean isReady = false;
    /**
     * Wall-clock time of the last advancePlayTime pass that got past its early returns.
     */
    public long lastRefreshMillisValue = System.currentTimeMillis();
    /**
     * Timeline clips in milliseconds. Each list reply appends to it. It is copy-on-write, so the
     * timeline can read it on the UI thread while the callback thread adds clips.
     */
    public CopyOnWriteArrayList<RecordDataClip> recordClips = new CopyOnWriteArrayList<>();
    /**
     * Formats device-local times for middleTimeText. onCreate sets its zone to UTC because the
     * millisecond values passed in already include utcOffsetSec, so no second shift must be
     * applied.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Also copied into the inherited device field in onCreate. device_id, which is taken from it,
     * is what the presenters receive through setData.
     */
    public Device dnDevice;
    /**
     * Main-thread handler that switches the presenter between recorded playback and live. Switches
     * are posted here rather than called directly, so onBarDragStart and the exit button can
     * cancel one that is still pending with removeCallbacksAndMessages.
     */
    public android.os.Handler playRecordHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == START_PLAY_RECORD) {
                // The old presenter is fully stopped and dropped before a new one is built, so
                // only one presenter streams at a time. Every teardown in this class stops audio,
                // then talk, then data, then video.
                isPlaybackMode = true;
                if (videoPresenter != null) {
                    videoPresenter.stopAudio();
                    videoPresenter.stopTalk();
                    videoPresenter.stopVideoData();
                    videoPresenter.stopVideo();
                    videoPresenter = null;
                }

                // Message 3 is the per-second live clock. Removing it keeps the clock from
                // overwriting the playback position on the timeline.
                uiHandler.removeMessages(3);

                playLiveLayout.setVisibility(View.VISIBLE);
                String fileName = msg.getData().getString("playFile");
                long playTime = msg.getData().getLong("playTime");
                CommonUtil.logShix(1, "playFile:" + fileName + "  startPlayTime:" + playTime);
                // Playback uses dataType, which onCreate sets to DISK, so the SD branch runs. The
                // file name is the start second as text, for example "1000" parses to 1000, and
                // that value is passed to getSDPlayerInfo.
                videoPresenter = new VideoPresenter(DNCameraLiveActivity.this, dataType, player);
                cloudAndSdPresenter = new CloudAndSdPresenter(DNCameraLiveActivity.this, dataType);
                DisplayMetrics dm = getDisplayMetrics();
                videoPresenter.setData(device_id);
                cloudAndSdPresenter.setData(device_id);
                // The player target is the full screen width at a 16:9 ratio, so 1080 px wide
                // gives a 607.5 px tall target.
                videoPresenter.initPlay(dm.widthPixels, 16 / 9f, ScreenType.One);
                if (dataType == VideoDataType.CLOUD) {
                    cloudAndSdPresenter.getCloudPlayerInfo(playTime, 1);
                } else if (dataType == VideoDataType.DISK) {
                    long playSec = Long.parseLong(fileName);
                    cloudAndSdPresenter.getSDPlayerInfo(playSec, 1);
                }
                playStatusTipsText.setText(getString(R.string.record_play));
                videoStatusText.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.INVISIBLE);
                uiHandler.obtainMessage(1, 1).sendToTarget();


            } else if (what == START_PLAY_LIVE) {
                System.out.println("dbg  playRecordHandler START_PLAY_LIVE");
                // Talk is stopped through stopTalking so that the talk icons are reset too. The
                // presenter is then torn down the same way as for playback.
                isPlaybackMode = false;
                stopTalking();
                if (videoPresenter != null) {
                    videoPresenter.stopAudio();
                    videoPresenter.stopTalk();
                    videoPresenter.stopVideoData();
                    videoPresenter.stopVideo();
                    videoPresenter = null;
                }

                // Clearing the file name makes advancePlayTime and startRecordTimer skip their
                // file logic, so a Timer that is still running cannot chain into the next
                // recording while live.
                currentFileName = null;

                // Picks the live data type from the product types. IPC together with HUB is
                // checked first, then garage door, then doorbell, and anything else is a plain
                // online IPC. Checks stop at the first match, so a device that is both HUB-IPC and
                // doorbell gets IPC_HUB.
                VideoDataType liveDataType = VideoDataType.ONLINE_IPC;
                if (dnDevice.getProductTypes().contains(ProductType.IPC) &&
                        dnDevice.getProductTypes().contains(ProductType.HUB)) {
                    liveDataType = VideoDataType.IPC_HUB;
                } else if (dnDevice.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)) {
                    liveDataType = VideoDataType.GARAGE;
                } else if (dnDevice.getProductTypes().contains(ProductType.DOORBELL)) {
                    liveDataType = VideoDataType.DOORBELL;
                }
                videoPresenter = new VideoPresenter(DNCameraLiveActivity.this, liveDataType, player);
                startLivePlayback();

                DeviceHolder.liveRefreshCount = 0;
                videoStatusText.setVisibility(View.INVISIBLE);
                playStatusTipsText.setText(getString(R.string.live_play));
                playLiveLayout.setVisibility(View.INVISIBLE);
                // The old clock is removed before the new one is sent, so only one per-second
                // chain runs. Without the remove, each live restart would add another chain and
                // the clock would tick several times a second.
                uiHandler.removeMessages(3);
                uiHandler.obtainMessage(3).sendToTarget();
            }
        }
    };

    /**
     * Receives reply packets for this device. It is registered in onCreate and removed in
     * onDestroy. Every view change is posted with runOnUiThread, and isDestroyed is checked again
     * between steps, so a packet that arrives while the screen closes stops early.
     */
    public final OnExtendDataCallback extendDataCallback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String devid, MsgType msgType, byte[] data) {
            if (isDestroyed) return;

            CommonUtil.logShix(1, "DEVGET1 recive id:" + devid + "\n type:" + msgType + "\nLen:" + data.length + "\n" + new String(data));
            String reply = new String(data);
            try {
                // Replies are JSON. A parse failure or a missing required key throws
                // JSONException, which the catch at the end handles, so a bad packet is dropped
                // and only a stack trace is printed.
                JSONObject myJsonObject = new JSONObject(reply);
                int result = myJsonObject.getInt("result");
                if (result != 0) {
                    return;
                }
                // 短回复是命令应答，不是推送的状态
                if (reply.length() < 18) {
                    return;
                }
                // cmd selects the kind of reply. Only the status and recording-list codes below
                // are handled; any other value is ignored.
                int cmd = myJsonObject.getInt("cmd");
                switch (cmd) {
                    case CameraConfig.CMD_6001: // 24577: 设备状态
                        // Checked again after each slow step, because onDestroy can run on the
                        // main thread while this packet is still being handled.
                        if (isDestroyed) return;

                        // 显示电量条
                        batteryStatus = myJsonObject.getInt("batstatus");
                        batteryCapacity = myJsonObject.getInt("batcapacity");
                        CommonUtil.logShix(1, "batstatus:" + batteryStatus + "  batcapacity:" + batteryCapacity);
                        SharedPreferences.Editor editor = batteryPrefs.edit();
                        editor.putInt("status" + dnDevice.getDeviceId(), batteryStatus);
                        editor.putInt("capacity" + dnDevice.getDeviceId(), batteryCapacity);
                        editor.commit();
                        if (isDestroyed) return;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A batteryStatus of 1 shows the charging icon; any other value
                                // hides it. getBatteryIcon maps the capacity to one of five icons.
                                String capacityText = batteryCapacity + "%";
                                batteryText.setVisibility(View.VISIBLE);
                                batteryImage.setVisibility(View.VISIBLE);
                                batteryImage.setVisibility(View.VISIBLE);
                                batteryText.setText(capacityText);
                                batteryImage.setImageResource(getBatteryIcon(batteryCapacity));
                                if (batteryStatus == 1) {
                                    batteryChargingImage.setVisibility(View.VISIBLE);
                                } else {
                                    batteryChargingImage.setVisibility(View.GONE);
                                }
                            }
                        });

                        try {
                            // Type 8 model 7 is saved as type 5 model 0. Later reads of the saved
                            // values therefore see type 5, including the type check in
                            // controlDevice, which then sends no pan/tilt step.
                            int newProductType = myJsonObject.getInt("product_type");
                            int newProductModel = myJsonObject.getInt("product_model");
                            if (newProductType == 8 && newProductModel == 7) {
                                newProductType = 5;
                                newProductModel = 0;
                            }
                            // 类型8不显示电量
                            if (newProductType == 8) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        batteryText.setVisibility(View.GONE);
                                        batteryImage.setVisibility(View.GONE);
                                        batteryChargingImage.setVisibility(View.GONE);
                                    }
                                });
                            }
                            CommonUtil.saveProductTypeAndMode(DNCameraLiveActivity.this, dnDevice.getDeviceId(), newProductType, newProductModel);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // A missing light field sets lightState to -1, and the UI step below then
                        // hides the light button.
                        try {
                            lightState = myJsonObject.getInt("light");
                            lightState = myJsonObject.getInt("light");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            lightState = -1;
                        }

                        CommonUtil.logShix(1, "DEVGET1 product_type:" + CommonUtil.getProductType(DNCameraLiveActivity.this, dnDevice.getDeviceId()));
                        CommonUtil.logShix(1, "DEVGET1 product_model:" + CommonUtil.getProductMode(DNCameraLiveActivity.this, dnDevice.getDeviceId()));

                        // tz is required. If it is missing, the JSONException skips the rest of
                        // this branch, including the recording-list query.
                        utcOffsetSec = myJsonObject.getInt("tz");
                        if (isDestroyed) return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads back the type and model just saved, after the 8/7 remap.
                                // Only type 8 model 6 with a known light state shows the light
                                // button. lightOn is set to the device's value, so the next tap on
                                // ivOperator3 sends the opposite.
                                int productType = CommonUtil.getProductType(DNCameraLiveActivity.this, dnDevice.getDeviceId());
                                int productModel = CommonUtil.getProductMode(DNCameraLiveActivity.this, dnDevice.getDeviceId());
                                if (lightState >= 0) {
                                    if (productType == 8 && productModel == 6) {
                                        lightButton.setVisibility(View.VISIBLE);
                                        if (lightState == 0) {
                                            lightOn = 0;
                                            lightButton.setImageResource(R.drawable.icon_light_close);
                                        } else {
                                            lightOn = 1;
                                            lightButton.setImageResource(R.drawable.icon_light_open);
                                        }
                                    } else {
                                        lightButton.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    lightButton.setVisibility(View.INVISIBLE);
                                }

                                // Saving the offset lets onCreate build the next session's
                                // timeline with it before any reply arrives.
                                CommonUtil.saveSharedValue(DNCameraLiveActivity.this, "common.tz" + dnDevice.getDeviceId(), null, utcOffsetSec);
                                CommonUtil.logShix(1, "Live devUtcOffset:" + utcOffsetSec);
                                // 拿到时区后获取最近7天的录像列表
                                Long endTime = new Date().getTime() / 1000;
                                // Times are UTC seconds: endTime is now and startTime is 604,800 s
                                // earlier, which is 7 × 24 × 3600.
                                Long startTime = endTime - 7 * 3600 * 24;

                                JSONObject json = new JSONObject();
                                try {
                                    json.put("record_startime", startTime);
                                    json.put("record_endtime", endTime);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String recordListCmd = "get_recordfile_bytime.cgi?user=admin&pwd=PASSWORD&" + json.toString();
                                CommonUtil.logShix(1, "DEVGET1 SEND:" + recordListCmd);
                                SendExtendDataRequest request = new SendExtendDataRequest();
                                request.setCh_no(1);
                                request.setData(recordListCmd.getBytes());
                                // The send result is only logged. The list itself arrives later as
                                // a CMD_6109 packet in this same callback.
                                Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                                        .subscribe(new Subscriber<BaseCmdResponse>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                CommonUtil.logShix(1, "DEV1 sendExtendDataDEV " + e);
                                            }

                                            @Override
                                            public void onNext(BaseCmdResponse baseCmdResponse) {
                                                CommonUtil.logShix(1, "DEV1 send " + baseCmdResponse.getCode() + " Len:" + recordListCmd.length() + "  Send:" + recordListCmd);
                                            }

                                            @Override
                                            public void onCompleted() {
                                            }
                                        });
                            }
                        });

                        break;
                    case CameraConfig.CMD_6109: // 24841: 录像列表
                        // record_num0 says how many indexed record_*0[i] key groups follow in this
                        // packet.
                        int recordnum = myJsonObject.getInt("record_num0");
                        CommonUtil.logShix(1, "DEVGET1 recordnum:" + recordnum);

                        // recordQueryCount counts list replies in this session. With the test
                        // below, an empty first and second reply each schedule a retry but the
                        // third does not. onCreate resets the count, and onDestroy sets it to 5 so
                        // that a retry still waiting sees a value over 3 and stops.
                        recordQueryCount++;
                        if (recordnum == 0 && recordQueryCount < 3) { // 没有录像时3秒后再查一次
                            if (isDestroyed) return;

                            // The 3 s wait runs on a background thread. The resend then runs on
                            // the UI thread with the seven-day window computed again from the
                            // current time.
                            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                                @Override
                                public Void doInBackground(Void... voids) {
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }

                                @Override
                                public void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                public void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    if (recordQueryCount > 3) {
                                        return;
                                    }
                                    runOnUiThread(() -> {
                                        Long endTime = new Date().getTime() / 1000;
                                        Long startTime = endTime - 7 * 3600 * 24;

                                        JSONObject json = new JSONObject();
                                        try {
                                            json.put("record_startime", startTime);
                                            json.put("record_endtime", endTime);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String recordListCmd = "get_recordfile_bytime.cgi?user=admin&pwd=PASSWORD&" + json.toString();
                                        CommonUtil.logShix(1, "DEVGET1 SEND:" + recordListCmd);
                                        SendExtendDataRequest request = new SendExtendDataRequest();
                                        request.setCh_no(1);
                                        request.setData(recordListCmd.getBytes());
                                        Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                                                .subscribe(new CameraLiveSubscriber(this, recordListCmd));
                                    });
                                }
                            };
                            task.execute();
                        }
                        // Parsing goes on even after a retry was scheduled. With a count of 0 the
                        // loop adds nothing, so the empty-list branch below still runs.
                        List<RecordFile> dataList = new ArrayList<>();
                        for (int i = 0; i < recordnum; i++) {
                            String tempRecordKey = "record_name0[" + i + "]";
                            String tempSizeKey = "record_size0[" + i + "]";
                            String tempRecTimeKey = "record_starttime0[" + i + "]";
                            String tempEndTimeKey = "record_endtime0[" + i + "]";
                            String tempTypeKey = "record_alarm0[" + i + "]";
                            CommonUtil.logShix(1, "DEVGET1 key1:" + tempRecordKey + "  key2;" + tempSizeKey + "  key3:" + tempRecTimeKey + "  key4:" + tempEndTimeKey + "  key5:" + tempTypeKey);
                            RecordFile file = new RecordFile();
                            file.setFileName(Long.valueOf(myJsonObject.getString(tempRecTimeKey)) + ""); // 文件名即开始时间
                            file.setStartTime(Long.valueOf(myJsonObject.getString(tempRecTimeKey)));
                            file.setEndTime(Long.valueOf(myJsonObject.getString(tempEndTimeKey)));

                            // Entries whose end time is 0 are skipped, so they never reach
                            // recordFiles or the timeline.
                            if (file.getEndTime() == 0) {
                                continue;
                            } else {
                                // record_alarm0[i] becomes the file type, which the clip carries
                                // to the timeline.
                                file.setFileType(myJsonObject.getInt(tempTypeKey));
                                dataList.add(file);
                            }
                        }
                        if (isDestroyed) return;
                        // An empty list schedules uiHandler message 6 after 3 s, but only for the
                        // first two empty results, while noRecordCount is 0 or 1. Message 6 runs
                        // refreshUtcTimeNow unless the screen is paused.
                        if (CollectionUtil.isEmpty(dataList)) {
                            if (noRecordCount < 2) {
                                uiHandler.sendEmptyMessageDelayed(6, 3000);
                            }
                            noRecordCount++;
                            return;
                        }
                        String lhpData = "recordDataList data:" + reply;
                        RecordFile lastFile = dataList.get(dataList.size() - 1);
                        String lhpData1 = "Last file, fileName:" + lastFile.getFileName() + ", startTime:"
                                + lastFile.getStartTime() + ", endTime:" + lastFile.getEndTime();
                        for (RecordFile recordFile : dataList) {
                            if (recordFile.getEndTime() == 0) {
                                continue;
                            }
                            // Clips are in milliseconds: a file from 1000 s to 1060 s becomes
                            // 1,000,000 to 1,060,000 ms. No offset is added here; initTimeBar
                            // passes the offset to the timeline separately with setUtcOffset.
                            RecordDataClip clip = new RecordDataClip(recordFile.getStartTime() * 1000,
                                    recordFile.getEndTime() * 1000, recordFile.getFileType());
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String lhpData2 = "recordDataList rdet1 start:" + clip.getStartTime() + " end:" + clip.getEndTime();
                            String lhpData3 = "recordDataList rdet2 start:" + dateFormat.format(clip.getStartTime()) + " end:" + dateFormat.format(clip.getEndTime());
                            recordClips.add(clip);
                        }
                        if (isDestroyed) return;
                        // The whole list is replaced under its own lock, so the timeline listener
                        // and the Timer thread never see it half filled.
                        synchronized (recordFiles) {
                            recordFiles.clear();
                            recordFiles.addAll(dataList);
                        }
                        String lhpData4 = "recordDataList size:" + recordClips.size();
                        if (isDestroyed) return;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Gives the timeline the shared clip list on the UI thread.
                                timeBar.setRecordDataExistTimeClipsList(recordClips);
                            }
                        });
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public void onDeviceP2PModeChanged(long userId, int mode) {

    }

    public void onDeviceStatusChanged(long userId, int status) {
        String lhpData = "onDeviceStatusChanged, userId:" + userId + ", status:" + status;
    }

    /**
     * Does the same clip and list update as the CMD_6109 branch for results that arrive as a
     * RecordFile list. It is skipped while paused, and an empty list only raises noRecordCount.
     * Unlike the extend-data path, entries with end time 0 stay in recordFiles; they just get no
     * clip.
     */
    public void onSearchRecordFileResult(long session, List<RecordFile> recordFileList) {
        String lhpData = "onSearchRecordFileResult, file size:" + recordFileList.size();
        if (isPaused) {
            return;
        }
        if (CollectionUtil.isEmpty(recordFileList)) {
            noRecordCount++;

            return;
        }
        RecordFile lastFile = recordFileList.get(recordFileList.size() - 1);
        String lhpData1 = "Last file, fileName:" + lastFile.getFileName() + ", startTime:"
                + lastFile.getStartTime() + ", endTime:" + lastFile.getEndTime();
        for (RecordFile recordFile : recordFileList) {
            if (recordFile.getEndTime() == 0) {
                continue;
            }
            RecordDataClip clip = new RecordDataClip(recordFile.getStartTime() * 1000,
                    recordFile.getEndTime() * 1000, recordFile.getFileType());
            recordClips.add(clip);
        }
        synchronized (recordFiles) {
            recordFiles.clear();
            recordFiles.addAll(recordFileList);
        }
        String lhpData4 = "recordDataList size:" + recordClips.size();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeBar.setRecordDataExistTimeClipsList(recordClips);
            }
        });
    }

    public void onGetParamsResult(long session, long paramType, String jsonString) {
        String lhpData = "[onGetParamsResult] paramType:" + paramType + ", param:\n" + jsonString;
    }

    public void onSetParamsResult(long session, long params, int param) {
    }

    public void onPlayStatusChanged(long session, long status, String playFile) {
        String lhpData = "onPlayStatusChanged, userId:" + session + ", fileName:" + playFile + ", status:" + status;
    }

    /**
     * Stores the reported play time and file name, even while the timeline is being dragged.
     */
    public void onPlayTimeChanged(long session, long time, String playFile) {
        String lhpData = "onPlayTimeChanged, fileName:" + playFile + ", time:" + time;
        playbackTimeSec = time;
        currentFileName = playFile;
        if (isSeeking) {
            return;
        }
    }
    // 播放时间
    public long playbackTimeSec = 0;
    /**
     * True from onPause until the next onResume. While set, search results are ignored and message
     * 6 does nothing.
     */
    public boolean isPaused = false;
    public TextView popupPlayText;
    /**
     * Gates used by the orientation listener: landscape is requested by sensor only while
     * isAutoRotateEnabled is true, and portrait only while isPortraitAllowed is true. The
     * fullscreen button sets them to opposite values, so a manual choice holds until the phone is
     * turned through the other orientation range.
     */
    public boolean isAutoRotateEnabled = true;
    public boolean isPortraitAllowed = true;
    public ObjectAnimator showTopBarAnim;
    public ObjectAnimator hideTopBarAnim;
    public ObjectAnimator showBottomBarAnim;
    public ObjectAnimator hideBottomBarAnim;
    public int recordQueryCount = 0;

    public String loginUser = "";
    public int retryCount = 0;
    public boolean isFirstPlayPending = false;
    /**
     * True while a pan/tilt step is in progress. onResume also clears it, so a step cut short by
     * leaving the screen cannot block swipes later.
     */
    public boolean isCmdBusy = false;

    public int lightState; //0为关闭 1为打开 -1为不处理
    public int batteryCapacity;
    public int batteryStatus;
    /**
     * Holds end minus start of the playing file in the list's units, which are seconds.
     * advancePlayTime multiplies it by 1000 to compare it with playbackTimeSec.
     */
    public long currentFileLengthMillis;
    /**
     * Name of the recording being played; for list entries it is the start second as text. It is
     * null while live, which makes advancePlayTime and startRecordTimer skip parsing it.
     */
    public String currentFileName;
    public ImageView lightButton;
    public int lightOn = 0;

    public TextView recordTimeText;
    public ImageView voiceImage;
    public ImageView fullVoiceImage;
    public boolean isFirstLoad = false;
    public int noRecordCount = 0;
    public boolean isSearchPending = false;
    public ImageView speakImage; // 说话按钮
    public ImageView fullSpeakImage;
    public TextView videoStatusText; // 加载/状态提示
    public LinearLayout playLiveLayout; // 回播/直播按钮布局
    public LinearLayout recordTipsLayout; // 录制提示布局
    public ImageView recordTipsIcon;
    public TextView middleTimeText; // 时间显示
    public View headerView;
    public LinearLayout loadingLayout; // 加载布局
    public ImageView directionImage; // 方向控制按钮
    public boolean isOfflineNotified = false;
    public View topBar; // 顶部栏（标题/返回等）
    public View bottomBar; // 底部栏
    public OrientationEventListener orientationListener;
    public ImageView lockImage; // 锁图标
    public ImageView recordImage; // 录制按钮
    public ImageView fullRecordImage;
    public ImageView messageImage; // 消息按钮
    public ImageView fullMessageImage;
    public ImageView fullLockImage;
    public ImageView fullScreenButton;
    public Dialog exitDialog;
    public Dialog voiceDialog;
    /**
     * Device-local now in milliseconds, refreshed each second by uiHandler message 3.
     */
    public long currentTimeMillis = 0;
    public TextView playStatusTipsText;
    /**
     * Tick count and Timer for the one-second playback clock. startRecordTimer creates them, and
     * stopRecordTimer cancels them, sets them to null and zeroes the count.
     */
    public int refreshTick;
    public Timer refreshTimer;
    public TimerTask refreshTask; // 定时任务
    public OptionsPicker optionsPicker;
    public AudioManager audioManager;
    public ForceLogoutBroadcastFinishReceiver forceLogoutReceiver;
    // 播放器实例
    public SPlayer player;
    public ArrayList<String> leaveMsgOptions;
    /**
     * Built again for each START_PLAY_RECORD to fetch cloud or SD playback data for dataType.
     */
    public ICloudAndSDPresenter cloudAndSdPresenter;
    public VideoDataType dataType;

    public TextView batteryText;
    public ImageView batteryImage;
    public ImageView batteryChargingImage;

    public View moreMenuView;
    public PopupWindow moreMenuPopup;
    public SharedPreferences loginPrefs;
    public SharedPreferences batteryPrefs;
    /**
     * resolutionSelector is the quality picker. resolutionPopup is the small text popup from
     * initResolutionPopup that controlDevice uses for the direction hint.
     */
    public ResolutionPopup resolutionSelector;
    public PopupWindow resolutionPopup = null;

    @Override
    public void handleCloudStartVideo(CloudPlayData cloudData, int isLiveCloud) {

    }

    /**
     * Starts SD playback with the data it receives: load the data, prepare, start video, and start
     * audio again if the user had sound on. If the presenter was dropped first, for example by
     * onPause, the data is ignored.
     */
    @Override
    public void handleSDStartVideo(SdRecordData sdData) {
        CommonUtil.logShix(1, "handleSDStartVideo");
        if (videoPresenter != null) {
            videoPresenter.setSDRecordData(sdData);
            videoPresenter.prepare();
            videoPresenter.startVideo();
            if (isAudioOn) {
                videoPresenter.startAudio();
            }
        }

    }

    /**
     * Looks up every view and builds the dialogs and popups. onCreate must set dnDevice and the
     * content view first, because the title reads dnDevice.getAlias() and every lookup needs the
     * layout. retryCount is reset here, which caps video retries for the life of the activity.
     */
    public void initViews() {
        setStatusBarColor(R.color.yellow);
        // The touch button lies over the video. It takes swipes for pan/tilt and taps for the
        // fullscreen bars, both handled in onTouch.
        touchButton = (Button) findViewById(R.id.btnTouch);
        touchButton.setOnTouchListener(this);
        retryCount = 0;
        headerView = findViewById(R.id.lyHeader);
        topBar = findViewById(R.id.rlTopBar);
        bottomBar = findViewById(R.id.rlBottomBar);
        loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
        voiceImage = (ImageView) findViewById(R.id.ivVoice);
        fullVoiceImage = (ImageView) bottomBar.findViewById(R.id.ivFullVoice);
        recordImage = (ImageView) findViewById(R.id.ivRecord);
        findViewById(R.id.ivRecordFile).setOnClickListener(this);
        fullRecordImage = (ImageView) bottomBar.findViewById(R.id.ivFullRecord);
        speakImage = (ImageView) findViewById(R.id.ivSpeak);
        fullSpeakImage = (ImageView) findViewById(R.id.ivFullSpeak);
        recordTipsLayout = (LinearLayout) findViewById(R.id.llRecordTips);
        recordTipsIcon = (ImageView) recordTipsLayout.findViewById(R.id.ivRecordTips);
        recordTimeText = (TextView) recordTipsLayout.findViewById(R.id.tvRecordTime);
        // Must exist before initListeners attaches resolutionChosenListener to it.
        resolutionSelector = new ResolutionPopup(this);
        timeBar = (ScalableTimebarView) findViewById(R.id.vTimeBar);
        directionImage = (ImageView) findViewById(R.id.ivDirection);
        lockImage = (ImageView) findViewById(R.id.ivLock);
        fullLockImage = (ImageView) findViewById(R.id.ivFullLock);
        messageImage = (ImageView) findViewById(R.id.ivMessage);
        fullMessageImage = (ImageView) findViewById(R.id.ivFullMessage);

        playStatusTipsText = (TextView) findViewById(R.id.tvPlayStatusTips);
        videoStatusText = (TextView) findViewById(R.id.tvVideoStatus);
        middleTimeText = (TextView) findViewById(R.id.tvMiddleTime);
        playLiveLayout = (LinearLayout) findViewById(R.id.llPlayLive);
        fullScreenButton = (ImageView) findViewById(R.id.ivFullScreen);
        batteryText = (TextView) findViewById(R.id.tv_Electricity);
        batteryImage = (ImageView) findViewById(R.id.ivBattery);
        batteryChargingImage = (ImageView) findViewById(R.id.ivBatterying);

        //标题设置为设备名
        TextView deviceNameTxt = (TextView) topBar.findViewById(R.id.tvDeviceName);
        deviceNameTxt.setText(dnDevice.getAlias());

        // These three use the views looked up above. initResolutionPopup sets popupPlayText, which
        // controlDevice writes to.
        initExitDialog();
        initLeaveMsgPicker();
        initResolutionPopup();
    }

    /**
     * Exit confirmation dialog. Both buttons go to onClick: Cancel dismisses it, and Exit clears
     * both handlers and returns to MainActivity.
     */
    private void initExitDialog() {
        exitDialog = new Dialog(this, R.style.customDialog);
        exitDialog.setContentView(R.layout.dialog_exit_play);
        exitDialog.findViewById(R.id.tvCancel).setOnClickListener(this);
        exitDialog.findViewById(R.id.tvExit).setOnClickListener(this);
    }

    /**
     * In both directions it hides both bars and resets isBarsVisible. Entering fullscreen also
     * hides the header and the fullscreen button, makes the status bar transparent and sets the
     * window fullscreen flag; leaving restores them and the yellow status bar. It does not change
     * orientation; callers do that.
     */
    private void toggleFullscreen(boolean fullscreen) {
        fullscreenAnimMs = 250;
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        isBarsVisible = false;
        if (fullscreen) {
            bottomBar.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.GONE);
            setStatusBarColor(android.R.color.transparent);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            headerView.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.VISIBLE);
            setStatusBarColor(R.color.yellow);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
            case R.id.ivFullScreen:
                // The back arrow in the top bar shares this toggle, so in fullscreen it leaves
                // fullscreen instead of closing the screen. The orientation is then forced to
                // match, sensor landscape is allowed only in fullscreen, and sensor portrait only
                // outside it.
                isFullscreen = !isFullscreen;
                toggleFullscreen(isFullscreen);
                setRequestedOrientation(isFullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isAutoRotateEnabled = isFullscreen;
                isPortraitAllowed = !isAutoRotateEnabled;

                break;
            case R.id.lyBack:
                // Before the exit dialog, a local recording in progress is stopped with
                // clickRecord and its icons and tip are reset, and snapHead is called when video
                // is playing.
                if (videoPresenter != null) {
                    switch (videoPresenter.getRecordState()) {
                        case RUNNING:
                        case STARTED:
                            videoPresenter.clickRecord();
                            recordImage.setImageResource(R.drawable.icon_record_video_n);
                            fullRecordImage.setImageResource(R.drawable.icon_fullscreen_movie);
                            hideRecordTips();
                            break;
                        default:
                            break;
                    }
                }
                if (videoPresenter != null && isPlaying) {
                    videoPresenter.snapHead();
                }
                exitDialog.show();
                break;
            case R.id.tvCancel:
                exitDialog.dismiss();
                break;
            case R.id.tvExit:
                // Both handler queues are cleared before finishing, so no pending switch, clock
                // tick or timer message runs after the user leaves. FLAG_ACTIVITY_CLEAR_TOP brings
                // an existing MainActivity back and closes the screens above it.
                uiHandler.removeCallbacksAndMessages(null);
                playRecordHandler.removeCallbacksAndMessages(null);
                exitDialog.dismiss();
                Intent intent = new Intent(DNCameraLiveActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            case R.id.llPlayLive:
                // Returns to live, but does nothing until onCreate has set isReady.
                if (isReady) {
                    System.out.println("dbg 从新启动 llPlayLive");
                    playRecordHandler.obtainMessage(START_PLAY_LIVE).sendToTarget();
                }
                break;
            case R.id.ivRecordFile:
                // Opens the more-functions sheet from the bottom; its SD button opens
                // DNSDCameraLiveActivity.
                if (null != moreMenuPopup) {
                    moreMenuPopup.showAtLocation(headerView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.ivOperator1:
                DeviceHolder.sdkType = 1;
                startActivity(new Intent(this, DeviceSettingsActivity.class));
                break;
            case R.id.ivOperator2:
                DeviceHolder.sdkType = 1;
                startActivity(new Intent(this, AlarmMsgActivity.class));
                break;
            case R.id.ivOperator3:
                // Toggles lightOn and sends camera_control param 102 with the new value, 1 for on
                // and 0 for off. lightOn follows the light state the camera reports.
                if (lightOn != 0) {
                    lightOn = 0;
                    sendCameraControl(102, 0);

                    lightButton.setImageResource(R.drawable.icon_light_close);
                } else {
                    lightOn = 1;
                    sendCameraControl(102, 1);

                    lightButton.setImageResource(R.drawable.icon_light_open);
                }
                break;
            case R.id.ivOperator:
                startActivity(new Intent(this, RecordFileSearchActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Sends camera_control with a param/value JSON body, for example {"param":102,"value":1}. The
     * send happens in onPreExecute on the UI thread, and the background step does nothing. The
     * result is only logged, so the light icon flips whether or not the device acts.
     */
    private void sendCameraControl(final int param, final int value) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            public void onPreExecute() {
                JSONObject json = new JSONObject();
                try {
                    json.put("param", param);
                    json.put("value", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String controlCmd = "camera_control.cgi?user=admin&pwd=PASSWORD&" + json.toString();
                SendExtendDataRequest request = new SendExtendDataRequest();
                request.setCh_no(1);
                request.setData(controlCmd.getBytes());
                Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                        .subscribe(new Subscriber<BaseCmdResponse>() {
                            @Override
                            public void onError(Throwable e) {
                                CommonUtil.logShix(1, "DEVINFO onError e=" + e.getMessage());
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onNext(BaseCmdResponse baseCmdResponse) {
                                CommonUtil.logShix(1, "DEVINFO   send " + baseCmdResponse.getCode());
                            }
                        });
            }

            @Override
            public void onPostExecute(Void aVoid) {
            }
        };
        task.execute();
    }


    @Override
    public void onClickBack(View view) {
        super.onClickBack(view);
    }

    @Override
    public void onClickRecord(View view) {
        super.onClickRecord(view);
    }

    @Override
    public void onClickResize(View view) {
        super.onClickResize(view);
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles. Portrait
     * leaves fullscreen and sets the touch button to 150 × density high, for example 450 px at
     * density 3. Landscape enters fullscreen and sets it to screen height minus 160 × density, for
     * example 1080 − 480 = 600 px.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        bottomBar.setVisibility(View.GONE);
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            toggleFullscreen(false);
            isFullscreen = false;

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            int densityFactor = (int) dm.density;
            String p = "现在是竖屏:" + screenHeight + "   " + densityFactor * 200;
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, densityFactor * 150);
            fp.gravity = Gravity.CENTER;
            touchButton.setLayoutParams(fp);
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            int densityFactor = (int) dm.density;
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenHeight - densityFactor * 160);
            String p = "现在是横屏 :" + screenHeight;
            fp.gravity = Gravity.CENTER;

            toggleFullscreen(true);
            isFullscreen = true;
            touchButton.setLayoutParams(fp);
        }
    }

    public Button touchButton;

    /**
     * The setup order matters. The device and stored offset are read before initTimeBar sizes the
     * timeline, setContentView runs before initViews, and initViews runs before initListeners,
     * initAnimations and initMoreMenuPopup, which use its views. Live video does not start here;
     * onResume posts START_PLAY_LIVE.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStatusRequested = false;
        DeviceHolder.isInLiveView = true;
        // Takes the device at DeviceHolder.currentIndex; this activity serves that device for its
        // whole life.
        dnDevice = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
        batteryPrefs = getSharedPreferences("shix.bat", MODE_PRIVATE);
        loginPrefs = getSharedPreferences("loguserpwd", MODE_PRIVATE);
        loginUser = loginPrefs.getString("loginuser", "");
        recordQueryCount = 0;
        // Uses the offset saved from the last status reply for this device, or 28800, so the
        // timeline starts in device time before the first reply arrives.
        utcOffsetSec = CommonUtil.getSharedInt(DNCameraLiveActivity.this, "common.tz" + dnDevice.getDeviceId(), 28800);
        String lhpData1 = "dbg dn CommonUtil.GetCommonShareIntValue devUtcOffset=" + utcOffsetSec;

        // Recorded playback reads from the device's storage; the CLOUD branch in playRecordHandler
        // is not reached while this value holds.
        dataType = VideoDataType.DISK;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = (int) dm.density;

        Calendar cal = Calendar.getInstance();
        int tz = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        cal.add(Calendar.MILLISECOND, -tz);
        String lhpData2 = "Zone 0-1:" + cal.getTimeInMillis();


        setContentView(R.layout.activity_camera_live_dn);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        isPlaybackMode = false;
        // The inherited device and device_id fields are what the presenters receive through
        // setData.
        device = dnDevice;
        device_id = device.getDeviceId();
        isReady = true;
        isAudioOn = false;
        isTalking = false;
        findViewById(R.id.lyBack).setOnClickListener(this);
        initViews();
        initListeners();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        registerForceLogoutReceiver();
        player = (SPlayer) findViewById(R.id.splayer);
        player.setOnTouchListener(this);
        TextView deviceNameTxt = (TextView) findViewById(R.id.tvHeaderTitle);
        deviceNameTxt.setText(dnDevice.getAlias());
        initAnimations();
        initTimeBar();

        initMoreMenuPopup();

        voiceImage.setImageResource(R.drawable.preview_icon_voice_mute);
        fullVoiceImage.setImageResource(R.drawable.preview_full_icon_voice_mute);
        isAudioOn = false;
        // Registered only after the views exist, because a reply can arrive at once and touches
        // the battery, light and timeline views.
        registerExtendCallback(dnDevice.getDeviceId(), extendDataCallback);
        String lhpData3 = "DEV1 registerCallback  ID:" + dnDevice.getDeviceId();
        isDestroyed = false;

        CommonUtil.logShix(1, " SystemValue.isInGroud :" + DeviceHolder.isInGroud);
    }

    /**
     * Tears down in an order that keeps late work harmless. It unregisters the reply callback,
     * sets isDestroyed for tasks already queued, stops the presenter, the play timer and both
     * handler queues, and sets recordQueryCount to 5 so a waiting list retry gives up. Devices
     * with the suspend feature are then marked SUSPEND.
     */
    @Override
    public void onDestroy() {

        CommonUtil.logShix(1, "DEV1 unregisterCallback");
        CommonUtil.logNoop("测试", "退出视频观看 ID:" + device_id);
        unregisterExtendCallback(dnDevice.getDeviceId(), extendDataCallback);
        DeviceHolder.liveSessionState = 0;
        DeviceHolder.isInLiveView = false;
        isDestroyed = true;
        if (videoPresenter != null) {
            CommonUtil.logShix(1, "大拿停止音频视频");
            videoPresenter.stopAudio();
            videoPresenter.stopTalk();
            videoPresenter.stopVideoData();
            videoPresenter.stopVideo();
            videoPresenter = null;
        }
        unregisterForceLogoutReceiver();
        stopRecordTimer();
        uiHandler.removeCallbacksAndMessages(null);
        playRecordHandler.removeCallbacksAndMessages(null);
        recordQueryCount = 5;
        // 休眠设备退出时发送休眠标记
        if (DeviceFeatureHelper.isSuspend(dnDevice)) {
            SuspendManager.suspend(dnDevice, SuspendLevel.SUSPEND);
            CommonUtil.logShix(1, "dncameraliveactivity休眠设备");
        }
        super.onDestroy();
    }

    /**
     * For any key, snapHead runs first if video is playing. Back in fullscreen only leaves
     * fullscreen and forces portrait. Otherwise Back stops any local recording and shows the exit
     * dialog, and the key is consumed so the activity does not finish directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (videoPresenter != null && isPlaying) {
            videoPresenter.snapHead();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullscreen) {
                isFullscreen = false;
                toggleFullscreen(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isAutoRotateEnabled = false;
                return true;
            }
            if (videoPresenter != null) {
                switch (videoPresenter.getRecordState()) {
                    case RUNNING:
                    case STARTED:
                        videoPresenter.clickRecord();
                        recordImage.setImageResource(R.drawable.icon_record_video_n);
                        fullRecordImage.setImageResource(R.drawable.icon_fullscreen_movie);
                        hideRecordTips();
                        break;
                    default:
                        break;
                }
            }
            if (videoPresenter != null && isPlaying) {
                videoPresenter.snapHead();
            }
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops any local recording and fully releases the presenter, so leaving the screen ends
     * streaming. It also cancels a pending message 6 and pauses orientation sensing. Clearing
     * isStatusRequested makes the status query go out again after the next resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        isStatusRequested = false;

        uiHandler.removeMessages(6);
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (videoPresenter != null) {
            switch (videoPresenter.getRecordState()) {
                case RUNNING:
                case STARTED:
                    videoPresenter.clickRecord();
                    recordImage.setImageResource(R.drawable.icon_record_video_n);
                    fullRecordImage.setImageResource(R.drawable.icon_fullscreen_movie);
                    hideRecordTips();
                    break;
                default:
                    break;
            }
        }

        if (videoPresenter != null) {
            CommonUtil.logShix(1, "大拿停止音频视频");
            videoPresenter.stopAudio();
            videoPresenter.stopTalk();
            videoPresenter.stopVideoData();
            videoPresenter.stopVideo();
            videoPresenter = null;
        }

    }

    /**
     * Posts START_PLAY_LIVE instead of playing inline, so the presenter is built on a later
     * main-loop pass. Every resume therefore lands in live mode, even if playback was active
     * before the pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        isCmdBusy = false;
        playRecordHandler.obtainMessage(START_PLAY_LIVE).sendToTarget();

        isPaused = false;
        boolean firstPlayPending = isFirstPlayPending;
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    /**
     * RUNNING marks video as playing, sends the one-time status query and restarts the play timer
     * only in playback mode; STARTED marks it not playing. START_FAIL and TIME_OUT show a toast
     * and rebuild a live presenter, at most twice in total, since only initViews resets
     * retryCount.
     */
    @Override
    public void showVideoState(String devid, MediaState state) {
        super.showVideoState(devid, state);
        switch (state) {
            case RUNNING:
                isPlaying = true;
                CommonUtil.logNoop("测试", "加载到视频，此时设备应该是在线状态ID:" + device_id);
                requestDeviceStatus();
                // Stopped before any start, so only one Timer runs. A RUNNING state in live mode
                // leaves the timer stopped.
                stopRecordTimer();
                if (isPlaybackMode) {
                    startRecordTimer();
                }
                break;
            case STARTED:
                isPlaying = false;
                break;
            case STOPPED:
                stopRecordTimer();
                break;
            case START_FAIL:

                showToast(R.string.video_loadingfail, 3);
                if (retryCount < 2) {
                    retryCount += 1;
                    // CANCEL_SUSPEND is sent for dnDevice before retrying. The block below sends
                    // it again for the DeviceHolder entry when that device has the suspend
                    // feature.
                    SuspendManager.suspend(dnDevice, SuspendLevel.CANCEL_SUSPEND);
                    if (videoPresenter != null) {
                        videoPresenter.stopAudio();
                        videoPresenter.stopTalk();
                        videoPresenter.stopVideoData();
                        videoPresenter.stopVideo();

                        videoPresenter = null;
                    }
                    // 休眠设备取消休眠标记
                    if (DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice() != null && DeviceFeatureHelper.isSuspend(DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice())) {
                        SuspendManager.suspend(DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice(), SuspendLevel.CANCEL_SUSPEND);
                    }

                    // Same data-type choice as in START_PLAY_LIVE; a retry always goes to live,
                    // even from playback.
                    VideoDataType liveDataType = VideoDataType.ONLINE_IPC;
                    if (dnDevice.getProductTypes().contains(ProductType.IPC) &&
                            dnDevice.getProductTypes().contains(ProductType.HUB)) {
                        liveDataType = VideoDataType.IPC_HUB;
                    } else if (dnDevice.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)) {
                        liveDataType = VideoDataType.GARAGE;
                    } else if (dnDevice.getProductTypes().contains(ProductType.DOORBELL)) {
                        liveDataType = VideoDataType.DOORBELL;
                    }
                    videoPresenter = new VideoPresenter(DNCameraLiveActivity.this, liveDataType, player);
                    startLivePlayback();
                }
                break;
            case TIME_OUT:
                showToast(R.string.video_loadingtimeout, 3);
                if (retryCount < 2) {
                    retryCount += 1;
                    SuspendManager.suspend(dnDevice, SuspendLevel.CANCEL_SUSPEND);
                    if (videoPresenter != null) {
                        videoPresenter.stopAudio();
                        videoPresenter.stopTalk();
                        videoPresenter.stopVideoData();
                        videoPresenter.stopVideo();
                        videoPresenter = null;
                    }

                    VideoDataType liveDataType = VideoDataType.ONLINE_IPC;
                    if (dnDevice.getProductTypes().contains(ProductType.IPC) &&
                            dnDevice.getProductTypes().contains(ProductType.HUB)) {
                        liveDataType = VideoDataType.IPC_HUB;
                    } else if (dnDevice.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)) {
                        liveDataType = VideoDataType.GARAGE;
                    } else if (dnDevice.getProductTypes().contains(ProductType.DOORBELL)) {
                        liveDataType = VideoDataType.DOORBELL;
                    }
                    videoPresenter = new VideoPresenter(DNCameraLiveActivity.this, liveDataType, player);
                    startLivePlayback();
                }
                break;
            default:
                break;
        }
    }

    public void onPlaybackError(int paramInt) {

    }

    public void onRecordStateChanged(int i) {

    }

    public void onBufferChanged(int i) {

    }

    public void onVolumeChanged(int i) {

    }

    public void onLiveStopped() {

    }

    /**
     * Listens on the app-local broadcast bus for the force-logout action. The receiver is built
     * with this activity, and onDestroy unregisters it.
     */
    private void registerForceLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velravik.video.force_logout");
        forceLogoutReceiver = new ForceLogoutBroadcastFinishReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(forceLogoutReceiver, filter);
    }

    /**
     * Shows the recording tip at 00:00 with a blinking icon and starts the message 4 chain, which
     * adds one second per second until hideRecordTips removes it.
     */
    private void showRecordTips() {
        recordTipsLayout.setVisibility(View.VISIBLE);
        Message message = uiHandler.obtainMessage(4);
        uiHandler.sendMessageDelayed(message, 1000);
        recordTimeText.setText("00:00");
        recordElapsedSec = 0;
        recordTipsIcon.startAnimation(blinkAnimation);
    }

    /**
     * Starts presenter audio and routes sound to the loudspeaker in communication mode with
     * Bluetooth SCO off. Setting isAudioOn makes later presenters start audio too.
     */
    private void enableAudio() {
        voiceImage.setImageResource(R.drawable.icon_voice);
        fullVoiceImage.setImageResource(R.drawable.icon_fullscreen_voice);
        if (videoPresenter != null) {
            videoPresenter.startAudio();
        }
        isAudioOn = true;
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Maps sensor degrees to requested orientations. 0–57, 125–236 and 306–359 count as portrait,
     * with 125–236 as upside down, and 58–124 and 237–305 count as landscape. ORIENTATION_UNKNOWN
     * (-1), reported when the phone lies flat, is in no range and is ignored. For example, at 200°
     * with portrait allowed and a plain portrait request current, it asks for reverse portrait.
     */
    private final void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int degree) {

                String lhpData = "rotation:" + degree;
                int ori = getRequestedOrientation();

                if ((degree >= 0 && degree <= 57) || (degree >= 306) || (degree >= 125 && degree <= 236)) {
                    //竖屏方向
                    isAutoRotateEnabled = true;
                    if (ori != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT && ori != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && isPortraitAllowed) {
                        if (degree >= 125 && degree <= 236) { //倒立手机
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                    }
                } else if ((degree >= 58 && degree < 125)
                        || degree >= 237 && degree < 306) {
                    isPortraitAllowed = true;
                    // Already in sensor landscape, so there is nothing to request.
                    if (ori == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        return;
                    }
                    if (isAutoRotateEnabled) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }
            }
        };
        orientationListener.enable();
    }

    /**
     * Sets the pressed talk icons and starts the presenter's talk path. stopTalking undoes both
     * when the finger lifts.
     */
    private void startTalking() {
        fullSpeakImage.setImageResource(R.drawable.preview_icon_talk_white_pre);
        speakImage.setImageResource(R.drawable.preview_icon_talk_pre);
        if (videoPresenter != null) {
            videoPresenter.startTalk();
        }
        isTalking = true;

    }

    private void muteAudio() {
        voiceImage.setImageResource(R.drawable.preview_icon_voice_mute);
        fullVoiceImage.setImageResource(R.drawable.preview_full_icon_voice_mute);
        if (videoPresenter != null) {
            videoPresenter.stopAudio();
        }
        isAudioOn = false;
    }

    private void stopTalking() {
        fullSpeakImage.setImageResource(R.drawable.preview_icon_talk_white);
        speakImage.setImageResource(R.drawable.preview_icon_talk);
        if (videoPresenter != null) {
            videoPresenter.stopTalk();
        }
        isTalking = false;
    }

    private void unregisterForceLogoutReceiver() {
        if (forceLogoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(forceLogoutReceiver);
        }
    }

    /**
     * Registration in the SDK dispatcher is keyed by device id. The same callback instance must be
     * passed to unregisterExtendCallback, and the final field ensures it is.
     */
    private void registerExtendCallback(String deviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(deviceId, callback);
    }

    private void unregisterExtendCallback(String deviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceId, callback);
    }

    /**
     * Moves the media stream volume one step within 0 to max, with no UI flags. At 15 of 15,
     * raising does nothing; at 0, lowering does nothing.
     */
    private void adjustVolume(boolean raise) {
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        String lhpData = "===处理前媒体音量====" + streamVolume + "  /" + streamMaxVolume;
        if (raise) {
            if (streamVolume != streamMaxVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume + 1, 0);
            }
        } else if (streamVolume >= 1) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume - 1, 0);
        }
    }

    /**
     * Sends the chosen quality as live_res, for example 2 gives {"live_res":2}, while 0 is sent as
     * 3. Nothing in this class stores the choice, and the send result is only logged.
     */
    private ResolutionPopup.OnResolutionSelectedListener resolutionChosenListener = new ResolutionPopup.OnResolutionSelectedListener() {
        @Override
        public void onResolutionSelected(int qualityValue) {
            String lhpData = "DEV  resolution:" + qualityValue;
            // 0 按高清(3)处理
            String resolutionCmd = "bat_door_control.cgi?user=admin&pwd=PASSWORD&{\"live_res\":" + (qualityValue == 0 ? 3 : qualityValue) + "}";
            CommonUtil.logShix(1, "DEV send " + resolutionCmd);
            SendExtendDataRequest request = new SendExtendDataRequest();
            request.setCh_no(1);
            request.setData(resolutionCmd.getBytes());
            Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                    .subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            CommonUtil.logShix(1, "DEV sendExtendData" + e);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(BaseCmdResponse baseCmdResponse) {
                            CommonUtil.logShix(1, "DEV send " + baseCmdResponse.getCode() + " Len:41  Send:bat_door_control.cgi?user=admin&pwd=PASSWORD&  resolution:");
                        }
                    });
        }
    };

    /**
     * Strict thresholds: 81 and above gives full, 61–80, 41–60 and 21–40 give the middle icons,
     * and 20 or less, including 0 and negative values, gives the lowest. For example, 80 gives the
     * 80 icon.
     */
    public int getBatteryIcon(int level) {
        if (level > 80) {
            return R.drawable.home_power_100;
        } else if (level > 60) {
            return R.drawable.home_power_80;
        } else if (level > 40) {
            return R.drawable.home_power_60;
        } else if (level > 20) {
            return R.drawable.home_power_40;
        } else {
            return R.drawable.home_power_20;
        }
    }

    // 触摸事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On the touch button, a release more than 50 px from the press sends one pan/tilt step.
        // Up, down, left and right are tested in that order, so a 60 px up and 80 px left drag
        // counts as up. Shorter moves toggle the fullscreen bars. The talk buttons are
        // push-to-talk and are blocked in playback.
        CommonUtil.logShix(1, "onTouch");

        if (v.getId() == R.id.btnTouch) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = event.getX();
                touchDownY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                touchUpX = event.getX();
                touchUpY = event.getY();
                //上下左右滑动检测，用来控制设备转动
                if (touchDownY - touchUpY > 50) {
                    controlDevice(0, 0);
                    return false;
                } else if (touchUpY - touchDownY > 50) {
                    controlDevice(0, 2);
                    return false;
                } else if (touchDownX - touchUpX > 50) {
                    controlDevice(0, 4);
                    return false;
                } else if (touchUpX - touchDownX > 50) {
                    controlDevice(0, 6);
                    return false;
                }

                // The bars only slide in fullscreen; in portrait a tap does nothing here.
                if (isFullscreen) {
                    if (isBarsVisible) {
                        hideTopBarAnim.start();
                        hideBottomBarAnim.start();
                    } else {
                        // 横屏点击：切换bars可见性
                        showTopBarAnim.start();
                        showBottomBarAnim.start();
                    }
                    isBarsVisible = !isBarsVisible;
                }
            }
        } else if (v.getId() == R.id.ivSpeak || v.getId() == R.id.ivFullSpeak) {
            // ACTION_CANCEL also stops talk, so a gesture taken over by a parent view does not
            // leave the microphone on.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                stopTalking();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (isPlaybackMode) {
                    showToast(R.string.live_not_support_in_playback, 1);
                    return true;
                }
                startTalking();
            }
            return true;
        }
        return false;
    }

    /**
     * Below API 23, on phones that StatusBarUtil flags with neither its isMiui nor its isFlyme
     * check, the colour is set directly. Otherwise light status-bar mode is turned on and the
     * colour is applied with an alpha argument of 0.
     */
    public void setStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT < 23 && !StatusBarUtil.isMiui() && !StatusBarUtil.isFlyme()) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(colorRes));
        } else {
            StatusBarUtil.setLightMode(this);
            StatusBarUtil.setStatusBarColorAlpha(this, getResources().getColor(colorRes), 0.0F);
        }
    }

    /**
     * Builds the voice dialog on the first call only and reuses it after that.
     */
    private void initVoiceDialog(int rotation) {

        // 初始化语音对话框
        if (voiceDialog == null) {
            voiceDialog = new Dialog(this, R.style.customDialog);
            voiceDialog.setContentView(R.layout.dialog_voice);
        }
    }

    /**
     * Press and release coordinates on the touch button, in view pixels, compared in onTouch.
     */
    public float touchDownX = 0;
    public float touchUpX = 0;
    public float touchDownY = 0;
    public float touchUpY = 0;

    /**
     * The blink fades the record icon from 1 to 0 over 500 ms and back, without end, until
     * hideRecordTips clears it. The bar animators are built once for topBar and bottomBar, so
     * initViews must have run first.
     */
    private void initAnimations() {

        blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
        blinkAnimation.setDuration(500);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);

        // 显示/隐藏顶部栏
        showTopBarAnim = BarSlideAnimator.createTopBarSlide(topBar, true);
        hideTopBarAnim = BarSlideAnimator.createTopBarSlide(topBar, false);
        // 初始化底部控制栏动画
        showBottomBarAnim = BarSlideAnimator.createBottomBarSlide(bottomBar, true);
        hideBottomBarAnim = BarSlideAnimator.createBottomBarSlide(bottomBar, false);
    }

    /**
     * Builds a cyclic picker with a single doorbell leave-message option. Choosing it only
     * dismisses the picker; nothing is sent.
     */
    private void initLeaveMsgPicker() {
        optionsPicker = new OptionsPicker<>(this);
        optionsPicker.setCyclic(true);

        leaveMsgOptions = new ArrayList<>();
        leaveMsgOptions.add(getString(R.string.doorbell_leave_msg_1));

        optionsPicker.setPicker(leaveMsgOptions);
        optionsPicker.setLabels("");
        optionsPicker.setTitle(getString(R.string.doorbell_choose_leave_msg_title));
        optionsPicker.setTitleSize(18.0F);
        optionsPicker.setTextSize(16.0F);
        optionsPicker.setTitleColor(R.color.z6);
        optionsPicker.setSubmitColor(R.color.green);
        optionsPicker.setCancelable(false);
        optionsPicker.setOnoptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int index, int index2, int index3) {
                String lhpData = "select options index:" + index;
                if (optionsPicker.isShowing()) {
                    optionsPicker.dismiss();
                }
            }
        });

    }


    /**
     * Device-local now in seconds: UTC seconds plus utcOffsetSec, so UTC 1000 with offset 28800
     * gives 29800. Callers multiply by 1000 and format with the UTC-zoned timeFormat, which then
     * shows the device's wall clock.
     */
    private long getCurrentTimeSecValue() {
        String lhpData = "getCurrentTimeSec(): System:" + System.currentTimeMillis() / 1000 + ", utc offset:" + utcOffsetSec;
        return System.currentTimeMillis() / 1000 + utcOffsetSec;
    }

    /**
     * Sends get_status once per guard period from onPostExecute on the UI thread; the background
     * step only checks isDestroyed. The status comes back as a CMD_6001 packet in
     * extendDataCallback, which then sends the recording-list query.
     */
    private void requestDeviceStatus() {
        if (isStatusRequested) {
            return;
        }
        isStatusRequested = true;
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                if (isDestroyed) {
                    return null;
                }
                if (isDestroyed) {
                    return null;
                }
                if (isDestroyed) {
                    return null;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                return null;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (isDestroyed) {
                    return;
                }
                CommonUtil.logShix(1, "DEVGET1 开始发获取参数的指令");
                SendExtendDataRequest request = new SendExtendDataRequest();
                request.setCh_no(1);
                request.setData("get_status.cgi?user=admin&pwd=PASSWORD".getBytes());
                Velravik.get().getDeviceSdk().command().sendExtendData(dnDevice.getCmdDeviceInfo(), request)
                        .subscribe(new Subscriber<BaseCmdResponse>() {
                            @Override
                            public void onError(Throwable e) {
                                String lhpData = "DEV " + e;
                            }

                            @Override
                            public void onNext(BaseCmdResponse baseCmdResponse) {
                                CommonUtil.logShix(1, "DEVGET1 send " + baseCmdResponse.getCode()
                                        + " Len:34  Send:get_status.cgi?user=admin&pwd=PASSWORD");
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
            }
        };
        task.execute();
    }

    /**
     * Sets up the current presenter at screen width and 16:9 and binds it to device_id. Offline
     * devices stop there, so no video starts. Otherwise prepare runs now and startVideo runs 200
     * ms later.
     */
    private void startLivePlayback() {
        DisplayMetrics dm = getDisplayMetrics();

        if (videoPresenter == null) {
            return;
        }

        videoPresenter.initPlay(dm.widthPixels, 16 / 9f, ScreenType.One);

        videoPresenter.setData(device_id);
        CommonUtil.logShix(1, "初始化时传入的ID:" + device_id);
        if (dnDevice.getOnlineType() != OnlineType.OFFLINE) {
            videoPresenter.prepare();
            // Capturing the presenter lets the delayed start detect a swap. If onPause or another
            // switch dropped or replaced videoPresenter within the 200 ms, this start is skipped
            // instead of starting the new presenter early.
            final Object startedPresenter = videoPresenter;
            (new android.os.Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoPresenter == null || videoPresenter != startedPresenter) {
                        return;
                    }
                    videoPresenter.startVideo();
                    CommonUtil.logNoop("测试", "进入播放界面请求视频（同时带有唤醒）：ID:" + device_id);
                    if (isAudioOn) {
                        videoPresenter.startAudio();
                    }
                }
            }, 200);
        }
    }

    /**
     * The timeline spans seven days and ends three hours after device-local now. For now = 29,800
     * s, the end is 29,800,000 + 10,800,000 = 40,600,000 ms and the start is that minus
     * 604,800,000 ms. Both ends are device-local milliseconds, consistent with the offset passed
     * to setUtcOffset.
     */
    private void initTimeBar() {
        long endTime = getCurrentTimeSecValue() * 1000 + ONE_HOUR_MILLIS * 3;
        long startTime = endTime - visibleTick * ONE_DAY_MILLIS;
        timeBar.setUtcOffset(utcOffsetSec);
        String lhpData = "dbg dn vTimeBar.setUtcOffset devUtcOffset=" + utcOffsetSec;
        timeBar.setTimeRange(startTime, endTime, endTime);

        timeBar.setOnBarMoveListener(new ScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarDragStart(long screenLeftTime, long screenRightTime, long currentTime) {
                // Cancels any queued live or playback switch, the live clock and pending position
                // updates, so nothing moves the bar while the user drags.
                playRecordHandler.removeCallbacksAndMessages(null);
                uiHandler.removeMessages(3);
                uiHandler.removeMessages(0);
                isSeeking = true;
                middleTimeText.setText(timeFormat.format(new Date(currentTime)));
            }

            @Override
            public void onBarDragEnd(long screenLeftTime, long screenRightTime, long currentTime, boolean isDrag) {
                isSeeking = false;
                middleTimeText.setText(timeFormat.format(new Date(currentTime)));
                String lhpData = "screen left time:" + screenLeftTime + ", screenRightTime:" + screenRightTime + ", currentTime:" + currentTime;
                if (!isReady) {
                    return;
                }
                // When the listener reports isDrag, the screen goes back to live. Otherwise the
                // time under the cursor is searched for a recording to play.
                if (isDrag) {
                    isPlaybackMode = false;
                    System.out.println("dbg 从新启动 initTimeBar");
                    playRecordHandler.obtainMessage(START_PLAY_LIVE).sendToTarget();
                } else {
                    isPlaybackMode = true;
                    // currentTime is device-local milliseconds and list times are seconds without
                    // the offset, so each file is shifted by utcOffsetSec before the half-open
                    // test start ≤ t < end. With offset 28800, file 1000–1060 and cursor 29830 s,
                    // 29800 ≤ 29830 < 29860 matches and playback starts at 29830.
                    long currentTimeSec = currentTime / 1000;
                    String lhpData1 = "playTime:" + currentTimeSec;

                    int playIndex = -1;
                    String playFile = null;
                    synchronized (recordFiles) {
                        for (int i = 0; i < recordFiles.size(); i++) {
                            RecordFile recordFile = recordFiles.get(i);
                            if (recordFile.getStartTime() + utcOffsetSec <= currentTimeSec && recordFile.getEndTime() + utcOffsetSec > currentTimeSec) {
                                playIndex = i;
                                playFile = recordFile.getFileName();
                                currentFileLengthMillis = recordFile.getEndTime() - recordFile.getStartTime();
                                break;
                            }
                        }
                    }
                    currentRecordIndex = playIndex;
                    currentFileName = playFile;

                    // 当前位置没有录像时，取之后屏幕内的第一个录像
                    if (currentRecordIndex == -1) {
                        // The fallback takes the first file, in list order, that starts at or
                        // after the cursor and ends within the visible right edge; its start
                        // becomes the play time. If no file fits, message 1 shows the no-file hint
                        // with the go-live button.
                        synchronized (recordFiles) {
                            for (int i = 0; i < recordFiles.size(); i++) {
                                RecordFile recordFile = recordFiles.get(i);
                                if (recordFile.getStartTime() + utcOffsetSec < currentTimeSec || recordFile.getEndTime() + utcOffsetSec > screenRightTime / 1000) {
                                    continue;
                                }
                                currentRecordIndex = i;
                                currentFileName = recordFile.getFileName();
                                currentTimeSec = recordFile.getStartTime() + utcOffsetSec;
                                currentFileLengthMillis = recordFile.getEndTime() - recordFile.getStartTime();
                                break;
                            }
                        }
                        if (currentRecordIndex == -1) {
                            uiHandler.obtainMessage(1, SEARCH_RESULT_NO_FILE).sendToTarget();
                            return;
                        }

                    }
                    CommonUtil.logShix(1, "curPlayRecordIndex:" + currentRecordIndex + "   curPlayRecordFile:" + currentFileName);
                    //启动播放
                    Message msg = playRecordHandler.obtainMessage(START_PLAY_RECORD);
                    Bundle bundle = new Bundle();
                    bundle.putString("playFile", currentFileName);
                    bundle.putLong("playTime", currentTimeSec);
                    msg.setData(bundle);
                    // The 500 ms delay is a cancel window. onBarDragStart clears every pending
                    // playRecordHandler message, so a new drag inside that window drops this
                    // start.
                    playRecordHandler.sendMessageDelayed(msg, 500);
                }

            }
        });

        // A zoom only clears isSeeking; the range and position are left to the timeline.
        timeBar.setOnBarScaledListener(new ScalableTimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaleEnd(long startTime, long endTime, long level) {
                isSeeking = false;
            }

            @Override
            public void onBarScaleStart(long startTime, long endTime, long level) {
            }
        });

        // Starts the per-second live clock chain (message 3), which posts itself again each
        // second.
        uiHandler.obtainMessage(3).sendToTarget();

    }

    private void refreshUtcTimeNow() {
        long currentSec = getCurrentTimeSecValue();

        long curTimeSec = getCurrentTimeSecValue();
    }

    /**
     * Runs on the Timer thread once a second and adds 1000 ms to playbackTimeSec. Past the file's
     * end, which is start plus offset plus length, all times 1000, it posts START_PLAY_RECORD for
     * the next file, or START_PLAY_LIVE when there is none and playback mode is on. File 1000 with
     * offset 28800 and length 60 ends at 29,860,000 ms.
     */
    private void advancePlayTime(int count) {
        playbackTimeSec = playbackTimeSec + 1000;

        CommonUtil.logShix(1, "callTimeCount:" + count + "  Time:" + playbackTimeSec + "   File:" + currentFileName + "  currentFileTimeLen:" + currentFileLengthMillis);

        //拖动进度条时或未播放文件时不更新位置
        if (isSeeking) {
            // The position is left alone during a drag and while no file is set.
            return;
        }
        if (currentFileName == null || "".equals(currentFileName)) {
            return;
        }

        if (utcOffsetSec > 0) {
            if (playbackTimeSec > (Long.parseLong(currentFileName) * 1000 + utcOffsetSec * 1000 + currentFileLengthMillis * 1000)) {
                synchronized (recordFiles) {
                    // The next file plays from its own start plus the offset, so gaps between
                    // recordings are skipped.
                    if (recordFiles.size() > currentRecordIndex + 1) { //播放下一个录像
                        currentRecordIndex = currentRecordIndex + 1;
                        RecordFile playFile = recordFiles.get(currentRecordIndex);
                        currentFileName = playFile.getFileName();
                        currentFileLengthMillis = playFile.getEndTime() - playFile.getStartTime();
                        String lhpData1 = "play next file:" + currentFileName;
                        Message msg = playRecordHandler.obtainMessage(START_PLAY_RECORD);
                        Bundle bundle = new Bundle();
                        bundle.putString("playFile", currentFileName);
                        bundle.putLong("playTime", playFile.getStartTime() + utcOffsetSec);
                        msg.setData(bundle);
                        msg.sendToTarget();
                        return;
                    } else if (isPlaybackMode) { //没有更多录像，切回直播
                        System.out.println("dbg 从新启动 callTimeCount");
                        playRecordHandler.obtainMessage(START_PLAY_LIVE).sendToTarget();
                    }
                }
            }
        } else {
            if (playbackTimeSec > (Long.parseLong(currentFileName) * 1000 + utcOffsetSec * 1000 + currentFileLengthMillis * 1000)) {
                synchronized (recordFiles) {
                    if (recordFiles.size() > currentRecordIndex + 1) {
                        currentRecordIndex = currentRecordIndex + 1;
                        RecordFile playFile = recordFiles.get(currentRecordIndex);
                        currentFileName = playFile.getFileName();
                        currentFileLengthMillis = playFile.getEndTime() - playFile.getStartTime();
                        String lhpData1 = "play next file:" + currentFileName;
                        Message msg = playRecordHandler.obtainMessage(START_PLAY_RECORD);
                        Bundle bundle = new Bundle();
                        bundle.putString("playFile", currentFileName);
                        bundle.putLong("playTime", playFile.getStartTime() + utcOffsetSec);
                        msg.setData(bundle);
                        msg.sendToTarget();
                        return;
                    } else if (isPlaybackMode) {
                        System.out.println("dbg 从新启动 callTimeCount");
                        playRecordHandler.obtainMessage(START_PLAY_LIVE).sendToTarget();
                    }
                }
            }
        }
        CommonUtil.logShix(1, "refreshTime...currentPlayRecordTime:" + playbackTimeSec);
        // Only sent while a file is set. uiHandler moves the update onto the main thread, since
        // this method runs on the Timer thread.
        if (currentFileName != null) {
            uiHandler.obtainMessage(0, playbackTimeSec).sendToTarget();
        }
        lastRefreshMillisValue = System.currentTimeMillis();
    }

    /**
     * Controls that need a playing presenter go through ControlClickListener. Navigation and mode
     * buttons use this activity's onClick, and the talk buttons take touch events for
     * push-to-talk. The light button reference is taken here, before onCreate registers the reply
     * callback that updates it.
     */
    public void initListeners() {
        voiceImage.setOnClickListener(controlClickListener);
        fullVoiceImage.setOnClickListener(controlClickListener);
        recordImage.setOnClickListener(controlClickListener);
        fullRecordImage.setOnClickListener(controlClickListener);
        bottomBar.findViewById(R.id.ivFullScreenShot).setOnClickListener(controlClickListener);
        findViewById(R.id.ivScreenShot).setOnClickListener(controlClickListener);
        findViewById(R.id.ivResolution).setOnClickListener(controlClickListener);
        findViewById(R.id.ivFullResolution).setOnClickListener(controlClickListener);
        findViewById(R.id.ivMessage).setOnClickListener(controlClickListener);
        findViewById(R.id.ivFullMessage).setOnClickListener(controlClickListener);
        findViewById(R.id.ivOperator).setOnClickListener(this);
        findViewById(R.id.ivOperator1).setOnClickListener(this);
        findViewById(R.id.ivOperator2).setOnClickListener(this);

        lightButton = (ImageView) findViewById(R.id.ivOperator3);
        lightButton.setOnClickListener(this);

        speakImage.setOnTouchListener(this);
        fullSpeakImage.setOnTouchListener(this);
        fullScreenButton.setOnClickListener(this);
        playLiveLayout.setOnClickListener(this);
        topBar.findViewById(R.id.ivBack).setOnClickListener(this);
        resolutionSelector.setResolutionListener(resolutionChosenListener);


    }

    /**
     * Bottom sheet with Close and SD buttons. SD opens DNSDCameraLiveActivity without finishing
     * this one, so onPause stops the live stream. The sheet is focusable, outside-touchable and
     * has a transparent background, so an outside tap or the menu key dismisses it.
     */
    public void initMoreMenuPopup() {
        moreMenuView = LayoutInflater.from(this).inflate(R.layout.popup_more_funtion, null);
        moreMenuView.findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreMenuPopup.dismiss();
            }
        });
        moreMenuView.findViewById(R.id.buttonSD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                moreMenuPopup.dismiss();
                Intent intent = new Intent(DNCameraLiveActivity.this, DNSDCameraLiveActivity.class);
                startActivity(intent);

            }
        });

        moreMenuPopup = new PopupWindow(moreMenuView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setAnimationStyle(R.style.MainAnimationPreview);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        moreMenuPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        moreMenuView.setFocusableInTouchMode(true);
        moreMenuView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        moreMenuPopup.dismiss();
                        break;
                }
                return false;
            }
        });
        moreMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                moreMenuPopup.dismiss();
            }
        });
        moreMenuPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    moreMenuPopup.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Small text popup that controlDevice uses for the direction hint. popupPlayText is set here
     * and must exist before any swipe. Outside touches dismiss the popup.
     */
    public void initResolutionPopup() {
        View mLayout = LayoutInflater.from(this).inflate(R.layout.popupplay, null);
        popupPlayText = (TextView) mLayout.findViewById(R.id.textView1_play);

        resolutionPopup = new PopupWindow(mLayout, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        resolutionPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        resolutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resolutionPopup.dismiss();
            }
        });
        resolutionPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    resolutionPopup.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Creates the task and the Timer at most once until stopRecordTimer clears them; the task
     * fires at once and then every second on the Timer thread. playbackTimeSec is set to the
     * current file's start in device-local milliseconds on every call, for example file 1000 with
     * offset 28800 gives 29,800,000.
     */
    public void startRecordTimer() {
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    refreshTick++;
                    advancePlayTime(refreshTick);
                }
            };
        }
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(refreshTask, 0, 1000);
        }
        String lhpData = "dbg curPlayRecordFile ==" + currentFileName;
        if (currentFileName != null && !"".contentEquals(currentFileName)) {
            playbackTimeSec = Long.parseLong(currentFileName) * 1000 + utcOffsetSec * 1000;
        }
    }

    /**
     * Cancels and forgets both objects so that startRecordTimer builds fresh ones; a cancelled
     * Timer or TimerTask cannot be scheduled again.
     */
    public void stopRecordTimer() {
        refreshTick = 0;
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Handles the buttons that need live video: taps are dropped while videoPresenter is null or
     * video is not playing. The record icons and tip follow the record state read before
     * clickRecord is called.
     */
    public class ControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (videoPresenter == null) {
                return;
            }
            if (!isPlaying) {
                return;
            }
            switch (v.getId()) {
                case R.id.ivVoice:
                case R.id.ivFullVoice:
                    if (isAudioOn) {
                        muteAudio();
                    } else {
                        enableAudio();
                    }
                    break;

                case R.id.ivRecord:
                case R.id.ivFullRecord:
                    switch (videoPresenter.getRecordState()) {
                        case RUNNING:
                        case STARTED:
                            CommonUtil.logShix(1, "stopRecord");
                            recordImage.setImageResource(R.drawable.icon_record_video_n);
                            fullRecordImage.setImageResource(R.drawable.icon_fullscreen_movie);
                            hideRecordTips();
                            break;
                        case STOPPED:
                        case IDLE:
                            CommonUtil.logShix(1, "startRecord");
                            recordImage.setImageResource(R.drawable.icon_record_video_p);
                            fullRecordImage.setImageResource(R.drawable.preview_full_icon_movie_stop);
                            showRecordTips();
                            break;
                        default:
                            break;
                    }
                    videoPresenter.clickRecord();
                    break;

                case R.id.ivScreenShot:
                case R.id.ivFullScreenShot:
                    try {
                        // The shutter sound releases its MediaPlayer when it finishes. Any failure
                        // to create or play it is caught, and the toast and capture still happen.
                        final MediaPlayer shutter = MediaPlayer.create(DNCameraLiveActivity.this, R.raw.photoshutter);
                        shutter.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                shutter.release();
                            }
                        });
                        shutter.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showToast(R.string.take_picture_success, 4);

                    videoPresenter.capture();
                    break;
                case R.id.ivSpeak:
                case R.id.ivFullSpeak:
                    // Talk and resolution are live-only; in playback a toast is shown and the tap
                    // ends here.
                    if (isPlaybackMode) {
                        showToast(R.string.live_not_support_in_playback, 1);
                        return;
                    }
                    if (isTalking) {
                        stopTalking();
                    } else {
                        startTalking();
                    }
                    break;
                case R.id.ivResolution:
                case R.id.ivFullResolution:
                    if (isPlaybackMode) {
                        showToast(R.string.live_not_support_in_playback, 1);
                        return;
                    }
                    // In portrait the picker drops down centred under the button. In fullscreen it
                    // is centred on the button horizontally and placed 70 dp plus its own height
                    // above the bottom of the screen.
                    if (v.getId() == R.id.ivResolution) {
                        int[] positions = new int[2];
                        v.getLocationInWindow(positions);
                        resolutionSelector.showAsDropDown(v, v.getWidth() / 2 - resolutionSelector.getWidth() / 2, 0);
                    } else {

                        int[] positions = new int[2];
                        v.getLocationInWindow(positions);
                        resolutionSelector.showAtLocation(v, Gravity.NO_GRAVITY, positions[0] + v.getWidth() / 2 - resolutionSelector.getWidth() / 2, v.getResources().getDisplayMetrics().heightPixels - DensityUtils.dp2px(DNCameraLiveActivity.this, 70.0F) - resolutionSelector.getHeight());
                    }
                    break;
                case R.id.ivMessage:
                case R.id.ivFullMessage:
                    optionsPicker.show();
                    break;
                case R.id.ivLock:
                case R.id.ivFullLock:
                    if (isLocked) {
                        lockImage.setImageResource(R.drawable.icon_lock);
                        fullLockImage.setImageResource(R.drawable.icon_fullscreen_lock);
                    } else {
                        lockImage.setImageResource(R.drawable.icon_unlock);
                        fullLockImage.setImageResource(R.drawable.icon_fullscreen_unlock);
                    }
                    isLocked = !isLocked;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops the blink and the message 4 counter before hiding the tip, so the elapsed count stops
     * together with it.
     */
    private void hideRecordTips() {
        recordTipsIcon.clearAnimation();
        uiHandler.removeMessages(4);
        recordTipsLayout.setVisibility(View.INVISIBLE);
    }

    // Handler处理
    public Handler uiHandler = new Handler() {
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        // Main-thread handler. 0 shows a playback time, 1 shows a search result code, 2 shows the
        // offline text, 3 ticks the live clock, 4 ticks the recording timer, 5 shows or hides the
        // direction control, and 6 runs refreshUtcTimeNow unless paused. Messages 3 and 4 post
        // themselves again until removed.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: { // 刷新回放时间
                    // obj is a Long in device-local milliseconds; advancePlayTime is the only
                    // sender of message 0 in this class.
                    long playTime = (Long) msg.obj;
                    middleTimeText.setText(timeFormat.format(new Date(playTime)));
                    timeBar.setCurrentTimeInMillisecond(playTime);
                    break;
                }
                case 1: { // 录像查询/播放结果
                    int resultType = (Integer) msg.obj;
                    if (resultType == SEARCH_RESULT_NO_FILE) {
                        playStatusTipsText.setText(getString(R.string.record_play));
                        videoStatusText.setText(getString(R.string.play_record_no_record_file));
                        videoStatusText.setVisibility(View.VISIBLE);
                        playLiveLayout.setVisibility(View.VISIBLE);
                    } else if (resultType == SEARCH_RESULT_ERROR) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        videoStatusText.setText(getString(R.string.play_record_error));
                        videoStatusText.setVisibility(View.VISIBLE);
                    } else if (resultType == SEARCH_RESULT_HIDE_LOADING) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                case 2: // 设备离线
                    videoStatusText.setText(getString(R.string.device_offline));
                    videoStatusText.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.INVISIBLE);
                    break;
                case 3: // 每秒刷新直播时间
                    DeviceHolder.liveRefreshCount = 0;
                    // Uses device-local now, so the live cursor and label show the device's wall
                    // clock.
                    currentTimeMillis = getCurrentTimeSecValue() * 1000;
                    CommonUtil.logShix(1, "currentTime:" + currentTimeMillis);
                    middleTimeText.setText(timeFormat.format(new Date(currentTimeMillis)));
                    timeBar.setCurrentTimeInMillisecond(currentTimeMillis);
                    // Posting again from inside the handler keeps one chain alive, and
                    // removeMessages(3) is how other code stops or restarts it.
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3), 1000);
                    break;
                case 4: // 录制计时
                    recordElapsedSec++;
                    recordTimeText.setText(TimeUtils.formatDuration(recordElapsedSec));
                    uiHandler.sendEmptyMessageDelayed(4, 1000);
                    break;
                case 5: { // 方向控制按钮显示
                    // obj must be a Boolean: true shows the direction control and false makes it
                    // invisible.
                    boolean isVisible = (Boolean) msg.obj;
                    directionImage.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                    break;
                }
                case 6:
                    if (!isPaused) {
                        refreshUtcTimeNow();
                    }
                    break;
                default:
                    break;
            }
        }


    };

}
