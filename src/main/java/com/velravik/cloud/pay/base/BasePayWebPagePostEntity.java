package com.velravik.cloud.pay.base;

/**
 * Parameters posted (as JSON) to the purchase page of the pay server.
 */
public class BasePayWebPagePostEntity {
    public String country;
    public String device_id;
    public String cloud_info_id;
    public String p_order_id;
    public int service_type;
    public String expire_time;
    public String device_name;
    public String[] class_code;
    public String user_name;
    public int app_core;
    public String client_id;
    public String app_did;
    public String language;
    public String core_code;
    public int os;
    public String version;
    public String token;
    public String package_name;
    public int wxpay_app;
    public int wxpay_h5;
    public String wxpay_appid;
    public int alipay_app;
}
