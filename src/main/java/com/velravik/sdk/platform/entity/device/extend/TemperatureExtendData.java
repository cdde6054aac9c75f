/*
 * Extends DeviceExtendData with the state of a temperature controller: power Switch, scene mode,
 * mode, wind speed and unit, separate cooling and heating set points with their adjustable ranges,
 * a dead-zone temperature, the measured indoor value, a step length and a list of timed tasks.
 * Everything is public, and each getter or setter reads or writes one field. Nothing here
 * validates values or keeps them consistent with one another.
 */
package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.iotdevice.func.entity.TemperatureTimeTask;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.SceneMode;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.TemperatureUnit;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.WindSpeed;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;

import java.util.ArrayList;
import java.util.List;

/**
 * 温控设备的扩展数据
 */
public class TemperatureExtendData extends DeviceExtendData {

    // 电源状态
    public Switch powerStatus;
    // 场景模式
    public SceneMode sceneMode;
    // 模式
    public Mode mode;
    // 当前制冷温度
    public float curTemperatureCold;
    // 当前制热温度
    public float curTemperatureHeat;
    // 死区温度
    public float deadTemperature;
    // 检测到的室内温度
    public float indoorTemperature;
    // 制冷温度调节范围下限
    public float minTemperatureCold;
    // 制冷温度调节范围上限
    public float maxTemperatureCold;
    // 制热温度调节范围下限
    public float minTemperatureHeat;
    // 制热温度调节范围上限
    public float maxTemperatureHeat;
    // 步长
    public float stepLength;
    // 风速
    public WindSpeed speed;
    // 温度单位摄氏度/华氏度
    public TemperatureUnit unit;
    // 支持的温度单位
    public List<TemperatureUnit> unitList;

    /**
     * Starts as an empty ArrayList so callers can add tasks without a null check, unlike unitList,
     * which stays null until setUnitList is called.
     */
    public List<TemperatureTimeTask> timeTasks = new ArrayList<>();

    /**
     * Float fields start at 0.0 and enum-typed fields at null, so a fresh instance reports 0.0 for
     * every temperature and range until filled in.
     */
    public TemperatureExtendData() {
    }

    public float getCurTemperatureCold() {
        return curTemperatureCold;
    }

    public float getCurTemperatureHeat() {
        return curTemperatureHeat;
    }

    public float getDeadTemperature() {
        return deadTemperature;
    }

    public float getIndoorTemperature() {
        return indoorTemperature;
    }

    public float getMaxTemperatureCold() {
        return maxTemperatureCold;
    }

    public float getMaxTemperatureHeat() {
        return maxTemperatureHeat;
    }

    public float getMinTemperatureCold() {
        return minTemperatureCold;
    }

    public float getMinTemperatureHeat() {
        return minTemperatureHeat;
    }

    public Mode getMode() {
        return mode;
    }

    public Switch getPowerStatus() {
        return powerStatus;
    }

    public SceneMode getSceneMode() {
        return sceneMode;
    }

    public WindSpeed getSpeed() {
        return speed;
    }

    public float getStepLength() {
        return stepLength;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * object's tasks.
     */
    public List<TemperatureTimeTask> getTimeTasks() {
        return timeTasks;
    }

    public TemperatureUnit getUnit() {
        return unit;
    }

    /**
     * May return null when no unit list has been set.
     */
    public List<TemperatureUnit> getUnitList() {
        return unitList;
    }

    /**
     * Stored as given; nothing here checks it against minTemperatureCold, maxTemperatureCold or
     * stepLength.
     */
    public void setCurTemperatureCold(float curTemperatureCold) {
        this.curTemperatureCold = curTemperatureCold;
    }

    public void setCurTemperatureHeat(float curTemperatureHeat) {
        this.curTemperatureHeat = curTemperatureHeat;
    }

    public void setDeadTemperature(float deadTemperature) {
        this.deadTemperature = deadTemperature;
    }

    public void setIndoorTemperature(float indoorTemperature) {
        this.indoorTemperature = indoorTemperature;
    }

    /**
     * Min and max are set separately, with no ordering rule between them enforced here.
     */
    public void setMaxTemperatureCold(float maxTemperatureCold) {
        this.maxTemperatureCold = maxTemperatureCold;
    }

    public void setMaxTemperatureHeat(float maxTemperatureHeat) {
        this.maxTemperatureHeat = maxTemperatureHeat;
    }

    public void setMinTemperatureCold(float minTemperatureCold) {
        this.minTemperatureCold = minTemperatureCold;
    }

    public void setMinTemperatureHeat(float minTemperatureHeat) {
        this.minTemperatureHeat = minTemperatureHeat;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Held as the Switch type rather than a boolean, so it reads as null until set.
     */
    public void setPowerStatus(Switch powerStatus) {
        this.powerStatus = powerStatus;
    }

    public void setSceneMode(SceneMode sceneMode) {
        this.sceneMode = sceneMode;
    }

    public void setSpeed(WindSpeed speed) {
        this.speed = speed;
    }

    public void setStepLength(float stepLength) {
        this.stepLength = stepLength;
    }

    /**
     * Replaces the list reference; passing null discards the empty default from the field
     * initializer, after which getTimeTasks returns null.
     */
    public void setTimeTasks(List<TemperatureTimeTask> timeTasks) {
        this.timeTasks = timeTasks;
    }

    public void setUnit(TemperatureUnit unit) {
        this.unit = unit;
    }

    public void setUnitList(List<TemperatureUnit> unitList) {
        this.unitList = unitList;
    }
}
