package com.velravik.sdk.platform.entity.countrycode;

import java.io.Serializable;

/**
 * 地区码：地区名、地区码、国旗图片、电话区号，以及是否默认地区 (1 为默认)
 */
public class CountryCode implements Serializable {
    public String regionName;
    public String regionCode;
    public String flagUrl;
    public String phoneCode;
    public int isdefault;

    public CountryCode() {
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public boolean isDefault() {
        return isdefault == 1;
    }
}
