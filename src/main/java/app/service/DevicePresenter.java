package app.service;

import com.veldavio.microshare.module.device.model.DeviceService;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;

import app.core.base.entity.ApiResult;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.request.ApiRequest;
import app.device.message.view.DeviceFirmwareView;

/**
 * Attaches its view on construction. notifyPair binds a scanned device and reports to the view;
 * the other notify methods have an empty body, so calling one changes no state and reaches no view.
 */
public class DevicePresenter extends BasePresenter<DeviceFirmwareView> {

    public DeviceService deviceService;
    public boolean connected = true;

    public DevicePresenter(DeviceFirmwareView view) {
        this.attachView(view);
        deviceService = new DeviceService();
    }

    //字符串类型;
    public void notifyMessage(String message){
    }

    //LocalDevice
    public void notifyLocalDevice(LocalDevice localDevice, boolean isConnect, String state){
    }

    public void notifyPair(java.lang.String state, java.lang.String address){
        new ApiRequest().call(o -> deviceService.bindDeviceByQRCode(state, address))
                .callback((ApiRequest.Callback<ApiResult>) data -> {
                    if (view != null)
                        view.showLoadResult(data.isSuccess(), data.getErrorCode());
                    return null;
                }).run();
    }

    public void notifyIdList(java.util.List<java.lang.Integer> list, java.lang.String state){
    }

    public void notifyError(String errorType, String error){
    }

    public void notifyStatus(String statusType, String status){
    }

}
