/*
 * Captures frames from a cloud recording. obtainFrames creates a playback and a receiver that
 * wraps each raw frame for the listener. It then plays straight from the push message, or, when
 * the message does not link to a record, requests device servers and then play info before
 * playing. The playback is returned before the RxJava requests finish. Play-info errors, empty
 * results and refused playback starts report onObtainFailed with the request id.
 */
package cloud.jalderen;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.cloud.player.CloudRecordPlayback.RawLiveVideoReceiver;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordPlayInfoResult;
import com.velravik.sdk.platform.result.cloud.GetDeviceServersResult;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.jni.CloudPlayback.RecordFrameData;

import java.util.Arrays;
import java.util.List;

public class FrameObtainer {

	/*
	 * 讲实体转换为播放信息，调用播放信息播放方法进行抓图。
	 */
	private void requestPlayInfo(final CloudRecordPlayback cloudPlay,
			final String requestId, final String devId, final int channel, final long createTime,
			final OnCloudRecordObtainFramesListener listener,
			final RawLiveVideoReceiver rawLiveVideoReceiver) {
		// Requests play info for the device channel at createTime and plays only the first entry.
		// A null or empty list, a false return from the playback start, or a request error each
		// report failure.
		Velravik.get().getCloudService().getCloudRecordPlayInfo(
				1, devId, channel, createTime)
				.subscribe(new rx.functions.Action1<GetCloudRecordPlayInfoResult>() {
					@Override
					public void call(GetCloudRecordPlayInfoResult result) {
						List<CloudRecordPlayInfo> listInfo = result.getCloudRecordPlayInfoList();
						if(listInfo == null || listInfo.isEmpty()) {
							if(listener != null) {
								listener.onObtainFailed(requestId);
							}
							return;
						}
						if(!cloudPlay.playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE,
								listInfo.get(0), rawLiveVideoReceiver, listener)) {
							if(listener != null) {
								listener.onObtainFailed(requestId);
							}
						}
					}
				}, new rx.functions.Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if(listener != null) {
							listener.onObtainFailed(requestId);
						}
					}
				});
	}

	/**
	 * @param requestId
	 *            uuid
	 * @param storageType
	 *            存储类型 云侧/本地
	 * @param msg
	 *            消息推送过来的，如果是关于云录像的，直接过来就可以抓图了，不需要拼链接
	 * @param listener
	 *            返回抓图的数据
	 * @return 播放器
	 */
	public CloudRecordPlayback obtainFrames(final String requestId, CloudRecordStorageType storageType, final String devId, final int channel,
			PushMsg msg, final OnCloudRecordObtainFramesListener listener) {
		// A missing device id, listener, storage type or message returns null without any
		// callback; channel is not checked.
		if (devId == null || listener == null || storageType == null || msg == null) {
			return null;
		}
		final CloudRecordPlayback cloudPlay = new CloudRecordPlayback();

		// Each frame is wrapped in a RecordFrameData that shares the received byte array. When the
		// listener returns true, capture is over and playback stops. onReceiveEnd does nothing.
		RawLiveVideoReceiver receiver = new RawLiveVideoReceiver() {
			@Override public void onReceive(int channelId, int format, long timestamp, boolean isKeyFrame,
					byte[] data) {
				LogUtil.d("cloudTest","onReceive format  = "+ format+"; data length = "+data.length);
				if (listener != null) {
					RecordFrameData data2 = new RecordFrameData();
					data2.channel = channelId;
					data2.format = format;
					data2.timeStamp = timestamp;
					data2.isKeyFrame = isKeyFrame;
					data2.data = data;
					boolean isOver = listener.onObtainFrameDatasCallback(requestId,data2);
					if (cloudPlay != null && isOver) {
						cloudPlay.stop();
					}
				}
			}

			@Override public void onReceiveEnd(OnCloudRecordPlaybackStateListener stateListener) {

			}
		};

		if(msg.getRecordPath().contains("https://")) {
			msg.setRecordPath(msg.getRecordPath().substring(8,msg.getRecordPath().length()));
		}

		// Messages that do not link to a record go through the server and play-info requests,
		// using the message's create time.
		if(!CloudRecordPlayback.isMsgLinkToRecord(msg)) {

			requestDeviceServers(cloudPlay, requestId, devId, channel, msg.getCreateTime(), listener, receiver);

		} else {

			playPushMsg(cloudPlay, requestId, storageType, msg, listener, receiver);

		}

		// Returned while the requests are still running, so the caller holds the playback from the
		// start.
		return cloudPlay;
	}

	/**
	 * Plays straight from the push message with the given storage type, and reports failure when
	 * the start call returns false.
	 */
	private void playPushMsg(final CloudRecordPlayback cloudPlay,final String requestId,
							 CloudRecordStorageType storageType, PushMsg msg,
							 final OnCloudRecordObtainFramesListener listener, RawLiveVideoReceiver rawLiveVideoReceiver) {
		if(!cloudPlay.playVideoToCatchPicByPushMsg(storageType, msg, rawLiveVideoReceiver, listener)) {
			if(listener != null) {
				listener.onObtainFailed(requestId);
			}
		}
	}

	/**
	 * Requests servers for this single device, then calls requestPlayInfo on both success and
	 * error without reading the result.
	 */
	private void requestDeviceServers(final CloudRecordPlayback cloudPlay,final String requestId,
									  final String devId, final int channel, final long createTime, final OnCloudRecordObtainFramesListener listener,
			final RawLiveVideoReceiver rawLiveVideoReceiver) {
		Velravik.get()
				.getCloudService()
				.getDeviceServers(0,
						Arrays.asList(devId)).subscribe(new rx.functions.Action1<GetDeviceServersResult>() {
			@Override
			public void call(GetDeviceServersResult getDeviceServersResult) {
				FrameObtainer.this.requestPlayInfo(cloudPlay, requestId, devId, channel, createTime, listener, rawLiveVideoReceiver);
			}
		}, new rx.functions.Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				FrameObtainer.this.requestPlayInfo(cloudPlay, requestId, devId, channel, createTime, listener, rawLiveVideoReceiver);
			}
		});
	}
}
