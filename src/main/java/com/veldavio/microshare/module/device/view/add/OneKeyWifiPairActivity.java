/*
 * Sends the Wi-Fi name and password to a nearby device in two ways at once while a 60-step
 * countdown runs, then hands over to the LAN device search. onCreate starts a thread that plays
 * the credentials as sound through VoicePlayer, and a WifiPairTask that sends them through Neeze
 * in bursts. Both check the volatile stopped flag, which onDestroy and the tip text's click
 * listener set to end them. The countdown handler re-posts itself until countDown reaches 0, then
 * opens SearchLanDeviceActivity with fromWifiPair set. Music volume is lowered or raised to half
 * of its maximum for the sound and restored in onDestroy.
 */
package com.veldavio.microshare.module.device.view.add;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.broadcom.neeze.Neeze;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.voice.WifiVoiceEncoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import voice.encoder.VoicePlayer;

public class OneKeyWifiPairActivity extends BaseActivity {

    private static final String TAG;

    static {
        // The native voiceRecog library loads once, when the class is initialised, before any
        // VoicePlayer exists.
        System.loadLibrary("voiceRecog");
        TAG = OneKeyWifiPairActivity.class.getSimpleName();
    }

    private String wifiName;
    private String wifiPwd;

    private int deviceType;

    private VoicePlayer voicePlayer;

    private WifiPairTask pairTask;

    private AudioManager audioManager;

    /**
     * Volatile because the main thread writes it while the sound thread and the task's background
     * thread read it.
     */
    private volatile boolean stopped = false;

    /**
     * Seconds shown on screen, taken down by one on each countdown tick from 60 to 0.
     */
    private int countDown = 60;

    private int localIp;

    private TextView scanText;

    //倒计时
    private TextView countDownText;

    private ImageView gifImage;

    private ImageView countDownImage;
    /**
     * Music stream volume captured before it is changed, and written back in onDestroy.
     */
    private int savedVolume;

