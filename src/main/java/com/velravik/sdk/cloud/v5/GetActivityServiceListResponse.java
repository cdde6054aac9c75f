package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

/**
 * Promotion activities of the cloud service, each with the URL of its picture.
 */
public class GetActivityServiceListResponse extends BaseResponse {
  public List<Body> body;

  public class Body {
    public int activity_id;
    public String image_oss_url;
  }
}
