/*
 * Stands in for com.baoyz.pullrefreshlayout's PullRefreshLayout (not served by Maven Central).
 * Only what the record list uses: a frame around the list that keeps the colours its refresh
 * indicator would cycle through.
 */
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {
    private int[] colorScheme = new int[0];

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSchemeColors(int... colors) {
        this.colorScheme = colors == null ? new int[0] : colors.clone();
    }
}
