/*
 * Logs a user in against the backend, either with account and password or with an identity from a
 * third-party provider. Each method fills a map of fields, serialises it with fastjson, posts it
 * to its own endpoint and converts the JSON reply into an ApiResult. Unlike the validation-code
 * calls, both methods put their payload in the result's message field. On failure that field holds
 * errorCode and on success it holds resultData, so callers read message in both cases and tell
 * them apart with the success flag.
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LoginService {

    public static final String TAG = "LoginService";

    /**
     * 用户登录方式一：账号密码登录
     */
    public ApiResult login(String account, String password) throws IOException, ApiException {
        Map<String, String> data = new HashMap<>();
        data.put("account", account);
        // The password is hashed before it is sent, the same way the register and reset flows hash
        // it, so the server receives the same form in all three.
        data.put("password", PasswordHasher.hash(password));
        data.put("vendorId", MicroShareApplication.getApplication().getPackageName());
        String request = "request server domain:" + AppConfig.serverDomain;
        String request2 = "Login request params:" + JSON.toJSONString(data);
        String response = HttpClient.post("/v1/user/login", JSON.toJSONString(data));
        String response2 = "Login response result:" + response;
        JSONObject responseObj = JSON.parseObject(response);
        ApiResult result = new ApiResult();
        result.setSuccess(responseObj.getBooleanValue("resultStatus"));
        if (!responseObj.getBooleanValue("resultStatus")) {
            // On failure the error code goes into message, not into the error-code field, so
            // callers of this class read message for both outcomes.
            result.setMessage(responseObj.getString("errorCode"));
        } else {
            // resultData is passed on as a raw string for the caller to parse.
            result.setMessage(responseObj.getString("resultData"));
        }
        return result;
    }

    /**
     * 用户登录方式二：第三方登录
     */
    public ApiResult loginThirdParty(String userId, String nickName, String avatar, String type) throws IOException, ApiException {
        Map<String, String> data = new HashMap<>();
        String regin = AppConfig.getInstance().getRegion();
        // Any region value that StringUtils.isChina accepts is rewritten to the single name
        // "China"; other regions are sent exactly as AppConfig returns them.
        if (StringUtils.isChina(regin)) {
            regin = "China";
        }
        // The country is the two-letter code from the device's default locale in upper case, e.g.
        // a United States locale gives "US"; a locale without a country sends an empty string.
        String country = Locale.getDefault().getCountry().toUpperCase();
        data.put("area", regin);
        data.put("country", country);
        data.put("userId", userId);
        data.put("nickName", nickName);
        data.put("type", type);
        data.put("avatar", avatar);
        data.put("vendorId", MicroShareApplication.getApplication().getPackageName());
        String response = HttpClient.post("/v1/user/login/thirdparty", JSON.toJSONString(data));
        String response2 = "Login thirdparty result:" + response;
        JSONObject responseObj = JSON.parseObject(response);
        ApiResult result = new ApiResult();
        result.setSuccess(responseObj.getBooleanValue("resultStatus"));
        if (!responseObj.getBooleanValue("resultStatus")) {
            result.setMessage(responseObj.getString("errorCode"));
        } else {
            result.setMessage(responseObj.getString("resultData"));
        }
        return result;
    }

}
