/*
 * Turns a GetActivityServiceListResponse into a list of ActivityService entries, copying each body
 * element's activity_id and image_oss_url in the order they arrive. The constructor passes the
 * response to the base class and then calls createBy itself, so the list is filled once
 * construction ends.
 */
package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.base.PlatformApiResult;

import java.util.ArrayList;
import java.util.List;

public class GetActivityServiceListResult
    extends PlatformApiResult<GetActivityServiceListResponse> {

  public static class ActivityService {
    public int activityId;
    public String imageUrl;

    @Override public String toString() {
      return "ActivityService{"
          + "activityId="
          + activityId
          + ", imageUrl='"
          + imageUrl
          + '\''
          + '}';
    }
  }

  public List<ActivityService> activityServices;

  public GetActivityServiceListResult(GetActivityServiceListResponse response) {
    super(response);
    createBy(response);
  }

  public List<ActivityService> getActivityServiceList() {
    return activityServices;
  }

  @Override public void createBy(GetActivityServiceListResponse response) {
    // A null response or null body returns early and leaves activityServices null rather than
    // empty, so getActivityServiceList can return null.
    if (response == null || response.body == null) {
      return;
    }
    activityServices = new ArrayList<>();
    for (GetActivityServiceListResponse.Body body : response.body) {
      ActivityService activityService = new ActivityService();
      activityService.activityId = body.activity_id;
      activityService.imageUrl = body.image_oss_url;
      activityServices.add(activityService);
    }
  }
}
