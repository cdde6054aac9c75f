/*
 * Builds a SetSuspend request for one device, turning the SuspendLevel argument into its int level
 * for the body.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.device.SuspendLevel;

public class SetSuspendRequest extends V5BaseRequest{
  public SetSuspendRequest(int requestId,String device_id,SuspendLevel level) {
    super("SetSuspend", requestId);
    body.device_id = device_id;
    // A null level throws NullPointerException at this call.
    body.level = level.getLevel();
  }

  public Body body = new Body();

  public class Body {
    public String device_id;
    public int level;
  }

  /**
   * Always returns true.
   */
  @Override
  public boolean verifyParameters(){
    return true;
  }
}
