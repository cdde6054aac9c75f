package app.video.device.add.presenter;

public interface AddPresenter {

    /** Binds deviceId to the account and stores its alias name. */
    void addDevice(String deviceId, String name);

    /** Binds deviceId to the account (the ID is its alias until one is given). */
    void addDeviceById(String deviceId);
}