    //超时处理句柄
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After the first run at 20000 ms, message 0 re-posts itself every 4000 ms until
            // stopped is set; then pending copies are removed.
            if (msg.what == 0) {
                if (stopped) {
                    timeoutHandler.removeMessages(0);
                    return;
                }
                timeoutHandler.sendEmptyMessageDelayed(0, 4000);
            }
        }
    };

    //倒计时句柄
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // First tick at 1000 ms, then every 1100 ms: countDown reaches 0 at 1000 + 59 ×
                // 1100 = 65900 ms, and the next tick at 67000 ms opens the search screen.
                if (countDown == 0) {
                    stopCountDownAnimation();
                    Intent intent = new Intent(OneKeyWifiPairActivity.this, SearchLanDeviceActivity.class);
                    intent.putExtra("fromWifiPair", true);
                    startActivity(intent);
                    finish();
                } else {
                    countDown -= 1;
                    countDownText.setText("" + countDown);
                    countdownHandler.sendEmptyMessageDelayed(1, 1100);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onekey_wifi_pair);
        // The sound thread reads wifiName and wifiPwd, which prepareData fills from the intent
        // extras.
        startVoicePairing();
        //声光设备改变提示
        if (deviceType == 22 || deviceType == 21) {
            TextView tipText = findViewById(R.id.tvScan);
            tipText.setText(getString(R.string.bat_device_send_sound_tips));
        }
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
        timeoutHandler.sendEmptyMessageDelayed(0, 20000);

        pairTask = new WifiPairTask();
        pairTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        // Setting stopped ends the sound loop, both pairing-task loops and the timeout re-posting
        // at their next check.
        stopped = true;
        if (voicePlayer != null) {
            // voicePlayer.stop runs on its own thread rather than on the main thread that is
            // destroying the activity.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    voicePlayer.stop();
                }
            }.start();
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        stopCountDownAnimation();
        // cancel(true) also interrupts the task's thread, which cuts short its current sleep.
        pairTask.cancel(true);
    }

    @Override
    public void prepareData(Bundle extras) {
        wifiName = getIntent().getStringExtra("wifiName");
        wifiPwd = getIntent().getStringExtra("wifiPwd");
        localIp = getIntent().getIntExtra("wifiLocalIP", 0);
        // Extras come from getIntent, not from the extras argument; deviceType defaults to 0 when
        // absent, which selects the generic texts.
        deviceType = getIntent().getIntExtra("deviceType", 0);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.onekey_wifi_setting));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        gifImage = findViewById(R.id.ivGif);
        countDownText = findViewById(R.id.tvCountDown);
        countDownImage = findViewById(R.id.ivCountDown);
        scanText = findViewById(R.id.tvScan);
        if (deviceType == 21) {
            scanText.setText(R.string.batcamera_netconfig_search_tips);
        } else {
            scanText.setText(R.string.tips_start_to_search);
        }
        // Glide plays the Wi-Fi drawable as a GIF and caches its source data on disk.
        Glide
                .with(this)
                .load(R.drawable.wifi)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(gifImage);

        startCountDownAnimation();
    }

    @Override
    public void initData() {
        scanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tip text ends pairing early and jumps to the LAN search, just as
                // when the countdown runs out.
                stopped = true;
                stopCountDownAnimation();
                Intent intent = new Intent(OneKeyWifiPairActivity.this, SearchLanDeviceActivity.class);
                intent.putExtra("fromWifiPair", true);
                startActivity(intent);
                finish();
            }
        });
    }

    public void startVoicePairing() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        String msg = "current volume:" + savedVolume;
        // Half of the maximum, truncated: a maximum of 15 gives 7.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * 0.5), 0);

        voicePlayer = new VoicePlayer();
        // Sets 19 frequencies from 3000 to 5700 in steps of 150 before any play call.
        voicePlayer.setFreqs(new int[] {3000, 3150, 3300, 3450, 3600, 3750, 3900, 4050, 4200, 4350, 4500, 4650, 4800, 4950, 5100, 5250, 5400, 5550, 5700});

        new Thread() {
            @Override
            public void run() {
                super.run();
                int msgcode = 1;
                //循环播放5次
                for (int i = 0; i <= 4; i++ ) {
                    if (stopped) {
                        voicePlayer.stop();
                        return;
                    }
                    String data = WifiVoiceEncoder.encode(wifiName, wifiPwd);
                    voicePlayer.play(data, msgcode, 200);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public void startCountDownAnimation() {
        //启动倒计时指针旋转
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_count_down);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        if (animation != null) {
            // The handler is created on the calling thread, and the animation starts 500 ms after
            // this call.
            Handler mHandler = new Handler();
            Runnable loop = new Runnable() {
                @Override
                public void run() {
                    countDownImage.startAnimation(animation);
                }
            };
            mHandler.postDelayed(loop, 500);
        }
    }

    public void stopCountDownAnimation() {
        countDownImage.clearAnimation();
    }

    /**
     * These counters live on the activity, not on the task, so they keep their values between loop
     * passes: packetCount resets to 0 after each burst of 10, and attemptCount ends the outer loop
     * at 4.
     */
    private int packetCount = 0;
    private int attemptCount = 0;
    public class WifiPairTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            Neeze.SetPacketInterval(8);

            try {
                // Waits 2000 ms and then checks stopped again, so leaving within that time sends
                // nothing.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (stopped) return null;

            while(true) {
                if (stopped) {
                    break;
                }
                if (attemptCount == 4) {
                    break;
                }
                try {
                    // One attempt sends 10 packets 200 ms apart (about 2 s) and then pauses 6000
                    // ms; four attempts take about 32 s after the first 2 s wait.
                    while (true) {
                        if (stopped) break;
                        if (packetCount == 10) {
                            packetCount = 0;
                            break;
                        }
                        Neeze.send(wifiName, wifiPwd, localIp, "hsmartlink20161010");
                        Thread.sleep(200);
                        packetCount ++;
                    }
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                attemptCount ++;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
