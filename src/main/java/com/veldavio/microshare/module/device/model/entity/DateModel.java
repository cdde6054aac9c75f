/*
 * Holds a device clock setting (a current time value, time zone, NTP enabled flag and NTP server)
 * parsed from a JSON object string. The two static parsers fill the same fields from differently
 * named keys; with fastjson, a missing integer key gives 0 and a missing string key gives null.
 */
package com.veldavio.microshare.module.device.model.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class DateModel {
    public int now;
    public int timeZone;
    public int ntpEnable;
    public String ntpServer;

    public DateModel() {
    }

    public static DateModel jsonToModel(String json) {
        DateModel dateModel = new DateModel();
        JSONObject object = JSON.parseObject(json);
        dateModel.setNow(object.getIntValue("now"));
        dateModel.setTimeZone(object.getIntValue("timezone"));
        dateModel.setNtpEnable(object.getIntValue("ntp_enable"));
        dateModel.setNtpServer(object.getString("ntp_svr"));
        return dateModel;
    }

    /**
     * Same as jsonToModel except that the time zone comes from the "tz" key instead of "timezone";
     * e.g. {"tz":8} gives timeZone 8 here but 0 through jsonToModel.
     */
    public static DateModel jsonToModelDN(String json) {
        DateModel dateModel = new DateModel();
        JSONObject object = JSON.parseObject(json);
        dateModel.setNow(object.getIntValue("now"));
        dateModel.setTimeZone(object.getIntValue("tz"));
        dateModel.setNtpEnable(object.getIntValue("ntp_enable"));
        dateModel.setNtpServer(object.getString("ntp_svr"));
        return dateModel;
    }

    public int getNow() {
        return now;
    }

    public int getNtpEnable() {
        return ntpEnable;
    }

    public String getNtpServer() {
        return ntpServer;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setNow(int now) {
        this.now = now;
    }

    public void setNtpEnable(int ntpEnable) {
        this.ntpEnable = ntpEnable;
    }

    public void setNtpServer(String ntpServer) {
        this.ntpServer = ntpServer;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }
}
