/*
 * Holds the process-wide constants and lookup helpers for a camera client: string keys, relative
 * device request paths, numeric command codes, small numeric enumerations and static predicates
 * over device names and numeric device type codes. A lazily created singleton keeps an application
 * context, and init resets the seven mutable pending strings to EMPTY. The name predicates test
 * string prefixes. The code predicates and getCodeCategory are pure functions of their int
 * argument that read no fields, so they can be called from any thread in any order. Several code
 * groups nest inside one another, and those relations are noted on the methods below.
 */
package app.camera.config;

import android.content.Context;

/**
 * 设备与云参数配置
 */
public class CameraConfig {

    /**
     * init copies this value into every pending field, so reading a pending field before anything
     * assigns it yields the same value as this constant.
     */
    public static final String EMPTY = "";
    public static final String MYCAM_AP = "Mycam_AP";
    public static final String DEV_SAVE = "DEV_SAVE";
    public static final String SAVE_PRODUCT_ISLOG = "SAVE_PRODUCT_ISLOG";
    public static final int LOG_STATE_1 = 1;
    public static final int LOG_STATE_2 = 2;
    /**
     * Not final, so any caller can reassign this key at runtime, and every later reader of
     * CameraConfig.condKey sees the new value process-wide.
     */
    public static String condKey = "CONDDDD";
    public static final String DN_UUID = "DNUUID";
    public static final String WIFI_SSID_KEY = "WIFISSID1";
    public static final String WIFI_PWD_KEY = "WIFIPWD1";
    public static final String AP_SSID_KEY = "APSSID1";
    public static final int AP_LIMIT = 300;
    public static final String LOGIN_FOR_AP = "LONGIN_FOR_AP";
    public static final String DEVICE_UID = "HSL-536863-NPHTG";
    public static final String AP_NOW_SSID = "apnowssid";
    public static final int AP_NOW_LIMIT = 300;
    public static final int STATE_2 = 2;
    public static final int STATE_1 = 1;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_0 = 0;
    /**
     * These partner fields are final and fixed at compile time, unlike the non-final cloud fields
     * below, which can be reassigned while the process runs.
     */
    public static final String partnerId = "YOUR_PARTNER_ID";
    public static final String partnerUuid = "YOUR_PARTNER_UUID";
    public static final String partnerUuidSecondary = "YOUR_PARTNER_UUID_SECONDARY";
    /**
     * pendingName is one of seven mutable static strings (name, key, secret, token, code, id,
     * text) that init resets together. They are static, so every CameraConfig reference shares one
     * copy.
     */
    public static String pendingName = "";
    public static final String partnerCode = "YOUR_PARTNER_CODE";

    public static final String hexKeyA = "YOUR_HEX_KEY_A";
    public static final String HexKeyB = "YOUR_HEX_KEY_B";
    public static final String hexKeyC = "YOUR_HEX_KEY_C";
    public static String pendingKey = "";
    public static String pendingSecret = "";
    /**
     * cloudAppId, hexKeyG, cloudAppIdShort, hexKeyJ and hexKeyK are static but not final, so their
     * values can be replaced at runtime for the whole process.
     */
    public static String cloudAppId = "YOUR_CLOUD_APP_ID";
    public static String hexKeyG = "YOUR_HEX_KEY_G";
    public static String pendingToken = "";
    public static String cloudAppIdShort = "YOUR_CLOUD_APP_ID_SHORT";
    public static String hexKeyJ = "YOUR_HEX_KEY_J";
    public static String hexKeyK = "YOUR_HEX_KEY_K";
    public static String pendingCode = "";
    public static final String pushAppId = "YOUR_PUSH_APP_ID";
    public static final String pushAppSecret = "YOUR_PUSH_APP_SECRET";
    public static final String pushAppKey = "YOUR_PUSH_APP_KEY";
    public static String pendingId = "";
    public static final String EMPTY_SECOND = "";
    public static final String googleApiKey = "YOUR_GOOGLE_API_KEY";
    public static final String EMPTY_THIRD = "";
    public static final String APP_PACKAGE = "com.mycams.cams";
    public static final String pushAccessId = "YOUR_PUSH_ACCESS_ID";
    public static final String pushAccessKey = "YOUR_PUSH_ACCESS_KEY";
    public static final String hexKeyW = "YOUR_HEX_KEY_W";
    public static final String SHARE_COMMON = "shix.share.common";
    public static final String COMMON_TZ = "common.tz";
    public static final String COMMON_ICCI = "commonICCI";

