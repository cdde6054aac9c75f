/*
 * Registers a new account and requests the verification code that registration needs, both against
 * the account backend. The expected order is requestValidateCode first, so the server sends a code
 * by phone or email, then register with that code, the hashed password and the login type.
 * register also reports the device's region and country and, like login, returns the server's
 * payload or error code in the result's message. The code request instead sets only the error
 * code, and only on failure. Every request carries the app's package name as vendorId.
 */
package app.account.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.microshare.MicroShareApplication;

import app.core.common.exception.ApiException;
import common.util.PasswordHasher;
import app.core.common.util.StringUtils;

import app.core.base.entity.ApiResult;
import app.core.base.net.http.HttpClient;
import app.device.AppConfig;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RegisterService {

    public static final String TAG = "RegisterService";

    /**
     * 用户注册
     */
    public ApiResult register(String account, String password, String validateCode, String loginType) throws IOException, ApiException {
        Map<String, String> data = new HashMap<>();
        String regin = AppConfig.getInstance().getRegion();
        // Region values that StringUtils.isChina accepts collapse to "China", matching what
        // third-party login sends; other regions pass through unchanged.
        if (StringUtils.isChina(regin)) {
            regin = "China";
        }
        // Country comes from the default locale, upper-cased; with no country in the locale an
        // empty string is sent.
        String country = Locale.getDefault().getCountry().toUpperCase();
        data.put("area", regin);
        data.put("country", country);
        data.put("account", account);
        // Hashing here keeps the stored form in line with what login and password reset send for
        // the same password.
        data.put("password", PasswordHasher.hash(password));
        data.put("validateCode", validateCode);
        data.put("loginType", loginType);
        data.put("vendorId", MicroShareApplication.getApplication().getPackageName());
        String response = HttpClient.post("/v1/user/register", JSON.toJSONString(data));
        String response2 = "Regist user result:" + response;
        JSONObject responseObj = JSON.parseObject(response);
        ApiResult result = new ApiResult();
        result.setSuccess(responseObj.getBooleanValue("resultStatus"));
        if (!responseObj.getBooleanValue("resultStatus")) {
            // Failure puts errorCode into message, success puts resultData there, so the success
            // flag is what tells the two apart.
            result.setMessage(responseObj.getString("errorCode"));
        } else {
            result.setMessage(responseObj.getString("resultData"));
        }
        return result;
    }


    /**
     * 请求注册-获取验证码
     *
     * @param isPhone 是否是手机号:true 为手机号,false为邮箱
     */
    public ApiResult requestValidateCode(String account, boolean isPhone) throws IOException, ApiException {
        String params;
        String vendorId = MicroShareApplication.getApplication().getPackageName();
        if (isPhone) {
            // The phone and email endpoints differ in both path and parameter name (account versus
            // email); the account is URL-encoded in either case.
            params = String.format("/v1/common/validatecode?account=%s&vendorId=%s", URLEncoder.encode(account, "UTF-8"), vendorId);
        } else {
            params = String.format("/v1/user/validatecodeEmail?email=%s&vendorId=%s", URLEncoder.encode(account, "UTF-8"), vendorId);
        }
        String request = "Get valiedate code request params:" + params;
        String response = HttpClient.get(params);
        String response2 = "Get validate code result:" + response;
        JSONObject responseObj = JSON.parseObject(response);
        ApiResult result = new ApiResult();
        result.setSuccess(responseObj.getBooleanValue("resultStatus"));
        if (!responseObj.getBooleanValue("resultStatus")) {
            // Unlike register, this method reports failure through the error-code field and leaves
            // message unset.
            result.setErrorCode(responseObj.getString("errorCode"));
        }
        return result;
    }

}
