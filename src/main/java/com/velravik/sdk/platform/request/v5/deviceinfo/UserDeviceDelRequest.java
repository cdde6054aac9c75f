/*
 * Builds a UserDeviceDel request for one device. The body's core code and the app_core field come
 * from Velravik.get().getBuilder() rather than from constructor arguments.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.base.ApiType;

/**
 * <p>删除用户设备的请求
 */

public class UserDeviceDelRequest extends V5BaseRequest {

  /**
   * Stays 0, the int default, when the builder returns no ApiType.
   */
  public int app_core;
  public UserDeviceDelRequest(int requestId, String device_id) {
    super("UserDeviceDel", requestId);
    body.device_id = device_id;
    body.core_code = Velravik.get().getBuilder().getEnterpriseCode();
    ApiType apiType = Velravik.get().getBuilder().getApiType();
    if(apiType !=null){
      app_core = apiType.getNum();
    }
  }

  public Body body = new Body();

  public class Body {
    public String device_id;
    public String core_code;
  }
}
