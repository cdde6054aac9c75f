/*
 * Subscribes to the response of a record-search command and only logs what happens: errors are
 * written with the exception, and each response is written with its code alongside the length and
 * text of the payload that was sent. It holds the search activity and that payload, both fixed at
 * construction. Completion is ignored, so this subscriber changes no screen state.
 */
package app.device.search;

import com.velravik.sdk.device.service.BaseCmdResponse;
import com.veldavio.microshare.module.device.view.live.RecordFileSearchActivity;

import app.camera.config.CommonUtil;

import rx.Subscriber;

public class RecordSearchSubscriber extends Subscriber<BaseCmdResponse> {

    public final RecordFileSearchActivity activity;
    public final String sendPayload;

    public RecordSearchSubscriber(RecordFileSearchActivity fileSearchActivity, String sendPayload) {
        activity = fileSearchActivity;
        this.sendPayload = sendPayload;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        CommonUtil.logShix(1, "tlq searchRecor onError e=" + e);
    }

    @Override
    public void onNext(BaseCmdResponse baseCmdResponse) {
        // The payload length is the Java string length in UTF-16 characters, not a byte count.
        CommonUtil.logShix(1, "tlq searchRecor SHIX1 send "+baseCmdResponse.getCode()+" Len:"+sendPayload.length()+"  Send:"+ sendPayload);
    }
}
