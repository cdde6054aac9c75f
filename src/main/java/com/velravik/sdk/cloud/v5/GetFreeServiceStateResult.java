/*
 * Reads the free-service state and its expiry time from a GetFreeServiceStateResponse; the
 * constructor passes the response to the base class and then fills both fields through createBy.
 */
package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.base.PlatformApiResult;

public class GetFreeServiceStateResult extends PlatformApiResult<GetFreeServiceStateResponse> {

  /**
   * createBy copies body.state as received and never checks it against these three constants.
   */
  public static final int NOT_YET_GET = 0;
  public static final int HAS_BEEN_GET = 1;
  public static final int CAN_NOT_GET = 2;

  public int state;
  public long expireTime;

  public GetFreeServiceStateResult(GetFreeServiceStateResponse response) {
    super(response);
    createBy(response);
  }

  public long getExpireTime() {
    return expireTime;
  }

  public int getState() {
    return state;
  }

  @Override public void createBy(GetFreeServiceStateResponse response) {
    // A null response or body leaves state at 0, which equals NOT_YET_GET, and expireTime at 0.
    if (response == null) {
      return;
    }
    GetFreeServiceStateResponse.Body body = response.body;
    if (body == null) {
      return;
    }
    this.state = body.state;
    this.expireTime = body.expire_time;
  }
}
