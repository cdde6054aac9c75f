/*
 * Sends phone hardware details and checks the app version through CommonService. Each method
 * builds an ApiRequest whose execute step calls the service and whose onResult step passes the
 * response to the attached view. The two requests are independent and share only the service and
 * view fields.
 */
package app.service;

import com.veldavio.common.entity.AppVersionInfo;
import com.veldavio.microshare.module.device.model.CommonService;

import app.core.base.entity.ApiResult;
import app.core.base.request.ApiRequest;
import app.core.base.mvp.presenter.BasePresenter;
import app.device.message.view.AppVersionView;
import app.core.common.exception.ApiException;

import java.io.IOException;

public class CommonPresenter extends BasePresenter<AppVersionView> {
    public CommonService commonService;

    public CommonPresenter(AppVersionView view) {
        this.attachView(view);
        commonService = new CommonService();
    }

    /**
     * The seven strings go to the service unchanged and in this order; the view gets the success
     * flag and message of the ApiResult.
     */
    public void uploadPhoneInfo(String phonBrand, String phoneModel, String phoneOSVersion, String cpu, String ram, String firmWareVersion, String resolution) {
        new ApiRequest().call(new ApiRequest.Call() {
            @Override
            public Object execute(Object o) throws IOException, ApiException {
                try {
                    return commonService.uploadPhoneInfo(phonBrand, phoneModel, phoneOSVersion, cpu, ram, firmWareVersion, resolution);
                } catch (IOException | ApiException e) {
                    // Rethrowing leaves error handling to ApiRequest, so onResult runs only for a
                    // result the service returned.
                    throw e;
                }
            }
        }).callback(new ApiRequest.Callback<ApiResult>() {
            @Override
            public Object onResult(ApiResult data) {
                // A detached view is skipped, so a late response after detach has no effect.
                if (view != null)
                    view.showCheckResult(data.isSuccess(), data.getMessage());
                return null;
            }
        }).run();
    }

    /**
     * The returned AppVersionInfo is handed to the view whole.
     */
    public void checkAppVersion(String appID, String userID, String nickname, String token) {
        new ApiRequest().call(new ApiRequest.Call() {
            @Override
            public Object execute(Object o) throws IOException, ApiException {
                try {
                    return commonService.checkAppVersion(appID, userID, nickname, token);
                } catch (IOException | ApiException e) {
                    throw e;
                }
            }
        }).callback(new ApiRequest.Callback<AppVersionInfo>() {
            @Override
            public Object onResult(AppVersionInfo data) {
                if (view != null)
                    view.showAppVersion(data);
                return null;
            }
        }).run();
    }
}
