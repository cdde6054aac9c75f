/*
 * Builds a SetDeviceTimeInfo request. The body holds the device id, a time zone id string and an
 * int state, all stored unchanged with no range checks.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class SetDeviceTimeInfoRequest extends V5BaseRequest{
  public SetDeviceTimeInfoRequest(int requestId, String device_id, String timezone_id, int state) {
    super("SetDeviceTimeInfo", requestId);
    body.device_id = device_id;
    body.timezone_id = timezone_id;
    body.state = state;
  }

  public Body body = new Body();

  public class Body{
    public String device_id;
    public String timezone_id;
    public int state;
  }
}
