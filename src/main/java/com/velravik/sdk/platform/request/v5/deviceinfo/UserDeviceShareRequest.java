/*
 * Builds a UserDeviceShare request whose body holds a list of Share entries, each a device id,
 * user name and int action.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class UserDeviceShareRequest extends V5BaseRequest {
    public UserDeviceShareRequest(int requestId, List<Share> shares) {
        super("UserDeviceShare", requestId);
        // Stores the caller's list reference itself, so later edits to that list show up in the
        // body.
        body.shares = shares;
    }

    public Body body = new Body();


    public static class Share {
        public String device_id;// 分享绑定时，设备id
        public String user_name;// 被分享的用户
        public int action;
    }

    public class Body {
        public List<Share> shares;
    }
}
