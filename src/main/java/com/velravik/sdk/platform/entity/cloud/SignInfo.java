package com.velravik.sdk.platform.entity.cloud;

import java.io.Serializable;

/**
 * 云录像签名
 */
public class SignInfo implements Serializable {
    public String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
