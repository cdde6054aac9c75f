package com.veldavio.microshare.widget.scaletimebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.core.module.widget.timebar.RecordDataClip;

/**
 * Horizontal time bar of recordings. Times are device-local milliseconds (epoch time shifted by
 * the device's UTC offset), so labels are drawn without a further zone shift. The time under the
 * centre line is the current time. Dragging moves the bar (onBarDragStart on every move,
 * onBarDragEnd on release); a tap puts the tapped time under the centre line (onBarDragEnd). A
 * release reports toLatest when the chosen time is at or past the device's present time. Pinching
 * changes how much time the width shows (onBarScaleStart while pinching, onBarScaleEnd after),
 * between one minute and the whole range. Recorded stretches are drawn as bars.
 */
public class ScalableTimebarView extends View {

    public interface OnBarMoveListener {
        void onBarDragStart(long screenLeftTime, long screenRightTime, long currentTime);

        void onBarDragEnd(long screenLeftTime, long screenRightTime, long currentTime, boolean toLatest);
    }

    public interface OnBarScaledListener {
        void onBarScaleStart(long screenLeftTime, long screenRightTime, long currentTime);

        void onBarScaleEnd(long screenLeftTime, long screenRightTime, long currentTime);
    }

    private static final long MIN_SPAN = 60 * 1000L;
    private static final long DEFAULT_SPAN = 2 * 3600 * 1000L;
    private static final long[] TICK_STEPS = {60 * 1000L, 5 * 60 * 1000L, 10 * 60 * 1000L, 30 * 60 * 1000L,
            3600 * 1000L, 2 * 3600 * 1000L, 6 * 3600 * 1000L, 12 * 3600 * 1000L, 24 * 3600 * 1000L};

    private long rangeStart;
    private long rangeEnd;
    private long currentTime;
    private long span = DEFAULT_SPAN;
    private int utcOffsetSec;
    private List<RecordDataClip> clips = new ArrayList<>();
    private OnBarMoveListener moveListener;
    private OnBarScaledListener scaledListener;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clipPaint = new Paint();
    private final Paint centerPaint = new Paint();
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd", Locale.US);
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;
    private boolean scaling;
    private boolean touching;

    public ScalableTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hourFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        tickPaint.setColor(Color.rgb(0x90, 0xA4, 0xAE));
        tickPaint.setStrokeWidth(1);
        textPaint.setColor(Color.rgb(0x54, 0x6E, 0x7A));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics()));
        clipPaint.setColor(Color.rgb(0x42, 0xA5, 0xF5));
        centerPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        centerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setSpan((long) (span / detector.getScaleFactor()));
                if (scaledListener != null) {
                    scaledListener.onBarScaleStart(getScreenLeftTime(), getScreenRightTime(), currentTime);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (scaledListener != null) {
                    scaledListener.onBarScaleEnd(getScreenLeftTime(), getScreenRightTime(), currentTime);
                }
            }
        });
    }

    public void setUtcOffset(int utcOffsetSec) {
        this.utcOffsetSec = utcOffsetSec;
    }

    /** The times the bar can show, and the time put under the centre line. */
    public void setTimeRange(long start, long end, long current) {
        this.rangeStart = Math.min(start, end);
        this.rangeEnd = Math.max(start, end);
        setSpan(span);
        this.currentTime = clamp(current);
        postInvalidate();
    }

    public void setRecordDataExistTimeClipsList(List<? extends RecordDataClip> clips) {
        this.clips = clips == null ? new ArrayList<RecordDataClip>() : new ArrayList<RecordDataClip>(clips);
        postInvalidate();
    }

    /** Moves the centre line to the given time, unless the user is touching the bar. */
    public void setCurrentTimeInMillisecond(long time) {
        if (touching) {
            return;
        }
        this.currentTime = clamp(time);
        postInvalidate();
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        this.moveListener = listener;
    }

    public void setOnBarScaledListener(OnBarScaledListener listener) {
        this.scaledListener = listener;
    }

    private void setSpan(long newSpan) {
        long max = rangeEnd > rangeStart ? rangeEnd - rangeStart : DEFAULT_SPAN;
        span = Math.max(MIN_SPAN, Math.min(max, newSpan));
        invalidate();
    }

    private long clamp(long time) {
        if (rangeEnd <= rangeStart) {
            return time;
        }
        return Math.max(rangeStart, Math.min(rangeEnd, time));
    }

    private float msPerPixel() {
        return getWidth() > 0 ? (float) span / getWidth() : 1f;
    }

    private long getScreenLeftTime() {
        return currentTime - span / 2;
    }

    private long getScreenRightTime() {
        return currentTime + span / 2;
    }

    private boolean isLatest(long time) {
        return time >= System.currentTimeMillis() + utcOffsetSec * 1000L;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                dragging = false;
                scaling = false;
                downX = lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scaling || event.getPointerCount() > 1) {
                    return true;
                }
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    currentTime = clamp(currentTime - (long) ((event.getX() - lastX) * msPerPixel()));
                    lastX = event.getX();
                    invalidate();
                    if (moveListener != null) {
                        moveListener.onBarDragStart(getScreenLeftTime(), getScreenRightTime(), currentTime);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                touching = false;
                if (scaling) {
                    scaling = false;
                    return true;
                }
                if (!dragging) {
                    currentTime = clamp(getScreenLeftTime() + (long) (event.getX() * msPerPixel()));
                    invalidate();
                }
                dragging = false;
                if (moveListener != null) {
                    moveListener.onBarDragEnd(getScreenLeftTime(), getScreenRightTime(), currentTime, isLatest(currentTime));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                dragging = false;
                scaling = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float perPx = msPerPixel();
        long left = getScreenLeftTime();
        long right = getScreenRightTime();

        float clipTop = h * 0.55f;
        for (RecordDataClip clip : clips) {
            if (clip.getEndTime() < left || clip.getStartTime() > right) {
                continue;
            }
            float x1 = (clip.getStartTime() - left) / perPx;
            float x2 = (clip.getEndTime() - left) / perPx;
            canvas.drawRect(Math.max(0, x1), clipTop, Math.min(w, Math.max(x2, x1 + 1)), h, clipPaint);
        }

        long step = TICK_STEPS[TICK_STEPS.length - 1];
        for (long s : TICK_STEPS) {
            if (s / perPx >= 80) {
                step = s;
                break;
            }
        }
        long first = (left / step) * step;
        for (long t = first; t <= right; t += step) {
            float x = (t - left) / perPx;
            canvas.drawLine(x, 0, x, h * 0.3f, tickPaint);
            String label = step >= 24 * 3600 * 1000L ? dayFormat.format(new Date(t)) : hourFormat.format(new Date(t));
            canvas.drawText(label, x + 2, h * 0.3f + textPaint.getTextSize(), textPaint);
        }
        canvas.drawLine(0, h - 1, w, h - 1, tickPaint);
        canvas.drawLine(w / 2f, 0, w / 2f, h, centerPaint);
    }
}
