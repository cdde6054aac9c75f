/*
 * onCreate reads a userId, a display name and a RecordFile from the intent. It registers the
 * DeviceSDK status and data callbacks, hands the GLRender to the SDK and starts playback at the
 * file's start time. A status of 1 hides the loading view and starts audio and the progress tick,
 * while 2 or 3 shows a toast and exits through stopAndExit. Touching the video toggles the
 * controls, and dragging the seek bar restarts the stream at the chosen offset. onDestroy detaches
 * everything registered with the SDK.
 */
package com.veldavio.microshare.module.device.view.live;

import android.animation.ObjectAnimator;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.sdk.entity.RecordFile;
import com.veldavio.microshare.util.media.AudioBuffer;
import com.veldavio.microshare.util.media.GLRender;
import com.veldavio.microshare.util.media.SolvodorAudioPlayer;

import app.core.module.device.BarSlideAnimator;
import app.core.main.util.TimeUtils;
import app.core.common.toast.ToastHelper;

/**
 * Plays a device recording through DeviceSDK. Video is drawn by GLRender and audio goes through
 * SolvodorAudioPlayer. The seek bar is driven by a one-second tick.
 */
public class PlayRecordFileActivity extends AppCompatActivity implements GLRender.RenderListener, SolvodorAudioPlayer.SpeakListener {
    public final static String TAG = "----PlayRecordFileActivity";
    public View topBar;
    public RelativeLayout seekLayout;
    public GLSurfaceView videoView;
    public LinearLayout loadingLayout;
    public SeekBar seekBar;
    public TextView playTimeView,allTimeView;
    public GLRender glRender;
    /**
     * Set to -1 when the extra is missing. Every SDK callback ignores events whose userId differs.
     */
    public long userId;
    public SolvodorAudioPlayer audioPlayer;
    public String recordFileName;
    public RecordFile recordFile;
    public ObjectAnimator hideAnimator;
    public ObjectAnimator showAnimator;
    public final int baseTime=0;
    /**
     * Flipped on every touch-up over the video.
     */
    public boolean isOperatorVisible=true;
    /**
     * Seconds played so far. A seek resets it to the chosen offset, and each tick adds one.
     */
    public int playedSeconds=0;
    public int totalSeconds=0;

