/*
 * Builds a SetSharedPermission request naming a shared user, a shared device and a permission. All
 * three are strings and are stored in the body unchanged, with no checks here.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class SetSharedPermissionRequest extends V5BaseRequest{
  public SetSharedPermissionRequest(int requestId, String shared_user, String shared_device, String permission) {
    super("SetSharedPermission", requestId);
    body.shared_user = shared_user;
    body.shared_device = shared_device;
    body.permission = permission;
  }

  public Body body = new Body();

  public class Body{
    public String shared_user;
    public String shared_device;
    public String permission;
  }
}
