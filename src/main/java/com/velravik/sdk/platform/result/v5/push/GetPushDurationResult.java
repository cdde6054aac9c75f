/*
 * Turns the body list of a GetPushDurationResponse into a list of DevPushDuration entries, one per
 * device, each holding the device id and its push duration. The constructor passes the response
 * only to super, so the list is built only when createBy runs, and each call replaces it with a
 * fresh list.
 */
package com.velravik.sdk.platform.result.v5.push;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.push.GetPushDurationResponse;

import java.util.ArrayList;
import java.util.List;

public class GetPushDurationResult extends PlatformApiResult<GetPushDurationResponse> {

    public List<DevPushDuration> devPushDurations;

    public GetPushDurationResult(GetPushDurationResponse getPushDurationResponse) {
        super(getPushDurationResponse);
    }

    public List<DevPushDuration> getDevPushDurations() {
        return devPushDurations;
    }

    @Override
    public void createBy(GetPushDurationResponse response) {
        // Allocated before the null check so a missing body yields an empty list, not null; the
        // response itself must be non-null because its body is read directly.
        devPushDurations = new ArrayList<DevPushDuration>();
        List<GetPushDurationResponse.Body> body = response.body;
        if (body != null) {
            for (GetPushDurationResponse.Body pushDuration : body) {
                DevPushDuration devPushDuration = new DevPushDuration();
                devPushDuration.setDevId(pushDuration.device_id);
                devPushDuration.setPushDuration(pushDuration.push_duration);
                devPushDurations.add(devPushDuration);
            }
        }
    }


    /**
     * Inner, non-static class, so each entry is bound to the enclosing result instance.
     */
    public class DevPushDuration {
        public String devId;
        public int pushDuration;

        public String getDevId() {
            return devId;
        }

        public int getPushDuration() {
            return pushDuration;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public void setPushDuration(int pushDuration) {
            this.pushDuration = pushDuration;
        }
    }
}
