/*
 * Recording storage locations, each pairing a numeric code from 1 to 5 with a host string; the
 * lookup maps the code back.
 */
package com.velravik.sdk.platform.constant.v3.message;

public enum RecordStoreSite {

  SDCARD(1, ""),
  HUAWEI(2, ""),
  S3(3, "s3.amazonaws.com"),
  GOOGLE(4, ""),
  ALIYUN(5, "oss-cn-qingdao.aliyuncs.com");

  private RecordStoreSite(int num, String host) {
    this.num = num;
    this.host = host;
  }

  /**
   * Checks codes 1 to 5 in turn; anything else, 0 included, returns null, so callers must handle a
   * missing site.
   */
  public static RecordStoreSite getRecordStoreSite(int num) {
    if (num == RecordStoreSite.SDCARD.getNum()) {
      return RecordStoreSite.SDCARD;
    }
    else if (num == RecordStoreSite.HUAWEI.getNum()) {
      return RecordStoreSite.HUAWEI;

    }
    else if (num == RecordStoreSite.S3.getNum()) {
      return RecordStoreSite.S3;

    }
    else if (num == RecordStoreSite.GOOGLE.getNum()) {
      return RecordStoreSite.GOOGLE;

    }
    else if (num == RecordStoreSite.ALIYUN.getNum()) {
      return RecordStoreSite.ALIYUN;

    }
    else {
      return null;
    }
  }

  public String getHost() {
    return host;
  }

  // 存放地址
  public final String host;

  /**
   * Final and set only by the constructor, so each constant's code and host stay fixed.
   */
  public final int num;

  public int getNum() {
    return num;
  }
}
