/*
 * Numbers pan-tilt-zoom commands: STOP is 100, movement is 101 to 108, iris, focus and zoom are
 * 109 to 114, and preset and cruise control are 115 to 123. Scan, wiper and light commands follow
 * up to MAX at 129, with PANORAMA at 200. getPTZ maps a code back by scanning the public fields
 * reflectively.
 */
package com.velravik.sdk.device.constant;

import java.lang.reflect.Field;

public enum PTZ {

    STOP(100),
    /* Tilt, 上下, Pan 左右 */
    MOVE_UP(101),
    MOVE_DOWN(102),
    MOVE_LEFT(103),
    MOVE_RIGHT(104),
    MOVE_UPLEFT(105),
    MOVE_DOWNLEFT(106),
    MOVE_UPRIGHT(107),
    MOVE_DOWNRIGHT(108),

    /* 光圈大小 IRIS */
    IRIS_IN(109),
    IRIS_OUT(110),
    /* 焦距远近 Focus */
    FOCUS_ON(111),
    FOCUS_OUT(112),
    /* 镜头 Zoom */
    ZOOM_IN(113),
    ZOOM_OUT(114),
    /* 设置预设点*/
    SET_PSP(115),
    /* 调用预设点 */
    CALL_PSP(116),
    /* 删除预设点 */
    DELETE_PSP(117),
    /* 开始巡航点设置 */
    BEGIN_CRUISE_SET(118),
    /* 设置巡航点 */
    SET_CRUISE(119),
    /* 设置巡航完成 */
    END_CRUISE_SET(120),
    /* 调用巡航点 */
    CALL_CRUISE(121),
    /* 删除巡航点 */
    DELETE_CRUISE(122),
    /* 停止巡航 */
    STOP_CRUISE(123),
    /* 自动扫描 */
    AUTO_SCAN(124),
    /* 雨刷运行，一直运行不停，F1=1 */
    RAINBRUSH_START(125),
    /* 雨刷停止 */
    RAINBRUSH_STOP(126),
    /* 灯光打开 */
    LIGHT_ON(127),
    /* 灯光关闭 */
    LIGHT_OFF(128),
    /* 通道超出范围 */
    MAX(129),

    PANORAMA(200),  //写死全景
    ;

    public final int num;

    private PTZ(int num) {
        this.num = num;
    }

    public static PTZ getPTZ(int intVal) {
        for (Field f : PTZ.class.getFields()) {
            // Keeps only constants declared in PTZ, so the public num field is skipped.
            if (f.getDeclaringClass() == PTZ.class
                    && f.isEnumConstant()) {

                PTZ enum_t = null;
                try {
                    enum_t = (PTZ) f.get(null);
                    if (enum_t.intVal() == intVal) {
                        return enum_t;
                    }
                } catch (IllegalAccessException e) {
                    // A failed read stops the search and returns null.
                    e.printStackTrace();
                    return null;
                }
            }
        }
        // Codes not listed, such as 130 or 199, give null.
        return null;
    }

    public int intVal() {
        return num;
    }
}
