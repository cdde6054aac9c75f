package com.velravik.sdk.platform.entity.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.ConnectWay;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraint;
import com.velravik.sdk.peldelia.RomCheckEntity;
import com.velravik.sdk.platform.constant.device.CollectionType;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.constant.device.GetType;
import com.velravik.sdk.platform.constant.device.NetworkConfigureMethod;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.device.ShareType;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.entity.device.extend.AudioRecordExtendData;
import com.velravik.sdk.platform.entity.device.extend.AudioTrackExtendData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备。平台设备列表的信息（见 DeviceCache.updateDevice）、产品配置里的能力和音频参数，
 * 以及访问设备用的账号密码都记在这里。
 */
public class Device implements Serializable {
    public String deviceId;
    public String alias;
    public DeviceType deviceType;
    public String sn;
    public CollectionType collectionType;
    public GetType getType;
    public String ip;
    public OnlineType onlineType;
    public String ownerAccount;
    public String ownerAlias;
    public ShareType shareType;
    public List<ProductType> productTypes = new ArrayList<>();
    public int channelNum;
    public String location;
    public List<NetworkConfigureMethod> supportNetworkConfigureMethods = new ArrayList<>();
    public List<Feature> features = new ArrayList<>();
    public String hubDeviceId;
    public String productConfig;
    public List<String> voiceAbilityList;
    public int fisheyeCutRadius;
    public int upgradeMethod;
    public FlipType flipType;
    public List<String> thumbUrls;
    public DeviceExtendData extendData;
    public transient RomCheckEntity romInfo;
    public boolean supportLedSwitchControl;
    public boolean portrait;
    public boolean supportMotionTrackControl;
    public boolean supportCheckSdcardRecordPeriod;
    public boolean supportMulitSdcardRecordPlan;
    public boolean supportElecEnlarge;
    public boolean supportPsp;
    public boolean supportSecurityPlanControl;
    public boolean supportDevWaringToneControl;
    public boolean supportIcr;
    public boolean supportPtz;
    public boolean newGarage;
    /**
     * 访问设备用的账号和密码
     */
    public String accessName;
    public String accessPass;
    /**
     * 监听（播放设备声音）和对讲（向设备发声音）的音频参数，默认 8000 Hz
     */
    public AudioTrackExtendData audioTrackExtendData = new AudioTrackExtendData();
    public AudioRecordExtendData audioRecordExtendData = new AudioRecordExtendData();
    /**
     * IoT 设备按功能类分组的命令约束
     */
    public HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> constraintHashMap;

    public Device() {
    }

    public void setAccessAuth(String accessName, String accessPass) {
        this.accessName = accessName;
        this.accessPass = accessPass;
    }

    public String getAccessName() {
        return accessName;
    }

    public String getAccessPass() {
        return accessPass;
    }

    /**
     * 发给设备的命令所需的设备信息，走视频连接
     */
    public CmdDeviceInfo getCmdDeviceInfo() {
        return getCmdDeviceInfo(false);
    }

    /**
     * @param audioConn true 时走音频连接（对讲发送音频），否则走视频连接
     */
    public CmdDeviceInfo getCmdDeviceInfo(boolean audioConn) {
        CmdDeviceInfo info = new CmdDeviceInfo();
        info.setDevice_id(deviceId);
        info.setDevice_name(accessName);
        info.setDevice_pass(accessPass);
        info.setDevice_type(deviceType);
        info.setLive_type(LiveType.NORMAL);
        info.setConnectWay(audioConn ? ConnectWay.AUDIO : ConnectWay.VIDEO);
        return info;
    }

    public AudioTrackExtendData getAudioTrackExtendData() {
        return audioTrackExtendData;
    }

    public void setAudioTrackExtendData(AudioTrackExtendData audioTrackExtendData) {
        this.audioTrackExtendData = audioTrackExtendData;
    }

    public AudioRecordExtendData getAudioRecordExtendData() {
        return audioRecordExtendData;
    }

    public void setAudioRecordExtendData(AudioRecordExtendData audioRecordExtendData) {
        this.audioRecordExtendData = audioRecordExtendData;
    }

    public int getAudioTrackSampleRate() {
        return audioTrackExtendData.getSampleRate();
    }

    public int getAudioRecordSampleRate() {
        return audioRecordExtendData.getSampleRate();
    }

    public HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> getConstraintHashMap() {
        return constraintHashMap;
    }

