/*
 * Sends the two steps of password recovery to the account backend: requestValidateCode asks the
 * server to deliver a verification code by phone or by email, and resetPassword then submits the
 * account, the hashed new password and that code. Both tag the request with the app's package name
 * as vendorId and read the JSON reply into an ApiResult. Success comes from resultStatus, and only
 * on failure is errorCode copied into the result's error code. Network and API failures are
 * declared as IOException and ApiException and left to the caller.
 */
package app.account.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.microshare.MicroShareApplication;

import app.core.common.exception.ApiException;
import common.util.PasswordHasher;

import app.core.base.entity.ApiResult;
import app.core.base.net.http.HttpClient;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户重置密码的Service
 */
public class ForgetPasswordService {

    /**
     * 找回密码-重置密码
     *
     * @param account      用户名: 手机号或者邮箱
     * @param pwd          输入的密码
     * @param validateCode 输入的验证码
     */
    public ApiResult resetPassword(String account, String pwd, String validateCode) throws IOException, ApiException {
        Map<String, String> data = new HashMap<>();
        data.put("account", account);
        // Only the output of PasswordHasher goes into the request body, so the typed password
        // itself is never put in the map.
        data.put("password", PasswordHasher.hash(pwd));
        data.put("validateCode", validateCode);
        data.put("vendorId", MicroShareApplication.getApplication().getPackageName());
        String response = HttpClient.post("/v1/user/forget", JSON.toJSONString(data));
        JSONObject responseObj = JSON.parseObject(response);
        ApiResult result = new ApiResult();
        // getBooleanValue reads a missing resultStatus as false, so a reply without that field
        // counts as a failure.
        result.setSuccess(responseObj.getBooleanValue("resultStatus"));
        if (!responseObj.getBooleanValue("resultStatus")) {
            result.setErrorCode(responseObj.getString("errorCode"));
        }
        return result;
    }

    /**
     * 请求找回密码-获取验证码
     *
     * @param account   用户名：可以是手机号\邮箱账号
     * @param isPhone   是否是手机号
     */
    public ApiResult requestValidateCode(String account, boolean isPhone, String validType) throws IOException, ApiException {
        String params = null;
        String vendorId = MicroShareApplication.getApplication().getPackageName();
        if (isPhone) {
            // The account is URL-encoded so characters such as "+" or "@" in an email survive the
            // query string; vendorId is inserted as it is.
            params = String.format("/v1/common/validatecode?account=%s&vendorId=%s", URLEncoder.encode(account, "UTF-8"), vendorId);
        } else {
            params = String.format("/v1/user/validatecodeEmail?email=%s&vendorId=%s", URLEncoder.encode(account, "UTF-8"), vendorId);
        }
        String response = isPhone ? HttpClient.get(params) : HttpClient.get(params);
        JSONObject responseObj = JSON.parseObject(response);
        ApiResult result = new ApiResult();
        result.setSuccess(responseObj.getBooleanValue("resultStatus"));
        // The error code is set only on failure; a successful result carries no code.
        if (!responseObj.getBooleanValue("resultStatus")) {
            result.setErrorCode(responseObj.getString("errorCode"));
        }
        return result;
    }
}
