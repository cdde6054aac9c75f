package com.velravik.sdk.netstate.callback;

import com.velravik.sdk.netstate.constant.NetDetailType;

/**
 * Told by NetChangeManager when the phone's network changes.
 */
public interface NetChangeCallback {

    /**
     * The network is now of this type.
     */
    void netChangeCall(NetDetailType type);

    /**
     * true: also call netChangeCall(NONE) when the network is lost. false: only changes to a
     * connected network are told.
     */
    boolean isNoNetNotify();
}
