/*
 * Shows the live stream of the camera device passed in the intent extra "device", and adds
 * recording, photos, listening, push-to-talk, an HD/SD switch and a landscape full-screen mode.
 * initData registers two app-wide callbacks and then sends the auth and sync commands. Video type
 * 1 frames go to the GL renderer, other frames are decoded into the ImageView, and H264 and audio
 * data reach the recorder while recording is set. Callbacks and UI handlers share the flag fields
 * (paused, recording, pictureRequested, talking). onResume starts the stream, onStop stops it and
 * sets paused, and onDestroy unregisters the callbacks and stops audio, talk and recording.
 */
package com.veldavio.microshare.module.mj100;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;
import com.veldavio.microshare.db.TDevice;
import com.veldavio.microshare.module.mj100.base.BaseActivity;

import app.camera.config.CommonUtil;
import app.device.StoragePaths;
import app.ipcam.core.CameraCommands;
import com.veldavio.microshare.util.media.GLRender;
import app.ipcam.core.VideoRecorder;
import app.camera.config.AudioFrame;
import app.camera.config.AudioFrameQueue;
import app.camera.config.AudioPlayer;
import app.camera.config.AudioRecorder;
import p2p.camera.client.callback.IpCamClientCallback;
import p2p.camera.client.callback.ShixCommonInterface;
import app.widget.dialog.ConfirmDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import object.p2pipcam.nativecaller.NativeCaller;

/**
 * 不同分辨率的流
 */
public class CameraAct extends BaseActivity implements View.OnTouchListener {
    public static final String TAG = "----CameraAct";
    //<editor-fold desc="变量定义">
    View headerLayout;
    LinearLayout backLayout;
    TextView titleView;
    ImageView operatorView;

    GLSurfaceView glView;
    ImageView videoView;
    TextView videoButton, picButton, talkButton, audioButton,playbackButton;
    Chronometer recordTimer;
    ImageView recordingIcon;
    GLRender renderer;
    FrameLayout videoContainer;
    LinearLayout bottomLayout;

    private TDevice device;
    AudioPlayer audioPlayer = null;
    AudioFrameQueue audioQueue;
    AudioRecorder talkRecorder = null;

    /**
     * Read by the microphone listener, so mic data goes to the device only between startTalking
     * and stopTalking.
     */
    boolean talking = false;//是否正在录制音频
    /**
     * Tracks whether playback is running now, while audioEnabled below holds the user's choice,
     * which push-to-talk restores.
     */
    boolean audioOn = false;//是否正在播放音频
    /**
     * Set in onStop and cleared in onResume; every stream callback drops data while it is true.
     */
    boolean paused = false;
    /**
     * Set by the photo button and cleared by whichever frame path takes the photo, so one press
     * gives one photo.
     */
    boolean pictureRequested = false;//是否需要抓拍
    boolean audioEnabled = false;//是否允许听取声音

    int counter = 0;
    /**
     * Starts at 640x480 and is replaced by the size of each type 1 frame; the recorder and
     * non-type-1 frames use these values.
     */
    int videoHeight = 480;
    int videoWidth = 640;

    boolean recording = false;
    boolean highQuality = false;
    VideoRecorder recorder;
    /**
     * Newest decoded bitmap; it feeds photos, the video cover and the snapshot saved on exit.
     */
    private Bitmap lastFrame;
    /**
     * Raw bytes of the newest frame; saveVideoCover only checks it for null.
     */
    byte[] lastFrameData = null;
    int frameLength = 0;
    /**
     * Seconds offset read from shared settings and passed to the playback search screen.
     */
    private int timeZoneOffset;//时区
    private String pendingFileName = null;
    /**
     * Whole seconds since recording began, updated on each chronometer tick.
     */
    private long recordSeconds;//录制的时间

    private Button hlButton, fullButton;

    /**
     * Changed only in onConfigurationChanged, after the orientation really changes.
     */
    private boolean fullscreen = false;

