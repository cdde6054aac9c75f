/*
 * Stands in for the XPopup library's AttachPopupView (com.lxj.xpopup, served by no registry the
 * build reaches): a popup whose content is the layout getImplLayoutId names, set up once in
 * initPopupContent, shown below the view it is attached to (or in the middle of the window).
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class AttachPopupView extends FrameLayout {

    private View atView;
    private PopupWindow window;
    private boolean created;

    public AttachPopupView(Context context) {
        super(context);
    }

    /** The layout of the popup's content. */
    public abstract int getImplLayoutId();

    /** Called once, after the content is inflated, to set it up. */
    public void initPopupContent() {
    }

    public void attachTo(View view) {
        atView = view;
    }

    public AttachPopupView show() {
        if (!created) {
            created = true;
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            initPopupContent();
        }
        if (window == null) {
            window = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            window.setOutsideTouchable(true);
        }
        if (atView != null) {
            window.showAsDropDown(atView);
        } else if (getContext() instanceof android.app.Activity) {
            window.showAtLocation(((android.app.Activity) getContext()).getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
        return this;
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
