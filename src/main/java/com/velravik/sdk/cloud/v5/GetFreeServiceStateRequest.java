/*
 * Builds the GetFreeServiceState request with an empty body, reading the enterprise code from the
 * SDK builder and the Android app type number when it is constructed.
 */
package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.base.AppType;

public class GetFreeServiceStateRequest extends V5BaseRequest {

  public String core_code;
  public int app_type;
  public Body body;

  public GetFreeServiceStateRequest(int seq) {
    super("GetFreeServiceState", seq);
    core_code = Velravik.get().getBuilder().getEnterpriseCode();
    app_type = AppType.ANDROID.getNum();
    body = new Body();
  }

  public class Body {

  }
}