    //</editor-fold>
    @Override
    public int getLayoutId() {
        return R.layout.act_camera;
    }

    @Override
    public void initView() {
        headerLayout = findViewById(R.id.lyHeader);
        backLayout = findViewById(R.id.lyBack);
        titleView = findViewById(R.id.tvHeaderTitle);
        operatorView = findViewById(R.id.ivOperator);

        glView = findViewById(R.id.glView);
        videoView = findViewById(R.id.videoView);
        videoButton = findViewById(R.id.tvVideo);
        picButton = findViewById(R.id.tvPic);
        talkButton = findViewById(R.id.tvPlayViewUD);
        audioButton = findViewById(R.id.tvPlayViewLR);
        playbackButton = findViewById(R.id.tvPlaySD);
        recordTimer = findViewById(R.id.tvChronometer);
        recordingIcon = findViewById(R.id.ivRecording);
        videoContainer = findViewById(R.id.llyVideo);
        bottomLayout = findViewById(R.id.llyBottom);

        backLayout.setVisibility(View.VISIBLE);
        operatorView.setVisibility(View.VISIBLE);

        hlButton = findViewById(R.id.btn_hl);//高清 流畅
        fullButton = findViewById(R.id.btn_full);//全屏

        hlButton.setOnClickListener(this);
        fullButton.setOnClickListener(this);

        backLayout.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        // The talk button takes a touch listener, not a click listener, so talk lasts only while
        // the finger is held down.
        talkButton.setOnTouchListener(this);
        audioButton.setOnClickListener(this);
        playbackButton.setOnClickListener(this);
        operatorView.setOnClickListener(this);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        device = (TDevice) getIntent().getSerializableExtra("device");

        // The key is per device; the default 8 * 3600 is 28800 seconds, that is eight hours.
        timeZoneOffset = CommonUtil.getSharedInt(activityContext, "common.tz" + device.getDeviceID(), 8 * 3600);
        titleView.setText(device.getDeviceName());

        renderer = new GLRender(glView);
        glView.setRenderer(renderer);
        audioQueue = new AudioFrameQueue();
        // The player takes frames from the same queue that onAudioData fills.
        audioPlayer = new AudioPlayer(audioQueue);

        talkRecorder = new AudioRecorder(new AudioRecorder.AudioRecordListener() {
            @Override
            public void onReceiveAudioData(byte[] bytes, int size) {
                // Data is forwarded only while talking is set and the buffer is non-empty; data
                // read before startTalking sets the flag is dropped.
                if (talking && size > 0) {
                    NativeCaller.PPPPTalkAudioData(device.getDeviceID(), bytes, size);
                }
            }
        });
        //开启视频监听到设置
        MicroShareApplication.getApplication().setIpCamClientInterface(new IpCamClientCallback() {
            @Override
            public void onVideoData(String account, byte[] data, int type, int length, int width, int height) {
                if (paused) {
                    return;
                }
                lastFrameData = data;
                frameLength = length;

                paused = false;
                // Type 1 frames are I420: they carry the size, feed photo capture and go to the GL
                // renderer. Any other type is written to an open recording at the last known size.
                if (type == 1) {
                    videoWidth = width;
                    videoHeight = height;
                    // The photo is taken from the I420 frame: RGB_565 uses two bytes per pixel, so
                    // a 640x480 frame needs a 614400-byte buffer before the bitmap copies it.
                    if (pictureRequested) {
                        pictureRequested = false;

                        byte[] buffer = new byte[width * height * 2];
                        NativeCaller.YUV4202RGB565(data, buffer, width, height);
                        ByteBuffer rgbBuffer = ByteBuffer.wrap(buffer);

                        lastFrame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                        lastFrame.copyPixelsFromBuffer(rgbBuffer);
                        takePhoto(device.getDeviceID(), lastFrame);
                    }
                    renderer.writeSample(data, width, height);
                    // Returning here keeps type 1 frames out of the ImageView path below.
                    return;
                } else {
                    if (recording) {
                        // Non-type-1 frames are written with type 0 at the size of the last type 1
                        // frame.
                        recorder.writeVideo(data, 0, videoWidth, videoHeight);
                    }
                }

                runOnUiThread(() -> {
                    // The bytes are decoded with BitmapFactory as an encoded image, and the result
                    // replaces lastFrame and is shown in the ImageView.
                    lastFrame = BitmapFactory.decodeByteArray(data, 0, length);
                    if (pictureRequested) {
                        takePhoto(device.getDeviceID(), lastFrame);
                        pictureRequested = false;
                    }
                    videoView.setImageBitmap(lastFrame);
                });
            }

            @Override
            public void onH264Data(String account, byte[] data, int type, int size) {
                if (paused)
                    return;
                // H264 data is written with its own type only while a recorder exists and
                // recording is set.
                if (recording && recorder != null) {
                    recorder.writeVideo(data, type, videoWidth, videoHeight);
                }
            }

            @Override
            public void onAudioData(byte[] array, int size) {
                // Audio goes into a recording even when listening is off; the playing check only
                // gates the queue.
                if (recording) {
                    recorder.writeAudio(array);
                }
                // Frames that arrive while the player is stopped are dropped, so the queue fills
                // only while listening.
                if (!audioPlayer.getPlaying()) {
                    return;
                }

                // Each raw buffer is wrapped in a frame whose header length is the reported size.
                AudioFrame.Header header = new AudioFrame.Header();
                header.dataLength = size;
                header.tag = 0x00FF00FF;
                AudioFrame frame = new AudioFrame();
                frame.header = header;
                frame.data = array;

                audioQueue.play(frame);
            }
        });
        //开启设置监听
        MicroShareApplication.getApplication().setSHIXCOMMONInterface(new ShixCommonInterface() {
            @Override
            public void onTransferMessage(String account, String value) {
                JSONObject root = JSON.parseObject(value);
                int result = root.getIntValue("result");
                int command = root.getIntValue("cmd");
                runOnUiThread(() -> {
                    // no command reply is handled on this screen
                });
            }
        });

        // The auth command goes out before the sync command; both carry the device's user name and
        // password.
        String command = CameraCommands.buildAuthCommand(device.getUserName(),device.getPassWord());
        NativeCaller.TransferMessage(device.getDeviceID(), command, 0);
        command = CameraCommands.buildSyncCommand(device.getUserName(),device.getPassWord());
        NativeCaller.TransferMessage(device.getDeviceID(), command, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.lyBack:
                onBackPressed();// 退出
                break;
            // Stops the stream, flips the quality, updates the label, waits 300 ms on the UI
            // thread and restarts with 1 for high or 2 for low, the same mapping onResume uses.
            case R.id.btn_hl: {

                NativeCaller.StopPPPPLivestream(device.getDeviceID());
                highQuality = !highQuality;
                String s = "onClick: "+highQuality;

                hlButton.setText(highQuality ? R.string.n_play_h : R.string.n_play_l);
                try {
                    Thread.sleep(300);
                } catch (Exception e) { }
                NativeCaller.StartPPPPLivestream(device.getDeviceID(), highQuality ? 1 : 2);
                break;
            }
            case R.id.ivOperator:
                startActivity(new Intent(activityContext, BasicSettingAct.class)
                        .putExtra("device", device));
                break;
            case R.id.btn_full:
                String s = "onClick: "+fullscreen;
                // Only asks for a new orientation; layout and flags change in
                // onConfigurationChanged.
                if (!fullscreen) {//竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置手机屏幕横屏
                } else {//横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置手机屏幕竖屏
                }
                break;
            case R.id.tvVideo:
                // Clears the flag before stopping, so the stream callbacks stop writing before the
                // recorder closes.
                if (recording) {//停止录制
                    recording = false;
                    recorder.stop();
                    stopRecordingTimer();
                } else {//开始录制，并截图
                    // Each start makes a new recorder at the current video size; the earlier
                    // instance is not reused.
                    recorder = new VideoRecorder(VideoRecorder.CODEC_AUTO, device.getDeviceID(), 15, videoWidth, videoHeight);
                    recorder.start();
                    recording = true;
                    startRecordingTimer();

                    // After 1500 ms the cover is saved from lastFrame under the recorder's file
                    // name, so a frame that arrived after recording began is used when there is
                    // one.
                    new Thread(() -> {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(() -> {
                            saveVideoCover(recorder.getFileName());
                        });
                    }).start();
                }
                // The icon and colour show the state after the toggle.
                setTopDrawable(videoButton, recording ?
                                R.drawable.n_play_buttom_videoing : R.drawable.n_play_buttom_video);
                videoButton.setTextColor(getResources().getColor(recording ?
                        R.color.color_n_play_buttom_press : R.color.color_n_play_buttom_normal));
                break;
            case R.id.tvPic:
                String command = CameraCommands.buildCommand(device.getUserName(),device.getPassWord(),
                        "icut", 2);
                String s1 = "onClick: "+command;
                // The flag is set before the command is sent; the next frame on either video path
                // saves the photo.
                pictureRequested = true;
                NativeCaller.TransferMessage(device.getDeviceID(), command, 0);
                break;
            case R.id.tvPlayViewLR:
                // audioEnabled follows the toggle, so the touch handler knows whether to pause and
                // resume listening around a talk.
                if (audioOn) {
                    stopAudio();
                    audioEnabled = false;
                } else {
                    startAudio();
                    audioEnabled = true;
                }
                setTopDrawable(audioButton, audioOn ?
                        R.drawable.n_play_buttom_audiopress : R.drawable.n_play_buttom_audionormal);
                //设置图片文字颜色
                audioButton.setTextColor(getResources().getColor(audioOn ? R.color.color_n_play_buttom_press : R.color.color_n_play_buttom_normal));
                break;
            case R.id.tvPlaySD:
                Intent videoIntent = new Intent(activityContext, RecordFileSearchAct.class);
                // The playback search gets the stored time-zone offset and product type 15.
                videoIntent.putExtra("deviceUTCOffset", timeZoneOffset);
                videoIntent.putExtra("product_type", 15);
                startActivity(videoIntent);
                break;
        }
    }

