/*
 * Describes one device's battery: the capacity of a single cell, standby and working draw in
 * milliamps, a free value, the last update time and a BatteryStatus. BatteryStatus pairs each
 * state with an integer code and converts codes back to states, so a numeric status from elsewhere
 * can become the enum stored here.
 */
package com.velravik.sdk.platform.entity.v5;

public class BatteryInfo {

    /**
     * 设备id
     */
    public String deviceId;

    public int batteryFree;
    /**
     * 单节电池容量 单位毫安
     */
    public int batterySize;
    /**
     * 设备待机功耗，单位毫安
     */
    public int standbyPower;
    /**
     * 设备工作功耗，单位毫安
     */
    public int workPower;
    /**
     * 修改时间
     */
    public long updateTime;
    /**
     * 电池状态
     * 0：无，1：使用中，2：设备本体未使用，3：已损，4：其他
     */
    public BatteryStatus batteryStatus;


    /**
     * The codes run from 0 to 4 in declaration order, matching the numbered list on the
     * batteryStatus field.
     */
    public enum BatteryStatus {
        BATTERY_NULL(0),
        BATTERY_USING(1),
        BATTERY_NOT_IN_USE(2),
        BATTERY_DAMAGED(3),
        BATTERY_OTHER(4);

        public int type;

        BatteryStatus(int type) {
            this.type = type;
        }

        /**
         * Matches the code against fixed literals rather than the type field. Any value outside 0
         * to 3, such as -1 or 7, returns BATTERY_OTHER, so the result is never null.
         */
        public static BatteryStatus getBatteryStatus(int type) {
            if (type == 0) {
                return BATTERY_NULL;
            } else if (type == 1) {
                return BATTERY_USING;
            } else if (type == 2) {
                return BATTERY_NOT_IN_USE;
            } else if (type == 3) {
                return BATTERY_DAMAGED;
            } else {
                return BATTERY_OTHER;
            }
        }
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getBatteryFree() {
        return batteryFree;
    }

    public void setBatteryFree(int batteryFree) {
        this.batteryFree = batteryFree;
    }

    public int getBatterySize() {
        return batterySize;
    }

    public void setBatterySize(int batterySize) {
        this.batterySize = batterySize;
    }

    public int getStandbyPower() {
        return standbyPower;
    }

    public void setStandbyPower(int standbyPower) {
        this.standbyPower = standbyPower;
    }

    public int getWorkPower() {
        return workPower;
    }

    public void setWorkPower(int workPower) {
        this.workPower = workPower;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns null until a status is set, since the field has no default.
     */
    public BatteryStatus getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(BatteryStatus batteryStatus) {
        this.batteryStatus = batteryStatus;
    }
}
