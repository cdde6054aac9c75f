/*
 * Drives the verification-code entry screen: it checks a typed code with AccountService, runs a
 * 60-second resend countdown on a Handler, and can re-request the code for signup or password
 * reset. The countdown lives in the shared time field, which handleMessage reports and decrements,
 * and which a failed resend zeroes through countDownStop so the next tick ends it. Network results
 * reach the view on the main thread.
 */
package com.velravik.video.account.presenter;

import android.os.Handler;
import android.os.Message;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.sdk.platform.result.v5.userreg.VerifyUserNameResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.account.model.ForgotModelImpl;
import com.velravik.video.account.model.IForgotModel;
import com.velravik.video.account.model.ISendVerifyCodeModel;
import com.velravik.video.account.model.SendVerifycodeModelImpl;
import com.velravik.video.account.view.IInputVerifycodeView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InputVerifycodePresenterImpl implements IInputVerifycodePresenter {

    public IInputVerifycodeView inputVerifycodeView;

    public ISendVerifyCodeModel sendVerifyCodeModel;

    public IForgotModel iForgotModel;

    /**
     * Builds its own model instances; the view is null-checked only inside the checkVerifyCode
     * callbacks, so it must be set for the countdown and resend calls.
     */
    public InputVerifycodePresenterImpl(IInputVerifycodeView inputVerifycodeView) {
        this.inputVerifycodeView = inputVerifycodeView;
        this.sendVerifyCodeModel = new SendVerifycodeModelImpl();
        iForgotModel = new ForgotModelImpl();
    }

    @Override
    public void checkVerifyCode(String phoneNumber, String pinCode, VerifyType verifyType, String account) {
        // Clears an earlier error layout before the request so a stale message is not left
        // showing.
        inputVerifycodeView.hideIllegalLayout();
        AccountService.getService().checkVerifyCode(1, phoneNumber, pinCode, account, verifyType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VerifyUserNameResult>() {
                    @Override
                    public void call(VerifyUserNameResult s) {
                        if (inputVerifycodeView != null) {
                            // Success is the literal "SUCCESS"; failures pass the platform
                            // description or toString(), so the view tells them apart by that
                            // string.
                            inputVerifycodeView.notifyCheckVerifyCodeResult("SUCCESS");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (inputVerifycodeView != null) {
                            if (throwable instanceof PlatformApiError) {
                                PlatformApiError platformApiError = (PlatformApiError) throwable;
                                inputVerifycodeView.notifyCheckVerifyCodeResult(platformApiError.getErrorDescription());
                            } else {
                                inputVerifycodeView.notifyCheckVerifyCodeResult(throwable.toString());
                            }
                        }
                    }
                });
    }


    public static final int UPDATE_TIME = 1;

    /**
     * Signal to the view that resending is allowed again, kept apart from countdown values 60 down
     * to 0.
     */
    public static int RESEND_CODE = -1;

    /**
     * Seconds left; reset to 60 when the countdown ends and set to 0 by countDownStop.
     */
    public int time = 60;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * construct it on a thread with a Looper, normally the main thread.
     */
    public Handler mHandler = new Handler() {
        private void reObainCode() {
            time = 60;
            inputVerifycodeView.notifyResendVerifyCodeState(RESEND_CODE);
        }

        @Override
        public void handleMessage(Message msg) {
            // Trace from 60: each tick reports the value, decrements and reposts after 1000 ms, so
            // the view sees 60 down to 1, then time reaches 0 and reObainCode reports -1 and
            // resets to 60.
            if (time >= 0) {
                if (msg.what == UPDATE_TIME) {
                    inputVerifycodeView.notifyResendVerifyCodeState(time);
                    time--;
                    if (time == 0) {
                        reObainCode();
                    } else {
                        sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                    }
                }
            } else {
                // After countDownStop, the next tick reports 0 and drops time to -1; one second
                // later this branch reports RESEND_CODE.
                reObainCode();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void countDownResend() {

        // Each call posts its own message, so calling again mid-countdown runs two chains that
        // both decrement time.
        mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 101);
    }

    public void countDownStop() {
        // Pending messages are not removed; the countdown ends when the next tick sees time at 0.
        time = 0;
    }

    public void sendVerifycode(String account, UserType accountType, CountryCode code, int sendmethod, String password) {
        inputVerifycodeView.hideIllegalLayout();
        // Only 1 and 2 send anything, and code must be non-null; success is silent, while any
        // failure calls countDownStop so resending opens early.
        if (sendmethod == VerifyAccountPresenterImpl.REGIST_SEND_CODE) {
            sendVerifyCodeModel.sendVerifyCode(account, code.getPhoneCode(), code.getRegionCode(), password)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserRegResult>() {
                        @Override
                        public void call(UserRegResult userRegResult) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            boolean isPlatformError = throwable instanceof PlatformApiError;
                            countDownStop();
                        }
                    });
        } else if (sendmethod == VerifyAccountPresenterImpl.FORGOT_SEND_CODE) {
            iForgotModel.sendForgotPwdCode(account, accountType, code.getPhoneCode())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserForgetPwdResult>() {
                        @Override
                        public void call(UserForgetPwdResult result) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            countDownStop();
                        }
                    });
        }
    }

}
