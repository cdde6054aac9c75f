package com.velravik.player.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ui.view.TouchGestureHandler;
import lib.player.core.listener.OnDoubleClickListener;
import lib.player.core.listener.OnSingleClickListener;
import media.player.core.listener.GestureListener;

/**
 * What the player window's touchable views share (ScreenBit, MultiDividerCover): a tap goes to
 * the single-click listener, a double tap to the double-click listener (each after onTap), other
 * touches through a TouchGestureHandler to the screen-touch listener; a border of a set colour and
 * width.
 */
public abstract class TouchCell extends FrameLayout {
    public int borderColor = Color.YELLOW;
    public int borderWidth = 2;
    public OnSingleClickListener singleClickListener;
    public OnDoubleClickListener doubleClickListener;
    public GestureListener screenTouchListener;
    public TouchGestureHandler touchHandler = new TouchGestureHandler();
    public Paint borderPaint = new Paint();
    public GestureDetector tapDetector;
    /** A PTZ move was sent during the current touch, so its release sends the PTZ stop. */
    public boolean ptzMoved;

    public TouchCell(Context context) {
        super(context);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e);
                if (singleClickListener != null) {
                    singleClickListener.onSingleClick(TouchCell.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onTap(e);
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(TouchCell.this);
                }
                return true;
            }
        });
    }

    /** A tap or double tap at the event's point, before the click listener hears of it. */
    protected void onTap(MotionEvent e) {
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

    /** The border paint, in the border's colour and width. */
    protected Paint selectedPaint() {
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        return borderPaint;
    }

    /** Draws the border round the whole view. */
    protected void drawBorder(Canvas canvas) {
        float half = borderWidth / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, selectedPaint());
    }
}
