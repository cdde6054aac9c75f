package com.velravik.sdk.netstate.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.velravik.sdk.netstate.callback.NetChangeCallback;
import com.velravik.sdk.netstate.constant.NetDetailType;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the connectivity broadcast and tells the subscribed callbacks, on the main thread, each
 * time the network type changes. The receiver is registered on the application context kept in
 * ContextUtil when the first callback subscribes.
 */
public class NetChangeManager {
    public static final String TAG = "NetChangeManager";

    public static volatile NetChangeManager INSTANCE;

    public final List<NetChangeCallback> callbacks = new ArrayList<>();
    public NetDetailType lastType;
    public BroadcastReceiver receiver;

    public static NetChangeManager getSingleInstance() {
        if (INSTANCE == null) {
            synchronized (NetChangeManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetChangeManager();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized void subscribeObserver(NetChangeCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        registerReceiver();
    }

    private void registerReceiver() {
        if (receiver != null) {
            return;
        }
        Context context = ContextUtil.get().getContext();
        if (context == null) {
            LogUtil.e(TAG, "no context, network changes are not watched yet");
            return;
        }
        // The state now is the base, so the sticky broadcast sent on registering is no change.
        lastType = NetStateDetailUtil.getNetDetailType();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onNetChanged(NetStateDetailUtil.getNetDetailType());
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Tells every callback about a type other than the last one. NONE goes only to callbacks whose
     * isNoNetNotify() is true.
     */
    public void onNetChanged(NetDetailType type) {
        List<NetChangeCallback> targets;
        synchronized (this) {
            if (type == lastType) {
                return;
            }
            lastType = type;
            targets = new ArrayList<>(callbacks);
        }
        LogUtil.d(TAG, "net change: " + NetDetailType.getString(type));
        for (NetChangeCallback callback : targets) {
            if (type == NetDetailType.NONE && !callback.isNoNetNotify()) {
                continue;
            }
            callback.netChangeCall(type);
        }
    }
}
