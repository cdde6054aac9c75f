/*
 * Collects time and value points from a statistics response into DataStatistics objects exposed by
 * getDataStatisticsList. The list is created in the constructor and createBy only appends to it,
 * so each call adds points to those already there.
 */
package com.velravik.sdk.platform.result.iotdevice;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.iotdevice.DataStatistics;
import com.velravik.sdk.platform.response.iotdevice.GetDataStatisticsResponse;

import java.util.ArrayList;
import java.util.List;

public class GetDataStatisticsResult extends PlatformApiResult<GetDataStatisticsResponse> {

    public List<DataStatistics> list;

    public GetDataStatisticsResult(GetDataStatisticsResponse response) {
        super(response);
        list = new ArrayList<>();
    }

    public List<DataStatistics> getDataStatisticsList() {
        return list;
    }

    @Override
    public void createBy(GetDataStatisticsResponse response) {
        // A null response, or a null metric_data list below, leaves the list unchanged.
        if (response == null) {
            return;
        }
        List<GetDataStatisticsResponse.MetricData> metricDataList =
                response.body.metric_data;
        if (metricDataList == null) {
            return;
        }
        for (GetDataStatisticsResponse.MetricData metricData : metricDataList) {
            DataStatistics statistics = new DataStatistics();
            // archive_time and metric are copied as given, with no unit conversion.
            statistics.setTime(metricData.archive_time);
            statistics.setValue(metricData.metric);
            list.add(statistics);

        }


    }
}
