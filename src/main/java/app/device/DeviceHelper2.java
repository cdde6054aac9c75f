/*
 * Wraps one camera's session on the shared SDK singleton: live preview, listening to device audio,
 * two-way talk, local video recording, snapshots and playback of stored record files. The
 * constructor registers this object as the SDK's play, record-play and status callback, so SDK
 * events arrive here. They are filtered by the device's userId, update the public state flags, and
 * are passed on to listeners the caller registers through soft references. Several start and stop
 * methods check a flag such as streamPlaying, talking or playingRecord before calling the SDK.
 * release() stops whatever is still active.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import com.mycams.cams.R;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.util.media.AudioBuffer;
import app.camera.config.AudioRecorder;
import com.veldavio.microshare.util.media.GLRender;
import com.veldavio.microshare.util.media.SolvodorAudioPlayer;

import java.io.File;
import java.lang.ref.SoftReference;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.common.toast.ToastHelper;

public class DeviceHelper2 implements DeviceSDK.PlayCallback, DeviceSDK.PlayRecordCallback, DeviceSDK.DeviceStatusCallback, GLRender.RenderListener, AudioRecorder.AudioRecordListener, SolvodorAudioPlayer.SpeakListener{
    public final static  String TAG="----DeviceHelper";
	public LocalDevice device;
	public boolean audioPlaying=false;
	public boolean streamPlaying=false;
	public boolean recordingVideo=false;
	public boolean initialized = false;
	public boolean playingRecord = false;
	public boolean playing = false;
	public boolean talking = false;
	public boolean receivingVideo = false;
	public long lastVideoTime = 0;
	public int frameCount = 0;
	public int width, height;
	public String playbackFile;
	public String recordPath;
	public DeviceSDK sdk;
	public SolvodorAudioPlayer audioPlayer;
	public Context context;
	public AudioRecorder audioRecorder;
	/**
	 * Listeners are held through SoftReference, so the garbage collector may clear them under
	 * memory pressure; every dispatch below checks both the reference and its get() result before
	 * calling.
	 */
	public SoftReference<DeviceSDK.DeviceStatusCallback> deviceStatusCallback;
	public SoftReference<DeviceSDK.PlayRecordCallback> playRecordCallback;
	public SoftReference<PlaybackListener> playbackListener;
	public GLRender renderer;
	public AudioManager audioManager;
	/**
	 * Passed to startPlayStream and startPlayAudio; changeStreamType applies a new value at once,
	 * while setStreamType only stores it for the next start.
	 */
	public int streamType = 2;

	public DeviceHelper2(Context context, LocalDevice device) {
		// Rejected up front because nearly every method dereferences device for its userId.
		if(device==null) {
			throw new RuntimeException("Init device helper failed. Device is null.");
		}
		this.context = context;
		this.device = device;
		this.sdk = DeviceSDK.getInstance();
		this.sdk.setPlayCallback(this);
		this.sdk.setPlayRecordCallback(this);
		this.sdk.addDeviceStatusCallback(this);
		// Picks audio player mode 1 for one fixed device id (case-insensitive) or an AP name
		// longer than 5 characters, else mode 0. An AP name "ABCDEF" (6 chars) gives mode 1; a
		// null AP name gives mode 0 unless the id matches.
		if (device.getDeviceId().equalsIgnoreCase("HSL-536863-NPHTG") || (device.getDeviceAPName() != null && device.getDeviceAPName().length() > 5)) {
			audioPlayer = new SolvodorAudioPlayer(context, this, 1);
		} else {
			audioPlayer = new SolvodorAudioPlayer(context, this, 0);
		}

		this.audioRecorder = new AudioRecorder(this);

		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public void startPreview(GLRender render) {
		// A second call while streaming is ignored. initialized is cleared so the next
		// initComplete notifies the playback listener again.
		if(!streamPlaying) {
			initialized = false;
			streamPlaying=true;
			render.setListener(this);
			this.renderer = render;
			sdk.setRender(device.getUserId(), render);
			// Stops any stream the SDK holds for this userId before starting again with the
			// current streamType.
			sdk.stopPlayStream(device.getUserId());
			sdk.startPlayStream(device.getUserId(), 10, streamType);
		}
	}

	public void sendControlType(int controlType)
	{
		// For controlType 3 the payload is {"conntrol_type":3}, with the key spelled exactly as
		// written, sent as device parameter 10055.
		String data = String.format("{\"conntrol_type\":%d}", controlType);
		sdk.setDeviceParam(device.getUserId(), 10055, data);

	}

	public int getStreamType() {
		return streamType;
	}
	
	/**
	 * Needs a prior startPreview so renderer is set. stopPlayStream clears streamPlaying, without
	 * which startPreview's guard would skip the restart. Audio, if on, is restarted with the new
	 * type.
	 */
	public void changeStreamType(int streamType) {
		this.streamType = streamType;
		initialized = false;
		stopPlayStream();
		startPreview(renderer);
		
		if(audioPlaying) {
			startAudioPlay();
		}
	}
	
	public boolean isPlayingRecord() {
		return playingRecord;
	}
	
	public boolean isStreamPlaying() {
		return streamPlaying;
	}
	
	public boolean isInitialized() {
		return initialized;
	}
	
	public boolean isTalking() {
		return talking;
	}
	
	public boolean isAudioPlaying() {
		return audioPlaying;
	}
	
	public boolean isRecordingVideo() {
		return recordingVideo;
	}

	@Override
	public void initComplete(int res, int w, int h) {
		if(!initialized){
			String log = "initComplete:"+(playbackListener!=null)+","+(playbackListener!=null&&playbackListener.get()!=null);
			initialized = true;
			width = w;
			height = h;
			if(playbackListener!=null&&playbackListener.get()!=null) {
				playbackListener.get().onInitComplete();
			}
		}
	}
	
	/**
	 * Repeats the constructor's play and record-play registration; the status callback is added
	 * only in the constructor.
	 */
	public void registerCallbacks() {
		sdk.setPlayCallback(this);
		sdk.setPlayRecordCallback(this);
	}
	
	/**
	 * Not guarded, so each call re-issues startPlayAudio. The player is started before the SDK
	 * request because onReceiveAudioData drops data unless the player reports isPlaying().
	 */
	public void startAudioPlay() {
		audioPlaying = true;
		audioPlayer.reset();
		audioPlayer.play();
		sdk.startPlayAudio(device.getUserId(), streamType);
	}

	public void startVideoRecord() {
		recordingVideo = true;
		// One millisecond base name serves both files: with time 123456 the thumbnail is
		// VIDEO_PATH + "123456.jpg" and the video VIDEO_PATH + "123456.mp4".
		String basePath=StoragePaths.VIDEO_PATH+System.currentTimeMillis();
		recordPath = basePath+".mp4";
		String log = "startRecordVideo"+recordPath+" "+device.getUserId();
		sdk.capturePicture(device.getUserId(),basePath+".jpg");
		// width and height come from the last initComplete and stay 0 if none arrived yet.
		sdk.startRecordVideo(device.getUserId(), recordPath, width, height, 10);

		ToastHelper.showNormal(context, R.string.start_record_video).show();
	}
	
	public void startTalk() {
		if(!talking) {
			if (audioPlayer != null) {
				audioPlayer.play();
			}
			talking=true;
			sdk.startTalk(device.getUserId());
			audioPlayer.startTalk();
		}
	}
	
	@Override
	public void onDeviceP2PModeChanged(long userId, int p2pMode) {
		// The status callback is added to a list on the SDK, so events for other devices reach
		// this helper too and are ignored here.
		if(userId==device.getUserId()) {
			if(deviceStatusCallback!=null&&deviceStatusCallback.get()!=null) {
				deviceStatusCallback.get().onDeviceP2PModeChanged(userId, p2pMode);
			}
		}
	}
	
	@Override
	public void onDeviceStatusChanged(long userId, int status) {
		if(userId==device.getUserId()) {
			if(deviceStatusCallback!=null&&deviceStatusCallback.get()!=null) {
				deviceStatusCallback.get().onDeviceStatusChanged(userId, status);
			}
		}
	}

	@Override
	public void onPlayPositionChanged(long userId, int position) {
		if(playbackListener!=null&&playbackListener.get()!=null) {
			playbackListener.get().onPlayPosition(position);
		}
	}

	@Override
	public void onPlayStatusChanged(long userId, long playStatus, String reserve) {
		if(userId==device.getUserId()) {
			// Status 1 sets playing, 2 and 3 clear it; any other value leaves playing unchanged
			// but is still forwarded below.
			switch(new Long(playStatus).intValue()) {
				case 1:
					playing = true;
					break;
				case 2:
					playing = false;
					break;
				case 3:
					playing = false;
					break;
			}

			if(playRecordCallback!=null&&playRecordCallback.get()!=null) {
				playRecordCallback.get().onPlayStatusChanged(userId, playStatus, reserve);
			}
		}
	}

	@Override
	public void onPlayTimeChanged(long userId, long playTime, String reserve) {
		// Time updates pass only while playing is true, that is after status 1 and before status 2
		// or 3 or stopPlaybackRecord.
		if(playing) {
			if(playRecordCallback!=null&&playRecordCallback.get()!=null) {
				playRecordCallback.get().onPlayTimeChanged(userId, playTime, reserve);
			}

		}
	}

	@Override
	public void onReceiveAudioData(long userId, byte[] audioData, int audioLen) {
		CommonUtil.logShix(1,"SHIXAUDIO USERID:"+userId+"  SIZE:"+audioLen);
		// Empty buffers and audio for other userIds are dropped, as is data arriving while the
		// player is not playing.
		if(audioLen>0&&userId==device.getUserId()) {
			if(audioPlayer!=null&&audioPlayer.isPlaying()) {
				audioPlayer.addData(new AudioBuffer(audioData, audioLen));
			}
		}
	}

	@Override
	public void onReceiveSoundData(byte[] audioData) {
		// Sends the whole received buffer to the device as talk data.
		int ret = sdk.sendTalkData(device.getUserId(), audioData, audioData.length);
		String log = "sendTalkData, len:" + audioData.length + "  ret：" + ret;
	}

	@Override
	public void onReceiveRGBVideoData(long userId, byte[] rgbData, int width, int height, int buffsize) {
		
	}

	@Override
	public void onReceiveVideoData(long userId, byte[] yuvData, int dataType, int dataLen) {
		// Counts frames and resets the count once more than 1000 ms have passed since the last
		// reset. lastVideoTime starts at 0, so the very first frame triggers a reset.
		frameCount++;
		if(System.currentTimeMillis()-lastVideoTime>1000) {
			lastVideoTime = System.currentTimeMillis();
			String log = "onReceiveVideoData: "+frameCount+"   size:"+dataLen;
			frameCount = 0;
		}
		
		receivingVideo = true;
		// Every frame zeroes the static no-video counter shared through DeviceHolder.
		DeviceHolder.noVideoCount = 0;
	}
	
	public void stopAudioPlay() {
		if(audioPlayer == null) {
			return;
		}
		audioPlaying = false;
		CommonUtil.logShix(1,"SHIXEXIT2  1");
		// The SDK audio is stopped before the player is reset and stopped.
		sdk.stopPlayAudio(device.getUserId());
		CommonUtil.logShix(1,"SHIXEXIT2  2");
		audioPlayer.reset();
		CommonUtil.logShix(1,"SHIXEXIT2  3");
		audioPlayer.stop();
		CommonUtil.logShix(1,"SHIXEXIT2  4");
	}
	
	public void stopPlaybackRecord() {
		if(playingRecord) {
			playingRecord = false;
			playing = false;
			sdk.stopPlayRecord(device.getUserId(), playbackFile);
		}
	}
	
	public void stopPlayStream() {
		if(streamPlaying) {
			streamPlaying = false;
			sdk.stopPlayStream(device.getUserId());
		}
	}
	
	public void stopVideoRecord() {
		// Must follow startVideoRecord, since recordPath must be non-null here. The media-scan
		// broadcast makes the finished mp4 visible to other apps before the path is cleared.
		recordingVideo = false;
		sdk.stopRecordVideo(device.getUserId());
		ToastHelper.showNormal(context, R.string.stop_record_video).show();
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(recordPath)));
		context.sendBroadcast(intent);
		recordPath = null;
	}
	
	public void stopTalk() {
		if(talking) {
			talking = false;
			sdk.stopTalk(device.getUserId());
			audioPlayer.stopTalk();
		}
	}
	
	public void captureSnapshot() {
		// Runs on a new thread so the capture and broadcast do not block the caller; each call
		// writes IMAGE_PATH plus the current millis plus ".jpg".
		new Thread(()->{
			String path = StoragePaths.IMAGE_PATH + System.currentTimeMillis() + ".jpg";
			sdk.capturePicture(device.getUserId(), path);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(path)));
			context.sendBroadcast(intent);
		}).start();
	}
	
	public void capturePreview(){
		new Thread(()->{
			// The file name depends only on the AP name, so each capture overwrites the previous
			// preview for that device; no media-scan broadcast is sent.
			String path = StoragePaths.HEAD_PATH + device.getDeviceAPName() + "-Preview.jpg";
			sdk.capturePicture(device.getUserId(), path);
		}).start();
	}
	
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}
	
	public void release(){
		// Teardown order: recorder, local recording, audio, live stream, playback, talk. The player is
		// destroyed last because stopAudioPlay still uses it. Only deviceStatusCallback is
		// cleared.
		if(audioRecorder!=null) {
			audioRecorder.release();
			CommonUtil.logShix5(1,"SHIXEXIT1  1");
		}
		CommonUtil.logShix5(1,"SHIXEXIT1  2");
		if(recordingVideo) {
			stopVideoRecord();
		}
		CommonUtil.logShix5(1,"SHIXEXIT1  3");
		if(audioPlaying) {
			stopAudioPlay();
		}
		CommonUtil.logShix5(1,"SHIXEXIT1  4");
		if(streamPlaying) {
			stopPlayStream();
		}
		CommonUtil.logShix5(1,"SHIXEXIT1  5");
		if(playingRecord) {
			stopPlaybackRecord();
		}
		CommonUtil.logShix5(1,"SHIXEXIT1  6");
		// Called without a flag check because stopTalk checks talking itself.
		stopTalk();
		audioPlayer.destory();
		CommonUtil.logShix5(1,"SHIXEXIT1  7");
		deviceStatusCallback = null;
	}

	@Override
	public void onReceiveAudioData(byte[] data, int size) {
		// This overload sends data outward as talk data, whereas the userId overload receives
		// audio from the device.
		sdk.sendTalkData(device.getUserId(), data, size);
	}

	public void ptzControl(int directionID){
		sdk.ptzControl(device.getUserId(), directionID);
	}

	public void searchRecordFiles(long startTime,long endTime,DeviceSDK.RecordFileCallback callback){
		// The callback is installed before the search starts so results reach it; the time range
		// is passed through unchanged.
		sdk.setRecordFileCallback(callback);
		String log = "SearchRecordFileByTime: userId:"+device.getUserId()+", startTime:"+startTime+", endTime:"+endTime;
		sdk.searchRecordFileByTime(device.getUserId(), startTime, endTime);
	}
	
	public void startPlayback(GLRender render, String file, long startTime) {
		playbackFile = file;
		// The live stream is stopped first. playingRecord is set so stopPlaybackRecord and release
		// will stop this playback, and initialized is cleared so the next initComplete notifies
		// again.
		stopPlayStream();
		playingRecord = true;
		sdk.setRecordRender(device.getUserId(), render);
		initialized = false;
		// For product type 8 with "_0_" after the first character, the start time is read from the
		// name's prefix before its first underscore: "1234_0_a.mp4" gives 1234, overriding the
		// argument. A non-numeric prefix makes parseLong throw NumberFormatException.
		if (CommonUtil.getProductType(context, device.getDeviceAPName()) == 8 && file.indexOf("_0_") > 0) {
			String sTime = file.substring(0, file.indexOf("_"));
			CommonUtil.logDisabled(1, "SHIXPLAYBACK  sTime:" + sTime);
			startTime = Long.parseLong(sTime);
		}
		String log = "SHIXPLAYBACK onPlay :play record file:" + file + ", start play time: " + startTime;
		sdk.playRecordFileAtTime(device.getUserId(), file, startTime);
	}

	//设置扬声器是否开启
	public void setSpeakerEnabled(boolean enabled){
		// Sends {"cmd":1} to enable and {"cmd":0} to disable, as device parameter 10006.
		String jsData = String.format("{\"cmd\":%d}", enabled?1:0);
		sdk.setDeviceParam(device.getUserId(), 10006, jsData);
	}

	//设置停止控制
	public void sendStopControl(){
		// Same payload as sendControlType(2).
		String data = String.format("{\"conntrol_type\":%d}", 2);
		sdk.setDeviceParam(device.getUserId(), 10055, data);

	}

	public interface PlaybackListener {
		void onInitComplete();
		/**
		 * Default no-op, so implementers may handle only onInitComplete.
		 */
		default void onPlayPosition(int pos) {}
	}
	
	public void setPlayRecordCallback(DeviceSDK.PlayRecordCallback playRecordCallback) {
		// Each setter wraps a new soft reference and replaces the previous one; passing null
		// leaves a reference whose get() is null, which dispatch treats as no listener.
		this.playRecordCallback = new SoftReference<>(playRecordCallback);
	}
	
	public void setDeviceStatusCallback(DeviceSDK.DeviceStatusCallback deviceStatusCallback) {
		this.deviceStatusCallback = new SoftReference<>(deviceStatusCallback);
	}
	
	public void setPlaybackListener(PlaybackListener playbackListener) {
		this.playbackListener = new SoftReference<>(playbackListener);
	}
}
