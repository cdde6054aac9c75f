/*
 * Process-wide holder of the application context and a weakly held UI context, created on first
 * get(). setUIContext keeps the given context weakly and then passes it to setContext. setContext
 * stores its application context and notifies Observable observers with it. Both setters ignore
 * null.
 */
package com.velravik.sdk.utils;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Observable;

public class ContextUtil extends Observable {
    public Context mAppContext;
    public WeakReference<Context> mUIContext;

    public static ContextUtil INSTANCE;

    public static ContextUtil get() {
        if (INSTANCE == null) {
            synchronized (ContextUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ContextUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 得到应用Context
     * @return appContext
     */
    public Context getContext() {
        return mAppContext;
    }

    public Context getUIContext() {
        // Returns null once the UI context has been garbage-collected.
        return mUIContext.get();
    }

    public void setContext(Context context) {
        if (context == null) {
            return;
        }
        mAppContext = context.getApplicationContext();
        // Without setChanged, notifyObservers does nothing, so observers would never hear of the
        // new context.
        setChanged();
        notifyObservers(mAppContext);
    }

    public void setUIContext(Context context) {
        if (context == null) {
            return;
        }
        mUIContext = new WeakReference<>(context);
        setContext(context);
    }
}
