/*
 * Builds a UserDeviceAdd request whose body holds the device id, a like_name, the location, a core
 * code and the subscription as an int taken from SubscripType.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.device.SubscripType;

public class UserDeviceAddRequest extends V5BaseRequest {

  public UserDeviceAddRequest(int requestId, String device_id, String like_name, String location, String core_code, SubscripType subscriptionType) {
    super("UserDeviceAdd", requestId);
    body.device_id = device_id;
    body.like_name = like_name;
    body.location = location;
    body.core_code = core_code;
    // The enum is reduced to its getValue int, so passing null throws NullPointerException here.
    body.subscription = subscriptionType.getValue();
  }

  public Body body = new Body();

  public class Body {
    public String device_id;
    public String like_name;
    public String location;
    public String core_code;
    public int subscription;
  }
}
