/*
 * Fetches a device's alarm messages page by page and deletes a single alarm, calling the backend
 * through HttpClient with the caller's access token and parsing each JSON reply with fastjson.
 * Both calls read the resultStatus flag. The list call turns a false flag into an IOException,
 * while the delete call reports it inside an ApiResult.
 */
package com.veldavio.microshare.module.device.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.microshare.module.device.model.entity.AlarmMsg;

import app.core.base.entity.ApiResult;
import app.core.base.net.http.HttpClient;
import app.core.common.exception.ApiException;

import java.io.IOException;
import java.util.List;

public class AlarmMsgService {
    public static final String TAG = "AlarmMsgService";

    /**
     * Page size is fixed at 20, so deviceId "cam1" and page 2 give
     * /v1/alarm/list?deviceId=cam1&pageNo=2&pageSize=20. A false or absent resultStatus throws
     * with the server's errorMessage.
     */
    public List<AlarmMsg> loadAlarmMsgList(String deviceId, int page, String accessToken) throws IOException, ApiException {
        String url = String.format("/v1/alarm/list?deviceId=%s&pageNo=%s&pageSize=%s", deviceId, page, 20);
        String resp = HttpClient.get(url, accessToken);
        JSONObject jsonObject = JSON.parseObject(resp);
        if (jsonObject.getBooleanValue("resultStatus")) {
            return JSON.parseArray(jsonObject.getString("resultData"), AlarmMsg.class);
        } else {
            throw new IOException(jsonObject.getString("errorMessage"));
        }
    }

    /**
     * Posts with no body, so the id travels only in the query string; errorCode is copied only
     * when resultStatus is false or absent.
     */
    public ApiResult postAlarmMsg(String removeId, String accessToken) throws IOException, ApiException {
        String url = String.format("/v1/alarm/delete?alarmId=%s", removeId);
        String resp = HttpClient.post(url, null, accessToken);
        JSONObject jsonObject = JSON.parseObject(resp);
        ApiResult result = new ApiResult();
        result.setSuccess(jsonObject.getBoolean("resultStatus"));
        if (!jsonObject.getBooleanValue("resultStatus")) {
            result.setErrorCode(jsonObject.getString("errorCode"));
        }
        return result;
    }
}
