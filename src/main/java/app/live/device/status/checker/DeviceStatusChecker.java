package app.live.device.status.checker;

public interface DeviceStatusChecker {

    /** Finds out whether the camera is already on the account or can be bound. */
    void checkDeviceStatus(String deviceId);

    /** Binds the camera to the account (type names the kind of device, e.g. "Camera"). */
    void startLive(String deviceId, String type);
}
