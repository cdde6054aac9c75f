package com.velravik.video.account.view;

/**
 * What InputVerifycodePresenterImpl reports: the code check result ("SUCCESS" or the platform's
 * error text) and the resend countdown state.
 */
public interface IInputVerifycodeView {

    void hideIllegalLayout();

    void notifyCheckVerifyCodeResult(String result);

    void notifyResendVerifyCodeState(int state);
}
