/*
 * Builds a PlugGetDeviceInfo request whose body carries the device id and a like_name, both stored
 * as given from the constructor arguments.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class PlugGetDeviceInfoRequest extends V5BaseRequest{
  public PlugGetDeviceInfoRequest(int requestId, String device_id,String like_name) {
    super("PlugGetDeviceInfo", requestId);
    body.device_id = device_id;
    body.like_name = like_name;
  }

  public Body body = new Body();

  public class Body{
    public String device_id;
    public String like_name;
  }
}
