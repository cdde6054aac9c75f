/*
 * Turns a home area list response into HomeArea objects returned by getHomeAreaList. The list is
 * created before the body is checked, so after createBy runs, getHomeAreaList gives an empty list
 * rather than null even when the response has no body.
 */
package com.velravik.sdk.platform.result.homearea;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.v4.AreaType;
import com.velravik.sdk.platform.entity.v4.HomeArea;
import com.velravik.sdk.platform.response.home.ListHomeAreaResponse;

import java.util.ArrayList;
import java.util.List;

public class ListHomeAreaResult extends PlatformApiResult<ListHomeAreaResponse> {

    public List<HomeArea> homeAreaList;

    public ListHomeAreaResult(ListHomeAreaResponse response) {
        super(response);
    }

    public List<HomeArea> getHomeAreaList() {
        return homeAreaList;
    }

    @Override
    public void createBy(ListHomeAreaResponse response) {
        // The list is created only once and never cleared, so a second createBy call appends to
        // the existing entries.
        if (homeAreaList == null) {
            homeAreaList = new ArrayList<>();
        }
        if (response.body == null) {
            return;
        }
        for (ListHomeAreaResponse.Body body : response.body) {
            HomeArea homeArea = new HomeArea();
            homeArea.setAreaGuid(body.area_guid);
            homeArea.setAreaName(body.area_name);
            homeArea.setHomeGuid(body.home_guid);
            // The is_default value is turned into an AreaType by AreaType.getType, where the
            // mapping of values lives.
            homeArea.setAreaType(AreaType.getType(body.is_default));
            homeAreaList.add(homeArea);
        }
    }
}
