package app.platform.main.module.me.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.veldavio.microshare.MicroShareApplication;

import app.constants.ErrorCodes;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.util.StringUtils;
import app.platform.main.module.me.contract.view.ModifyPwdView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Changes the signed-in account's password on the platform (AccountService.modifyPassword). The
 * old password must be the one the account logged in with. A saved login ("loguserpwd") gets the
 * new password, so the login screen offers the right one next time.
 */
public class ModifyPwdPresenter extends BasePresenter<ModifyPwdView> {

    public ModifyPwdPresenter(ModifyPwdView view) {
        this.attachView(view);
    }

    /**
     * The result comes to onModifyResult on the main thread. Failures: the token is not the
     * signed-in account's (ErrorCodes.TOKEN_INVALID), the old password is wrong
     * (ErrorCodes.BAD_REQUEST), or the platform's error code.
     */
    public void modifyPwd(String oldPwd, final String newPwd, String token) {
        User user = MePresenter.signedInUser();
        if (StringUtils.isEmpty(token) || user == null || !token.equals(user.getToken())) {
            if (view != null) view.onModifyResult(false, ErrorCodes.TOKEN_INVALID);
            return;
        }
        if (!oldPwd.equals(user.getPassword())) {
            if (view != null) view.onModifyResult(false, ErrorCodes.BAD_REQUEST);
            return;
        }
        AccountService.getService().modifyPassword(0, newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    saveLoginPassword(newPwd);
                    if (view != null) view.onModifyResult(true, null);
                }, throwable -> {
                    String code = throwable instanceof PlatformApiError
                            ? String.valueOf(((PlatformApiError) throwable).getPlatformErrorCode()) : null;
                    if (view != null) view.onModifyResult(false, code);
                });
    }

    private void saveLoginPassword(String newPwd) {
        Context context = MicroShareApplication.get();
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("loguserpwd", Context.MODE_PRIVATE);
        if (!StringUtils.isEmpty(prefs.getString("loginpwd", ""))) {
            prefs.edit().putString("loginpwd", newPwd).apply();
        }
    }
}
