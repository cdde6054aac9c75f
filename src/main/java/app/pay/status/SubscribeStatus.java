/*
 * Lists subscription states with integer codes, 0 to 4 for the lifecycle states and 9450 for no
 * subscription, and maps codes back to constants.
 */
package app.pay.status;

public enum SubscribeStatus {
    /**
     * 取消
     */
    CANCELED(0),

    /**
     * 已生效(正常)
     */
    ACTIVE(1),

    /**
     * 待启用
     */
    PENDING(2),

    /**
     * 已拖欠
     */
    PAST_DUE(3),

    /**
     * 已过期
     */
    EXPIRED(4),
    
    
    /**
     * 未订阅
     */
    NO_SUBSCRIBE(9450),
    
    
    ;

    public int code;

    private SubscribeStatus(int code) {
        this.code = code;
    }

    /**
     * Unknown codes, such as 5, return null rather than NO_SUBSCRIBE.
     */
    public static SubscribeStatus type(int code) {
        SubscribeStatus[] types = values();
        for (SubscribeStatus status : types) {
            if (code == status.getCode()) {
                return status;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }
}
