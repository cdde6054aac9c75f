package com.veldavio.common.previewpicture.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the picture viewer. It tells a listener when a touch gesture starts, ends or is
 * cancelled (the viewer drags the picture down to close), and it swallows the
 * IllegalArgumentException that ViewPager throws when a zoomed picture hands it an odd
 * multi-touch pointer index.
 */
public class HackyViewPager extends ViewPager {

    public interface OnDispatchListener {
        void onDispatchStart();

        void onDispatchEnd();

        void onDispatchCancel();
    }

    private OnDispatchListener listener;

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmHackyViewPagerDispatchListener(OnDispatchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onDispatchStart();
                    break;
                case MotionEvent.ACTION_UP:
                    listener.onDispatchEnd();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    listener.onDispatchCancel();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
