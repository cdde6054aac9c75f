/*
 * Retry policy that defers to the base RetryFunc only while a listener was given and the SDK video
 * dispatcher still holds at least one callback for devId. Once either condition fails, retrying
 * stops at once, whatever count or timeout the base would allow.
 */
package app.liveaudio;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.rxhelper.RetryFunc;
import video.player.view.VideoPlayerManager;

/**
 * 只有设置了listener且设备仍有视频回调时才重试
 */
public class CallbackRetryFunc extends RetryFunc {

	public final VideoPlayerManager listener;
	public String devId;

	/**
	 * Uses the base no-arg constructor, so only the retry period is set here and the other retry
	 * settings keep the base defaults.
	 */
	public CallbackRetryFunc(String devId, long timeInterval, VideoPlayerManager listener) {
		setPeriod(timeInterval);
		this.listener = listener;
		this.devId = devId;
	}

	/**
	 * Passes the retry count, period and timeout-retry flag to the base, which then governs
	 * retries while the callback condition holds.
	 */
	public CallbackRetryFunc(String devId, int maxRetries,long timeInterval,boolean timeoutRetry, VideoPlayerManager listener) {
        super(maxRetries,timeInterval,timeoutRetry);
		this.listener = listener;
        this.devId = devId;
	}


	/**
	 * With a null listener or zero video callbacks for devId, this returns false without asking
	 * the base.
	 */
	@Override
	public boolean needRetry() {
		int size = SdkManager.get().cbDispatcher().videoDispatcher()
				.getCallbacksCount(devId);
        String logstr = "";
        if(listener!=null&&SdkManager.get().cbDispatcher().videoDispatcher()
                .getCallbacksCount(devId)> 0) {
            logstr = "devId = " + devId + "; callbackcount = " + size;
            return super.needRetry();
        }else {
            logstr = "NOT NEED RETRY ---- devId = "+devId+"; callbackcount = "+size;
            return false;
        }

	}

}