    public void setConstraintHashMap(HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> constraintHashMap) {
        this.constraintHashMap = constraintHashMap;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public CollectionType getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(CollectionType collectionType) {
        this.collectionType = collectionType;
    }

    public GetType getGetType() {
        return getType;
    }

    public void setGetType(GetType getType) {
        this.getType = getType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public String getOwnerAlias() {
        return ownerAlias;
    }

    public void setOwnerAlias(String ownerAlias) {
        this.ownerAlias = ownerAlias;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<NetworkConfigureMethod> getSupportNetworkConfigureMethods() {
        return supportNetworkConfigureMethods;
    }

    public void setSupportNetworkConfigureMethods(List<NetworkConfigureMethod> supportNetworkConfigureMethods) {
        this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public String getHubDeviceId() {
        return hubDeviceId;
    }

    public void setHubDeviceId(String hubDeviceId) {
        this.hubDeviceId = hubDeviceId;
    }

    public String getProductConfig() {
        return productConfig;
    }

    public void setProductConfig(String productConfig) {
        this.productConfig = productConfig;
    }

    public List<String> getVoiceAbilityList() {
        return voiceAbilityList;
    }

    public void setVoiceAbilityList(List<String> voiceAbilityList) {
        this.voiceAbilityList = voiceAbilityList;
    }

    public int getFisheyeCutRadius() {
        return fisheyeCutRadius;
    }

    public void setFisheyeCutRadius(int fisheyeCutRadius) {
        this.fisheyeCutRadius = fisheyeCutRadius;
    }

    public int getUpgradeMethod() {
        return upgradeMethod;
    }

    public void setUpgradeMethod(int upgradeMethod) {
        this.upgradeMethod = upgradeMethod;
    }

    public FlipType getFlipType() {
        return flipType;
    }

    public void setFlipType(FlipType flipType) {
        this.flipType = flipType;
    }

    public List<String> getThumbUrls() {
        return thumbUrls;
    }

    public void setThumbUrls(List<String> thumbUrls) {
        this.thumbUrls = thumbUrls;
    }

    public DeviceExtendData getExtendData() {
        return extendData;
    }

    public void setExtendData(DeviceExtendData extendData) {
        this.extendData = extendData;
    }

    public RomCheckEntity getRomInfo() {
        return romInfo;
    }

    public void setRomInfo(RomCheckEntity romInfo) {
        this.romInfo = romInfo;
    }

    public boolean isSupportLedSwitchControl() {
        return supportLedSwitchControl;
    }

    public void setSupportLedSwitchControl(boolean supportLedSwitchControl) {
        this.supportLedSwitchControl = supportLedSwitchControl;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public boolean isSupportMotionTrackControl() {
        return supportMotionTrackControl;
    }

    public void setSupportMotionTrackControl(boolean supportMotionTrackControl) {
        this.supportMotionTrackControl = supportMotionTrackControl;
    }

    public boolean isSupportCheckSdcardRecordPeriod() {
        return supportCheckSdcardRecordPeriod;
    }

    public void setSupportCheckSdcardRecordPeriod(boolean supportCheckSdcardRecordPeriod) {
        this.supportCheckSdcardRecordPeriod = supportCheckSdcardRecordPeriod;
    }

    public boolean isSupportMulitSdcardRecordPlan() {
        return supportMulitSdcardRecordPlan;
    }

    public void setSupportMulitSdcardRecordPlan(boolean supportMulitSdcardRecordPlan) {
        this.supportMulitSdcardRecordPlan = supportMulitSdcardRecordPlan;
    }

    public boolean isSupportElecEnlarge() {
        return supportElecEnlarge;
    }

    public void setSupportElecEnlarge(boolean supportElecEnlarge) {
        this.supportElecEnlarge = supportElecEnlarge;
    }

    public boolean isSupportPsp() {
        return supportPsp;
    }

    public void setSupportPsp(boolean supportPsp) {
        this.supportPsp = supportPsp;
    }

    public boolean isSupportSecurityPlanControl() {
        return supportSecurityPlanControl;
    }

    public void setSupportSecurityPlanControl(boolean supportSecurityPlanControl) {
        this.supportSecurityPlanControl = supportSecurityPlanControl;
    }

    public boolean isSupportDevWaringToneControl() {
        return supportDevWaringToneControl;
    }

    public void setSupportDevWaringToneControl(boolean supportDevWaringToneControl) {
        this.supportDevWaringToneControl = supportDevWaringToneControl;
    }

    public boolean isSupportIcr() {
        return supportIcr;
    }

    public void setSupportIcr(boolean supportIcr) {
        this.supportIcr = supportIcr;
    }

    public boolean isSupportPtz() {
        return supportPtz;
    }

    public void setSupportPtz(boolean supportPtz) {
        this.supportPtz = supportPtz;
    }

    public boolean isNewGarage() {
        return newGarage;
    }

    public void setNewGarage(boolean newGarage) {
        this.newGarage = newGarage;
    }

}