    //<editor-fold desc="声音控制">
    private void startAudio() {
        // The queue is reset before the player starts so that queued audio from an earlier
        // session is not played.
        audioQueue.reset();
        // The player starts before the device is asked for audio, so incoming frames find it
        // playing.
        audioPlayer.start();
        NativeCaller.PPPPStartAudio(device.getDeviceID());
        audioOn = true;
    }
    private void stopAudio() {
        // The queue is reset after the player stops, which drops buffered frames before the device
        // audio stops.
        audioPlayer.stop();
        audioQueue.reset();
        NativeCaller.PPPPStopAudio(device.getDeviceID());
        audioOn = false;
    }
    //</editor-fold>

    //<editor-fold desc="对讲控制">
    private void startTalking() {
        // Does nothing when no recorder was made; the mic starts before the flag is set and before
        // the device is told a talk has begun.
        if (talkRecorder != null) {
            talkRecorder.startRecord();
            talking = true;
            NativeCaller.PPPPStartTalk(device.getDeviceID());
        }
    }
    private void stopTalking() {
        if (talkRecorder != null) {
            // The flag is cleared first, so the listener stops forwarding before the mic stops.
            talking = false;
            talkRecorder.stopRecord();
            NativeCaller.PPPPStopTalk(device.getDeviceID());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://手指按下 开始对讲
                // Listening stops during a talk only when the user turned it on; audioEnabled
                // stays true so release turns it back on.
                if (audioEnabled) {
                    stopAudio();
                    setTopDrawable(audioButton, audioOn ?
                            R.drawable.n_play_buttom_audiopress : R.drawable.n_play_buttom_audionormal);
                }
                setTopDrawable(talkButton, R.drawable.n_play_buttom_talking);
                talkButton.setTextColor(getResources().getColor(R.color.color_n_play_buttom_press));
                startTalking();
                break;
            case MotionEvent.ACTION_UP://手指松开 停止对讲
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL both end the talk, so a gesture taken by the system still stops
                // the mic.
                if (audioEnabled) {
                    startAudio();
                    setTopDrawable(audioButton, audioOn ?
                            R.drawable.n_play_buttom_audiopress : R.drawable.n_play_buttom_audionormal);
                }
                setTopDrawable(talkButton, R.drawable.n_play_buttom_talk);
                talkButton.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
                stopTalking();
                break;
        }
        // Returning true consumes the gesture, so the later UP or CANCEL events reach this
        // handler.
        return true;
    }
    //</editor-fold>

