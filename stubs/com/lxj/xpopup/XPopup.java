/*
 * Stands in for the XPopup library (com.lxj.xpopup, served by no registry the build reaches): its
 * Builder, which shows a custom popup next to a view.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.AttachPopupView;

public class XPopup {

    public static class Builder {
        private final Context context;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        /** The view the popup opens next to. */
        public Builder atView(View view) {
            atView = view;
            return this;
        }

        /** The popup to show; show() on it opens it next to the view given to atView. */
        public AttachPopupView asCustom(AttachPopupView popup) {
            popup.attachTo(atView);
            return popup;
        }
    }
}
