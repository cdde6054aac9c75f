package com.velravik.video.share.presenter;

import java.util.List;

/**
 * Sharing screen logic, implemented by AddSharerPresenterImpl.
 */
public interface AddSharePresenter {

    /** Loads the accounts the device is shared with. */
    void GetshareDevice(String deviceId);

    /** Checks an account before the device is shared with it; emails are accounts it is already shared with. */
    void checkUser(String account, List<String> emails);

    void shareDevice(String deviceId, String account);

    /** Takes back the share of the device from one account. */
    void cancelDevice(String deviceId, String account);
}
