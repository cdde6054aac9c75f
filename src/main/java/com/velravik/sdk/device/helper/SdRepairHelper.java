/*
 * Tracks the play position of an SD-card playback stream and restarts playback when the stream's
 * timestamps jump. start stores the device, the channel, and the start and end times, converted
 * from seconds to milliseconds. handleData is then fed each frame timestamp and maps it onto the
 * record timeline as baseTime plus the offset from the first stream timestamp. A jump of more than
 * two minutes posts a delayed message to a main-thread handler, which stops playback and, if the
 * session is still started, requests playback one second past the last good position. stop, or a
 * failed replay request, clears the session.
 */
package com.velravik.sdk.device.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PlayRecordRequest;
import com.velravik.sdk.device.service.request.StopPlayRecordRequest;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SdRepairHelper {
	public static final String TAG = "SdRepairHelper";

	public String deviceId = null;
	public int channelNo = -1;
	/**
	 * Millisecond position on the record timeline that matches streamBaseTime.
	 */
	public long baseTime = -1;
	//返回的监控视频最后一条信息的时间戳
	public long recordEndMs = -1;
	public long currentPosition = -1;//收到视频流当前的时间戳
	/**
	 * First stream timestamp seen since the last timeline reset; positions are measured from it.
	 */
	public long streamBaseTime = -1;
	public long lastDataTime = -1;
	public boolean gapDetected = false;
	public boolean started = false;
	public CmdDeviceInfo deviceInfo = null;

	public long sdCardStartTime = 0;
	public long sdCardDisconnectTime = 0;

	/**
	 * Message 1 is the gap-recovery signal; it is handled on the main looper.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			SdRepairHelper.this.stopRecord();
			return false;
		}
	});

	public static SdRepairHelper INSTANCE;

	public static SdRepairHelper getInstance() {
		if (INSTANCE == null) {
			synchronized (SdRepairHelper.class) {
				if (INSTANCE == null) {
					INSTANCE = new SdRepairHelper();
				}
			}
		}
		return INSTANCE;
	}

	public long getSdCardPlayingTime() {
		long time = sdCardDisconnectTime - sdCardStartTime;
		String message = "getSdCardPlayingTime time = " + time;
		// A negative difference, e.g. disconnect 0 after a start of 5000, is reported as 0.
		return time < 0 ? 0 : time;
	}

	public void handleData(String devId, long timeStamp) {
		// Any following frame cancels the pending message; if that frame is also out of range a
		// new one is posted, so recovery fires only when no frame arrives within one second of an
		// out-of-range frame.
		if (gapDetected) {
			gapDetected = false;
			mHandler.removeMessages(1);
		}


		// First frame after start or a reset anchors the stream timestamp to baseTime.
		if (currentPosition == -1) {
			currentPosition = baseTime;
			streamBaseTime = timeStamp;
			lastDataTime = timeStamp;

		} else if (Math.abs(timeStamp - lastDataTime) > 2 * 60 * 1000) {
			// 时间戳跳变过大，延迟后从当前位置重新拉取回放
			gapDetected = true;
			mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
		} else {
			// Example: baseTime 1,000,000, first stamp 500 and current stamp 3,500 give position
			// 1,003,000.
			currentPosition = baseTime + timeStamp - streamBaseTime;
			lastDataTime = timeStamp;
		}
	}

	public boolean isStarted(String devid) {
		// devid must be non-null because equals is called on it.
		if (devid.equals(deviceId)) {
			return started;
		}
		return false;
	}

	public void resetSdCardPlayTime() {
		sdCardStartTime = 0;
		sdCardDisconnectTime = 0;
	}

	public void setSdCardDisConnectPlayingTime(long disconnectTime) {
		sdCardDisconnectTime = disconnectTime;
		String message = "setSdCardDisConnectPlayingTime time = " + disconnectTime;
	}

	public void setSdCardStartPlayingTime(long startTime) {
		sdCardStartTime = startTime;
		String message = "setSdCardStartPlayingTime time = " + startTime;
	}

	public void start(String devId, int channelNo, long baseTime, long recordEndMs,
			CmdDeviceInfo deviceInfo) {
		this.deviceId = devId;
		this.channelNo = channelNo;
		// Inputs are seconds; both are stored in milliseconds.
		this.baseTime = baseTime * 1000;
		this.recordEndMs = recordEndMs * 1000;
		this.deviceInfo = deviceInfo;
		started = true;
	}

	public void stop(String deviceId, int channelNo) {
		// Only the session matching both the device and the channel is cleared; deviceId must be
		// non-null.
		if (deviceId.equals(this.deviceId) && channelNo == this.channelNo) {
			reset();
			mHandler.removeMessages(1);
			started = false;
		}
	}

	private void reset() {
		this.deviceId = null;
		this.channelNo = -1;
		this.baseTime = -1;
		this.recordEndMs = -1;
		this.currentPosition = -1;
		this.streamBaseTime = 1;
		this.deviceInfo = null;
	}

	/**
	 * Clears only the stream mapping and keeps the device, the channel and baseTime so playback
	 * can resume.
	 */
	private void resetTimeline() {
		streamBaseTime = -1;
		lastDataTime = -1;
		gapDetected = false;
		currentPosition = -1;
	}

	private void stopRecord() {
		StopPlayRecordRequest request =
				new StopPlayRecordRequest();
		request.setCh_no(channelNo);
		SdkManager.get()
				.command()
				.stopPlayRecord(deviceInfo, request)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<BaseCmdResponse>() {
					@Override
					public void call(BaseCmdResponse o) {
						// stop may have run while the stop command was in flight; in that case no
						// replay is requested.
						if (!started) {
							return;
						}

						// Resumes one second past the last mapped position, e.g. position
						// 1,003,000 ms resumes at 1,004 s.
						baseTime = currentPosition + 1000;

						resetTimeline();
						playRecord(baseTime / 1000);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if (!started) {
							return;
						}

						// The error path resumes the same way, so a replay is requested even when
						// the stop command fails.
						baseTime = currentPosition + 1000;

						resetTimeline();
						playRecord(baseTime / 1000);
					}
				});
	}

	private void playRecord(long timeStamp) {
		PlayRecordRequest request =
				new PlayRecordRequest();
		request.setCh_no(channelNo);
		request.setTime_stamp(timeStamp);
		SdkManager.get()
				.command()
				.playRecord(deviceInfo, request)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<BaseCmdResponse>() {
					@Override
					public void call(BaseCmdResponse o) {

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// A failed replay ends the session as stop does, without checking the
						// device or the channel.
						reset();
						mHandler.removeMessages(1);
						started = false;
					}
				});
	}

}
