/*
 * Pairs scene codes with EXIT_SCENE at 0, ENERGY_CONSERVATION at 1 and LEAVE_HOME at 2;
 * getSceneMode converts the number read by both scene-mode result classes.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * 场景模式
 */
public enum SceneMode {
    EXIT_SCENE(0),
    ENERGY_CONSERVATION(1),
    LEAVE_HOME(2);

    SceneMode(int mode) {
        this.mode = mode;
    }

    public int mode;

    /**
     * 数字转SceneMode枚举
     */
    public static SceneMode getSceneMode(int mode) {
        if (mode == EXIT_SCENE.getMode()) {
            return EXIT_SCENE;
        } else if (mode == ENERGY_CONSERVATION.getMode()) {
            return ENERGY_CONSERVATION;
        } else if (mode == LEAVE_HOME.getMode()) {
            return LEAVE_HOME;
        } else {
            return null;
        }
    }

    public int getMode() {
        return mode;
    }
}
