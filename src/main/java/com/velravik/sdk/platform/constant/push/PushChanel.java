package com.velravik.sdk.platform.constant.push;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.utils.MetaDataUtil;

/**
 * The constants are built on first use of this enum, so the Velravik builder context must already be
 * set by then. Their strings stay fixed afterwards.
 */
public enum PushChanel {
    /**
     * Each channel string is a fixed prefix followed by the client id from MetaDataUtil.
     */
    XIAOMI("MI_" + MetaDataUtil.getClientId(Velravik.get().getBuilder().getContext())),
    HUAWEI("HMS_" + MetaDataUtil.getClientId(Velravik.get().getBuilder().getContext())),
    GOOGLE("FCM-" + Velravik.get().getBuilder().getContext().getPackageName()),
    PUSH_NEW_VERSION("0.0.2"),
    PUSH_OLD_VERSION("") ;

    public String chanel; 
    private PushChanel(String chanel) {
        this.chanel = chanel;
    }

    public String getChanel() {
        return chanel;
    }

}
