/*
 * Pairs two constants with the codes 0x01 and 0x02, and getClientOsByte converts a code back to
 * its constant.
 */
package com.velravik.sdk.platform.constant.base;

public enum ClientOsByte {
    _32(0x01), _64(0x02);
    public int num;

    ClientOsByte(int num) {
        this.num = num;
    }

    /**
     * Any code other than 1 or 2 yields null, so callers must check the result.
     */
    public static ClientOsByte getClientOsByte(int num) {
        if (_32.getNum() == num) {
            return _32;
        } else if (_64.getNum() == num) {
            return _64;
        }
        return null;
    }

    public int getNum() {
        return num;
    }
}
