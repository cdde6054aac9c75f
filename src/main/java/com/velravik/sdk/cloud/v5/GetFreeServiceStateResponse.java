package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.base.BaseResponse;

/**
 * Whether the free cloud service was taken (state, see GetFreeServiceStateResult) and when it ends.
 */
public class GetFreeServiceStateResponse extends BaseResponse {
  public Body body;

  @Override public Class<GetFreeServiceStateRequest> getRelateRequestClass() {
    return GetFreeServiceStateRequest.class;
  }

  public class Body {
    public int state;
    public long expire_time;
  }
}
