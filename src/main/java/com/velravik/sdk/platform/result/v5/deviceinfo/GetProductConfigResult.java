/*
 * Reads per-device product configuration JSON and applies it to the Device objects held in
 * DeviceCache. createBy first copies each body entry into productConfigs. getHwFeatures and
 * getSwFeatures read that list, so they must run after it is built. The hardware features then
 * switch on device capability flags and choose audio codecs, and the software features choose an
 * upgrade method. Last, fillProductConfig sets the fisheye radius, the sample rates and the voice
 * abilities. Devices that are not in the cache are skipped at every stage. Each helper parses the
 * same JSON string again.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import android.text.TextUtils;

import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetProductConfigResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetProductConfigResult extends PlatformApiResult<GetProductConfigResponse> {

    /**
     * One entry per response body entry, in response order. It stays an empty list when the body
     * is null.
     */
    public List<ProductConfig> productConfigs;

    public GetProductConfigResult(GetProductConfigResponse pResponse) {
        super(pResponse);
        createBy(pResponse);
    }

    /**
     * Expects a JSON object whose every value is itself an object. Empty text or JSON that does
     * not parse returns without touching the device. A value that is not an object makes
     * getAsJsonObject throw, and that call is outside the try.
     */
    private void fillProductConfig(String deviceId, String productConfig) {
        if (TextUtils.isEmpty(productConfig)) return;
        JsonObject jo = null;
        try {
            jo = new JsonParser().parse(productConfig).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        Set<Map.Entry<String, JsonElement>> config = jo.entrySet();
        if (config != null) {
            // Every entry writes to the same device, so when the object has several entries the
            // values from the last one are the ones kept.
            for (Map.Entry<String, JsonElement> entry : config) {
                JsonObject josnObj = entry.getValue().getAsJsonObject();
                JsonElement jsRdaius = josnObj.get("fisheye_radius");
                // Missing keys fall back to defaults: radius 0 and 8000 for both sample rates. For
                // example, {"a":{"fisheye_radius":300}} gives radius 300, monitor 8000, talk 8000
                // and a null voice list.
                int radius = 0;
                if (jsRdaius != null) {
                    radius = jsRdaius.getAsInt();
                }
                JsonElement jsMonitor = josnObj.get("monitor_sampling_frequency");
                int monitor = 8000;
                if (jsMonitor != null) {
                    monitor = jsMonitor.getAsInt();
                }
                JsonElement jsTalkback = josnObj.get("talkback_sampling_frequency");
                int talk = 8000;
                if (jsTalkback != null) {
                    talk = jsTalkback.getAsInt();
                }
                // Stays null when voice_ability is absent, and that null is still passed to
                // setVoiceAbilityList.
                List<String> list = null;
                JsonElement jsVoiceAbility = josnObj.get("voice_ability");
                if (jsVoiceAbility != null) {
                    list = new ArrayList<>();
                    JsonArray asJsonArray = jsVoiceAbility.getAsJsonArray();
                    for (int i = 0; i < asJsonArray.size(); i++) {
                        list.add(asJsonArray.get(i).getAsString());
                    }
                }
                Device device = DeviceCache.getInstance().getDevice(deviceId);
                if (null != device) {
                    device.setVoiceAbilityList(list);
                    device.setFisheyeCutRadius(radius);
                    device.getAudioTrackExtendData().setSampleRate(monitor);
                    device.getAudioRecordExtendData().setSampleRate(talk);
                }
            }
        }
    }

    /**
     * Collects the hw_feature codes of every entry into one list. Codes that Feature.getFeature
     * does not map are dropped, and duplicates are kept. Bad or empty JSON gives an empty list,
     * not null.
     */
    private List<Feature> parseHwProductFeature(String productConfig) {
        List<Feature> result = new ArrayList<>();
        if (TextUtils.isEmpty(productConfig)) return result;
        JsonObject jo = null;
        try {
            jo = new JsonParser().parse(productConfig).getAsJsonObject();
        } catch (Exception e) {
            return result;
        }
        Set<Map.Entry<String, JsonElement>> config = jo.entrySet();
        if (config != null) {
            for (Map.Entry<String, JsonElement> entry : config) {
                JsonObject josnObj = entry.getValue().getAsJsonObject();
                JsonElement jsHwFeature = josnObj.get("hw_feature");
                if (jsHwFeature != null) {
                    JsonArray asJsonArray = jsHwFeature.getAsJsonArray();
                    if (asJsonArray != null) {
                        for (int i = 0; i < asJsonArray.size(); i++) {
                            Feature feature = Feature.getFeature(asJsonArray.get(i).getAsInt());
                            if (feature != null) {
                                result.add(feature);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same as parseHwProductFeature but reads the sw_feature array.
     */
    private List<Feature> parseSwProductFeature(String productConfig) {
        List<Feature> result = new ArrayList<>();
        if (TextUtils.isEmpty(productConfig)) return result;
        JsonObject jo = null;
        try {
            jo = new JsonParser().parse(productConfig).getAsJsonObject();
        } catch (Exception e) {
            return result;
        }
        Set<Map.Entry<String, JsonElement>> config = jo.entrySet();
        if (config != null) {
            for (Map.Entry<String, JsonElement> entry : config) {
                JsonObject josnObj = entry.getValue().getAsJsonObject();
                JsonElement jsSwFeature = josnObj.get("sw_feature");
                if (jsSwFeature != null) {
                    JsonArray asJsonArray = jsSwFeature.getAsJsonArray();
                    if (asJsonArray != null) {
                        for (int i = 0; i < asJsonArray.size(); i++) {
                            Feature feature = Feature.getFeature(asJsonArray.get(i).getAsInt());
                            if (feature != null) {
                                result.add(feature);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps each device_id to its parsed hardware features. If two configs share a device_id, the
     * later one replaces the earlier one in the map. The JSON is parsed again on every call.
     */
    public Map<String, List<Feature>> getHwFeatures() {
        Map<String, List<Feature>> map = new HashMap<>();
        if (null != productConfigs) {
            for (ProductConfig pdtConfig : productConfigs) {
                List<Feature> features = parseHwProductFeature(pdtConfig.product_config);
                map.put(pdtConfig.device_id, features);
            }
        }
        return map;
    }

    public List<ProductConfig> getProductConfigs() {
        return productConfigs;
    }

    /**
     * Same as getHwFeatures but for the software features.
     */
    public Map<String, List<Feature>> getSwFeatures() {
        Map<String, List<Feature>> map = new HashMap<>();
        if (null != productConfigs) {
            for (ProductConfig pdtConfig : productConfigs) {
                List<Feature> features = parseSwProductFeature(pdtConfig.product_config);
                map.put(pdtConfig.device_id, features);
            }
        }
        return map;
    }

    @Override
    public void createBy(GetProductConfigResponse pResponse) {
        // Must be filled before getHwFeatures and getSwFeatures are called below, because both
        // read productConfigs.
        productConfigs = new ArrayList<>();
        if (null != pResponse.body) {
            for (GetProductConfigResponse.Body remoteProductConfig : pResponse.body) {
                ProductConfig localProductConfig = new ProductConfig();
                localProductConfig.device_id = remoteProductConfig.device_id;
                localProductConfig.product_config = remoteProductConfig.product_config;
                productConfigs.add(localProductConfig);
            }
            Map<String, List<Feature>> hwFeatureMap = getHwFeatures();
            for (String deviceId : hwFeatureMap.keySet()) {
                Device device = DeviceCache.getInstance().getDevice(deviceId);
                if (null != device) {
                    List<Feature> hwFeatures = hwFeatureMap.get(deviceId);
                    if (hwFeatures != null) {
                        // 解析json对象作用是得到设备支持的音频编码类型，决定能不能播放音频
                        if (hwFeatures.contains(Feature.AUDIO_CODE_G711A)) {
                            // Playback codec: G711A takes priority when both codes are listed. If
                            // neither is listed, the existing data code is left as it is.
                            device.getAudioTrackExtendData().setDataCode(DataCode.G711A);
                        } else if (hwFeatures.contains(Feature.AUDIO_CODE_PCM)) {
                            device.getAudioTrackExtendData().setDataCode(DataCode.PCM);
                        }

                        // Talk codec uses the same priority. A PCM-only device gets
                        // PCM_NOT_CONVERT_G711A rather than plain PCM.
                        if (hwFeatures.contains(Feature.TALK_CODE_G711A)) {
                            device.getAudioRecordExtendData().setDataCode(DataCode.G711A);
                        } else if (hwFeatures.contains(Feature.TALK_CODE_PCM)) {
                            device.getAudioRecordExtendData().setDataCode(DataCode.PCM_NOT_CONVERT_G711A);
                        }

                        // These flags are only ever set to true here. A feature missing from the
                        // list leaves the device's earlier value unchanged.
                        if (hwFeatures.contains(Feature.SUPPORT_LED_SWITCH_CONTROL)) {
                            device.setSupportLedSwitchControl(true);
                        }
                        if (hwFeatures.contains(Feature.SUPPORT_PORTRAIT_NEW)) {
                            device.setPortrait(true);
                        }
                        if (hwFeatures.contains(Feature.SUPPORT_MOTION_TRACK_CONTROL)) {
                            device.setSupportMotionTrackControl(true);
                        }
                        if (hwFeatures.contains(Feature.SUPPORT_CHECK_SDCARD_RECORD_PERIOD)) {
                            device.setSupportCheckSdcardRecordPeriod(true);
                        }
                        if (hwFeatures.contains(Feature.SUPPORT_MULIT_SDCARD_RECORD_PLAN)) {
                            device.setSupportMulitSdcardRecordPlan(true);
                        }
                        if (hwFeatures.contains(Feature.ENLARGE)) {
                            device.setSupportElecEnlarge(true);
                        }
                        if (hwFeatures.contains(Feature.PSP)) {
                            device.setSupportPsp(true);
                        }
                        if (hwFeatures.contains(Feature.SUPPORT_SECURITY_PLAN_CONTROL)) {
                            device.setSupportSecurityPlanControl(true);
                        }
                        if (hwFeatures.contains(Feature.SUPPORT_DEV_WARNING_TONE_CONTROL)) {
                            device.setSupportDevWaringToneControl(true);
                        }
                        if (hwFeatures.contains(Feature.SUPPORT_ICR_CONTROL)) {
                            device.setSupportIcr(true);
                        }
                        // Any one of the four PTZ codes is enough to mark PTZ support.
                        if(hwFeatures.contains(Feature.SUPPORT_PTZ_DD) || hwFeatures.contains(Feature.SUPPORT_PTZ_L_R)
                                || hwFeatures.contains(Feature.SUPPORT_PTZ_L_R_U_D) || hwFeatures.contains(Feature.SUPPORT_PTZ_U_D)){
                            device.setSupportPtz(true);
                        }
                        if(hwFeatures.contains(Feature.SUPPORT_GARAGEDOOR_NEW_ONE) || hwFeatures.contains(Feature.SUPPORT_GARAGEDOOR_NEW_TWO)){
                            device.setNewGarage(true);
                        }

                    }
                }
            }

            // Values by priority: UPGRADE_VIDEO_PHONE2DEV gives 0, then
            // UPGRADE_VIDEO_PT2DEV_CANSPLIT gives 1, then UPGRADE_VIDEO_PT2DEV_ATOM gives 2. With
            // none of them listed, the method is left unchanged.
            Map<String, List<Feature>> swFeatureMap = getSwFeatures();
            for (String deviceId : swFeatureMap.keySet()) {
                Device device = DeviceCache.getInstance().getDevice(deviceId);
                if (null != device) {
                    List<Feature> swFeatures = swFeatureMap.get(deviceId);
                    if (swFeatures != null) {
                        //优先原则：优先哪个请写在前面
                        if (swFeatures.contains(Feature.UPGRADE_VIDEO_PHONE2DEV)) {
                            device.setUpgradeMethod(0);
                        } else if (swFeatures.contains(Feature.UPGRADE_VIDEO_PT2DEV_CANSPLIT)) {
                            device.setUpgradeMethod(1);
                        } else if (swFeatures.contains(Feature.UPGRADE_VIDEO_PT2DEV_ATOM)) {
                            device.setUpgradeMethod(2);
                        }
                    }
                }
            }
            // Runs last, after the feature passes, and only when the body is non-null.
            for (ProductConfig pdtConfig : getProductConfigs()) {
                fillProductConfig(pdtConfig.device_id, pdtConfig.product_config);
            }
        }
    }

    /**
     * Holds the raw response fields. product_config is kept as unparsed JSON text.
     */
    public static class ProductConfig {
        public String device_id;
        public String product_config;

        @Override
        public String toString() {
            return "[ProductConfig: deviceId = " + device_id + "; productConfig = " + product_config + "]";
        }
    }
}
