package com.velravik.video.account.presenter;

/**
 * Country code list, implemented by SelectCountryPresenterImpl.
 */
public interface ISelectCountryPresenter {

    void getCountryCodeList();
}
