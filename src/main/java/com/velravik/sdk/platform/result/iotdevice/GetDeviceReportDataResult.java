/*
 * Extracts four kinds of reported device values from a report response. It reads only the first
 * device_data entry of the first body and ignores any further entries. Byte values are kept as
 * Base64 strings, and getByteDatas decodes them on each call.
 */
package com.velravik.sdk.platform.result.iotdevice;

import android.util.Base64;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.iotdevice.GetDeviceReportDataResponse;

import java.util.ArrayList;
import java.util.List;

public class GetDeviceReportDataResult extends PlatformApiResult<GetDeviceReportDataResponse> {


    public List<Double> doubleDataList;

    public List<Long> longDataList;

    public List<String> stringDataList;

    public List<String> byteStringDataList;

    public GetDeviceReportDataResult(GetDeviceReportDataResponse result) {
        super(result);
    }

    public List<byte[]> getByteDatas() {
        // Returns null when createBy stored no byte list; otherwise each call decodes again into a
        // new list.
        if (byteStringDataList != null) {
            List<byte[]> bytesList = new ArrayList<>();
            for (String byteString : byteStringDataList) {
                // Base64.decode throws IllegalArgumentException on malformed input, so one bad
                // string fails the whole call.
                byte[] value = Base64.decode(byteString, Base64.DEFAULT);
                bytesList.add(value);
            }
            return bytesList;
        } else {
            return null;
        }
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

    @Override
    public void createBy(GetDeviceReportDataResponse response) {
        // Returns early, leaving every list null, when the response is null, the body list is
        // empty, or the first body has no device_data.
        if (response == null || response.body.size() <= 0
                || response.body.get(0).device_data.size() <= 0) {
            return;
        }
        GetDeviceReportDataResponse.Body.Data deviceDataData
                = response.body.get(0).device_data.get(0);
        // Plain assignment shares the response's own list objects, so later changes to them show
        // through the getters.
        longDataList = deviceDataData.data_int32;
        doubleDataList = deviceDataData.data_double;
        stringDataList = deviceDataData.data_string;
        byteStringDataList = deviceDataData.data_byte;
    }
}
