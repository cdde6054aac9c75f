package com.velravik.video.account.view;

/**
 * What SetPasswordPresenterImpl reports: the result of creating the account or setting the new
 * password ("SUCCESS" or the platform's error text).
 */
public interface ISetPasswordView {

    void notifyCreateAccountResult(String result);
}
