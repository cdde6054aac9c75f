package app.device.network.config.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velravik.sdk.throwable.PlatformApiError;

import app.device.network.config.view.WifiConfigCallback;
import app.video.device.add.presenter.AddPresenterImpl;

/**
 * Binds a camera that finished its Wi-Fi set-up to the account (platform UserDeviceAdd, alias =
 * its ID) and sorts the camera's messages into status and step reports. Only one binding is asked
 * at a time; a bound camera is not asked again.
 */
public class ConfigPresenterImpl implements ConfigPresenter {

    public WifiConfigCallback callback;
    public boolean binding;
    public boolean bound;

    public ConfigPresenterImpl(WifiConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void bindDevice(String deviceId) {
        if (binding || bound || deviceId == null || deviceId.isEmpty()) {
            return;
        }
        binding = true;
        AddPresenterImpl.bind(deviceId, deviceId).subscribe(response -> {
            binding = false;
            bound = true;
            AddPresenterImpl.cacheBoundDevice(deviceId, deviceId);
            JSONObject result = new JSONObject();
            result.put("deviceId", deviceId);
            callback.onConfigSuccess(result.toJSONString());
        }, throwable -> {
            binding = false;
            if (throwable instanceof PlatformApiError) {
                callback.onConfigFailure(((PlatformApiError) throwable).getPlatformErrorCode() + " "
                        + ((PlatformApiError) throwable).getErrorDescription());
            } else {
                callback.onConfigError(String.valueOf(throwable.getMessage()));
            }
        });
    }

    @Override
    public void sendMessage(String msg, String type) {
        if (msg == null) {
            return;
        }
        JSONObject json = null;
        try {
            json = JSON.parseObject(msg);
        } catch (RuntimeException e) {
            // not JSON: a plain step text
        }
        if (json != null && json.getString("status") != null) {
            callback.onStatus(msg, json.getString("status"));
        } else {
            callback.onStepProgress(msg);
        }
    }
}