    public static final String COMMON_SYSVER = "commonSYSVER";
    public static final String IS_GOOGLE = "isgoole";
    public static final String SHIX_BAT = "shix.bat";
    public static final String STATUS = "status";
    public static final String CAPACITY = "capacity";
    public static final String PUSH_BROADCAST = "shix.push.bro";
    public static final String PLAY_RECORD_FILE = "playRecordFile";
    public static final String playType = "playType";
    /**
     * PLAY_1, PLAY_1_SECOND, PLAY_1_THIRD and PLAY_1_FOURTH all hold 1, so a comparison against
     * any of them matches the same value.
     */
    public static final int PLAY_0 = 0;
    public static final int PLAY_1 = 1;
    public static final int PLAY_1_SECOND = 1;
    public static final int PLAY_1_THIRD = 1;
    public static final int PLAY_10 = 10;
    public static final int PLAY_1_FOURTH = 1;
    public static final int PLAY_15 = 15;
    public static final String LOGIN_USER = "loginuser";
    public static final String LOGIN_PWD = "loginpwd";
    public static final String LOGIN_IS_LOGIN = "loginislogin";
    public static final String XG_TOKEN_SAVE = "XGTOEKNSAVE";
    public static final String HW_TOKEN_SAVE = "HWTOEKNSAVE";
    public static final String XM_TOKEN_SAVE = "XMTOEKNSAVE";
    public static final String FCM_TOKEN_SAVE = "FCMTOEKNSAVE";
    public static final String OPPO_TOKEN_SAVE = "OPPOTOEKNSAVE";
    public static final String VIVO_TOKEN_SAVE = "VIVOTOEKNSAVE";
    public static String pendingText = "";

    /**
     * Public and non-final, so it can be read or replaced without going through getInstance. It
     * stays null until the first getInstance call.
     */
    public static CameraConfig instance;
    /**
     * getInstance overwrites this on every call, so it holds the application context from the most
     * recent caller.
     */
    public Context context;

