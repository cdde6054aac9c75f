/*
 * Loads the country phone-code list for the country picker and hands the whole result to the view.
 */
package com.velravik.video.account.presenter;

import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;
import com.velravik.video.account.model.ObtainCountryModelImpl;
import com.velravik.video.account.view.ISelectCountryView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelectCountryPresenterImpl implements ISelectCountryPresenter {

    public ISelectCountryView selectCountryView;

    public ObtainCountryModelImpl obtainCountryModel;

    public SelectCountryPresenterImpl(ISelectCountryView selectCountryView) {
        this.selectCountryView = selectCountryView;
        this.obtainCountryModel = new ObtainCountryModelImpl();
    }

    @Override
    public void getCountryCodeList() {
        // Subscribes on the IO scheduler so subscription work runs on an IO thread, then switches
        // to the main thread before touching the view.
        obtainCountryModel.obtainCountryCodelist()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CountryCodeResult>() {
                    @Override
                    public void call(CountryCodeResult countryCodeResult) {
                        // With a null view the result is dropped.
                        if (selectCountryView != null) {
                            selectCountryView.showCountryCodeList(countryCodeResult);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failures are ignored, so the view gets no call.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
