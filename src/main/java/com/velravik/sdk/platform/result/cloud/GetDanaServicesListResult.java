/*
 * Converts a service list reply into DanaService objects, built once when the constructor calls
 * createBy. Service type and record type come from numeric codes through their enum lookups, while
 * id, name and description are copied unchanged. A nonzero code or null body leaves the list null,
 * and the setter can replace it later.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.entity.cloud.DanaService;
import com.velravik.sdk.platform.response.cloud.GetDanaServicesListResponse;

import java.util.ArrayList;
import java.util.List;

public class GetDanaServicesListResult extends PlatformApiResult<GetDanaServicesListResponse> {
    public GetDanaServicesListResult(GetDanaServicesListResponse bean) {
        super(bean);
        createBy(bean);
    }

    public List<DanaService> danaServiceList;

    public List<DanaService> getDanaServiceList() {
        return danaServiceList;
    }

    public void setDanaServiceList(List<DanaService> danaServiceList) {
        this.danaServiceList = danaServiceList;
    }

    @Override
    public void createBy(GetDanaServicesListResponse bean) {
        List<GetDanaServicesListResponse.Body> data = bean.body;
        if (bean.getCode() != 0 || data == null) {
            return;
        }
        danaServiceList = new ArrayList<DanaService>();
        for (GetDanaServicesListResponse.Body body : data) {
            DanaService danaService = new DanaService();
            danaService.setServiceId(body.service_id);
            danaService.setServiceType(ServiceType.getType(body.service_type));
            // The record type is taken from service_state, since the body has no separate record
            // type field used here.
            danaService.setServiceRecordType(ServiceRecordType.getType(body.service_state));
            danaService.setServiceName(body.service_name);
            danaService.setDesc(body.desc);
            danaServiceList.add(danaService);
        }
    }
}
