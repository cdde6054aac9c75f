package app.device.add.search.view;

import app.device.info.DeviceInfo;

import java.util.List;

/**
 * What a screen searching the LAN for cameras is told.
 */
public interface SearchDeviceView {

    /** Every camera found so far (one entry per ID, newest address). */
    void onDeviceListResult(List<DeviceInfo> list);

    void onStartSearchingDevice();

    void onStopSearchingDevice();
}
