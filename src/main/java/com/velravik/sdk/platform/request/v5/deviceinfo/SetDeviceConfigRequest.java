/*
 * Builds a SetDeviceConfig request whose body pairs a device id with a device configuration
 * string, both taken unchanged from the constructor arguments.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class SetDeviceConfigRequest extends V5BaseRequest{
  public SetDeviceConfigRequest(int requestId, String device_id, String device_config) {
    super("SetDeviceConfig", requestId);
    body.device_id = device_id;
    body.device_config = device_config;
  }

  public Body body = new Body();

  public class Body{
    public String device_id;
    public String device_config;
  }
}
