/*
 * Sets the password in the last step of signup or password reset, choosing the
 * SetPasswordModelImpl call from the send-code value used earlier in the flow. Both branches
 * report through the same view method on the main thread: the literal "SUCCESS" on success or the
 * platform error description on failure.
 */
package com.velravik.video.account.presenter;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.account.model.ISetPasswordModel;
import com.velravik.video.account.model.SetPasswordModelImpl;
import com.velravik.video.account.view.ISetPasswordView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SetPasswordPresenterImpl implements ISetPasswordPresenter {

    public ISetPasswordView setPasswordView;
    public ISetPasswordModel setPasswordModel;

    public SetPasswordPresenterImpl(ISetPasswordView setPasswordView) {
        this.setPasswordView = setPasswordView;
        setPasswordModel = new SetPasswordModelImpl();
    }

    /**
     * sendcode VerifyAccountPresenterImpl.FORGOT_SEND_CODE (2) resets the password.
     * Every other value, including 1, creates an account. countryCode must not be null.
     */
    @Override
    public void createAccount(String account, String password, String verifyCode, CountryCode countryCode, int sendcode) {
        if (sendcode == VerifyAccountPresenterImpl.FORGOT_SEND_CODE) {
            // The reset path also reports through notifyCreateAccountResult, so the view sees no
            // difference between a new account and a reset.
            setPasswordModel.forgotPwdResetAccount(account, password, verifyCode, countryCode.getPhoneCode())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserForgetPwdCheckResult>() {
                        @Override
                        public void call(UserForgetPwdCheckResult userRegCheckResult) {
                            if (setPasswordView != null) {
                                // "SUCCESS" is the success value; any other string the view
                                // receives is an error description.
                                setPasswordView.notifyCreateAccountResult("SUCCESS");

                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            // Only a PlatformApiError reaches the view; any other throwable
                            // produces no callback.
                            if (setPasswordView != null && throwable instanceof PlatformApiError) {
                                PlatformApiError apiError = (PlatformApiError) throwable;
                                setPasswordView.notifyCreateAccountResult(apiError.getErrorDescription());
                            }

                        }
                    });
        } else {
            // The signup path hands the phone code to checkUserRegister along with account,
            // password and code.
            setPasswordModel.createAccount(account, password, verifyCode, countryCode.getPhoneCode())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserRegCheckResult>() {
                        @Override
                        public void call(UserRegCheckResult userRegCheckResult) {
                            if (setPasswordView != null) {
                                setPasswordView.notifyCreateAccountResult("SUCCESS");

                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Same rule as the reset branch: non-platform failures are not
                            // reported, and here the view null check sits inside the type check.
                            if (throwable instanceof PlatformApiError) {
                                PlatformApiError apiError = (PlatformApiError) throwable;
                                if (setPasswordView != null) {
                                    setPasswordView.notifyCreateAccountResult(apiError.getErrorDescription());
                                }
                            }
                        }
                    });
        }

    }
}
