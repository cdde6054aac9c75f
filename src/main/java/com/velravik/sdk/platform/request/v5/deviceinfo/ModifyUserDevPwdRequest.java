/*
 * Builds a ModifyUserDevPwd request carrying a device id with its old and new password, each
 * stored as given in the Body held by the public body field.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class ModifyUserDevPwdRequest extends V5BaseRequest{
  public ModifyUserDevPwdRequest(int requestId, String device_id, String old_pwd, String new_pwd) {
    super("ModifyUserDevPwd", requestId);
    body.device_id = device_id;
    body.old_pwd = old_pwd;
    body.new_pwd = new_pwd;
  }

  public Body body = new Body();

  public class Body {
    public String device_id;
    public String old_pwd;
    public String new_pwd;
  }
}
