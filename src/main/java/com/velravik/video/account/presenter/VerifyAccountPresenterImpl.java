/*
 * Checks the account typed on the account screen and, if it is an email or a number, requests a
 * verification code for signup or password reset, picking the model from sendmethod. It also
 * toggles the country controls while typing and preselects the default country. verifyAccountLegal
 * classifies the input and calls sendVerifycode; each network result arrives on the main thread
 * and is passed to IAccountView, which also hides the progress bar shown at the start.
 */
package com.velravik.video.account.presenter;

import android.text.TextUtils;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.account.model.ForgotModelImpl;
import com.velravik.video.account.model.IForgotModel;
import com.velravik.video.account.model.ISendVerifyCodeModel;
import com.velravik.video.account.model.ObtainCountryModelImpl;
import com.velravik.video.account.model.SendVerifycodeModelImpl;
import com.velravik.video.account.view.IAccountView;
import com.velravik.video.util.PatternMatchUtil;

import app.core.common.util.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 发送验证码，判断合法性
 */
public class VerifyAccountPresenterImpl implements IVerifyAccountPresenter {

    /**
     * Reasons passed to notifyIllegalAccount; this class raises ACC_NULL for empty input and
     * ACC_ILLEGAL for input that is neither email nor number.
     */
    public enum IllegalType {
        ACC_NULL, ACC_EXIST, ACC_ILLEGAL
    }

    /**
     * Send-method codes also read by InputVerifycodePresenterImpl and SetPasswordPresenterImpl to
     * pick the signup or reset call; they are static but not final, so reassigning them changes
     * routing in all three.
     */
    public static int REGIST_SEND_CODE = 1;
    public static int FORGOT_SEND_CODE = 2;

    public IAccountView iAccountView;

    public ISendVerifyCodeModel sendVerifyCodeModel;

    public IForgotModel iForgotModel;

    public ObtainCountryModelImpl obtainCountryModel;

    public VerifyAccountPresenterImpl(IAccountView iAccountView) {

        this.iAccountView = iAccountView;
        this.sendVerifyCodeModel = new SendVerifycodeModelImpl();
        iForgotModel = new ForgotModelImpl();
        obtainCountryModel = new ObtainCountryModelImpl();
    }

    @Override
    public void sendVerifycode(String account, UserType accountType, CountryCode code, int sendmethod, String password) {
        if (iAccountView != null) {
            // Only the callbacks of the two send paths hide the progress bar, so a sendmethod
            // other than 1 or 2 sends nothing and leaves it shown.
            iAccountView.showSendVerifycodeProgressBar();
        }
        if (sendmethod == REGIST_SEND_CODE) {//注册发送验证码
            // Both phone code and region code are read from code, which must be non-null.
            sendVerifyCodeModel.sendVerifyCode(account, code.getPhoneCode(), code.getRegionCode(), password)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserRegResult>() {
                        @Override
                        public void call(UserRegResult userRegResult) {
                            if (iAccountView != null) {
                                // The result is reported before the progress bar is hidden.
                                iAccountView.sendVerifycodeResult("SUCCESS");
                                iAccountView.hideSendVerifycodeProgressBar();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Platform errors give their server description, others their
                            // toString(), so a non-null view always receives a message.
                            if (throwable instanceof PlatformApiError) {
                                PlatformApiError apiError = (PlatformApiError) throwable;
                                if (iAccountView != null) {
                                    iAccountView.sendVerifycodeResult(apiError.getErrorDescription());
                                    iAccountView.hideSendVerifycodeProgressBar();
                                }
                            } else if (iAccountView != null) {
                                iAccountView.sendVerifycodeResult(throwable.toString());
                                iAccountView.hideSendVerifycodeProgressBar();
                            }
                        }
                    });
        } else if (sendmethod == FORGOT_SEND_CODE) {//忘记密码发送验证码
            // The reset request takes only the phone code from code.
            iForgotModel.sendForgotPwdCode(account, accountType, code.getPhoneCode())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserForgetPwdResult>() {
                        @Override
                        public void call(UserForgetPwdResult result) {
                            if (iAccountView != null) {
                                iAccountView.sendVerifycodeResult("SUCCESS");
                                iAccountView.hideSendVerifycodeProgressBar();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (iAccountView != null) {
                                String message = throwable instanceof PlatformApiError
                                        ? ((PlatformApiError) throwable).getErrorDescription() : throwable.toString();
                                iAccountView.sendVerifycodeResult(message);
                                iAccountView.hideSendVerifycodeProgressBar();
                            }
                        }
                    });
        }
    }

    @Override
    public void verifyAccountLegal(String strvalue, int sendmethod, CountryCode code, String password) {
        // iAccountView is used here without a null check, so it must be set; empty or null input
        // stops with ACC_NULL before any request.
        if (TextUtils.isEmpty(strvalue)) {
            iAccountView.notifyIllegalAccount(IllegalType.ACC_NULL);
            return;
        }
        // Email is tested first, so input that both StringUtils.isEmail and
        // PatternMatchUtil.isNumber accept is sent as EMAIL; input neither accepts ends with
        // ACC_ILLEGAL and sends nothing.
        if (StringUtils.isEmail(strvalue)) {

            sendVerifycode(strvalue, UserType.EMAIL, code, sendmethod, password);
        } else if (PatternMatchUtil.isNumber(strvalue)) {

            sendVerifycode(strvalue, UserType.PHONE, code, sendmethod, password);
        } else {

            iAccountView.notifyIllegalAccount(IllegalType.ACC_ILLEGAL);
        }
    }

    @Override
    public void verifyAccountType(String account) {
        // Hides any earlier illegal-account message on each change, then applies the same
        // country-control rules as LoginPresenterImpl.
        iAccountView.hideIllegalLayout();

        if (TextUtils.isEmpty(account)) {
            iAccountView.hideCountry();
            return;
        }

        if (PatternMatchUtil.isNumber(account)) {
            iAccountView.showCountryCode();
            iAccountView.showCountryFlag();
        } else {
            iAccountView.hideCountry();
        }
    }

    @Override
    public void getCurrentCountryCode() {
        // Uses the locale-dependent list; the view is told once per entry flagged default, and
        // fetch errors are ignored.
        obtainCountryModel.obtainCountryCodelist()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CountryCodeResult>() {
                    @Override
                    public void call(CountryCodeResult countryCodeResult) {

                        for (int i = 0; i < countryCodeResult.getCountryCodes().size(); i++) {
                            if (countryCodeResult.getCountryCodes().get(i).isDefault()) {
                                if (iAccountView != null) {
                                    iAccountView.noyifyCurrentCountryCode(countryCodeResult.getCountryCodes().get(i));
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
