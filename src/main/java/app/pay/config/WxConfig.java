/*
 * Holds the application ID string for WeChat payment as a constant.
 */
package app.pay.config;

public class WxConfig {
    
    /**
     * 微信支付(APPID)
     */
    public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";

}
