/*
 * Maps how an IP address is assigned to its code, 0 for manual and 1 for DHCP.
 */
package com.velravik.sdk.device.constant;

/**
 * IP 地址的分配方式
 */
public enum IpType {
    MANUAL(0),
    DHCP(1);
    public final int num;

    IpType(int num) {
        this.num = num;
    }

    public static IpType getIpType(int intVal) {
        if (intVal == MANUAL.num) {
            return MANUAL;
        }
        if (intVal == DHCP.num) {
            return DHCP;
        }
        // Any other code gives null.
        return null;
    }

    public int intVal() {
        return num;
    }
}