    /**
     * Synchronized on the class, so two threads calling at once cannot both see null and create
     * two instances. The object is created once, but each call still refreshes its context. A null
     * argument throws NullPointerException at the getApplicationContext call. On the very first
     * call, the instance has already been assigned by then.
     */
    public static synchronized CameraConfig getInstance(Context context) {
        if (instance == null) {
            instance = new CameraConfig();
        }
        // Storing the application context rather than the argument itself ties the singleton to
        // the process lifetime, not to the lifetime of the activity or service that called it.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Run once by MicroShareApplication.onCreate: the process-wide pending values start empty for
     * this process.
     */
    public void init() {
        // The chained assignment is evaluated right to left: pendingText gets EMPTY first, and
        // each earlier field then receives the same reference. No lock is held, so another thread
        // may briefly see some fields reset and others not.
        pendingName = pendingKey = pendingSecret = pendingToken = pendingCode = pendingId = pendingText = EMPTY;
    }
    /**
     * Request paths are relative and already carry the credential query pair. Paths ending in an
     * ampersand, such as setWifiUrl, are prefixes that expect further key=value pairs appended
     * directly. Paths such as this one end at the last parameter.
     */
    public static final String alarmLogUrl = "get_alarmlog.cgi?user=admin&pwd=a123";

    public static final String wifiScanResultUrl = "get_wifi_scan_result.cgi?user=admin&pwd=a123";
    public static final String paramsUrl = "get_params.cgi?user=admin&pwd=a123";
    public static final String getBatDoorbellParamUrl = "get_bat_doorbell_param.cgi?user=admin&pwd=a123";
    /**
     * The trailing ampersand lets a caller append a query such as key=value with no extra
     * separator.
     */
    public static final String setBatDoorbellParamUrl = "set_bat_doorbell_param.cgi?user=admin&pwd=a123&";
    public static final String statusUrl = "get_status.cgi?user=admin&pwd=a123";
    public static final String recordUrl = "get_record.cgi?user=admin&pwd=a123";
    public static final String setRecordSchUrl = "set_recordsch.cgi?user=admin&pwd=a123&";
    public static final String setFormatSdUrl = "set_formatsd.cgi?user=admin&pwd=a123&";
    public static final String setDateTimeUrl = "set_datetime.cgi?user=admin&pwd=a123&";
    public static final String setWifiUrl = "set_wifi.cgi?user=admin&pwd=a123&";
    public static final String batDoorControlUrl = "bat_door_control.cgi?user=admin&pwd=a123&";
    /**
     * Same text as batDoorControlUrl, so either name produces an identical request.
     */
    public static final String batDoorControlAltUrl = "bat_door_control.cgi?user=admin&pwd=a123&";
    public static final String setPushParamUrl = "set_push_param.cgi?user=admin&pwd=a123&";
    public static final String getPushParamUrl = "get_push_param.cgi?user=admin&pwd=a123&";
    public static final String pushUserSwitchUrl = "push_user_switch.cgi?user=admin&pwd=a123&";
    public static final String getSolarLedUrl = "get_solar_led.cgi?user=admin&pwd=a123&";
    public static final String setSolarLedUrl = "set_solar_led.cgi?user=admin&pwd=a123&";
    public static final String recordFileByTimeUrl = "get_recordfile_bytime.cgi?user=admin&pwd=a123&";
    public static final String restoreFactoryUrl = "restore_factory.cgi?user=admin&pwd=a123&";
    public static final String rebootFirstUrl = "reboot_first.cgi?user=admin&pwd=a123&";
    public static final String cameraParamsUrl = "get_camera_params.cgi?user=admin&pwd=a123&";
    /**
     * Same value as CMD_6101 below, so a switch over command codes cannot have case labels for
     * both.
     */
    public static final int CMD_6101_ALT = 24833;
    public static final String cameraControlUrl = "camera_control.cgi?user=admin&pwd=a123&";
    public static final String sendDataUrl = "send_data.cgi?user=admin&pwd=a123&";
    public static final String clearAlarmLogUrl = "set_alarmlogclr.cgi?user=admin&pwd=a123&";
    public static final String decoderControlUrl = "decoder_control.cgi?user=admin&pwd=a123&";

    public static final String setAlarmV1Url = "set_alarm_v1.cgi?user=admin&pwd=a123&";
    public static final String getAlarmV1Url = "get_alarm_v1.cgi?user=admin&pwd=a123&";
    // 命令码，名称为其十六进制值
    public static final int CMD_6101 = 24833;
    public static final int CMD_6001 = 24577;
    public static final int CMD_6002 = 24578;
    public static final int CMD_6008 = 24584;
    public static final int CMD_6006 = 24582;
    public static final int CMD_6033 = 24627;
    public static final int CMD_6109 = 24841;
    /**
     * 0x8109 = 8*4096 + 1*256 + 9 = 32768 + 256 + 9 = 33033. This is the only command here outside
     * the 0x60xx and 0x61xx range.
     */
    public static final int CMD_8109 = 33033;
    public static final int CMD_6123 = 24867;
    public static final int CMD_6121 = 24865;
    /**
     * Equal to CMD_6121 (24865), so the two names cannot be told apart at runtime.
     */
    public static final int CMD_6121_ALT = 24865;
    public static final int CMD_6125 = 24869;
    public static final int CMD_6050 = 24656;
    /**
     * Declared out of order, but each INDEX value equals its suffix, so INDEX_0 through INDEX_7
     * cover 0 to 7 with no gaps.
     */
    public static final int INDEX_0 = 0;
    public static final int INDEX_2 = 2;
    public static final int INDEX_4 = 4;
    public static final int INDEX_6 = 6;
    public static final int INDEX_1 = 1;
    public static final int INDEX_3 = 3;
    public static final int INDEX_5 = 5;
    public static final int INDEX_7 = 7;
    /**
     * These share their values with TYPE_CODE_130 to TYPE_CODE_132 further down, so an int
     * compared against either set gives the same result.
     */
    public static final int EXTRA_TYPE_130 = 130;
    public static final int EXTRA_TYPE_131 = 131;
    public static final int EXTRA_TYPE_132 = 132;

    public static final int CMD_6038 = 24632;
    public static final String productPwdKey = "PRODUCT_PWD";
    public static final String productTypeModeKey = "PRODUCT_TYPE_MODE";
    public static final String productTypeKey = "PRODUCT_TYPE";
    public static final String productModeKey = "PRODUCT_MODE";
    /**
     * No predicate in this class lists 110. getCodeCategory(110) falls through every if and every
     * switch case to the default and returns 0.
     */
    public static final int PRODUCT_CODE_110 = 110;
    public static final int LEVEL_0 = 0;
    /**
     * Also 0, like LEVEL_0.
     */
    public static final int LEVEL_0_ALT = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int SWITCH_1 = 1;
    public static final int SWITCH_0 = 0;
    public static final int SWITCH_1_ALT = 1;
    public static final int SWITCH_2 = 2;
    public static final int SWITCH_3 = 3;
    /**
     * Equal to STEP_2.
     */
    public static final int STEP_2_ALT = 2;
    public static final int STEP_0 = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;
    public static final int STEP_5 = 5;

    public static final int STEP_6 = 6;
    public static final int STEP_7 = 7;
    public static final int STEP_8 = 8;
    public static final int OPTION_3 = 3;
    public static final int OPTION_4 = 4;
    public static final int SIZE_0 = 0;
    public static final int SIZE_1 = 1;
    public static final int SIZE_2 = 2;
    public static final int SIZE_5 = 5;
    public static final int ORDER_0 = 0;
    public static final int ORDER_1 = 1;
    public static final int ORDER_2 = 2;
    public static final int ORDER_3 = 3;
    public static final int ORDER_4 = 4;
    /**
     * ORDER_6, ORDER_6_SECOND and ORDER_6_THIRD all hold 6, and there is no ORDER_5.
     */
    public static final int ORDER_6 = 6;
    public static final int ORDER_6_SECOND = 6;
    public static final int ORDER_6_THIRD = 6;
    public static final int ORDER_7 = 7;
    public static final int ORDER_8 = 8;
    public static final int PHASE_0 = 0;
    public static final int PHASE_1 = 1;
    public static final int PHASE_2 = 2;
    public static final int PHASE_3 = 3;
    public static final int PHASE_5 = 5;
    public static final int PHASE_6 = 6;
    public static final int PHASE_7 = 7;

    public static final int PHASE_9 = 9;
    /**
     * Equal to PHASE_7. The PHASE set has no 4 or 8.
     */
    public static final int PHASE_7_ALT = 7;
    public static final int PHASE_10 = 10;
    /**
     * EVENT_0 through EVENT_22 are contiguous, and each value equals its suffix.
     */
    public static final int EVENT_0 = 0;
    public static final int EVENT_1 = 1;
    public static final int EVENT_2 = 2;
    public static final int EVENT_3 = 3;
    public static final int EVENT_4 = 4;
    public static final int EVENT_5 = 5;
    public static final int EVENT_6 = 6;
    public static final int EVENT_7 = 7;
    public static final int EVENT_8 = 8;
    public static final int EVENT_9 = 9;
    public static final int EVENT_10 = 10;
    public static final int EVENT_11 = 11;
    public static final int EVENT_12 = 12;
    public static final int EVENT_13 = 13;
    public static final int EVENT_14 = 14;
    public static final int EVENT_15 = 15;
    public static final int EVENT_16 = 16;
    public static final int EVENT_17 = 17;
    public static final int EVENT_18 = 18;
    public static final int EVENT_19 = 19;
    public static final int EVENT_20 = 20;
    public static final int EVENT_21 = 21;
    public static final int EVENT_22 = 22;

    // 设备类型码
    public static final int TYPE_CODE_23 = 23;
    /**
     * The TYPE_CODE set has gaps. The predicates below also test codes that have no TYPE_CODE
     * constant in this class, such as 13, 14, 22, 134 to 138, 168 and 198.
     */
    public static final int TYPE_CODE_24 = 24;
    public static final int TYPE_CODE_25 = 25;
    public static final int TYPE_CODE_26 = 26;
    public static final int TYPE_CODE_27 = 27;
    public static final int TYPE_CODE_28 = 28;
    public static final int TYPE_CODE_29 = 29;
    public static final int TYPE_CODE_30 = 30;
    public static final int TYPE_CODE_31 = 31;
    public static final int TYPE_CODE_32 = 32;
    public static final int TYPE_CODE_33 = 33;
    public static final int TYPE_CODE_34 = 34;
    public static final int TYPE_CODE_35 = 35;
    public static final int TYPE_CODE_36 = 36;
    public static final int TYPE_CODE_37 = 37;
    public static final int TYPE_CODE_38 = 38;
    public static final int TYPE_CODE_39 = 39;
    public static final int TYPE_CODE_40 = 40;
    public static final int TYPE_CODE_41 = 41;
    public static final int TYPE_CODE_42 = 42;
    public static final int TYPE_CODE_46 = 46;
    public static final int TYPE_CODE_47 = 47;
    public static final int TYPE_CODE_50 = 50;
    public static final int TYPE_CODE_51 = 51;
    public static final int TYPE_CODE_52 = 52;
    public static final int TYPE_CODE_53 = 53;
    public static final int TYPE_CODE_54 = 54;
    public static final int TYPE_CODE_55 = 55;
    public static final int TYPE_CODE_56 = 56;
    public static final int TYPE_CODE_57 = 57;
    public static final int TYPE_CODE_58 = 58;
    public static final int TYPE_CODE_59 = 59;
    public static final int TYPE_CODE_61 = 61;
    public static final int TYPE_CODE_70 = 70;
    public static final int TYPE_CODE_71 = 71;
    public static final int TYPE_CODE_72 = 72;
    public static final int TYPE_CODE_73 = 73;
    public static final int TYPE_CODE_74 = 74;
    public static final int TYPE_CODE_75 = 75;
    public static final int TYPE_CODE_76 = 76;
    public static final int TYPE_CODE_77 = 77;
    public static final int TYPE_CODE_80 = 80;
    public static final int TYPE_CODE_81 = 81;
    public static final int TYPE_CODE_84 = 84;
    public static final int TYPE_CODE_86 = 86;
    public static final int TYPE_CODE_87 = 87;
    public static final int TYPE_CODE_88 = 88;
    public static final int TYPE_CODE_89 = 89;
    public static final int TYPE_CODE_90 = 90;
    public static final int TYPE_CODE_91 = 91;
    public static final int TYPE_CODE_92 = 92;
    public static final int TYPE_CODE_102 = 102;
    public static final int TYPE_CODE_103 = 103;
    public static final int TYPE_CODE_104 = 104;
    public static final int TYPE_CODE_105 = 105;
    public static final int TYPE_CODE_106 = 106;
    public static final int TYPE_CODE_107 = 107;
    public static final int TYPE_CODE_108 = 108;
    public static final int TYPE_CODE_109 = 109;
    public static final int TYPE_CODE_111 = 111;
    public static final int TYPE_CODE_112 = 112;
    public static final int TYPE_CODE_115 = 115;
    public static final int TYPE_CODE_118 = 118;
    public static final int TYPE_CODE_120 = 120;
    public static final int TYPE_CODE_121 = 121;
    public static final int TYPE_CODE_122 = 122;
    public static final int TYPE_CODE_123 = 123;
    public static final int TYPE_CODE_124 = 124;
    public static final int TYPE_CODE_125 = 125;
    public static final int TYPE_CODE_126 = 126;
    public static final int TYPE_CODE_130 = 130;
    public static final int TYPE_CODE_131 = 131;
    public static final int TYPE_CODE_132 = 132;
    public static final int TYPE_CODE_133 = 133;

    /**
     * Each KIND value equals its suffix, covering 0 to 9.
     */
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_6 = 6;
    public static final int KIND_7 = 7;
    public static final int KIND_8 = 8;
    public static final int KIND_9 = 9;
    /**
     * Each GRADE value equals its suffix, covering 0 to 10.
     */
    public static final int GRADE_0 = 0;
    public static final int GRADE_1 = 1;
    public static final int GRADE_2 = 2;
    public static final int GRADE_3 = 3;
    public static final int GRADE_4 = 4;
    public static final int GRADE_5 = 5;
    public static final int GRADE_6 = 6;
    public static final int GRADE_7 = 7;
    public static final int GRADE_8 = 8;
    public static final int GRADE_9 = 9;
    public static final int GRADE_10 = 10;

    /**
     * The prefix tests are case-sensitive, so "DGK-01" matches but "dgk-01" does not. The empty
     * string matches none of the non-empty prefixes and returns false. A null argument throws
     * NullPointerException on the first startsWith call.
     */
    public static boolean isLegacyDeviceName(String resultSsid) {
        return resultSsid.startsWith("HTM-") || resultSsid.startsWith("OEMAAAB-")
                || resultSsid.startsWith("DGK-") || resultSsid.startsWith("HTM-");
    }

    /**
     * The second prefix has no separator after it, so the value of MYCAM_AP passes this test, as
     * does any longer name with the same leading letters. The first prefix requires the
     * underscore.
     */
    public static boolean isBcmOrMycamName(String resultSsid) {
        return resultSsid.startsWith("BCM_") || resultSsid.startsWith("Mycam");
    }

    /**
     * Short-circuits left to right. It is true whenever isLegacyDeviceName or isBcmOrMycamName is
     * true, and it returns at the first match without evaluating the rest.
     */
    public static boolean isKnownDeviceName(String resultSsid) {
        return isLegacyDeviceName(resultSsid) || isBcmOrMycamName(resultSsid) || resultSsid.startsWith("HTM-");
    }

    /**
     * Each group predicate is a chain of equality tests ORed together, so order does not change
     * the result. For example, isCodeGroupA(90) is true and isCodeGroupA(89) is false. Any code
     * not listed, including negatives, returns false.
     */
    public static boolean isCodeGroupA(int code) {
        return code == 22 || code == 20 || code == 42 || code == 46 || code == 47 || code == 51 ||
                code == 56 || code == 59 || code == 90 || code == 91 || code == 92 ||
                code == 108 || code == 109 || code == 111 || code == 120 || code == 122 ||
                code == 126 || code == 133 || code == 133 || code == 134 || code == 138 || code == 168
                || code == 198;
    }

    /**
     * Shares 47, 51, 90, 91, 92, 120 and 122 with isCodeGroupA. Code 24 passes here but not in
     * isCodeGroupA.
     */
    public static boolean isCodeGroupB(int code) {
        return code == 24 || code == 47 || code == 51 || code == 55 || code == 57 || code == 58
                || code == 61 || code == 80 || code == 81 || code == 84 || code == 88 ||
                code == 90               || code == 91 || code == 92 || code == 120 || code == 121
                || code == 122;
    }

    /**
     * Every code in isCodeGroupD also passes here. This group adds 92, 120 and 125 to that set.
     */
    public static boolean isCodeGroupC(int code) {
        return code == 24 || code == 55 || code == 57 || code == 58 || code == 81 ||
                code == 88 || code == 90 || code == 92 || code == 120 || code == 125;
    }

    /**
     * A subset of isCodeGroupC. For example, 92 passes isCodeGroupC but fails here.
     */
    public static boolean isCodeGroupD(int code) {
        return code == 24 || code == 55 || code == 57 || code == 58 || code == 81 || code == 88 || code == 90;
    }

    /**
     * True for 41 only. 41 is also in isCodeGroupH.
     */
    public static boolean isCodeE41(int code) {
        return code == 41;
    }

    /**
     * True for 86 only.
     */
    public static boolean isCode86(int code) {
        return code == 86;
    }

    /**
     * Includes 13 and 14, which getCodeCategory maps to 8. Membership here does not imply any
     * particular category: 47 gives 9 and 36 gives 6.
     */
    public static boolean isCodeGroupG(int code) {
        return code == 13 || code == 14 || code == 22 || code == 34 || code == 35
                || code == 36 || code == 38 || code == 47 || code == 50 || code == 51 ||
                code == 55 || code == 57 || code == 58 || code == 59 || code == 61 ||
                code == 73 || code == 81 || code == 86 || code == 87 || code == 88 || code == 90 ||
                code == 91 || code == 92 || code == 103 || code == 168 || code == 198 || code == 106 ||
                code == 120 || code == 122 || code == 123 || code == 124 || code == 125 || code == 126;
    }

    /**
     * Codes 23, 50, 52 and 53, the whole of isCodeGroupLowerX, pass here as well.
     */
    public static boolean isCodeGroupH(int code) {
        return code == 23 || code == 28 || code == 30 || code == 35 || code == 37 ||
                code == 41 || code == 46 || code == 50 || code == 52 || code == 53 ||
                code == 54 || code == 57 || code == 58 || code == 61 || code == 73 ||
                code == 86 || code == 87 || code == 103 || code == 168 || code == 198 || code == 105 ||
                code == 106 || code == 124 || code == 130 || code == 130 || code == 135;
    }

    /**
     * Ignores its argument and returns false for every input.
     */
    public static boolean isCodeGroupI(int code) {
        return false;
    }

    /**
     * Contains the six codes 131 to 134, 136 and 137, which have no switch category other than 8
     * in getCodeCategory.
     */
    public static boolean isCodeGroupJ(int code) {
        return code == 24 || code == 35 || code == 51 || code == 55 || code == 57 || code == 61 ||
                code == 80 || code == 81 || code == 88 || code == 90 || code == 91 || code == 92 || code == 118 ||
                code == 120 || code == 121 || code == 122 || code == 131 || code == 132 || code == 133 ||
                code == 134 || code == 136 || code == 137 || code == 138 || code == 168 || code == 198;
    }

    /**
     * True for 81 only. getCodeCategory(81) returns 6 from its third if.
     */
    public static boolean isCode81(int code) {
        return code == 81;
    }

    /**
     * True for 89 only. getCodeCategory(89) returns 4 from the switch.
     */
    public static boolean isCode89(int code) {
        return code == 89;
    }

    /**
     * The leading if checks and the switch cover disjoint codes, so reordering them changes
     * nothing. Results are 0 to 6, 8 or 9, and 7 is never returned. Examples: 47 gives 9 from the
     * first if, 81 gives 6 from the third, 34 gives 4 from the switch, and 110 gives 0 from the
     * default.
     */
    public static int getCodeCategory(int code) {
        if (code == 47) {
            return 9;
        }
        if (code == 61 || code == 73) {
            return 8;
        }
        if (code == 77 || code == 81) {
            return 6;
        }
        // 168 and 198 are handled here, not in the switch, and both give 8.
        if (code == 84 || code == 115 || code == 118 || code == 168 || code == 198 || code == 80) {
            return 8;
        }
        if (code == 111 || code == 112) {
            return 8;
        }
        // Codes already matched by the ifs above have returned, so the switch only sees the
        // remaining codes.
        switch (code) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 9:
            case 15:
            case 16:
            case 19:
                // Category 0 is shared by these eight codes and by every unlisted code through the
                // default, so a result of 0 cannot tell them apart.
                return 0;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
            case 20:
                return 2;
            case 10:
            case 28:
            case 35:
            case 37:
            case 39:
                return 5;
            case 13:
            case 14:
            case 23:
            case 24:
                return 8;
            case 17:
            case 18:
            case 21:
                return 1;
            case 22:
            case 38:
                return 9;
            case 25:
            case 26:
            case 27:
            case 29:
                return 3;
            case 30:
            case 31:
            case 32:
            case 33:
            case 36:
            case 40:
                return 6;
            case 34:
                return 4;
            case 50:
            case 51:
                return 9;
            case 52:
            case 53:
            case 54:
            case 55:
                return 6;
            case 56:
            case 57:
            case 58:
                return 8;
            case 86:
            case 88:
                return 8;
            case 87:
            case 90:
                return 6;
            case 89:
                return 4;
            case 91:
            case 92:
                return 9;
            case 102:
            case 103:
            case 104:
            case 105:
            case 107:
            case 108:
                return 8;
            case 106:
                return 6;
            case 109:
                return 4;
            case 120:
            case 122:
                return 9;
            case 121:
                return 8;
            case 123:
            case 124:
            case 125:
            case 126:
                return 6;
            case 130:
            case 131:
            case 132:
            case 133:
            case 134:
            case 135:
            case 136:
            case 137:
            case 138:
                return 8;
            // Negative codes and any code missing from the cases above land here as well.
            default:
                // other
                return 0;
        }
    }

