/*
 * Matches a trade query status by string; SUCCESS is the only constant.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * 规范查询支付状态状态返回值枚举
 */

public enum TradeStatus {
    //本次查询交易成功
    SUCCESS("success"),
;
    public String status;

    private TradeStatus(String status) {
        this.status = status;
    }

    /**
     * Declared on instances, so it is called as SUCCESS.getType(s); only an exact "success"
     * returns SUCCESS, while null, other text or a different case return null.
     */
    public TradeStatus getType(String status) {
        if (SUCCESS.getValue().equals(status)) {
            return SUCCESS;
        }
        return null;
    }


    public String getValue() {
        return status;
    }
}
