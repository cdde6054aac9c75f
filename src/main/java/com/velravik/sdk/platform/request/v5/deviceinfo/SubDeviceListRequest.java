package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class SubDeviceListRequest extends V5BaseRequest{
  public SubDeviceListRequest(int requestId,String hub_id) {
    // Lists a hub's sub-devices as one page: page 1 with a page size of 65535.
    super("HubSubDeviceList", requestId,1,65535);
    body.hub_id = hub_id;
  }

  public Body body = new Body();

  public class Body{
    public String hub_id;
  }
}
