/*
 * Builds the body of a SetLocation request from a location type, a guid and a coordinate string.
 */
package com.velravik.sdk.location;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class SetLocationRequestV5 extends V5BaseRequest {
    /**
     * These three constants are the values meant for body.type.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_HOME = 2;
    public static final int TYPE_DEVICE = 3;

    public Body body = new Body();

    public SetLocationRequestV5(int requestId, int type, String guid, double longitude, double latitude) {
        super("SetLocation", requestId);
        body.type = type;
        body.guid = guid;
        // Latitude comes first: latitude 31.2 and longitude 121.5 give "31.2,121.5".
        body.location = latitude + "," + longitude;
    }

    @Override
    public boolean verifyParameters() {
        // Accepts every set of parameters, including a null guid.
        return true;
    }

    public class Body {
        public int type;
        public String guid;
        public String location;
    }
}
