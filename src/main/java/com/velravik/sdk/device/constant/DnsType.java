/*
 * Maps the DNS assignment mode to its code, 0 for manual and 1 for DHCP.
 */
package com.velravik.sdk.device.constant;

/**
 * dns 的分配方式
 */
public enum DnsType {
    MANUAL(0),
    DHCP(1);

    public final int num;

    DnsType(int num) {
        this.num = num;
    }

    public static DnsType getDnsType(int intVal) {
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
