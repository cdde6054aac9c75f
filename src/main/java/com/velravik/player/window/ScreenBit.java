package com.velravik.player.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.view.TouchGestureHandler;
import lib.player.core.listener.OnConnectListener;
import lib.player.core.listener.OnDoubleClickListener;
import lib.player.core.listener.OnSingleClickListener;
import media.player.core.listener.GestureListener;

/**
 * One cell of the player window. It holds the cell's video view (added by the window), a title
 * line, a loading spinner while a stream starts, and a retry button after a timeout. Taps and
 * double taps go to the click listeners; other touches go through a TouchGestureHandler to the
 * screen-touch listener (one finger: PTZ, or pan when zoomed in; two fingers: zoom). A selected
 * cell draws a border.
 */
public class ScreenBit extends FrameLayout {
    public int screenBitIndex;
    public OnSingleClickListener singleClickListener;
    public OnDoubleClickListener doubleClickListener;
    public GestureListener screenTouchListener;
    public TouchGestureHandler touchHandler = new TouchGestureHandler();
    public boolean selected;
    public int borderColor = Color.YELLOW;
    public int borderWidth = 2;
    public TextView titleView;
    public ProgressBar loadingView;
    public ImageView retryButton;
    public Paint borderPaint = new Paint();
    public GestureDetector tapDetector;
    /** A PTZ move was sent during the current touch, so its release sends the PTZ stop. */
    public boolean ptzMoved;

    public ScreenBit(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);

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

        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleClickListener != null) {
                    singleClickListener.onSingleClick(ScreenBit.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(ScreenBit.this);
                }
                return true;
            }
        });
    }

    public int getScreenBitIndex() {
        return screenBitIndex;
    }

    public void setScreenBitIndex(int screenBitIndex) {
        this.screenBitIndex = screenBitIndex;
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        this.singleClickListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setOnScreenTouchListener(GestureListener listener) {
        this.screenTouchListener = listener;
        touchHandler.setOnScreenTouchListener(listener);
    }

    public void setSelectedBorderColor(int color) {
        this.borderColor = color;
        invalidate();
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
    public void show(final int index, final OnConnectListener listener) {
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
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            float half = borderWidth / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }
}
