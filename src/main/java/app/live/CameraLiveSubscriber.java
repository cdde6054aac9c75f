/*
 * RxJava subscriber that reports the outcome of sending an extension data string. A response is
 * logged with its code, the payload length and the payload, an error is logged with the throwable,
 * and completion does nothing.
 */
package app.live;

import com.velravik.sdk.device.service.BaseCmdResponse;
import android.os.AsyncTask;

import app.camera.config.CommonUtil;

import rx.Subscriber;

/**
 * 直播页扩展数据发送的订阅者。
 *
 */
public class CameraLiveSubscriber extends Subscriber<BaseCmdResponse> {
    /**
     * Stored only as a reference; none of the callbacks here read it.
     */
    public final AsyncTask<Void, Void, Void> owner;
    public final String payload;

    /**
     * 创建订阅者。
     *
     * @param owner 所属实例
     * @param payload 发送的扩展数据，仅用于日志
     */
    public   CameraLiveSubscriber(AsyncTask<Void, Void, Void> owner, String payload) {
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * 发送成功后的回调。
     *
     * @param response 设备回执。
     */
    @Override
    public void onNext(BaseCmdResponse response) {
        // payload must be non-null, since its length is read while building the log text.
        CommonUtil.logShix(1, "ACMEGET1 send " + response.getCode() + " Len:" + payload.length() + "  Send:" + payload);
    }

    /**
     * 发送失败后的异常处理。
     *
     * @param e 异常。
     */
    @Override
    public void onError(Throwable e) {
        CommonUtil.logShix(1, "ACME1 sendExtendDataACME " + e);
    }

    /**
     * 发送完成后的收尾逻辑。
     */
    @Override
    public void onCompleted() {

    }
}
