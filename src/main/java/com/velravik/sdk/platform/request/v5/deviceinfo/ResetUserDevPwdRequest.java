/*
 * Builds a ResetUserDevPwd request whose body holds the device id, the new password and a dana_pwd
 * value, each stored exactly as passed to the constructor.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class ResetUserDevPwdRequest extends V5BaseRequest {

  public ResetUserDevPwdRequest(int requestId, String device_id, String new_pwd, String dana_pwd) {
    super("ResetUserDevPwd", requestId);
    body.device_id = device_id;
    body.new_pwd = new_pwd;
    body.dana_pwd = dana_pwd;
  }

  public Body body = new Body();

  public class Body{
    public String device_id;
    public String new_pwd;
    public String dana_pwd;
  }
}
