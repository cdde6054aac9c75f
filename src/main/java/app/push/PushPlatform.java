/*
 * Enumerates push providers, each with a fixed numeric code from 1 to 7 that getPlatform maps back
 * to its constant.
 */
package app.push;

public enum PushPlatform {
    Velravik(1),
    FCM(2),//fcm
    XiaoMi(3),//小米推送
    Huawei(4),//华为推送
    Tencent_Xg(5),//腾讯信鸽
    Baidu(6),//百度推送
    Ali(7);//阿里推送

    public int value;

    private PushPlatform(int value) {
        this.value = value;
    }

    /**
     * Inverse of value(). Any code outside 1 to 7, such as 0 or 8, yields null rather than an
     * exception.
     */
    public static PushPlatform getPlatform(int value) {
        switch (value) {
            case 1:
                return Velravik;
            case 2:
                return FCM;
            case 3:
                return XiaoMi;
            case 4:
                return Huawei;
            case 5:
                return Tencent_Xg;
            case 6:
                return Baidu;
            case 7:
                return Ali;
            default:
                return null;
        }
    }

    public int value() {
        return value;
    }

}
