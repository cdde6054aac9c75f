package com.velravik.sdk.platform.request.v5.userlogin;

import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.base.AppType;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.utils.PhoneUtil;

/**
 * Besides the caller's arguments, every field is filled from the SDK builder, PhoneUtil or a fixed
 * value.
 */
public class UserLoginRequest extends V5BaseRequest {

    /**
     * 构造函数
     *
     * @param userName  登录账号
     * @param userPass  登录密码
     * @param userType  登录类型
     * @param pushId    客户端推送id
     * @param appDid    app的UUID,如果没有则传null
     * @param location  地点
     * @param checkMode terminal_check的值
     * @param lang      手机界面语言
     */
    public UserLoginRequest(String userName, String userPass, UserType userType, String pushId, String appDid, String location, int checkMode, String lang) {
        // Unlike the other requests, no request id is passed to the base constructor.
        super("UserLogin");
        body.app_core = Velravik.get().getBuilder().getApiType().getNum();
        // A null or empty appDid falls back to PhoneUtil.getAppDid().
        if (appDid != null && !TextUtils.isEmpty(appDid)) {
            body.app_did = appDid;
        } else {
            body.app_did = PhoneUtil.getAppDid();
        }
        // The chosen id is also handed to the base request, so the body and the base carry the
        // same value.
        setAppDid(body.app_did);
        body.client_id = Velravik.get().getBuilder().getClientId();
        body.client_type = AppType.ANDROID.getNum();
        body.app_lang = lang;
        // A null location is sent as "," rather than being left null.
        body.location = location == null ? "," : location.toString();
        body.push_id = pushId;
        body.user_name = userName;
        // userType must not be null, or getNum() throws NullPointerException.
        body.user_type = userType.getNum();
        body.user_pass = userPass;
        // terminal_device_id always comes from PhoneUtil.getAppDid(), even when the caller passed
        // its own appDid.
        body.terminal_device_id = PhoneUtil.getAppDid();
        body.terminal_device_name = PhoneUtil.getModel();
        body.terminal_check = checkMode;
        body.terminal_device_type = PhoneUtil.getTerminalDeviceType();
        // The phone code is fixed at "86" for every login built here.
        body.phone_code = "86";
    }

    /**
     * 构造函数，terminal_check为0
     *
     * @param userName 登录账号
     * @param userPass 登录密码
     * @param userType 登录类型
     * @param pushId   客户端推送id
     * @param appDid   app的UUID,如果没有则传null
     * @param location 地点
     * @param lang     手机界面语言
     */
    public UserLoginRequest(String userName, String userPass, UserType userType, String pushId, String appDid, String location, String lang) {
        this(userName, userPass, userType ,pushId, appDid, location, 0, lang);
    }

    public Body body = new Body();

    public class Body {
        /**
         * @hide
         */
        public String user_name;
        /**
         * @hide
         */
        public String user_pass;
        /**
         * @hide
         */
        public int user_type;
        /**
         * @hide
         */
        public int app_core;
        /**
         * @hide
         */
        public String app_did;
        /**
         * @hide
         */
        public String client_id;
        /**
         * 客户端类型
         */
        public int client_type;
        /**
         * @hide
         */
        public String app_lang;
        /**
         * @hide
         */
        public String location;
        /**
         * 手机唯一id
         */
        public String terminal_device_id;
        /**
         * 手机型号
         */
        public String terminal_device_name;
        /**
         * 终端设备类型
         */
        public String terminal_device_type;
        /**
         * @hide
         */
        public int terminal_check;
        /**
         * @hide
         */
        public String phone_code;
        /**
         * @hide
         */
        public String push_id;

    }
}
