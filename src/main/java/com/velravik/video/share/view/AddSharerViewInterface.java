package com.velravik.video.share.view;

import java.util.List;

/**
 * What a screen that shares a cloud device with other accounts is told.
 */
public interface AddSharerViewInterface {

    /** The accounts the device is shared with now. */
    void onGetDevices(List<String> users);

    void onShareDevFailed(String errString);

    /** The device is now shared with the account given. */
    void onShareDevSuccess(String string);

    void onShowUserIsYourself(String errString);

    void onShowUserNotExisted(String errString);

    /** The account passed the check and may be shared with. */
    void onUserIsNewSharer(String string);

    /** The device is already shared with the account. */
    void onUserIsYourSharer(String string);
}
