/*
 * Turns a device report response into plain per-device objects. createBy reads each body entry,
 * copies its device id, and turns each of its data items into a CmdData holding the command id and
 * four typed value lists. The constructor calls createBy, so deviceReportDatas is filled as soon
 * as the object exists. Byte values stay as Base64 strings until getByteDatas decodes them.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import android.util.Base64;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetDeviceReportDataResponse;

import java.util.ArrayList;
import java.util.List;

public class GetDeviceReportDataResult extends PlatformApiResult<GetDeviceReportDataResponse> {

    /**
     * Never null after construction. It is empty when the response body is null, and otherwise
     * holds one entry per body entry in response order.
     */
    public List<DeviceReportData> deviceReportDatas;

    public GetDeviceReportDataResult(GetDeviceReportDataResponse pResponse) {
        super(pResponse);
        createBy(pResponse);
    }

    public List<DeviceReportData> getDeviceReportDatas() {
        return deviceReportDatas;
    }

    @Override
    public void createBy(GetDeviceReportDataResponse pResponse) {
        // Starting from a new list means a second call to createBy replaces the earlier results
        // instead of appending to them.
        deviceReportDatas = new ArrayList<>();
        if (null != pResponse.body) {
            for (GetDeviceReportDataResponse.Body remote : pResponse.body) {
                DeviceReportData local = new DeviceReportData();
                local.device_id = remote.device_id;
                List<GetDeviceReportDataResponse.Body.Data> remoteDevicesData = remote.device_data;
                // A device whose device_data is null still gets an empty cmdDatas list, never
                // null.
                List<DeviceReportData.CmdData> localDeviceList = new ArrayList<>();
                if (null != remoteDevicesData) {
                    for (GetDeviceReportDataResponse.Body.Data remoteDeviceData : remoteDevicesData) {
                        DeviceReportData.CmdData localDeviceData = new DeviceReportData.CmdData();
                        localDeviceData.cmdId = remoteDeviceData.cmd_id;
                        // The list references are copied as they are, so any of the four value
                        // lists is null when the response left that type out. Values from
                        // data_int32 go into longDataList.
                        localDeviceData.byteStringDataList = remoteDeviceData.data_byte;
                        localDeviceData.doubleDataList = remoteDeviceData.data_double;
                        localDeviceData.longDataList = remoteDeviceData.data_int32;
                        localDeviceData.stringDataList = remoteDeviceData.data_string;
                        localDeviceList.add(localDeviceData);
                    }
                }
                local.cmdDatas = localDeviceList;
                deviceReportDatas.add(local);
            }
        }
    }

    public static class DeviceReportData {
        public String device_id;
        public List<CmdData> cmdDatas;

        public List<CmdData> getCmdDatas() {
            return cmdDatas;
        }

        public String getDevice_id() {
            return device_id;
        }

        public static class CmdData {
            public String cmdId;
            public List<Long> longDataList;
            public List<String> byteStringDataList;
            public List<String> stringDataList;
            public List<Double> doubleDataList;

            /**
             * Decodes each stored Base64 string with flag 0 (the default) into one byte array,
             * keeping the order. Returns null, not an empty list, when no byte strings were sent.
             * A malformed string makes Base64.decode throw IllegalArgumentException.
             */
            public List<byte[]> getByteDatas() {
                List<byte[]> result = null;
                if (null != byteStringDataList) {
                    result = new ArrayList<>();
                    for (String base64 : byteStringDataList) {
                        byte[] bytes = Base64.decode(base64, 0);
                        result.add(bytes);
                    }
                }
                return result;
            }

            public String getCmdId() {
                return cmdId;
            }

            public List<Double> getDoubleDatas() {
                return doubleDataList;
            }

            public List<Long> getLongDatas() {
                return longDataList;
            }

            public List<String> getStringDatas() {
                return stringDataList;
            }
        }
    }
}
