/*
 * Drives live audio for a device in two directions: talkback records the microphone, and listening
 * plays device audio through an audio track. Each start or stop first reports STARTING or STOPPING
 * to changeListener, then sends a device command on the io scheduler, and reports the final state
 * from the response or the error. Local resources are set up only after a successful start and are
 * torn down before the stop command is sent. These are the StateMonitor watch, the
 * AudioControlManager record or track, and the registered callbacks; if a stop fails and failure
 * is not ignored, they are restored. Incoming audio packets are cut into 160-byte frames, read as
 * little-endian 16-bit samples and pushed into the shared AudioControlManager queue.
 */
package app.liveaudio;

import android.content.Context;
import android.media.AudioFormat;

import media.player.core.listener.MediaState;
import video.player.view.VideoPlayerManager;
import app.live.registry.VideoRegistry;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.helper.StateMonitor;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;
import com.velravik.sdk.device.service.request.StartAudioRequest;
import com.velravik.sdk.device.service.request.StartTalkBackRequest;
import com.velravik.sdk.device.service.request.StopAudioRequest;
import com.velravik.sdk.device.service.request.StopTalkBackRequest;
import com.velravik.sdk.device.service.response.StartAudioResponse;
import com.velravik.sdk.device.service.response.StartTalkBackResponse;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.constant.Category;
import com.fenvaren.ddp.AudioControlManager;
import com.fenvaren.ddp.SyncQueue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

public class LiveAudioController extends BaseAudioController {
	/**
	 * Calls initApm on the AudioControlManager singleton, whose state is shared by every start and
	 * stop call below.
	 */
	public LiveAudioController(Context context) {
		AudioControlManager.get().initApm(context);
	}

	/**
	 * IPC devices always get channel 1. Other devices get the first unique id of a single channel,
	 * or the first id of the first group for a multi channel. Any other ChannelInfo leaves ch_no
	 * unset.
	 */
	@Override
	public StopTalkBackRequest createStopTalkBackRequest(Device device, ChannelInfo channel) {
		StopTalkBackRequest request = new StopTalkBackRequest();
		if(DeviceHelper.isIpc(device)) {
			// 直连
			request.setCh_no(1);
		} else {
			if(channel instanceof ChannelInfo.SingleChannel) {
				request.setCh_no(((ChannelInfo.SingleChannel) channel).getUniqueId()[0]);
			} else if(channel instanceof ChannelInfo.MultiChannel) {
				// TODO: 是否需要遍历channel info
				request.setCh_no((((ChannelInfo.MultiChannel)channel).getUniqueId()[0][0]));
			}
		}
		return request;
	}

	/**
	 * Unlike the stop request, the channel is set only when the id array has exactly one entry.
	 * For example, a single channel with ids {3, 4} leaves ch_no unset.
	 */
	@Override
	public StartTalkBackRequest createStartTalkBackRequest(Device device, ChannelInfo channel) {
		StartTalkBackRequest request = new StartTalkBackRequest();
		if(DeviceHelper.isIpc(device)) {
			// 直连
			request.setCh_no(1);
		} else {
			if(channel instanceof ChannelInfo.SingleChannel) {
				int[] uniqueId = ((ChannelInfo.SingleChannel) channel).getUniqueId();
				if(uniqueId.length==1){
					request.setCh_no(uniqueId[0]);
				}
			} else if(channel instanceof ChannelInfo.MultiChannel) {
				// TODO: 是否需要遍历channel info
				int[][] uniqueId = ((ChannelInfo.MultiChannel) channel).getUniqueId();
				if(uniqueId.length==1){
					request.setCh_no(uniqueId[0][0]);
				}
			}
		}
		return request;
	}

	/**
	 * A null device returns before any state is reported. On success, it watches LIVE_TALKBACK,
	 * starts mono 16-bit recording at the device's record sample rate, then reports STARTED. On
	 * error, it unwatches, reports START_FAIL and stops recording.
	 */
	public void startTalk(final ChannelInfo channel, final Device device,
						  final VideoPlayerManager listener) {

		if(device==null) {
			return;
		}

		changeListener.onTalkStateChanged(channel, MediaState.STARTING);

		StartTalkBackRequest startTalkBackRequest = createStartTalkBackRequest(device, channel);
		getCommand().startTalkBack(buildHeader(device, true), startTalkBackRequest)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.subscribe(new rx.Subscriber<StartTalkBackResponse>() {

					@Override
					public void onError(Throwable e) {
						StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_TALKBACK, device.getDeviceId(),
								1);

						changeListener.onTalkStateChanged(channel, MediaState.START_FAIL);

						AudioControlManager.get().stopAudioRecord();
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(StartTalkBackResponse startTalkBackResponse) {
						StateMonitor.getInstance().watch(StateMonitor.Type.LIVE_TALKBACK, device.getDeviceId(),
								1);

						AudioControlManager.get().startAudioRecord(
								device, device.getAudioRecordSampleRate(),
								AudioFormat.CHANNEL_IN_MONO,
								AudioFormat.ENCODING_PCM_16BIT
						);
						changeListener.onTalkStateChanged(channel, MediaState.STARTED);
					}

				});
	}


