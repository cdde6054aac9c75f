/*
 * Control manager for garage doors. setId resolves the Device whose id matches one of
 * DeviceHolder's items, and controlGarageDoor sends the given control type through the platform's
 * garage door function for that Device.
 */
package com.velravik.video.device.model.impl;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.garagedoor.GarageDoorFunc;
import com.velravik.sdk.iotdevice.func.garagedoor.result.BaseGarageDoorResult;
import com.velravik.sdk.iotdevice.func.garagedoor.result.ControlGarageDoorResult;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.device.model.ControlManager;

import app.camera.config.DeviceHolder;

public class ActionControlManager extends ControlManager {
    @Override
    public void controlGarageDoor(int controlType) {
        super.controlGarageDoor(controlType);
        // device stays null until setId finds a matching id in DeviceHolder.deviceItems.
        GarageDoorFunc func = Velravik.get().getIotDeviceService().getGarageDoorFunc(device);
        // Both handlers are empty: the success result is cast and dropped and the failure code
        // ignored, so callers get no feedback.
        func.controlGarageDoor(controlType, new GarageDoorFunc.GarageDoorHandler() {
            @Override
            public void onSuccess(BaseGarageDoorResult baseGarageDoorResult) {
                // The cast assumes a ControlGarageDoorResult; any other subtype would throw
                // ClassCastException.
                ControlGarageDoorResult controlGarageDoorResult = (ControlGarageDoorResult) baseGarageDoorResult;
            }

            @Override
            public void onFailed(int i) {

            }
        });
    }

    @Override
    public void setId(String id) {
        super.setId(id);
        // Linear scan where the first match wins and items with no Device are skipped; with no
        // match, device keeps whatever value it had before.
        for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
            Device candidate = DeviceHolder.deviceItems.get(i).getDnDevice();
            if (candidate != null) {
                if (candidate.getDeviceId().equals(id)) {
                    device = candidate;
                    break;
                }
            }
        }
    }
}
