package com.velravik.cloud.activity;

/**
 * What the pay page asks the app to do, sent as action_status in a
 * http://velravik_pay_wap/?action_status=... link.
 */
public enum PayWebAction {
    /** back goes back in the page history */
    NORMAL("0"),
    /** leave the page at once */
    RETURN_APP_IMMEDIATELY("1"),
    /** back leaves the page */
    MODIFY_BACK_BUTTON_TO_BACK_APP("2"),
    /** back does nothing */
    NO_ACTION("3"),
    /** back reloads the page */
    MODIFY_BACK_BUTTON_TO_RELOAD("4");

    public final String status;

    PayWebAction(String status) {
        this.status = status;
    }

    /**
     * An unknown or missing status is NORMAL.
     */
    public static PayWebAction getWebAction(String status) {
        if (status != null) {
            for (PayWebAction action : values()) {
                if (action.status.equals(status.trim())) {
                    return action;
                }
            }
        }
        return NORMAL;
    }
}
