package com.velravik.player.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.view.TouchGestureHandler;
import lib.player.core.listener.OnConnectListener;

/**
 * One cell of the player window. It holds the cell's video view (added by the window), a title
 * line, a loading spinner while a stream starts, and a retry button after a timeout. Taps and
 * double taps go to the click listeners; other touches go through a TouchGestureHandler to the
 * screen-touch listener (one finger: PTZ, or pan when zoomed in; two fingers: zoom). A selected
 * cell draws a border.
 */
public class ScreenBit extends TouchCell {
    public int screenBitIndex;
    public boolean selected;
    public TextView titleView;
    public ProgressBar loadingView;
    public ImageView retryButton;

    public ScreenBit(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        retryButton = new ImageView(context);
        retryButton.setImageResource(android.R.drawable.ic_popup_sync);
        retryButton.setVisibility(GONE);
        addView(retryButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public int getScreenBitIndex() {
        return screenBitIndex;
    }

    public void setScreenBitIndex(int screenBitIndex) {
        this.screenBitIndex = screenBitIndex;
    }

    /** Marks the cell selected (drawn with a border) or not; the order of cells is kept. */
    public void select(boolean selected, boolean sort) {
        this.selected = selected;
        invalidate();
    }

    public void showTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? GONE : VISIBLE);
    }

    public void hideTitle() {
        titleView.setVisibility(GONE);
    }

    /** A stream is starting: the spinner shows until start, hide or a timeout. */
    public void play() {
        retryButton.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void stopPlay() {
        loadingView.setVisibility(GONE);
    }

    /** The stream is running. */
    public void start() {
        loadingView.setVisibility(GONE);
        retryButton.setVisibility(GONE);
    }

    /** The stream timed out: the retry button shows; a tap on it asks the listener to retry. */
    public void show(int index, OnConnectListener listener) {
        Attacher.showRetry(loadingView, retryButton, index, listener);
    }

    /** The stream stopped. */
    public void hide() {
        loadingView.setVisibility(GONE);
        retryButton.setVisibility(GONE);
    }

    public void release() {
        hide();
        hideTitle();
        selected = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        if (screenTouchListener == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ptzMoved = false;
                touchHandler.beginDrag(event);
                touchHandler.beginPtz(event);
                touchHandler.setMode(TouchGestureHandler.MODE_DRAG);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchHandler.setMode(TouchGestureHandler.MODE_SCALE);
                touchHandler.beginScale(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchHandler.getMode() == TouchGestureHandler.MODE_SCALE && event.getPointerCount() > 1) {
                    touchHandler.updateScale(event);
                } else if (touchHandler.getLastScale() > TouchGestureHandler.MIN_SCALE) {
                    touchHandler.onDrag(event);
                } else if (touchHandler.getMode() == TouchGestureHandler.MODE_DRAG) {
                    ptzMoved |= touchHandler.onPtzMove(event) != null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchHandler.endScale();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchHandler.getLastScale() > TouchGestureHandler.MIN_SCALE) {
                    touchHandler.saveLastDragPoint(event);
                } else if (ptzMoved) {
                    touchHandler.endPtz();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected) {
            drawBorder(canvas);
        }
    }
}
