/*
 * Runnable that, when run, asks the controller obtained through DeviceFragment.getController for
 * the given fragment to update the given device, both fixed at construction.
 */
package com.veldavio.microshare.module.device.view;

import com.veldavio.microshare.module.device.model.entity.LocalDevice;

public class DeviceUpdateTask implements Runnable {

    public final DeviceFragment fragment;

    public final LocalDevice device;

    public DeviceUpdateTask(DeviceFragment fragment, LocalDevice device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public void run() {
        DeviceFragment.getController(fragment).updateDevice(device);
    }

}
