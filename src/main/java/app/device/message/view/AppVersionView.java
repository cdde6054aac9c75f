/*
 * Contract for a screen that receives app version details and a version check's outcome.
 */
package app.device.message.view;

import com.veldavio.common.entity.AppVersionInfo;

import app.core.base.view.BaseView;

public interface AppVersionView extends BaseView {

    void showAppVersion(AppVersionInfo infos);

    void showCheckResult(boolean isSuccess,String msg);


}
