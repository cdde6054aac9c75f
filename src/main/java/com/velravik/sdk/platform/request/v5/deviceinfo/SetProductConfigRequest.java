/*
 * Builds a SetProductConfig request keyed by product code rather than device id, with the product
 * configuration string stored in the body as given.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class SetProductConfigRequest extends V5BaseRequest{
  public SetProductConfigRequest(int requestId, String product_code, String product_config) {
    super("SetProductConfig", requestId);
    body.product_code = product_code;
    body.product_config = product_config;
  }

  public Body body = new Body();

  public class Body{
    public String product_code;
    public String product_config;
  }
}
