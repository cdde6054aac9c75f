package com.velravik.cloud.pay.braintree;

/**
 * Braintree order (create a transaction or change the payment method), posted as JSON to the pay
 * server together with the nonce the drop-in returned.
 */
public class BraintreeOrderEntity {
    public int service_id;
    public int time_len;
    public int space_size;
    public int trial;
    public int service_type;
    public String currency;
    public String country;
    public String recurring;
    public String cycle_id;
    public String device_id;
    public String purpose;
    public String language;
    public String device_name;
    public String customer_id;
    public String core_code;
    public String token;
    public String version;
    public String cloud_info_id;
    public String p_order_id;
    public String attach_params;
    public String nonce;
}
