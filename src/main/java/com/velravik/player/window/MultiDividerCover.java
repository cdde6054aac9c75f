package com.velravik.player.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import media.player.core.source.MultiChannelItem;

/**
 * Lies over the single video cell of a multi-channel device whose channels come as one combined
 * picture. It draws the cell borders of the channels and a border round the selected one; a tap
 * selects the channel under the finger (getSelectedChannel) and is passed on as a single click, a
 * double tap as a double click. When integrated (one channel shown) only the outer border is drawn.
 * The title and play state are those of the cell under it.
 */
public class MultiDividerCover extends TouchCell {
    public List<MultiChannelItem> sources = new ArrayList<>();
    public ScreenBit screenBit;
    public boolean integrate;
    public int selectedChannel;
    public int selectedIndex = -1;
    public Paint dividerPaint = new Paint();

    public MultiDividerCover(Context context) {
        super(context);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(Color.GRAY);
        dividerPaint.setStrokeWidth(1);
    }

    /** Selects the channel under the tap. */
    @Override
    protected void onTap(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        for (int i = 0; i < sources.size(); i++) {
            MultiChannelItem item = sources.get(i);
            if (x >= item.getLeft() && x < item.getLeft() + item.getWidth()
                    && y >= item.getTop() && y < item.getTop() + item.getHeight()) {
                selectedIndex = i;
                selectedChannel = item.getChannelNo();
                invalidate();
                return;
            }
        }
    }

    public void setIntegrate(boolean integrate) {
        this.integrate = integrate;
        invalidate();
    }

    public void setScreenBit(ScreenBit screenBit) {
        this.screenBit = screenBit;
    }

    public void setSources(List<MultiChannelItem> sources) {
        this.sources = sources == null ? new ArrayList<MultiChannelItem>() : sources;
        selectedIndex = -1;
        if (!this.sources.isEmpty()) {
            selectedIndex = 0;
            selectedChannel = this.sources.get(0).getChannelNo();
        }
        invalidate();
    }

    public int getSelectedChannel() {
        return selectedChannel;
    }

    public void setSelectedBorderWidth(int width) {
        this.borderWidth = width;
        invalidate();
    }

    public void showTitle(String title) {
        if (screenBit != null) {
            screenBit.showTitle(title);
        }
    }

    public void hideTitle() {
        if (screenBit != null) {
            screenBit.hideTitle();
        }
    }

    public void play() {
        if (screenBit != null) {
            screenBit.play();
        }
    }

    public void stopPlay() {
        if (screenBit != null) {
            screenBit.stopPlay();
        }
    }

    public void release() {
        sources = new ArrayList<>();
        selectedIndex = -1;
        selectedChannel = 0;
        if (screenBit != null) {
            screenBit.release();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (integrate) {
            drawBorder(canvas);
            return;
        }
        for (int i = 0; i < sources.size(); i++) {
            MultiChannelItem item = sources.get(i);
            float l = item.getLeft(), t = item.getTop();
            float r = l + item.getWidth(), b = t + item.getHeight();
            canvas.drawRect(l, t, r, b, i == selectedIndex ? selectedPaint() : dividerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        if (screenTouchListener != null && integrate) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    ptzMoved = false;
                    touchHandler.beginPtz(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    ptzMoved |= touchHandler.onPtzMove(event) != null;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (ptzMoved) {
                        touchHandler.endPtz();
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
