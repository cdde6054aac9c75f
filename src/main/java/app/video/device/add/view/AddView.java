package app.video.device.add.view;

/**
 * What the add screens are told while a cloud device is bound to the account by its ID.
 */
public interface AddView {

    void onAddError(String msg);

    void onAddFailed(String msg);

    void onAddSuccess(String deviceId);

    void onDeviceAddedByOther(String deviceId, String message);

    void onDeviceAddedBySelf();

    void onDeviceOffline(String message);

    void onErrorMessage(String message);

    /** The device was saved under its alias. */
    void onSaveSuccess();
}
