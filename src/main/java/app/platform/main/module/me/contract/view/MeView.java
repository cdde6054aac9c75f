package app.platform.main.module.me.contract.view;

import com.veldavio.common.entity.AppVersionInfo;

import app.core.base.view.BaseView;
import app.platform.main.module.account.model.entity.AccountInfo;

/**
 * The "Me" tab as MePresenter reports to it. A failed request comes to onResult with the error
 * code (app.constants.ErrorCodes) as msg.
 */
public interface MeView extends BaseView {

    void onToken(String token);

    void onSuccess();

    /** The newer version on offer, or null when the app is up to date. */
    void onVersionInfo(AppVersionInfo info);

    void onAccountInfo(AccountInfo accountInfo);

    void onBindResult(boolean success, String msg);

    void onResult(boolean isSuccess, String msg);
}
