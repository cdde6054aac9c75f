package com.velravik.sdk.cloud.v5.promotions;

/**
 * One row of the promotion table: an activity shown for a device, and the hour it happened as
 * yyyyMMddHH.
 */
public class Promotion {
  public String deviceId;
  public int activityId;
  public int yyyyMMddHH;
}
