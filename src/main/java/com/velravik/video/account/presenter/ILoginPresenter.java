package com.velravik.video.account.presenter;

/**
 * Login screen logic, implemented by LoginPresenterImpl.
 */
public interface ILoginPresenter {

    void getCurrentCountryCode();

    void login(String account, String password);

    void verifyAccountType(String account);
}
