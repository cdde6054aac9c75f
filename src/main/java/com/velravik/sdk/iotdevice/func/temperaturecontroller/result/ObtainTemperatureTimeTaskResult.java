/*
 * Parses the first byte array of a device report into a list of temperature time tasks, one task
 * per ten-byte slice. fillData does the slicing and stores the list through setTimeTasks. A
 * missing, empty or wrongly sized report leaves timeTasks as it was.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.iotdevice.func.entity.TemperatureTimeTask;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObtainTemperatureTimeTaskResult extends IotReportCmdResult {

    public static final int BYTE_DATA_LENGTH = 10;

    public List<TemperatureTimeTask> timeTasks;

    public ObtainTemperatureTimeTaskResult(GetDeviceReportDataResult result) {
        super(result);
    }

    @Override
    public void fillData(GetDeviceReportDataResult result) {
        if (result != null && result.getByteDatas() != null && !result.getByteDatas().isEmpty()) {
            List<byte[]> listData = result.getByteDatas();
            byte[] datas = listData.get(0);
            // Only the first array is read; a length that is not a whole multiple of ten, such as
            // 25, drops the report.
            if (datas.length % BYTE_DATA_LENGTH != 0) {
                // 数据长度错误,报文不正确
                return;
            }

            List<TemperatureTimeTask> tasks = new ArrayList<>();

            int start = 0;
            // A 30-byte array gives the slices 0-10, 10-20 and 20-30, so three tasks; the length
            // check keeps end within the array.
            while (start < datas.length) {
                int end = start + BYTE_DATA_LENGTH;

                // 解析一个任务定义的数据
                TemperatureTimeTask task = new TemperatureTimeTask();
                task.parseBytesToTask(Arrays.copyOfRange(datas, start, end));

                tasks.add(task);

                start = end;
            }

            setTimeTasks(tasks);
        }
    }

    public List<TemperatureTimeTask> getTimeTasks() {
        return timeTasks;
    }

    public void setTimeTasks(List<TemperatureTimeTask> timeTasks) {
        this.timeTasks = timeTasks;
    }
}
