package com.veldavio.microshare.db;

import java.io.Serializable;

/**
 * A camera kept on the phone (the MJ100 local devices): its ID, name, login user and password,
 * and device type (15 for the MJ100). One row of DBHelper's TDevice table; the connection
 * status is kept in memory only.
 */
public class TDevice implements Serializable {

    private String deviceID;
    private String deviceName;
    private String userName;
    private String passWord;
    private int deviceType;
    private int status;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /** The P2P connection state last reported for this camera (0 until one is reported). */
    public int getStatus() {
        return status;
    }
}
