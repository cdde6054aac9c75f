/*
 * Presents the login screen: it preselects the default country from the country list, signs in
 * through LoginModelImpl, and shows or hides the country controls as the account is typed. Results
 * arrive on the Android main thread and go to the view, which is null-checked only in the country
 * callback.
 */
package com.velravik.video.account.presenter;

import android.text.TextUtils;

import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.account.model.ILoginModel;
import com.velravik.video.account.model.LoginModelImpl;
import com.velravik.video.account.model.ObtainCountryModelImpl;
import com.velravik.video.account.view.ILoginView;
import com.velravik.video.util.PatternMatchUtil;
import com.veldavio.microshare.MicroShareApplication;

import app.push2.PushMessageHandler;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginPresenterImpl implements ILoginPresenter {

    public static final String TAG = "----LoginPresenterImpl";
    public ILoginView loginView;

    public ILoginModel loginModel;

    public ObtainCountryModelImpl obtainCountryModel;

    public LoginPresenterImpl(ILoginView loginView) {
        this.loginView = loginView;
        this.loginModel = new LoginModelImpl();
        this.obtainCountryModel = new ObtainCountryModelImpl();
    }

    @Override
    public void getCurrentCountryCode() {
        // Uses the locale-dependent list; the view is told once per entry flagged default, so zero
        // times if none is and several times if several are.
        obtainCountryModel.obtainCountryCodelist()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CountryCodeResult>() {
                    @Override
                    public void call(CountryCodeResult countryCodeResult) {

                        for (int i = 0; i < countryCodeResult.getCountryCodes().size(); i++) {
                            if (countryCodeResult.getCountryCodes().get(i).isDefault()) {
                                if (loginView != null) {
                                    loginView.noyifyCurrentCountryCode(countryCodeResult.getCountryCodes().get(i));
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors are ignored and the view gets no call.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void login(String account, String password) {
        // Loading is shown before the request and hidden in both callbacks.
        loginView.showloading();
        loginModel.login(account, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userLoginResult -> {

                    // Selects the push platform, using the application context and whether Google
                    // Play services are available, before reporting success.
                    PushMessageHandler.selectPushPlatform(MicroShareApplication.mContext, "", MicroShareApplication.isGooglePlayServicesAvailable());
                    loginView.hideloading();
                    loginView.notifyloginResult("SUCCESS");
                }, throwable -> {
                    loginView.hideloading();
                    // Only platform errors reach the view as a result message; other failures just
                    // hide the loading indicator.
                    if (throwable instanceof PlatformApiError) {
                        PlatformApiError apiError = (PlatformApiError) throwable;
                        loginView.notifyloginResult(apiError.getErrorDescription());
                        apiError.getPlatformErrorCode();
                    } else {
                        throwable.getMessage();
                    }
                });
    }

    @Override
    public void verifyAccountType(String account) {
        loginView.hideIllegalLayout();
        // Empty or null input hides the country controls; input that PatternMatchUtil.isNumber
        // accepts shows the code and flag; anything else hides them.
        if (TextUtils.isEmpty(account)) {
            loginView.hideCountry();
            return;
        }

        if (PatternMatchUtil.isNumber(account)) {
            loginView.showCountryCode();
            loginView.showCountryFlag();
        } else {
            loginView.hideCountry();
        }

    }
}
