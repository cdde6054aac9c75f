/*
 * Builds a SetPrivateDeviceConfig request whose body pairs a device id with a device configuration
 * string. Its body has the same shape as the SetDeviceConfig request's.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class SetPrivateDeviceConfigRequest extends V5BaseRequest{
  public SetPrivateDeviceConfigRequest(int requestId, String device_id, String device_config) {
    super("SetPrivateDeviceConfig", requestId);
    body.device_id = device_id;
    body.device_config = device_config;
  }

  public Body body = new Body();

  public class Body{
    public String device_id;
    public String device_config;
  }
}
