package app.core.module.account.register.presenter;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.view.BaseView;

/**
 * Presenter type of the register screen. The screen does its work through the account
 * presenters (verify account, check code, set password), so this one adds nothing to the base.
 */
public class RegisterPresenter extends BasePresenter<BaseView> {
}
