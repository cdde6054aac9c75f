/*
 * Holds cloud service record kinds coded 0 to 3 and 10, and getType maps a code back to its kind.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * Type of cloud service.
 */
public enum ServiceRecordType {
    STATELESS(0),
    /** Cloud service, 24/7 record, **/
    ALWAYS_RECORD(1),
    /** Cloud service, On alarm record, **/
    ALERT_RECORD(2),
    /** Velravik free cloud service, **/
    ASSURANCE_SERVICE(3),
    /** DOORBELL service **/
    DOORBELL_RECORD(10);

    public int num;

    private ServiceRecordType(int num) {
        this.num = num;
    }

    /**
     * Tests codes in a different order from the declaration, which does not change results because
     * each code is distinct; 10 gives DOORBELL_RECORD, while 4 to 9 and any other code give null.
     */
    public static ServiceRecordType getType(int num) {
        if (num == STATELESS.getNum()) {
            return STATELESS;
        } else if (num == ALERT_RECORD.getNum()) {
            return ALERT_RECORD;
        } else if (num == DOORBELL_RECORD.getNum()){
            return DOORBELL_RECORD;
        }else if (num == ALWAYS_RECORD.getNum()){
            return ALWAYS_RECORD;
        }else if (num == ASSURANCE_SERVICE.getNum()){
            return ASSURANCE_SERVICE;
        } else {
            return null;
        }
    }

    public int getNum() {
        return num;
    }
}
