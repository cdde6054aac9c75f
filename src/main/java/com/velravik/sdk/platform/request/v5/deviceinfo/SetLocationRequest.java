/*
 * Builds a SetLocation request whose body holds an int type, a guid and a location string, each
 * stored exactly as passed in.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class SetLocationRequest extends V5BaseRequest{
  public SetLocationRequest(int requestId, int type, String guid, String location) {
    super("SetLocation", requestId);
    body.type = type;
    body.guid = guid;
    body.location = location;
  }

  public Body body = new Body();

  public class Body {
    public int type;
    public String guid;
    public String location;
  }
}
