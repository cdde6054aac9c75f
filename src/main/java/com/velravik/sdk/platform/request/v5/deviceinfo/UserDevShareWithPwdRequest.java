/*
 * Builds a UserDevShareWithPwd request that shares a device with a named user under a share
 * password. It turns the SharePermission list into the int codes the body carries.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.entity.v5.SharePermission;

import java.util.ArrayList;
import java.util.List;

public class UserDevShareWithPwdRequest extends V5BaseRequest {

  public UserDevShareWithPwdRequest(int requestId, String device_id, String share_pwd, String user_name, int action, List<SharePermission> share_types) {
    super("UserDevShareWithPwd", requestId);
    body.device_id = device_id;
    body.share_pwd = share_pwd;
    body.user_name = user_name;
    body.action = action;
    // share_type is always a new list, so a null share_types gives an empty list rather than null.
    // Input order is kept, and a null element throws when getNum is called on it.
    body.share_type = new ArrayList<>();
    if (share_types != null) {
      for (SharePermission permission : share_types) {
        body.share_type.add(permission.getNum(permission));
      }
    }
  }

  public Body body = new Body();

  public class Body {
    public String device_id;
    public String share_pwd;
    public String user_name;
    public List<Integer> share_type;
    public int action;
    /**
     * Starts at 1, and no constructor argument changes it.
     */
    public int need_confirm = 1;
  }
}