    //<editor-fold desc="录像控制">
    private void startRecordingTimer() {
        recordTimer.setVisibility(View.VISIBLE);
        // The base is fixed at start; each tick recomputes the seconds from it rather than
        // counting ticks.
        long base = SystemClock.elapsedRealtime();
        recordTimer.setOnChronometerTickListener(ch -> {
            recordSeconds = (SystemClock.elapsedRealtime() - base) / 1000;
            // The red icon shows on even seconds and hides on odd ones, so it blinks once every
            // two seconds.
            if (recordSeconds % 2 == 0) {
                recordingIcon.setVisibility(View.VISIBLE);
            } else {
                recordingIcon.setVisibility(View.INVISIBLE);
            }
            // Formats mm:ss without a minute limit: 125 s gives "02:05", 3600 s gives "60:00".
            String text = String.format("%02d", (recordSeconds / 60)) + ":"
                    + String.format("%02d", (recordSeconds % 60));
            recordTimer.setText(text);
        });
        recordTimer.start();
    }

    private void stopRecordingTimer() {
        recordTimer.stop();
        // GONE, not INVISIBLE, so the timer row takes no space when idle.
        recordingIcon.setVisibility(View.GONE);
        recordTimer.setVisibility(View.GONE);
    }
    //</editor-fold>

