package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.platform.entity.device.DeviceExtendData;

/**
 * NVR 的画面布局：matrix[行][列] 为该格显示的通道号
 */
public class NVRExtendData extends DeviceExtendData {
    public int[][] matrix;

    public NVRExtendData() {
    }

    public int[][] getMatrix() {
        return matrix;
    }

    public void setMatrix(int[][] matrix) {
        this.matrix = matrix;
    }
}