    /**
     * Each message 0 adds one second. With totalSeconds 120 and playedSeconds 30, progress is
     * 100*30/120 = 25. Past the total, it exits instead. When totalSeconds is 0, the first tick
     * gives 1 > 0, so the exit happens before any division. Each tick schedules the next one 1000
     * ms later.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                playedSeconds++;
                if(playedSeconds > totalSeconds){
                    progressHandler.removeMessages(0);
                    stopAndExit();
                }else{
                    int progress = 100 * playedSeconds/totalSeconds;
                    seekBar.setProgress(progress);
                    String playTime = TimeUtils.formatDuration(playedSeconds);
                    playTimeView.setText(playTime);
                    progressHandler.sendEmptyMessageDelayed(0,1000);
                }
            }
        }
    };
    /**
     * Order: stop the progress tick, stop audio, stop the record stream, then close.
     */
    private void stopAndExit(){
        progressHandler.removeMessages(0);
        stopAudio();
        stopPlayRecord();
        finish();
    }
    private void initAnimators() {
        showAnimator = BarSlideAnimator.createTopBarSlide(topBar, true);
        hideAnimator = BarSlideAnimator.createTopBarSlide(topBar, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        userId = getIntent().getLongExtra("userId", -1);
        recordFileName = getIntent().getStringExtra("recordFileName");
        recordFile = (RecordFile) getIntent().getSerializableExtra("playRecordFile");
        setContentView(R.layout.activity_play_record_file);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without a RecordFile, only the layout stays up. No views, callbacks or playback are set
        // up.
        if(recordFile==null){
            return;
        }
        // The tick and the seek arithmetic treat this difference as seconds. For example, start
        // 1000 and end 1300 give 300.
        totalSeconds = (int) (recordFile.getEndTime()-recordFile.getStartTime());

        topBar = findViewById(R.id.rlTopBar);
        loadingLayout = findViewById(R.id.llLoading);
        videoView = findViewById(R.id.glVideo);
        seekLayout = findViewById(R.id.rl_seek);
        playTimeView = findViewById(R.id.tvPlayTime);
        allTimeView = findViewById(R.id.tvAllTime);
        seekBar = findViewById(R.id.sbSeekBar);
        // The same GLRender is the view's renderer and is also handed to the SDK by
        // setRecordRender.
        glRender = new GLRender(videoView);
        videoView.setRenderer(glRender);
        videoView.setFocusable(true);
        videoView.setClickable(true);
        videoView.setLongClickable(true);

        initAnimators();

        TextView tvPlayRecordName = topBar.findViewById(R.id.tvPlayRecordName);
        tvPlayRecordName.setText(recordFileName);

        DeviceSDK.getInstance().setPlayRecordCallback(new DeviceSDK.PlayRecordCallback() {
            @Override
            public void onPlayStatusChanged(long userId, long playStatus, String message) {
                // Events are filtered by userId and then moved to the UI thread, because they
                // touch views and the handler.
                if (userId == PlayRecordFileActivity.this.userId) {
                    runOnUiThread(() -> {
                        // The status is narrowed to an int. Values other than 1, 2 and 3 are
                        // ignored.
                        switch ((new Long(playStatus)).intValue()) {
                            case 1:
                                // Removing the pending tick first means a repeated status 1 never
                                // leaves two ticks running.
                                progressHandler.removeMessages(0);
                                loadingLayout.setVisibility(View.GONE);
                                audioPlayer.reset();
                                audioPlayer.play();
                                // 接收音频
                                DeviceSDK.getInstance().startPlayAudio(userId, 2);
                                //开始进度条
                                progressHandler.sendEmptyMessageDelayed(0,1000);
                                break;
                            case 2:
                                ToastHelper.showNormal(PlayRecordFileActivity.this, R.string.record_play_finish).show();
                                stopAndExit();
                                break;
                            case 3:
                                ToastHelper.showNormal(PlayRecordFileActivity.this, R.string.record_play_error).show();
                                stopAndExit();
                                break;
                            default: break;
                        }
                    });
                }
            }
            @Override
            public void onPlayTimeChanged(long userId, long time, String str1) {
            }
        });

        // Of these callbacks, only audio data is acted on. Video reaches the screen through the
        // record render.
        DeviceSDK.getInstance().setPlayCallback(new DeviceSDK.PlayCallback() {
            @Override
            public void onPlayPositionChanged(long userId, int position) {
                String message = "onPlayPositionChanged: " + position;
            }
            @Override
            public void onReceiveVideoData(long userId, byte[] data, int type, int size) {
                String message = "onReceiveVideoData: "+type+"size:"+size;
            }

            @Override
            public void onReceiveRGBVideoData(long userId, byte[] data, int width, int height, int encodeId) {
            }

            @Override
            public void onReceiveAudioData(long userId, byte[] data, int size) {
                // Empty chunks and data for other users are dropped. Chunks that arrive while the
                // player is not playing, such as before status 1 or after a stop, are dropped too.
                if(size > 0 && userId == PlayRecordFileActivity.this.userId){
                    if(audioPlayer != null && audioPlayer.isPlaying()){
                        audioPlayer.addData(new AudioBuffer(data, size));
                    }
                }
            }
        });

        DeviceSDK.getInstance().setRecordRender(userId,glRender);

        String s="onCreate: "+ recordFile.toString();
        // Playback starts from the file's own start time.
        DeviceSDK.getInstance().playRecordFileAtTime(userId, recordFile.getFileName(), recordFile.getStartTime());

        findViewById(R.id.ivBack).setOnClickListener(v->{
            stopAndExit();
        });

        // Touch-up hides or shows the top bar and the seek row together. Returning true consumes
        // every touch event on the video.
        videoView.setOnTouchListener((v, event) -> {
            String meg="";
            meg = "onTouch, event:"+event.getAction()+", isShowOperatorView:"+isOperatorVisible;
            if(event.getAction() == MotionEvent.ACTION_UP){
                if(isOperatorVisible){
                    topBar.setVisibility(View.GONE);
                    seekLayout.setVisibility(View.GONE);
                }else{
                    topBar.setVisibility(View.VISIBLE);
                    seekLayout.setVisibility(View.VISIBLE);
                }
                isOperatorVisible= !isOperatorVisible;
            }

            return true;
        });


        // The player is built with this activity both as its context and as its SpeakListener.
        audioPlayer = new SolvodorAudioPlayer(this,this,1);
        allTimeView.setText(TimeUtils.formatDuration(totalSeconds));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so the tick's own setProgress calls do not. Each progress
                // change during a drag stops the stream and restarts it. With totalSeconds 300 and
                // progress 40, playedSeconds becomes 120 and playback resumes at start + 120.
                if (fromUser) {
                    stopPlayRecord();
                    playedSeconds = progress * totalSeconds/100;

                    long seekTime = recordFile.getStartTime() + playedSeconds;

                    String mg = "onProgressChanged: "+recordFile.getStartTime()+" po："+seekTime+" :"+recordFile.getEndTime();

                    DeviceSDK.getInstance().playRecordFileAtTime(userId, recordFile.getFileName(), seekTime);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void initComplete(int info, int sampleRateInHz, int channelConfig) {

    }

    @Override
    public void onReceiveSoundData(byte[] data) {

    }

    @Override
    protected void onDestroy() {
        // Stops the tick, then sets the SDK status callback, the data callback and this userId's
        // record render to null.
        progressHandler.removeCallbacksAndMessages(null);
        DeviceSDK.getInstance().setPlayRecordCallback(null);
        DeviceSDK.getInstance().setPlayCallback(null);
        DeviceSDK.getInstance().setRecordRender(userId, null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Back takes the same path as the back icon: stop the tick, the audio and the stream,
            // then finish.
            case KeyEvent.KEYCODE_BACK:
                stopAndExit();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Stops the SDK audio feed for this userId first, then resets and stops the local player.
     */
    private void stopAudio(){
        DeviceSDK.getInstance().stopPlayAudio(userId);
        if(audioPlayer != null){
            audioPlayer.reset();
            audioPlayer.stop();
        }
    }
    /**
     * Does nothing without a RecordFile. Otherwise it stops the stream identified by userId and
     * file name.
     */
    public void stopPlayRecord(){
        if(recordFile == null){
            return;
        }
        DeviceSDK.getInstance().stopPlayRecord(userId,recordFile.getFileName());
    }
}
