/*
 * Pairs the string codes "100" to "104" with web-view behaviours such as returning to the app at
 * once or remapping the back key.
 */
package app.util;

public enum WebAction {
    /**
     * 正常行为
     */
    NORMAL("100"),

    /**
     * 立即返回APP
     */
    RETURN_APP_IMMEDIATELY("101"),


    /**
     * 并修版back键为返回APP
     */
    MODIFY_BACK_BUTTON_TO_BACK_APP("102"),

    /**
     * 无行为
     */
    NO_ACTION("103"),

    /**
     * 修改back键为reload
     */
    MODIFY_BACK_BUTTON_TO_RELOAD("104");

    public String action;

    WebAction(String action) {
        this.action = action;
    }

    /**
     * Matches each code exactly; unknown codes such as "105" fall back to NORMAL, while a null
     * argument throws NullPointerException from action.equals.
     */
    public static WebAction getWebAction(String action) {
        if (action.equals(NORMAL.action)) {
            return NORMAL;
        } else if (action.equals(RETURN_APP_IMMEDIATELY.action)) {
            return RETURN_APP_IMMEDIATELY;
        } else if (action.equals(MODIFY_BACK_BUTTON_TO_BACK_APP.action)) {
            return MODIFY_BACK_BUTTON_TO_BACK_APP;
        } else if (action.equals(NO_ACTION.action)) {
            return NO_ACTION;
        } else if (action.equals(MODIFY_BACK_BUTTON_TO_RELOAD.action)) {
            return MODIFY_BACK_BUTTON_TO_RELOAD;
        }
        return NORMAL;
    }

    public String getAction() {
        return action;
    }
}
