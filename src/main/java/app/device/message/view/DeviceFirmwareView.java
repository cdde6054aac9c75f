/*
 * Contract for a screen that receives firmware lists keyed by string, local devices flagged by
 * whether they came from the database, and a success flag with a message for each of the load,
 * bind, unbind and reset operations.
 */
package app.device.message.view;

import com.veldavio.microshare.module.device.model.entity.Firmware;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;

import app.core.base.view.BaseView;

import java.util.List;
import java.util.Map;

public interface DeviceFirmwareView extends BaseView {

    void showFirmwares(Map<String, List<Firmware>> plans);

    void showLocalDevices(List<LocalDevice> devices, boolean fromDb);

    void showLoadResult(boolean success,String msg);

    void showBindResult(boolean success,String msg);

    void showUnbindResult(boolean success,String msg);

    void showResetResult(boolean success,String msg);
}
