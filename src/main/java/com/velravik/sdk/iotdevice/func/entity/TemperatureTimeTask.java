package com.velravik.sdk.iotdevice.func.entity;

/**
 * 温控器定时任务，固定 10 个字节：
 * [0] 任务序号 [1] 是否启用(1/0) [2] 星期掩码(bit0 周日 .. bit6 周六) [3] 时 [4] 分
 * [5] 开关(1/0) [6] 模式 [7] 风速 [8..9] 温度 x10（有符号，高字节在前）
 */
public class TemperatureTimeTask extends AbstractTimeTask {
    public static final int BYTE_LENGTH = 10;

    public int index;
    public boolean enable;
    public int weekMask;
    public int hour;
    public int minute;
    public boolean powerOn;
    public int mode;
    public int windSpeed;
    public float temperature;

    public TemperatureTimeTask() {
    }

    /**
     * bytes 不足 10 个时不解析
     */
    public void parseBytesToTask(byte[] bytes) {
        if (bytes == null || bytes.length < BYTE_LENGTH) {
            return;
        }
        index = bytes[0] & 0xff;
        enable = bytes[1] != 0;
        weekMask = bytes[2] & 0x7f;
        hour = bytes[3] & 0xff;
        minute = bytes[4] & 0xff;
        powerOn = bytes[5] != 0;
        mode = bytes[6] & 0xff;
        windSpeed = bytes[7] & 0xff;
        short tenths = (short) (((bytes[8] & 0xff) << 8) | (bytes[9] & 0xff));
        temperature = tenths / 10f;
    }

    @Override
    public byte[] convertThisToBytes() {
        byte[] bytes = new byte[BYTE_LENGTH];
        bytes[0] = (byte) index;
        bytes[1] = (byte) (enable ? 1 : 0);
        bytes[2] = (byte) (weekMask & 0x7f);
        bytes[3] = (byte) hour;
        bytes[4] = (byte) minute;
        bytes[5] = (byte) (powerOn ? 1 : 0);
        bytes[6] = (byte) mode;
        bytes[7] = (byte) windSpeed;
        short tenths = (short) Math.round(temperature * 10);
        bytes[8] = (byte) ((tenths >> 8) & 0xff);
        bytes[9] = (byte) (tenths & 0xff);
        return bytes;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getWeekMask() {
        return weekMask;
    }

    public void setWeekMask(int weekMask) {
        this.weekMask = weekMask;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
