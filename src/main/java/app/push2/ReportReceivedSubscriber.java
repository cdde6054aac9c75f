/*
 * Handles the server's reply to a push-received report for one stored tag; each success result
 * increments that tag's reported counter in the local database, and errors are only logged.
 */
package app.push2;

import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.util.DbUtils;
import com.velravik.sdk.platform.request.push.ReportPushReceivedRequest.PushMsgTAG;
import com.velravik.sdk.platform.result.push.ReportPushReceivedResult;
import com.velravik.sdk.utils.LogUtil;

import rx.Subscriber;

public final class ReportReceivedSubscriber extends Subscriber<ReportPushReceivedResult> {
    public final PushMsgTAG tag;
    public final DbUtils utils;

    public ReportReceivedSubscriber(PushMsgTAG tag, DbUtils utils) {
        this.tag = tag;
        this.utils = utils;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // No retry happens, so the stored row stays unchanged.
        LogUtil.d("dog", e.getMessage());
    }

    @Override
    public void onNext(ReportPushReceivedResult reportPushReceivedResult) {
        LogUtil.d("dog", tag.getReceived_platform() + " reportPushReceived success");
        try {
            // Re-reads the row by msg_id and received_platform, so the stored copy is bumped and
            // each platform is counted separately. If no row matches, nothing is updated.
            PushMsgTAG msgTag = utils.findFirst(Selector.from(PushMsgTAG.class)
                    .where("msg_id", "=", tag.getMsg_id())
                    .and("received_platform", "=", tag.getReceived_platform()));
            if (msgTag != null) {
                msgTag.setReported(msgTag.getReported() + 1);
                utils.update(msgTag);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
