/*
 * Sends app-level requests to the backend: a version check that returns the server's
 * AppVersionInfo, and an upload of phone details whose outcome comes back as an ApiResult. Each
 * method builds a string map, posts it as a fastjson JSON body through HttpClient with the access
 * token and parses the reply.
 */
package com.veldavio.microshare.module.device.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.common.entity.AppVersionInfo;

import app.core.base.entity.ApiResult;
import app.core.base.net.http.HttpClient;
import app.core.common.exception.ApiException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CommonService {

    /**
     * Reads resultData straight into AppVersionInfo without looking at resultStatus, so the
     * returned object reflects whatever the server put under that key.
     */
    public AppVersionInfo checkAppVersion(String packageName, String versionCode, String osType, String accessToken) throws IOException, ApiException {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        params.put("versionCode", versionCode);
        params.put("osType", osType);
        String resp = HttpClient.post("/v1/app/check", JSON.toJSONString(params), accessToken);
        JSONObject jsonObject = JSON.parseObject(resp);
        return JSON.parseObject(jsonObject.getString("resultData"), AppVersionInfo.class);
    }

    /**
     * All six values go into one JSON body; fastjson leaves out null-valued map entries by
     * default, so a null argument is absent from the body rather than sent as null.
     */
    public ApiResult uploadPhoneInfo(String phoneType, String imei, String pushToken, String osVersion, String language,
                                                    String clientType ,String accessToken) throws IOException, ApiException {
        Map<String, String> params = new HashMap<>();
        params.put("phoneType", phoneType);
        params.put("imei", imei);
        params.put("pushToken", pushToken);
        params.put("osVersion", osVersion);
        params.put("language", language);
        params.put("clientType", clientType);
        String requestLog = "Upload phone info, request params:" + JSON.toJSONString(params);
        String resp = HttpClient.post("/v1/phone/upload", JSON.toJSONString(params), accessToken);
        JSONObject jsonObject = JSON.parseObject(resp);
        ApiResult result = new ApiResult();
        result.setSuccess(jsonObject.getBoolean("resultStatus"));
        // getBooleanValue reads a missing resultStatus as false, so the error code is copied in
        // that case as well.
        if (!jsonObject.getBooleanValue("resultStatus")) {
            result.setErrorCode(jsonObject.getString("errorCode"));
        }
        String resultLog = "Upload phone info reuslt:" + JSON.toJSONString(result);
        return result;
    }
}