    /**
     * Every code in this group is also in isCodeGroupLowerF. For example, 102 passes both.
     */
    public static boolean isCodeGroupLowerB(int code) {
        return code == 13 || code == 22 || code == 23
                || code == 24 || code == 38 || code == 47 ||
                code == 50 || code == 51 || code == 56 || code == 57 || code == 58 ||
                code == 61 || code == 73 || code == 80 || code == 84 || code == 86 ||
                code == 88 || code == 91 || code == 92 || code == 102 || code == 103 ||
                code == 168 || code == 198 || code == 104 || code == 105 || code == 107 || code == 108 || code == 111 ||
                code == 112 || code == 115 || code == 118 || code == 120 || code == 121 ||
                code == 122 || code == 130 || code == 131 || code == 132 || code == 133 ||
                code == 134 || code == 135 || code == 136 || code == 137 || code == 138 || code == 168 || code == 198;
    }

    public static boolean isCode35(int code) {
        return code == 35;
    }

    public static boolean isCode59(int code) {
        return code == 59;
    }

    public static boolean isCode77(int code) {
        return code == 77;
    }

    /**
     * Equals isCodeGroupLowerB plus 36, 106, 123, 124, 125 and 126. For example, 36 passes here
     * but fails isCodeGroupLowerB.
     */
    public static boolean isCodeGroupLowerF(int code) {
        return code == 13 || code == 22 || code == 23
                || code == 24 || code == 38 || code == 47 ||
                code == 50 || code == 51 || code == 56 || code == 57 || code == 58 ||
                code == 61 || code == 73 || code == 80 || code == 84 || code == 86 ||
                code == 88 || code == 91 || code == 92 || code == 102 || code == 103 ||
                code == 168 || code == 198 || code == 123 || code == 124 || code == 125 || code == 126 || code == 36 || code == 106
                || code == 104 || code == 105 || code == 107 || code == 108 || code == 111 ||
                code == 112 || code == 115 || code == 118 || code == 120 || code == 121 ||
                code == 122 || code == 130 || code == 131 || code == 132 || code == 133 ||
                code == 134 || code == 135 || code == 136 || code == 137 || code == 138 || code == 168 || code == 198;
    }

