/*
 * Builds a SetDeviceCategoryOrder request. The category order arrives as a single string and goes
 * into the body unchanged, with no parsing or checks.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class SetDeviceCategoryOrderRequest extends V5BaseRequest{
  public SetDeviceCategoryOrderRequest(int requestId,String category_order) {
    super("SetDeviceCategoryOrder", requestId);
    body.category_order = category_order;
  }

  public Body body = new Body();

  public class Body{
    public String category_order;
  }
}
