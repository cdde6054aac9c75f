/*
 * Holds currency constants whose name string equals the constant name.
 */
package com.velravik.sdk.platform.constant.cloud;

/** 货币名称 **/
public enum Currency {
    RMB("RMB"),
    USD("USD");

    public String name;

    private Currency(String name) {
        this.name = name;
    }

    /**
     * Matching is exact and case-sensitive: "USD" gives USD, but "usd" or null give null, because
     * the constant's string is the receiver of equals.
     */
    public static Currency getCurrency(String name) {
        if (RMB.getName().equals(name)) {
            return RMB;
        } else if (USD.getName().equals(name)) {
            return USD;
        } else {
            return null;
        }
    }

    public String getName() {
        return name;
    }
}
