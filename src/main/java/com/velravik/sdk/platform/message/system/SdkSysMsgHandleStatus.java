/*
 * Maps the server's numeric handling status of a system message to an enum constant, with lookup
 * by code.
 */
package com.velravik.sdk.platform.message.system;

public enum SdkSysMsgHandleStatus {
    /**
     * 未处理
     */
    UNHANDLED(0),

    /**
     * 已同意
     */
    AGREED(1),

    /**
     * 已拒绝
     */
    REFUSED(2),

    /**
     * 已经超时
     */
    TIMEOUT(3);

    private SdkSysMsgHandleStatus(int type){
        this.type = type;
    }

    /**
     * Linear search over the four constants. An unknown code, for example 4 or -1, returns null
     * rather than throwing.
     */
    public static SdkSysMsgHandleStatus status(int code){
        for(SdkSysMsgHandleStatus status : SdkSysMsgHandleStatus.values()){
            if(status.type == code)
                return status;
        }
        return null;
    }


    public int type;

    public int getType(){
        return type;
    }

}
