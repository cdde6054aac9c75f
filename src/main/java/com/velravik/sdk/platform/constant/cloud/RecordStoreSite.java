/*
 * Lists storage locations for cloud recordings, each pairing a numeric site code with a host name
 * read through getHost; getRecordStoreSite turns a stored code back into its constant.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * 云存储服务存储地
 */
@SuppressWarnings("all")
public enum RecordStoreSite {
    /**
     * The codes are not contiguous (1 to 5, then 50 to 52 and 60 to 62), and entries 5, 50 and 60
     * share one host, as do 51 with 61 and 52 with 62, so a host alone cannot identify an entry.
     */
    SDCARD(1, ""),
    HUAWEI(2, ""),
    S3(3, "s3.amazonaws.com"),
    GOOGLE(4, ""),
    ALIYUN_QD_5(5, "oss-cn-qingdao.aliyuncs.com"),
    ALIYUN_QD_50(50, "oss-cn-qingdao.aliyuncs.com"),
    ALIYUN_HK_51(51, "oss-cn-hongkong.aliyuncs.com"),
    ALIYUN_US_WEST_52(52, "oss-us-west-1.aliyuncs.com"),
    ALIYUN_QD_60(60, "oss-cn-qingdao.aliyuncs.com"),
    ALIYUN_HK_61(61, "oss-cn-hongkong.aliyuncs.com"),
    ALIYUN_US_WEST_62(62, "oss-us-west-1.aliyuncs.com");

    public final int num;
    public final String host;

    RecordStoreSite(int num, String host) {
        this.num = num;
        this.host = host;
    }

    /**
     * Checks every code in turn; gaps such as 6 or 53 return null, so callers must handle a
     * missing site.
     */
    public static RecordStoreSite getRecordStoreSite(int num) {
        if (num == SDCARD.getNum()) {
            return SDCARD;
        } else if (num == HUAWEI.getNum()) {
            return HUAWEI;
        } else if (num == S3.getNum()) {
            return S3;
        } else if (num == GOOGLE.getNum()) {
            return GOOGLE;
        } else if (num == ALIYUN_QD_5.getNum()) {
            return ALIYUN_QD_5;
        } else if (num == ALIYUN_QD_50.getNum()) {
            return ALIYUN_QD_50;
        } else if (num == ALIYUN_HK_51.getNum()) {
            return ALIYUN_HK_51;
        } else if (num == ALIYUN_QD_60.getNum()) {
            return ALIYUN_QD_60;
        } else if (num == ALIYUN_HK_61.getNum()) {
            return ALIYUN_HK_61;
        } else if (num == ALIYUN_US_WEST_52.getNum()) {
            return ALIYUN_US_WEST_52;
        } else if (num == ALIYUN_US_WEST_62.getNum()) {
            return ALIYUN_US_WEST_62;
        } else {
            return null;
        }
    }

    public String getHost() {
        return host;
    }

    public int getNum() {
        return num;
    }


}
