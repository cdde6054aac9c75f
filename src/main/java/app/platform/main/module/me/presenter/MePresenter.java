package app.platform.main.module.me.presenter;

import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;

import app.constants.ErrorCodes;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.common.util.StringUtils;
import app.platform.main.module.account.model.entity.AccountInfo;
import app.platform.main.module.me.contract.view.MeView;

/**
 * Presenter of the "Me" tab. The account is the one the platform login left in UserCache (the
 * login screen stores its token as "accessToken").
 */
public class MePresenter extends BasePresenter<MeView> {

    public MePresenter(MeView view) {
        this.attachView(view);
    }

    /**
     * Hands the account that token belongs to to onAccountInfo. A token that is empty or is not
     * the signed-in account's comes to onResult as ErrorCodes.TOKEN_INVALID.
     */
    public void fetchAccountInfo(String token) {
        User user = signedInUser();
        if (StringUtils.isEmpty(token) || user == null || !token.equals(user.getToken())) {
            if (view != null) view.onResult(false, ErrorCodes.TOKEN_INVALID);
            return;
        }
        AccountInfo info = new AccountInfo();
        info.setUserId(user.getUserId());
        info.setAccountName(user.getAccountName());
        if (view != null) view.onAccountInfo(info);
    }

    /**
     * The account the platform login left in UserCache; after a restart (the saved login is
     * trusted, no new login) the latest saved one, if it is still marked logged in.
     */
    static User signedInUser() {
        User user = UserCache.getCache().getUser();
        if (user != null && user.getToken() != null) {
            return user;
        }
        User latest = UserCache.getCache().getLastestLoginUser();
        return latest != null && latest.isLogin() ? latest : null;
    }
}
