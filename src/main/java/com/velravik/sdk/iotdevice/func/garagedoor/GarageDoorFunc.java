package com.velravik.sdk.iotdevice.func.garagedoor;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraint;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraintUtil;
import com.velravik.sdk.iotdevice.func.garagedoor.result.BaseGarageDoorResult;
import com.velravik.sdk.iotdevice.func.garagedoor.result.ControlGarageDoorResult;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;
import com.velravik.sdk.throwable.PlatformApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 车库门功能：通过设备的控制命令（cmd_type 为 1）开关车库门。
 * 命令 id 取自设备命令约束（先查 DeviceCache，没有再向平台获取）。
 */
public class GarageDoorFunc extends BaseFunc {
    /**
     * 车库门功能的 class_code，与可视车库门的产品编码相同
     */
    public static final String CLASS_CODE = ProductType.VISUAL_GARAGE_DOOR.getCode();
    public static final int CMD_TYPE_CONTROL = 1;
    public static final int ERROR_NO_COMMAND = -1;
    public static final int ERROR_UNKNOWN = -2;

    public final Device mDevice;

    public GarageDoorFunc(Device device) {
        this.mDevice = device;
    }

    /**
     * @param controlType 控制类型，作为命令的第一个整数参数发给设备
     * @param handler     结果回调，在主线程回调
     */
    public void controlGarageDoor(final int controlType, final GarageDoorHandler handler) {
        final String deviceId = mDevice.getDeviceId();
        IotDeviceConstraintUtil.getIotDeviceConstranintByFunc(deviceId, GarageDoorFunc.class)
                .flatMap(new Func1<HashMap<SupportControlCmd, IotDeviceConstraint>, Observable<IotRunCmdResult>>() {
                    @Override
                    public Observable<IotRunCmdResult> call(HashMap<SupportControlCmd, IotDeviceConstraint> constraints) {
                        SupportControlCmd controlCmd = null;
                        for (SupportControlCmd cmd : constraints.keySet()) {
                            if (cmd != null && cmd.getCmdType() == CMD_TYPE_CONTROL) {
                                controlCmd = cmd;
                                break;
                            }
                        }
                        if (controlCmd == null) {
                            return Observable.error(new PlatformApiError(ERROR_NO_COMMAND));
                        }
                        List<Long> intArgs = new ArrayList<>();
                        intArgs.add((long) controlType);
                        return Velravik.get().getIotDeviceService().iotRunCmd(1, deviceId, controlCmd.getCmd(),
                                null, intArgs, null, null, null);
                    }
                })
                .map(new Func1<IotRunCmdResult, BaseGarageDoorResult>() {
                    @Override
                    public BaseGarageDoorResult call(IotRunCmdResult iotRunCmdResult) {
                        ControlGarageDoorResult result = new ControlGarageDoorResult(iotRunCmdResult);
                        result.handle();
                        return result;
                    }
                })
                .switchIfEmpty(Observable.<BaseGarageDoorResult>error(new PlatformApiError(ERROR_NO_COMMAND)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseGarageDoorResult>() {
                    @Override
                    public void call(BaseGarageDoorResult result) {
                        if (handler != null) {
                            handler.onSuccess(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (handler != null) {
                            handler.onFailed(throwable instanceof PlatformApiError
                                    ? ((PlatformApiError) throwable).getPlatformErrorCode() : ERROR_UNKNOWN);
                        }
                    }
                });
    }

    public interface GarageDoorHandler {
        void onSuccess(BaseGarageDoorResult baseGarageDoorResult);

        void onFailed(int errorCode);
    }
}
