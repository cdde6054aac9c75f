/*
 * Holds camera status values in public fields, with a getter and a setter for each of the fifteen
 * fields, so callers can use either the fields or the accessors. Thirteen values are ints and two,
 * mcuver and sysver, are strings.
 */
package com.veldavio.microshare.module.mj100.entity;

public class CameraParams {

    /**
     * Int fields start at 0, so a field that was never set cannot be told apart from one set to 0.
     */
    public int online;
    public int icut;
    /**
     * String fields start as null until a setter or direct assignment gives them a value.
     */
    public String mcuver;
    public String sysver;
    public int watch;
    public int rotmir;
    public int spk;
    public int tz;
    public int lamp;
    public int charging;
    public int stream;
    public int mic;
    public int time;
    public int pirstatu;
    public int power;

    /**
     * The accessors only read and write the matching field; they do no validation, so any int or
     * string, including null, is stored as given.
     */
    public int getCharging() {
        return charging;
    }

    public int getIcut() {
        return icut;
    }

    public int getLamp() {
        return lamp;
    }

    public String getMcuver() {
        return mcuver;
    }

    public int getMic() {
        return mic;
    }

    public int getOnline() {
        return online;
    }

    public int getPirstatu() {
        return pirstatu;
    }

    public int getPower() {
        return power;
    }

    public int getRotmir() {
        return rotmir;
    }

    public int getSpk() {
        return spk;
    }

    public int getStream() {
        return stream;
    }

    public String getSysver() {
        return sysver;
    }

    public int getTime() {
        return time;
    }

    public int getTz() {
        return tz;
    }

    public int getWatch() {
        return watch;
    }

    public void setCharging(int charging) {
        this.charging = charging;
    }

    public void setIcut(int icut) {
        this.icut = icut;
    }

    public void setLamp(int lamp) {
        this.lamp = lamp;
    }

    public void setMcuver(String mcuver) {
        this.mcuver = mcuver;
    }

    public void setMic(int mic) {
        this.mic = mic;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPirstatu(int pirstatu) {
        this.pirstatu = pirstatu;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setRotmir(int rotmir) {
        this.rotmir = rotmir;
    }

    public void setSpk(int spk) {
        this.spk = spk;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public void setSysver(String sysver) {
        this.sysver = sysver;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTz(int tz) {
        this.tz = tz;
    }

    public void setWatch(int watch) {
        this.watch = watch;
    }
}
