package com.velravik.sdk.platform.message.system;

/**
 * 订阅/付费系统消息
 */
public class SdkPaySysMsg extends SdkBaseSysMsg {
    public String serviceName;
    public String deviceName;
    public int trailTimeSize;
    public String trailTimeUnit;
    public String payDay;
    public String cardNumber;
    public String money;
    public String payMethod;

    @Override
    public String toString() {
        return "SdkPaySysMsg{" +
                "serviceName='" + serviceName + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", trailTimeSize=" + trailTimeSize +
                ", trailTimeUnit='" + trailTimeUnit + '\'' +
                ", payDay='" + payDay + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", money='" + money + '\'' +
                ", payMethod='" + payMethod + '\'' +
                "} " + super.toString();
    }
}
