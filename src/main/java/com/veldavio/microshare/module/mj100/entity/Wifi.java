/*
 * Holds one network entry, its ssid, signal and encryption, with plain accessors, and toString
 * renders all three on one line.
 */
package com.veldavio.microshare.module.mj100.entity;

public class Wifi {

    public int signal;
    public String ssid;
    public int encryption;

    public void setEncryption(int encryption) {
        this.encryption = encryption;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getEncryption() {
        return encryption;
    }

    public int getSignal() {
        return signal;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public String toString() {
        // A null ssid prints as ssid='null', since string concatenation turns null into that text.
        return "Wifi{" +
                "ssid='" + ssid + '\'' +
                ", signal=" + signal +
                ", encryption=" + encryption +
                '}';
    }
}
