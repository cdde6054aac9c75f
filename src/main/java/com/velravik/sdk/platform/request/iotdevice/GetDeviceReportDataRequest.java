/*
 * Builds a "GetDeviceReportData" request whose body is a list holding one entry: the device id
 * with a one-element list of command ids.
 */
package com.velravik.sdk.platform.request.iotdevice;

import com.velravik.sdk.platform.base.V4BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class GetDeviceReportDataRequest extends V4BaseRequest {

  public List<Body> body = new ArrayList<>();

  public GetDeviceReportDataRequest(int sequenceId, String device_id, String cmd_id) {
    super("GetDeviceReportData", sequenceId);
    // This local shadows the body field, which is why the last line writes through this.body.
    Body body = new Body();
    body.device_id = device_id;
    List<String> cmd_ids = new ArrayList<>();
    cmd_ids.add(cmd_id);
    body.cmd_ids = cmd_ids;
    this.body.add(body);
  }

  @Override
  public boolean verifyParameters() {
    return true;
  }

  public class Body {
    public String device_id;
    public List<String> cmd_ids;
  }
}
