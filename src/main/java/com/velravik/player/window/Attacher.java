package com.velravik.player.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;

import lib.player.core.listener.OnConnectListener;
import media.player.core.listener.ConnectListener;

/**
 * Base of the player view: a frame that, over whatever the player adds, can show a still picture
 * (from a URL, a drawable or a bitmap), a loading spinner and a retry button. A tap on the retry
 * button asks the ConnectListener to retry the given screen.
 */
public abstract class Attacher extends FrameLayout {
    public ImageView imageScreen;
    public View loadingView;
    public View retryButton;

    public Attacher(Context context) {
        super(context);
        init(context);
    }

    public Attacher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Attacher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        imageScreen = new ImageView(context);
        imageScreen.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageScreen.setVisibility(GONE);
        super.addView(imageScreen, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        loadingView = progressBar;
        super.addView(loadingView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ImageView retry = new ImageView(context);
        retry.setImageResource(android.R.drawable.ic_popup_sync);
        retry.setVisibility(GONE);
        retryButton = retry;
        super.addView(retryButton, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Views the player adds go under the picture, spinner and retry button. */
    @Override
    public void addView(View child) {
        super.addView(child, Math.max(0, getChildCount() - 3));
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public void showRetry(int index, ConnectListener listener) {
        showRetry(loadingView, retryButton, index, listener);
    }

    /**
     * Hides the spinner and shows the retry button; a tap on the button hides it and asks the
     * listener to retry the screen at index.
     */
    static void showRetry(View loadingView, final View retryButton, final int index, final OnConnectListener listener) {
        loadingView.setVisibility(GONE);
        retryButton.setVisibility(VISIBLE);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryButton.setVisibility(GONE);
                if (listener != null) {
                    listener.onRetry(index);
                }
            }
        });
    }

    public void setImageScreen(String url) {
        imageScreen.setVisibility(VISIBLE);
        Glide.with(getContext()).load(url).into(imageScreen);
    }

    /** clearBackground: the picture replaces the black background instead of lying on it. */
    public void setDrawableScreen(Drawable drawable, boolean clearBackground) {
        if (clearBackground) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        imageScreen.setVisibility(VISIBLE);
        imageScreen.setImageDrawable(drawable);
    }

    public void setBitmapScreen(Bitmap bitmap, boolean clearBackground) {
        if (clearBackground) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        imageScreen.setVisibility(VISIBLE);
        imageScreen.setImageBitmap(bitmap);
    }
}
