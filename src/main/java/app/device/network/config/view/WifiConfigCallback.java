package app.device.network.config.view;

/**
 * What the Wi-Fi set-up screen is told while a camera joins the home Wi-Fi and is bound to the
 * account.
 */
public interface WifiConfigCallback {

    /** The camera is bound; resultJson is {"deviceId": ...}. */
    void onConfigSuccess(String resultJson);

    /** A step message from the camera. */
    void onStepProgress(String jsonString);

    /** The platform refused the binding (e.g. bound to another account). */
    void onConfigFailure(String failure);

    void onTimeout();

    /** The binding could not be asked (network or other error). */
    void onConfigError(String error);

    /** A message from the camera to hand on to the presenter. */
    void onCameraMessage(String cameraMessage);

    /** A status report from the camera: the whole JSON and its "status" value. */
    void onStatus(String jsonString, String status);

    void onCancelled();
}
