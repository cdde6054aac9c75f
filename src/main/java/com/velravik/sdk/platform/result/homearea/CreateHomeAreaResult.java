/*
 * Holds a home area guid for getAreaGuid; createBy reads nothing from the response, so the value
 * comes only from the public areaGuid field.
 */
package com.velravik.sdk.platform.result.homearea;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.home.CreateHomeAreaResponse;

public class CreateHomeAreaResult extends PlatformApiResult<CreateHomeAreaResponse> {

    public String areaGuid;

    public CreateHomeAreaResult(CreateHomeAreaResponse response) {
        super(response);
    }

    public String getAreaGuid() {
        return areaGuid;
    }

    @Override
    public void createBy(CreateHomeAreaResponse response) {
    }
}