    /**
     * All five codes also pass isCodeGroupLowerB, and getCodeCategory returns 8 for each of them.
     */
    public static boolean isCodeGroupLowerG(int code) {
        return code == 108 || code == 102 || code == 111 || code == 112 || code == 115;
    }

    /**
     * True for every int except 132 and 137, including unknown and negative codes.
     */
    public static boolean isCodeNotDisabled(int code) {
        return code != 132 && code != 137;
    }

    /**
     * The three non-61 codes here are exactly the ones isCodeNotSet and isCodeNotAlarm reject. 61
     * passes both of those.
     */
    public static boolean isCodeGroupLowerI(int code) {
        return code == 57 || code == 58 || code == 61 || code == 88;
    }

    /**
     * Ignores its argument and returns true for every input.
     */
    public static boolean isCodeAlways(int code) {
        return true;
    }

    /**
     * Of these seven codes, 105, 107, 111, 115, 122, 130 and 135 all also pass isCodeGroupLowerF.
     */
    public static boolean isCodeGroupLowerK(int code) {
        return code == 105 || code == 107 || code == 111 || code == 115 || code == 122 ||
                code == 130 || code == 135;
    }

    /**
     * All four codes also pass isCodeGroupC.
     */
    public static boolean isCodeGroupLowerL(int code) {
        return code == 58 || code == 88 || code == 92 || code == 120;
    }

