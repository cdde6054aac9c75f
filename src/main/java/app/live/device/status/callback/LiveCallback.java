package app.live.device.status.callback;

/**
 * What the AP set-up screen is told while a camera that joined the home Wi-Fi is checked and
 * bound to the account.
 */
public interface LiveCallback {

    void onAddSuccess();

    void onAddError(String error);

    void onAddFailed(String data);

    void onAddedByOther(String deviceId, String name);

    void onAddedBySelf();

    /** The camera is known by this ID and can be bound now. */
    void onDeviceIdReady(String deviceId);

    void onServerBusy(String msg);

    void onMessage(String msg);
}
