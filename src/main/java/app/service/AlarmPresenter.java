/*
 * Fetches a device's alarm messages and posts new ones through AlarmMsgService, each as an
 * ApiRequest whose call step does the service work and whose callback step hands the result to the
 * attached view; the loaded flag records whether the last fetch succeeded.
 */
package app.service;

import com.veldavio.microshare.module.device.model.AlarmMsgService;

import app.core.base.entity.ApiResult;
import app.core.base.request.ApiRequest;
import app.core.base.mvp.presenter.BasePresenter;
import app.device.message.view.AlarmMsgView;
import app.core.common.exception.ApiException;

import java.io.IOException;
import java.util.List;

public class AlarmPresenter extends BasePresenter<AlarmMsgView> {

    public AlarmMsgService alarmService;
    /**
     * Cleared when a fetch throws and set again on success just before it is passed to the view.
     */
    public boolean loaded = true;

    public AlarmPresenter(AlarmMsgView view) {
        this.attachView(view);
        alarmService = new AlarmMsgService();
    }

    public void loadAlarmMsgs(String sn, int lastid, String userid) {
        new ApiRequest().call(o -> {
            try {
                return alarmService.loadAlarmMsgList(sn, lastid, userid);
            } catch (IOException | ApiException e) {
                // The flag is cleared before the exception is rethrown, so the failure still
                // propagates through ApiRequest.
                loaded = false;
                throw e;
            }
        }).callback((ApiRequest.Callback<List>) data -> {
            // The view may have been detached by the time the request finishes, so results are
            // dropped when it is null.
            if (view != null) {
                loaded = true;
                view.showAlarmMsgs(data, loaded);
            }
            return null;
        }).run();
    }

    public void sendAlarmMsg(String sn, String content) {
        new ApiRequest().call(o -> {
            try {
                return alarmService.postAlarmMsg(sn, content);
            } catch (IOException | ApiException e) {
                throw e;
            }
        }).callback((ApiRequest.Callback<ApiResult>) data -> {
            if (view != null) {
                view.showResult(data.isSuccess(), data.getMessage());
            }
            return null;
        }).run();
    }
}