    /**
     * getCodeCategory gives 4 for 89 and 109, and 8 for 102 and 108.
     */
    public static boolean isCodeGroupLowerM(int code) {
        return code == 89 || code == 102 || code == 108 || code == 109;
    }

    /**
     * True for 103, 168 or 198 only. All three also pass isCodeGroupG and isCodeGroupH.
     */
    public static boolean isCodeGroupLowerN(int code) {
        return code == 103 || code == 168 || code == 198;
    }

    /**
     * Ignores its argument and returns false for every input.
     */
    public static boolean isCodeNever(int code) {
        return false;
    }

    /**
     * 77 is in this group even though isCodeGroupG and isCodeGroupLowerB do not list it.
     */
    public static boolean isCodeGroupLowerP(int code) {
        return code == 54 || code == 73 || code == 77 || code == 86 || code == 103 || code == 168 || code == 198;
    }

    /**
     * Same test as isCodeNotAlarm: false only for 57, 58 and 88, and true for every other int.
     */
    public static boolean isCodeNotSet(int code) {
        return code != 57 && code != 58 && code != 88;
    }

    /**
     * Includes every code of isCodeGroupD (24, 55, 57, 58, 81, 88, 90).
     */
    public static boolean isCodeGroupLowerR(int code) {
        return code == 24 || code == 50 || code == 51 || code == 52 || code == 53 ||
                code == 55 || code == 57 || code == 58 || code == 61 || code == 80 ||
                code == 81 || code == 84 || code == 88 || code == 90 || code == 91 || code == 92 ||
                code == 120 || code == 121 || code == 122 || code == 125;
    }

