/*
 * Wraps a list of device ids in a "GetDeviceCmd" request; verifyParameters accepts any input.
 */
package com.velravik.sdk.platform.request.iotdevice;

import com.velravik.sdk.platform.base.V4BaseRequest;

import java.util.List;

public class GetDeviceCmdRequest extends V4BaseRequest {

  public Body body = new Body();

  public GetDeviceCmdRequest(int sequenceId, List<String> device_ids) {
    super("GetDeviceCmd", sequenceId);
    // The caller's list is kept by reference, so later changes to it show up in the body.
    body.device_ids = device_ids;
  }

  @Override
  public boolean verifyParameters() {
    return true;
  }

  public class Body {
    public List<String> device_ids;
  }
}
