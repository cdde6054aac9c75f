package com.velravik.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.device.presenter.impl.VideoPresenter;

import app.core.common.toast.ToastHelper;
import media.player.core.listener.MediaState;

/**
 * Base of the screens that show a device's video through a VideoPresenter. The presenter reports
 * the player's states here (the last ones are kept); the back, record and resize buttons act on
 * the screen and the presenter.
 */
public abstract class BaseVideoActivity extends AppCompatActivity {
    public VideoPresenter videoPresenter;
    public Device device;
    public String device_id;
    public boolean isPlaying;
    public MediaState videoState = MediaState.IDLE;
    public MediaState audioState = MediaState.IDLE;
    public MediaState talkState = MediaState.IDLE;

    public void showVideoState(String deviceId, MediaState state) {
        videoState = state;
    }

    public void showAudioState(MediaState state) {
        audioState = state;
    }

    public void showTalkState(MediaState state) {
        talkState = state;
    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickRecord(View view) {
        if (videoPresenter != null) {
            videoPresenter.clickRecord();
        }
    }

    /** Switches between portrait and landscape. */
    public void onClickResize(View view) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Shows a toast on the UI thread unless the screen is closing. type: 0 normal, 1 success,
     * 2 error, 3 warning, 4 info.
     */
    public void showToast(int resId, int type) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            switch (type) {
                case 0:
                    ToastHelper.showNormal(this, resId).show();
                    break;
                case 1:
                    ToastHelper.showSuccess(this, resId).show();
                    break;
                case 2:
                    ToastHelper.showError(this, resId).show();
                    break;
                case 3:
                    ToastHelper.showWarning(this, resId).show();
                    break;
                case 4:
                    ToastHelper.showInfo(this, resId).show();
                    break;
                default:
                    break;
            }
        });
    }

    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