    /**
     * 39 appears in no other group predicate. getCodeCategory(39) returns 5.
     */
    public static boolean isCodeGroupLowerS(int code) {
        return code == 38 || code == 39 || code == 46;
    }

    /**
     * Both codes also pass isCodeGroupA, and getCodeCategory returns 9 for each.
     */
    public static boolean isCodeGroupLowerT(int code) {
        return code == 120 || code == 122;
    }

    /**
     * Nearly the same set as isCodeGroupLowerV. 118 passes here but fails there.
     */
    public static boolean isCodeGroupLowerU(int code) {
        return code == 13 || code == 14 || code == 22 || code == 23 || code == 24 ||
                code == 38 || code == 47 || code == 50 || code == 51 || code == 57 || code == 58 ||
                code == 80 || code == 84 || code == 88 || code == 91 || code == 92 ||
                code == 118 || code == 120 || code == 121 || code == 122;
    }

    /**
     * Equals isCodeGroupLowerU without 118, plus 35, 89 and 109.
     */
    public static boolean isCodeGroupLowerV(int code) {
        return code == 13 || code == 14 || code == 22 || code == 23 || code == 24 ||
                code == 35 || code == 38 || code == 47 || code == 50 || code == 51 ||
                code == 57 || code == 58 || code == 80 || code == 84 || code == 88 ||
                code == 89 || code == 91 || code == 92 || code == 109 || code == 120 ||
                code == 121 || code == 122;
    }

