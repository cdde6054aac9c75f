package app.device.network.config.presenter;

public interface ConfigPresenter {

    /** Binds the camera that has just joined the home Wi-Fi to the logged-in account. */
    void bindDevice(String deviceId);

    /** Hands on a message from the camera (type says where it came from, e.g. "Camera"). */
    void sendMessage(String msg, String type);
}
