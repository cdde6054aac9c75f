/*
 * Builds a ReportDeviceWatchInfo request on BaseRequest, holding a device id and a long watch
 * start time in its body.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseRequest;

/**
 * 描述：上报观看记录和时间
 */
public class ReportDeviceWatchInfoRequest extends BaseRequest {
  public ReportDeviceWatchInfoRequest(int requestId, String device_id, long wh_start_time) {
    super("ReportDeviceWatchInfo", requestId);
    body.device_id = device_id;
    body.wh_start_time = wh_start_time;
  }

  public Body body = new Body();

  public class Body {
    public String device_id;
    public long wh_start_time;
  }

  /**
   * Overrides parameter checking to always return true, so no body field is checked.
   */
  @Override
  public boolean verifyParameters() {
    return true;
  }
}