    private void takePhoto(String account, Bitmap frame) {
        // The shutter sound plays at once and its player is released when playback completes.
        MediaPlayer player = MediaPlayer.create(activityContext, R.raw.photoshutter);
        player.setOnCompletionListener(mp -> {
            player.release();
        });
        player.start();

        // The JPEG is written at quality 80 on a new thread under the image folder, named by
        // photoFileName(0); a toast on the UI thread reports success or failure.
        new Thread(() -> {
            File root = new File(StoragePaths.IMAGE_PATH);
            if (!root.exists())
                root.mkdirs();
            File file = new File(root.getAbsolutePath(), CameraCommands.photoFileName(0));
            try {
                FileOutputStream output = new FileOutputStream(file);
                frame.compress(Bitmap.CompressFormat.JPEG, 80, output);
                output.flush();
                output.close();
                runOnUiThread(() -> showToast(R.string.take_picture_success, 4));
            } catch (Exception e) {
                runOnUiThread(() -> showToast(R.string.take_picture_failed, 4));
            }
        }).start();
    }

    /**
     * 保存视频的封面
     *
     * @param videoPath
     */
    private void saveVideoCover(String videoPath) {
        // Nothing is saved before the first frame arrives.
        if (lastFrameData == null)
            return;

        String message = "saveVideoHead: " + videoPath;

        String fileName = null;

        if (videoPath != null && videoPath.length() > 5) {
            // Every "avi" in the path becomes "jpg" and "IMG_" goes in front, so "abc.avi" gives
            // "IMG_abc.jpg"; paths of five characters or fewer are skipped.
            fileName = "IMG_" + videoPath.replace("avi", "jpg");
            String finalFileName = fileName;
            new Thread() {
                @Override
                public void run() {
                    // lastFrame is read when the thread runs, so a newer frame may be written than
                    // the one present when it was scheduled.
                    if (lastFrame != null) {
                        File file = new File(StoragePaths.VIDEO_PATH);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        String runMessage = "run: " + file.getAbsolutePath();
                        try {
                            FileOutputStream out = new FileOutputStream(new File(file.getAbsolutePath(),
                                    finalFileName));
                            // The stream is flushed and closed only when compress reports success.
                            if (lastFrame.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                                out.flush();
                                out.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * 保存设备快照到本地，为了使用当设备离线时可以在界面上显示快照
     *
     * @param account
     * @param snapshot
     */
    private void saveSnapshotFile(final String account, final Bitmap snapshot) {
        // No snapshot is written if no frame has arrived.
        if (snapshot == null) {
            return;
        }
        new Thread() {
            public void run() {
                File root = new File(StoragePaths.HEAD_PATH);
                if (!root.exists())
                    root.mkdirs();
                try {
                    // One file per device ID in the head folder, overwritten at each confirmed
                    // exit.
                    File f = new File(root, account + ".jpg");
                    FileOutputStream out = new FileOutputStream(f);
                    if (snapshot.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                        out.flush();
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //<editor-fold desc="生命周期">
    @Override
    public void onResume() {
        super.onResume();
        // Clears paused before restarting the stream, so the first new frames are not dropped.
        paused = false;
        // The stream restarts in the quality the HD/SD button shows.
        NativeCaller.StartPPPPLivestream(device.getDeviceID(), highQuality ? 1 : 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callbacks are removed first so no more frames reach the recorder or the queue while
        // things shut down.
        MicroShareApplication.getApplication().setIpCamClientInterface(null);
        MicroShareApplication.getApplication().setSHIXCOMMONInterface(null);
        // Audio and talk are stopped even when they were not running.
        stopAudio();
        stopTalking();
        if (recording) {
            recording = false;
            recorder.stop();
        }
        pictureRequested = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        //断开流
        NativeCaller.StopPPPPLivestream(device.getDeviceID());
        paused = true;
    }

    @Override
    public void onBackPressed() {
        // Back only closes after confirmation; confirming saves the last frame as the device
        // snapshot and then finishes.
        new ConfirmDialogBuilder(activityContext)
                .setWidth((int) activityContext.getResources().getDimension(R.dimen.dp_260))
                .confirm("", getString(R.string.dialog_exit_play_tips), () -> {
                    saveSnapshotFile(device.getDeviceID(), lastFrame);
                    finish();
                }).show();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //获取当前屏幕方向
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        // The branch follows the current configuration, not the fullscreen field, so it stays
        // right however the rotation happened.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            // Portrait gives the video a fixed dp_230 height, clears full-screen mode, shows the
            // header and uses a white bar and status bar.
            params.height = (int) activityContext.getResources().getDimension(R.dimen.dp_230);
            videoContainer.setLayoutParams(params);

            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);

            bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));

            fullscreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //恢复状态栏
            fullButton.setText(R.string.n_play_full);
            setStatusBarColor(R.color.white);
        } else {//横屏
            fullButton.setText(R.string.n_play_sport);
            // MATCH_PARENT lets the video fill the screen in landscape.
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoContainer.setLayoutParams(params);

            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Landscape sets the full-screen flag both through the attributes and setFlags, and
            // uses a transparent bottom bar.
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;  //隐藏状态栏
            getWindow().setAttributes(attr);

            bottomLayout.setBackgroundColor(getResources().getColor(R.color.transcolor));

            fullscreen = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏设置，隐藏窗口所有装饰
            setStatusBarColor(android.R.color.transparent);
        }

        // Placed after both branches so the header follows the fullscreen value just set.
        headerLayout.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
    }
    //</editor-fold>
}
