package com.veldavio.common.irecyclerview.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Last row of an IRecyclerView. It shows a spinner while the next page loads (LOADING) and
 * nothing otherwise (GONE, ERROR, THE_END).
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum State {
        GONE, LOADING, ERROR, THE_END
    }

    private final ProgressBar progress;
    private State state = State.GONE;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStatus(State.GONE);
    }

    public State getStatus() {
        return state;
    }

    public void setStatus(State state) {
        this.state = state;
        progress.setVisibility(state == State.LOADING ? View.VISIBLE : View.GONE);
    }
}
