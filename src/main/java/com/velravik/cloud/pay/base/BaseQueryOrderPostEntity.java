package com.velravik.cloud.pay.base;

/**
 * Parameters posted (as JSON) to the pay server's order query page.
 */
public class BaseQueryOrderPostEntity {
    public String order_id;
    public String pay_method;
    public String device_name;
    public String service_name;
    public int time_len;
    public String price;
    public String user_name;
    public int app_core;
    public String app_did;
    public String country;
    public String language;
    public int os;
    public String token;
    public int service_type;
}
