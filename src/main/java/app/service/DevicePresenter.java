package app.service;

import com.veldavio.microshare.module.device.model.DeviceService;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;

import app.core.base.mvp.presenter.BasePresenter;
import app.device.message.view.DeviceFirmwareView;

/**
 * Attaches its view on construction. Every notify method below has an empty body, so calling one
 * changes no state and reaches no view.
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
    }

    public void notifyIdList(java.util.List<java.lang.Integer> list, java.lang.String state){
    }

    public void notifyError(String errorType, String error){
    }

    public void notifyStatus(String statusType, String status){
    }

}