	/**
	 * Local teardown always happens first (unwatch and stop recording). When isLocalNeedStop is
	 * true, only STOPPED is reported and no device command is sent.
	 */
	public void stopTalk(final ChannelInfo channel,
						 final Device device,
						 boolean isLocalNeedStop,
						 final boolean ignoreFailure) {
		changeListener.onTalkStateChanged(channel, MediaState.STOPPING);

		StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_TALKBACK, device.getDeviceId(),
				1);

		AudioControlManager.get().stopAudioRecord();

		if (!isLocalNeedStop) {
			// The delay shifts the stop response by 20 ms before STOPPED is reported.
			getCommand().stopTalkBack(buildHeader(device, true),
					createStopTalkBackRequest(device, channel))
					.subscribeOn(rx.schedulers.Schedulers.io())
					.delay(20, TimeUnit.MILLISECONDS)
					.subscribe(new rx.functions.Action1<BaseCmdResponse>() {
						@Override
						public void call(BaseCmdResponse baseCmdResponse) {
							changeListener.onTalkStateChanged(channel, MediaState.STOPPED);
						}
					}, new rx.functions.Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							// With ignoreFailure, a failed stop still counts as stopped. Otherwise
							// the watch and recording are restored so local state matches the
							// talkback that is still active on the device.
							if (ignoreFailure) {
								changeListener.onTalkStateChanged(channel, MediaState.STOPPED);
							} else {
								changeListener.onTalkStateChanged(channel, MediaState.STOP_FAIL);

								StateMonitor.getInstance().watch(StateMonitor.Type.LIVE_TALKBACK, device.getDeviceId(),
										1);

								AudioControlManager.get().startAudioRecord(
										device, device.getAudioRecordSampleRate(),
										AudioFormat.CHANNEL_IN_MONO,
										AudioFormat.ENCODING_PCM_16BIT
								);
							}
						}
					});
		} else {
			changeListener.onTalkStateChanged(channel, MediaState.STOPPED);
		}
	}


	/**
	 * Uses the same channel rule as createStopTalkBackRequest, without the single-entry check that
	 * createStartTalkBackRequest applies.
	 */
	@Override
	public StartAudioRequest createStartAudioRequest(ChannelInfo channel, Device device) {
		StartAudioRequest request = new StartAudioRequest();
		if(DeviceHelper.isIpc(device)) {
			// 直连
			request.setCh_no(1);
		} else {
			if(channel instanceof ChannelInfo.SingleChannel) {
				request.setCh_no(((ChannelInfo.SingleChannel) channel).getUniqueId()[0]);
			} else if(channel instanceof ChannelInfo.MultiChannel) {
				request.setCh_no((((ChannelInfo.MultiChannel) channel).getUniqueId()[0][0]));
			}
		}
		return request;
	}

	public StopAudioRequest createStopAudioRequest(ChannelInfo channel, Device device) {
		StopAudioRequest request = new StopAudioRequest();
		if(DeviceHelper.isIpc(device)) {
			// 直连
			request.setCh_no(1);
		} else {
			if(channel instanceof ChannelInfo.SingleChannel) {
				request.setCh_no(((ChannelInfo.SingleChannel) channel).getUniqueId()[0]);
			} else if(channel instanceof ChannelInfo.MultiChannel) {
				request.setCh_no((((ChannelInfo.MultiChannel) channel).getUniqueId()[0][0]));
			}
		}
		return request;
	}

	/**
	 * The live-video callback is registered before the command is sent, and removed again on
	 * error. On success, it watches LIVE_AUDIO, starts a mono 16-bit track at the device's track
	 * sample rate, then begins feeding that track's queue from incoming packets.
	 */
	public void startAudio(final ChannelInfo channel, final Device device,
						  final VideoPlayerManager listener) {
		changeListener.onAudioStateChanged(channel, MediaState.STARTING);

		registerLiveVideo(device, listener);

		StartAudioRequest startAudioRequest = createStartAudioRequest(channel, device);
				getCommand().startAudio(buildHeader(device, true), startAudioRequest)
						.subscribeOn(rx.schedulers.Schedulers.io())
						.subscribe(new rx.Subscriber<StartAudioResponse>() {

					@Override
					public void onError(Throwable e) {
						StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_AUDIO, device.getDeviceId(),
								1);

						changeListener.onAudioStateChanged(channel, MediaState.START_FAIL);

						unregisterLiveVideo(device);

						AudioControlManager.get().stopAudioTrack();
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(StartAudioResponse baseCmdResponse) {
						StateMonitor.getInstance().watch(StateMonitor.Type.LIVE_AUDIO, device.getDeviceId(),
								1);

						AudioControlManager.get().startAudioTrack(
								device.getAudioTrackSampleRate(),
								AudioFormat.CHANNEL_OUT_MONO,
								AudioFormat.ENCODING_PCM_16BIT
						);

						startAudioReceiving(Category.LIVE_VIDEO, device.getDeviceId(), listener);

						changeListener.onAudioStateChanged(channel, MediaState.STARTED);
					}

				});
	}

	/**
	 * Registers this device's LIVE_VIDEO callback from VideoRegistry with the device manager. A
	 * null device is a no-op.
	 */
	public void registerLiveVideo(Device device, VideoPlayerManager listener) {
		if(device==null) {
			return;
		}


		getDeviceManager().register(device.getDeviceId(), VideoRegistry.get().getCallback(Category.LIVE_VIDEO,device.getDeviceId()));
	}


	/**
	 * Uses the same registry lookup as registerLiveVideo to choose the callback to remove.
	 */
	public void unregisterLiveVideo(Device device) {
		if(device==null) {
			return;
		}

		getDeviceManager().unregister(device.getDeviceId(), VideoRegistry.get().getCallback(Category.LIVE_VIDEO,device.getDeviceId()));
	}

	/**
	 * Local teardown runs first. stopAudioPlayback already reports STOPPED then IDLE, and
	 * unregisterAll then drops every callback for the device, not just the live-video one.
	 */
	public void stopAudio(final ChannelInfo channel, final Device device,
						 final VideoPlayerManager listener, boolean isLocalNeedStop, final boolean ignoreFailure) {
		if(device==null) {
			return;
		}

		changeListener.onAudioStateChanged(channel, MediaState.STOPPING);

		StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_AUDIO, device.getDeviceId(), 1);

		stopAudioPlayback(Category.LIVE_VIDEO, device.getDeviceId(), channel, listener);

		getDeviceManager().unregisterAll(device.getDeviceId());

		if (!isLocalNeedStop) {
			getCommand().stopAudio(
					buildHeader(device, true),
					createStopAudioRequest(channel, device))
					.subscribeOn(rx.schedulers.Schedulers.io())
					.subscribe(new rx.functions.Action1<BaseCmdResponse>() {
						@Override
						public void call(BaseCmdResponse baseCmdResponse) {

							changeListener.onAudioStateChanged(channel, MediaState.STOPPED);
						}
					}, new rx.functions.Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							// On a failure that is not ignored, this rebuilds the watch, track,
							// receiving callback and live-video registration, and only then
							// reports STOP_FAIL.
							if (ignoreFailure) {
								changeListener.onAudioStateChanged(channel, MediaState.STOPPED);
							} else {
								StateMonitor.getInstance().watch(StateMonitor.Type.LIVE_AUDIO, device.getDeviceId(),
										1);

								AudioControlManager.get().startAudioTrack(
										device.getAudioTrackSampleRate(),
										AudioFormat.CHANNEL_OUT_MONO,
										AudioFormat.ENCODING_PCM_16BIT
								);

								startAudioReceiving(Category.LIVE_VIDEO, device.getDeviceId(), listener);

								registerLiveVideo(device, listener);

								changeListener.onAudioStateChanged(channel, MediaState.STOP_FAIL);
							}
						}
					});
		} else {
			changeListener.onAudioStateChanged(channel, MediaState.STOPPED);
		}
	}

	/**
	 * Listeners see STOPPED, then IDLE. Registering a null audio callback with rate 0 clears
	 * receiving before the track is stopped.
	 */
	public void stopAudioPlayback(Category category, String devId, ChannelInfo channelInfo, VideoPlayerManager listener) {

		changeListener.onAudioStateChanged(channelInfo, MediaState.STOPPED);

		// 注销音频回调
		VideoRegistry.get().registerAudioCallback(category, devId, 0, null);

		AudioControlManager.get().stopAudioTrack();

		changeListener.onAudioStateChanged(channelInfo, MediaState.IDLE);
	}

	/**
	 * The sample rate defaults to 8000 when the device is not in DeviceCache.
	 */
	public void startAudioReceiving(Category category, String devId, VideoPlayerManager listener) {
		int sampleRate = 8000;

		Device device = DeviceCache.getInstance().getDevice(devId);
		if(device!=null) {
			sampleRate = device.getAudioTrackSampleRate();
		}

		// Each registration creates a new callback with its own partial-frame state, so restarting
		// receiving begins with no leftover bytes.
		OnAudioDataCallback cb = new OnAudioDataCallback() {
			public byte[] audioData;
			public SyncQueue<short[]> queue= AudioControlManager.get().getQueue();

			/**
			 * 一帧PCM数据的缓存数组，160个字节
			 */
			public byte[] buff = new byte[320/2];
			/**
			 * 如果剩余一部分，必须将余数保存到这个数组中
			 */
			public byte[] storage = new byte[320/2];
			// left counts bytes of an incomplete frame already held in storage, carried across
			// packets; after each packet it is in 0..159.
			public int left = 0;
			public int index = 0;
            // Both wrappers are views over buff and storage, so bytes copied into those arrays are
            // what the short views read.
            public ByteBuffer frameBuffer = ByteBuffer.wrap(buff);
			public ByteBuffer storageBuffer = ByteBuffer.wrap(storage);

			// Example with no remainder: a 400-byte packet gives count 2 and a tail of 80, so two
			// frames are queued and 80 bytes are kept. If the next packet is 200 bytes, 80 of them
			// complete the stored frame, which is queued, and left resets to 0. The call then
			// recurses from offset 80, and those 120 bytes become the new tail.
			private void doRun(byte[] buf,int offset) {
				int count = 0;
				int size = buf.length - offset;
				count = size / 160;
				int left = size % 160;

				// 先补满上次剩余的一帧
				if(this.left > 0) {
					int needLen = 160-this.left;
					int readLen = needLen;
					if(readLen>buf.length - offset) {
						readLen = buf.length - offset;
					}

					System.arraycopy(buf, offset, storage, this.left, readLen);

					// A short read does not complete the frame, so nothing is queued. A null from
					// producerGet drops the frame, but left still advances so framing stays
					// aligned.
					short[] shorts = readLen == needLen ? queue.producerGet(150) : null;
					if(shorts!=null){
						// asShortBuffer makes a new view from the buffer's unchanged position, so
						// each frame is read from byte 0.
						storageBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
								.get(shorts);
						queue.producerPut(shorts);
					}

					this.left+=readLen;
					this.left = this.left % 160;
					// Once the frame is complete, the rest of the packet is handled from offset + readLen onward.
					if(this.left == 0) {
						doRun(buf, offset + readLen);
					}
					// Returns here because either the packet ended before the frame was complete,
					// or the recursive call already handled the rest.
					return;
				}

				// this.left is 0 on this path, so the tail is stored from index 0. Both branches
				// queue count whole frames.
				if(left == 0) {
					for(int i = 0; i < count; i++) {
						short[] shorts = queue.producerGet(150);
						if(shorts!=null){
							System.arraycopy(buf, i * 160 + offset, buff, 0, 160); // TODO: 这里缺少根据左声道还是右声道进行数据获取
							frameBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
									.get(shorts);
							queue.producerPut(shorts);
						}
					}
				} else {
					for(int i = 0; i < count; i++) {
						short[] shorts = queue.producerGet(150);
						if(shorts!=null){
							System.arraycopy(buf, i * 160 + offset, buff, 0, 160); // TODO: 这里缺少根据左声道还是右声道进行数据获取
							frameBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
									.get(shorts);
							queue.producerPut(shorts);
						}
					}
					System.arraycopy(buf, offset + count * 160, storage, this.left,
							left);
				}

				// Becomes the tail size, which is 0 when the packet divides evenly into frames.
				this.left += left;
			}

			@Override
			public void onRecieve(String devId, MsgType msgType, AvData avData) {
				// Null payloads are skipped, and each packet is processed from offset 0.
				audioData = avData.getData();
				if(audioData!=null) {
					doRun(audioData, 0);
				}
			}
		};

		// The sample rate is registered alongside the callback that fills the playback queue.
		VideoRegistry.get().registerAudioCallback(category, devId, sampleRate, cb);
	}

	@Override
	public void setMute(boolean mute) {
		AudioControlManager.get().setMute(mute);
	}

	@Override
	public void setRecordCallback(AudioRecordCallback callback) {
		AudioControlManager.get().setRecordCallback(callback);
	}

	/**
	 * Sends one AvData on a new thread and ignores the response. A null device is a no-op.
	 */
	public void sendMedia(Device device, AvData avData) {
		if(device==null) {
			return;
		}

		SendMediaDataRequest request = createSendMediaRequest(avData);
		getCommand()
				.sendMediaData(buildHeader(device, true), request)
				.subscribeOn(rx.schedulers.Schedulers.newThread())
				.subscribe(new ChangeListener<BaseCmdResponse>() {
					@Override
					public void onNext(BaseCmdResponse baseCmdResponse) {
					}
				});
	}

	public SendMediaDataRequest createSendMediaRequest(AvData avData) {
		SendMediaDataRequest request = new SendMediaDataRequest();
		request.setData(avData);
		return request;
	}
}
