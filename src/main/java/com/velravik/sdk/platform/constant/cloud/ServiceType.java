/*
 * Holds cloud service categories coded 0 to 5, plus 100 for ALL, and getType decodes a code.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * Type of cloud service
 */
@SuppressWarnings("all")
public enum ServiceType {
    PERSONAL_CLOUD_STORAGE(0),
    /** IPC Cloud service **/
    IPCAM(1),
    DOORBELL(2),
	PUSH(3),
	GARAGE_DOOR(4),
	DVR_NVR(5),
    ALL(100);

    public int num;

    private ServiceType(int num) {
        this.num = num;
    }

    /**
     * Each branch compares one code; 100 gives ALL, while codes 6 to 99 and anything else give
     * null, and the order of checks does not matter because no two constants share a code.
     */
    public static ServiceType getType(int num) {
        if (num == PERSONAL_CLOUD_STORAGE.getNum()) {
            return PERSONAL_CLOUD_STORAGE;
        } else if (num == IPCAM.getNum()) {
            return IPCAM;
        } else if (num == DOORBELL.getNum()) {
            return DOORBELL;
        } else if (num == PUSH.getNum()) {
			return PUSH;
		}else if (num == ALL.getNum()){
            return ALL;
        }else if(num == GARAGE_DOOR.getNum()){
			return GARAGE_DOOR;
		}else if(num == DVR_NVR.getNum()){
			return DVR_NVR;
		} else {
            return null;
        }
    }

    public int getNum() {
        return num;
    }
}
