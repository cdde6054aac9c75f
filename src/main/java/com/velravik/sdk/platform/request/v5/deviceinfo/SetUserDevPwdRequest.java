/*
 * Builds a SetUserDevPwd request whose body holds the device id and the password to set, stored as
 * passed in without any checks.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class SetUserDevPwdRequest extends V5BaseRequest {

  public SetUserDevPwdRequest(int requestId, String device_id, String password) {
    super("SetUserDevPwd", requestId);
    body.device_id = device_id;
    body.password = password;
  }

  public Body body = new Body();

  public class Body{
    public String device_id;
    public String password;
  }
}
