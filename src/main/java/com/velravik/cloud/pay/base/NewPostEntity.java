package com.velravik.cloud.pay.base;

/**
 * Envelope of a page request: version 1 servers read the parameters as a JSON string (params),
 * version 2 servers as an object (params_obj).
 */
public class NewPostEntity {
    public Object params_obj;
    public String params;
    public boolean activity;
    public int activity_id;
    public String view_str;
}
