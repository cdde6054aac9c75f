package app.platform.main.module.me.contract.view;

import app.core.base.view.BaseView;

/**
 * The change-password screen as ModifyPwdPresenter reports to it.
 */
public interface ModifyPwdView extends BaseView {

    /** On failure msg is the error code (app.constants.ErrorCodes, or the platform's code). */
    void onModifyResult(boolean isSuccess, String msg);
}
