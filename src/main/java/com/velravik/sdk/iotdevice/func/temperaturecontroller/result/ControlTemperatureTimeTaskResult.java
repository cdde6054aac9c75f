/*
 * Decodes a timer-task command result into TemperatureTimeTask objects: fillData splits the first
 * byte argument into fixed-size records, has each task parse its own slice, and stores the list
 * that getTimeTasks returns.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.iotdevice.func.entity.TemperatureTimeTask;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ControlTemperatureTimeTaskResult extends IotRunResult {

    /**
     * Bytes per task record; the payload length must be a multiple of it.
     */
    public static final int BYTE_DATA_LENGTH = 10;
    public List<TemperatureTimeTask> timeTasks;

    public ControlTemperatureTimeTaskResult(IotRunCmdResult iotCmdResult) {
        super(iotCmdResult);
    }

    @Override
    public void fillData(IotRunCmdResult iotCmdResult) {
        if (iotCmdResult == null || iotCmdResult.getByteArgs() == null || iotCmdResult.getByteArgs().isEmpty()) {
            return;
        }
        byte[] data = iotCmdResult.getByteArgs().get(0);
        // A length such as 25 is rejected and leaves timeTasks unchanged; a zero-length array
        // passes and yields an empty list.
        if (data.length % BYTE_DATA_LENGTH != 0) {
            return;
        }
        List<TemperatureTimeTask> timeTasks = new ArrayList<TemperatureTimeTask>();
        int i = 0;
        while (i < data.length) {
            TemperatureTimeTask timeTask = new TemperatureTimeTask();
            // Each task gets its own 10-byte copy, e.g. a 30-byte payload gives tasks from bytes 0
            // to 9, 10 to 19 and 20 to 29.
            timeTask.parseBytesToTask(Arrays.copyOfRange(data, i, i + BYTE_DATA_LENGTH));
            timeTasks.add(timeTask);
            i = i + BYTE_DATA_LENGTH;
        }
        setTimeTasks(timeTasks);
    }

    public List<TemperatureTimeTask> getTimeTasks() {
        return timeTasks;
    }

    public void setTimeTasks(List<TemperatureTimeTask> timeTasks) {
        this.timeTasks = timeTasks;
    }
}
