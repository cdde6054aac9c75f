/*
 * Enumerates payment channels, each with an integer code from 1 to 5, and maps a code back to its
 * constant.
 */
package app.pay;

public enum PayMethod {

    /**
     * 支付宝
     */
    ALIPAY(1),

    /**
     * 微信支付
     */
    WEIXIN(2),

    /**
     * Paypal
     */
    PAYPAL(3),
    
    /**
     * 信用卡支付
     */
    AUTHERIZE(4), 
    
    /**
     * BRAINTREE支付
     */
    BRAINTREE(5), ;
    
    public int code;

    private PayMethod(int code) {
	this.code = code;
    }

    /**
     * Scans values() in order; a code with no match, such as 0 or 6, returns null.
     */
    public static PayMethod payMethod(int code) {
	PayMethod[] types = values();
	for (PayMethod method : types) {
	    if (method.getCode() == code) return method;
	}
	return null;
    }

    public int getCode() {
	return code;
    }
}
