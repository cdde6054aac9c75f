package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdRequest;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.CloseConn;
import com.velravik.sdk.device.service.cmd.GetFlip;
import com.velravik.sdk.device.service.cmd.GetLayout;
import com.velravik.sdk.device.service.cmd.PlayRecord;
import com.velravik.sdk.device.service.cmd.PtzCtrl;
import com.velravik.sdk.device.service.cmd.SendExtendData;
import com.velravik.sdk.device.service.cmd.SendMediaData;
import com.velravik.sdk.device.service.cmd.SetChan;
import com.velravik.sdk.device.service.cmd.SetChanADV;
import com.velravik.sdk.device.service.cmd.StartAudio;
import com.velravik.sdk.device.service.cmd.StartTalkBack;
import com.velravik.sdk.device.service.cmd.StartVideo;
import com.velravik.sdk.device.service.cmd.StopAudio;
import com.velravik.sdk.device.service.cmd.StopPlayRecord;
import com.velravik.sdk.device.service.cmd.StopTalkBack;
import com.velravik.sdk.device.service.cmd.StopVideo;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.GetLayoutRequest;
import com.velravik.sdk.device.service.request.PlayRecordRequest;
import com.velravik.sdk.device.service.request.PtzCtrlRequest;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;
import com.velravik.sdk.device.service.request.SetChanADVRequest;
import com.velravik.sdk.device.service.request.SetChanRequest;
import com.velravik.sdk.device.service.request.StartAudioRequest;
import com.velravik.sdk.device.service.request.StartTalkBackRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.request.StopAudioRequest;
import com.velravik.sdk.device.service.request.StopPlayRecordRequest;
import com.velravik.sdk.device.service.request.StopTalkBackRequest;
import com.velravik.sdk.device.service.request.StopVideoRequest;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.device.service.response.GetLayoutResponse;
import com.velravik.sdk.device.service.response.StartAudioResponse;
import com.velravik.sdk.device.service.response.StartTalkBackResponse;
import com.velravik.sdk.device.service.response.StartVideoResponse;
import com.velravik.sdk.device.upgrade.UpgradeManger;

import app.device.support.RxCommandHelper;
import app.upgrade.DeviceUpgradeManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Runs each command class through RxCommandHelper, which builds the response from the request's
 * name (FooRequest gives FooResponse, or a plain BaseCmdResponse when there is none). Media
 * packets sent directly and closing all connections go to DeviceManager's natives.
 */
public class CommandImpl implements Command {

	public final DeviceManager deviceManager;

	public final UpgradeManger upgradeManger;

	public CommandImpl(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
		this.upgradeManger = new DeviceUpgradeManager(deviceManager);
	}

	@Override
	public Observable<BaseCmdResponse> sendExtendData(CmdDeviceInfo cmdDeviceInfo, SendExtendDataRequest request) {
		return new RxCommandHelper<BaseCmdResponse>().call(SendExtendData.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<StartVideoResponse> startVideo(CmdDeviceInfo cmdDeviceInfo, StartVideoRequest request) {
		return new RxCommandHelper<StartVideoResponse>().call(StartVideo.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<BaseCmdResponse> stopVideo(CmdDeviceInfo cmdDeviceInfo, StopVideoRequest request) {
		return new RxCommandHelper<BaseCmdResponse>().call(StopVideo.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<GetLayoutResponse> getLayout(CmdDeviceInfo cmdDeviceInfo, GetLayoutRequest request) {
		return new RxCommandHelper<GetLayoutResponse>().call(GetLayout.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<BaseCmdResponse> setChan(CmdDeviceInfo cmdDeviceInfo, SetChanRequest request) {
		return new RxCommandHelper<BaseCmdResponse>().call(SetChan.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<BaseCmdResponse> setChanAdv(CmdDeviceInfo cmdDeviceInfo, SetChanADVRequest request) {
		return new RxCommandHelper<BaseCmdResponse>().call(SetChanADV.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<StartTalkBackResponse> startTalkBack(CmdDeviceInfo cmdDeviceInfo, StartTalkBackRequest request) {
		return new RxCommandHelper<StartTalkBackResponse>().call(StartTalkBack.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<BaseCmdResponse> stopTalkBack(CmdDeviceInfo cmdDeviceInfo, StopTalkBackRequest request) {
		return new RxCommandHelper<BaseCmdResponse>().call(StopTalkBack.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<StartAudioResponse> startAudio(CmdDeviceInfo cmdDeviceInfo, StartAudioRequest request) {
		return new RxCommandHelper<StartAudioResponse>().call(StartAudio.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<BaseCmdResponse> stopAudio(CmdDeviceInfo cmdDeviceInfo, StopAudioRequest request) {
		return new RxCommandHelper<BaseCmdResponse>().call(StopAudio.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<BaseCmdResponse> sendMediaData(CmdDeviceInfo cmdDeviceInfo, SendMediaDataRequest request) {
		return new RxCommandHelper<BaseCmdResponse>().call(SendMediaData.class, cmdDeviceInfo, request);
	}

	/**
	 * No Observable, retry or command log: the recording thread calls this for every packet.
	 */
	@Override
	public int sendMediaDataDirect(CmdDeviceInfo cmdDeviceInfo, SendMediaDataRequest request) {
		return deviceManager.native_sendMediaData(cmdDeviceInfo, request.getData());
	}

	@Override
	public Observable<BaseCmdResponse> playRecord(CmdDeviceInfo cmdDeviceInfo, PlayRecordRequest request) {
		return new RxCommandHelper<BaseCmdResponse>().call(PlayRecord.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<BaseCmdResponse> stopPlayRecord(CmdDeviceInfo cmdDeviceInfo, StopPlayRecordRequest request) {
		return new RxCommandHelper<BaseCmdResponse>().call(StopPlayRecord.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<BaseCmdResponse> ptzCtrl(CmdDeviceInfo cmdDeviceInfo, PtzCtrlRequest request) {
		return new RxCommandHelper<BaseCmdResponse>().call(PtzCtrl.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<GetFlipResponse> getFlip(CmdDeviceInfo cmdDeviceInfo, GetFlipRequest request) {
		return new RxCommandHelper<GetFlipResponse>().call(GetFlip.class, cmdDeviceInfo, request);
	}

	@Override
	public Observable<BaseCmdResponse> closeConn(CmdDeviceInfo cmdDeviceInfo) {
		return new RxCommandHelper<BaseCmdResponse>().callWithResponse(CloseConn.class, cmdDeviceInfo,
				new BaseCmdRequest(), new BaseCmdResponse());
	}

	@Override
	public Observable<BaseCmdResponse> closeAllConn() {
		return Observable.create(new Observable.OnSubscribe<BaseCmdResponse>() {
			@Override
			public void call(Subscriber<? super BaseCmdResponse> subscriber) {
				BaseCmdResponse response = new BaseCmdResponse();
				response.code = deviceManager.native_closeAllConn();
				subscriber.onNext(response);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io());
	}

	@Override
	public UpgradeManger upgradeManager() {
		return upgradeManger;
	}
}
