/*
 * Serializable bean describing one device: its IMEI, country code and name, plus one flag each for
 * the Tencent, XiaoMi, Ali, Baidu and Huawei providers. The pd_ field names match the keys
 * DeviceUtils.getPushStatus writes for XiaoMi, Huawei and Baidu, so those results line up with the
 * matching setters. Every field is public and also reachable through getters and setters, and
 * toString prints all eight values.
 */
package app.push;

import java.io.Serializable;

public class Terminal implements Serializable{
    public String device_imei;
    public String country_code;
    public String device_name;
    public boolean pd_tencent;
    public boolean pd_xiaomi;
    public boolean pd_ali;
    public boolean pd_baidu;
    public boolean pd_huawei;

    /**
     * Leaves the strings null and every provider flag false, ready to be filled in through the
     * setters.
     */
    public Terminal() {
    }

    /**
     * Assigns all eight fields in parameter order. The five booleans are positional, so swapping
     * two arguments silently swaps provider flags.
     */
    public Terminal(String device_imei, String country_code, String device_name,
                    boolean pd_tencent, boolean pd_xiaomi, boolean pd_ali,
                    boolean pd_baidu, boolean pd_huawei) {
        this.device_imei = device_imei;
        this.country_code = country_code;
        this.device_name = device_name;
        this.pd_tencent = pd_tencent;
        this.pd_xiaomi = pd_xiaomi;
        this.pd_ali = pd_ali;
        this.pd_baidu = pd_baidu;
        this.pd_huawei = pd_huawei;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public String getDevice_name() {
        return device_name;
    }

    public boolean isPd_ali() {
        return pd_ali;
    }

    public boolean isPd_baidu() {
        return pd_baidu;
    }

    public boolean isPd_huawei() {
        return pd_huawei;
    }

    public boolean isPd_tencent() {
        return pd_tencent;
    }

    public boolean isPd_xiaomi() {
        return pd_xiaomi;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setPd_ali(boolean pd_ali) {
        this.pd_ali = pd_ali;
    }

    public void setPd_baidu(boolean pd_baidu) {
        this.pd_baidu = pd_baidu;
    }

    public void setPd_huawei(boolean pd_huawei) {
        this.pd_huawei = pd_huawei;
    }

    public void setPd_tencent(boolean pd_tencent) {
        this.pd_tencent = pd_tencent;
    }

    public void setPd_xiaomi(boolean pd_xiaomi) {
        this.pd_xiaomi = pd_xiaomi;
    }

    @Override
    public String toString() {
        return "Terminal{" +
                "device_imei='" + device_imei + '\'' +
                ", country_code='" + country_code + '\'' +
                ", device_name='" + device_name + '\'' +
                ", pd_tencent=" + pd_tencent +
                ", pd_xiaomi=" + pd_xiaomi +
                ", pd_ali=" + pd_ali +
                ", pd_baidu=" + pd_baidu +
                ", pd_huawei=" + pd_huawei +
                '}';
    }
}
