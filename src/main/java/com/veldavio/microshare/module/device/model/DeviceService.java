/*
 * Wraps the backend's device endpoints: add or edit, bind by QR code, delete, fetch a device's QR
 * code and list all devices. Each method builds a request, sends it with HttpClient under the
 * caller's access token and reads resultStatus from the fastjson-parsed reply. Four methods return
 * the outcome as an ApiResult, while the list call throws an IOException when the server reports
 * failure.
 */
package com.veldavio.microshare.module.device.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;

import app.core.base.entity.ApiResult;
import app.core.base.net.http.HttpClient;
import app.core.base.util.PasswordEncoder;
import app.core.common.exception.ApiException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceService {
    public static final String TAG = "DeviceService";

    /**
     * Add and edit share one body; isEdit adds the numeric did and switches the endpoint from
     * /v1/device/add to /v1/device/edit.
     */
    public ApiResult addOrUpdateDevice(LocalDevice device, boolean isEdit, String accessToken) throws IOException, ApiException {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", device.getDeviceId());
        // Int fields become strings by concatenation, so a deviceType of 3 is sent as "3".
        params.put("deviceType", device.getDeviceType() + "");
        params.put("deviceName", device.getDeviceName());
        params.put("deviceMgrUser", device.getDeviceMgrUser());
        // The password is passed through PasswordEncoder.encrypt before it enters the body.
        params.put("deviceMgrUserPwd", PasswordEncoder.encrypt(device.getDeviceMgrUserPwd()));

        String url;
        if (isEdit) {
            params.put("did", device.getDid() + "");
            url = "/v1/device/edit";
        } else {
            url = "/v1/device/add";
        }

        String requestLog = "AddOrUpdate device request params:" + JSON.toJSONString(params);
        String resp = HttpClient.post(url, JSON.toJSONString(params), accessToken);
        String resultLog = "AddOrUpdate device result:" + resp;
        JSONObject jsonObject = JSON.parseObject(resp);
        ApiResult result = new ApiResult();
        result.setSuccess(jsonObject.getBoolean("resultStatus"));
        if (!jsonObject.getBooleanValue("resultStatus")) {
            result.setErrorCode(jsonObject.getString("errorCode"));
        }
        return result;
    }

    /**
     * The scanned QR text is sent under the key "key". A missing resultStatus reads as false, so
     * the error code is copied in that case too.
     */
    public ApiResult bindDeviceByQRCode(String qrCode, String accessToken) throws IOException, ApiException {
        Map<String, String> params = new HashMap<>();
        params.put("key", qrCode);
        String requestLog = "Bind device by qrcode request params:" + JSON.toJSONString(params);
        String resp = HttpClient.post("/v1/device/bind", JSON.toJSONString(params), accessToken);
        String resultLog = "Bind device by qrcode result:" + resp;
        JSONObject jsonObject = JSON.parseObject(resp);
        ApiResult result = new ApiResult();
        result.setSuccess(jsonObject.getBooleanValue("resultStatus"));
        if (!result.isSuccess()) {
            result.setErrorCode(jsonObject.getString("errorCode"));
        }
        return result;
    }

    /**
     * deviceId is placed in the query string as given, and the post carries no body.
     */
    public ApiResult deleteDevice(String deviceId, String accessToken) throws IOException, ApiException {
        String url = String.format("/v1/device/delete?deviceId=%s", deviceId);
        String requestLog = "Delete device request params:" + url + ", accessToken:" + accessToken;
        String resp = HttpClient.post(url, null, accessToken);
        String resultLog = "Delete device result:" + resp;
        JSONObject jsonObject = JSON.parseObject(resp);
        ApiResult result = new ApiResult();
        result.setSuccess(jsonObject.getBoolean("resultStatus"));
        if (!jsonObject.getBooleanValue("resultStatus")) {
            result.setErrorCode(jsonObject.getString("errorCode"));
        }
        return result;
    }

    /**
     * On success the result field holds resultData. On failure it is overwritten with errorCode
     * and setErrorCode is not called, so callers must check isSuccess to know which of the two
     * they have.
     */
    public ApiResult getDeviceQrCode(String deviceId, String accessToken) throws IOException, ApiException {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        String requestLog = "Get device qrcode request params:" + JSON.toJSONString(params);
        String resp = HttpClient.post("/v1/device/qrcode", JSON.toJSONString(params), accessToken);
        String resultLog = "Get device qrcode result:" + resp;
        JSONObject jsonObject = JSON.parseObject(resp);
        ApiResult result = new ApiResult();
        result.setSuccess(jsonObject.getBooleanValue("resultStatus"));
        result.setResult(jsonObject.getString("resultData"));
        if (!result.isSuccess()) {
            result.setResult(jsonObject.getString("errorCode"));
        }
        return result;
    }

    /**
     * Returns the parsed resultData list when resultStatus is true. Otherwise it throws an
     * IOException carrying errorMessage.
     */
    public List<LocalDevice> loadDevices(String accessToken) throws IOException, ApiException {
        String resp = HttpClient.get("/v1/device/list", accessToken);
        String resultLog = "Load all device result: " + resp;
        JSONObject jsonObject = JSON.parseObject(resp);
        if (jsonObject.getBooleanValue("resultStatus")) {
            return JSON.parseArray(jsonObject.getString("resultData"), LocalDevice.class);
        } else {
            throw new IOException(jsonObject.getString("errorMessage"));
        }
    }
}