    /**
     * Identical to isCodeNotSet. For example, 88 returns false and 61 returns true.
     */
    public static boolean isCodeNotAlarm(int code) {
        return code != 57 && code != 58 && code != 88;
    }

    /**
     * Every code here also passes isCodeGroupH.
     */
    public static boolean isCodeGroupLowerX(int code) {
        return code == 23 || code == 50 || code == 52 || code == 53;
    }

    /**
     * Passes 102, 104, 105, 107, 108, 111, 112, 115 and 130 to 133, which isCodeGroupLowerU does
     * not list.
     */
    public static boolean isCodeGroupLowerY(int code) {
        return code == 22 || code == 24 || code == 47 || code == 51 || code == 57 || code == 56 || code == 58 ||
                code == 80 || code == 121 || code == 84 || code == 88 || code == 91 ||
                code == 92 || code == 102 || code == 104 || code == 105 || code == 107 ||
                code == 108 || code == 111 || code == 112 || code == 115 || code == 118 ||
                code == 120 || code == 121 || code == 122 || code == 130 || code == 131 ||
                code == 132 || code == 133;
    }

    /**
     * getCodeCategory gives 4 for 34 and 6 for 36, 87 and 106.
     */
    public static boolean isCodeGroupLowerZ(int code) {
        return code == 34 || code == 36 ||
                code == 87 || code == 106;
    }
}
