/*
 * Holds a device's alarm settings as int fields and converts them to and from a flat JSON object
 * with snake_case keys. jsonToModel reads each key into its field through the setters and
 * substitutes 5 when motion sensitivity is zero or absent. toJson writes the fields back under the
 * same keys and adds every schedule_* key with the value -1. Neither method touches
 * audioArmedEnable, and jsonToModel fills none of the scheduleXxxN fields.
 */
package com.veldavio.microshare.module.device.model.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AlarmModel {
    /**
     * Read from and written to the motion_armed key.
     */
    public int motionArmedEnable;//开启侦测
    /**
     * Starts at 5, the same value jsonToModel stores when the incoming motion_sensitivity is 0 or
     * absent.
     */
    public int motionSensitivity = 5;//变化量阈值
    /**
     * Maps to the pirenable key in both directions.
     */
    public int pirEnable;
    public int audioArmedEnable;//声音报警
    /**
     * Travels under the alarm_audio key.
     */
    public int audioSensitivity;//声音阀值
    /**
     * Travels under the alarm_temp key.
     */
    public int alarmTemp;//  温度敏感消息
    /**
     * Travels under the alarmpresetsit key.
     */
    public int alarmPresetsit;// 预置位

    /**
     * Maps to input_armed. The three fields below map to ioin_level, iolinkage and iolinkage_level
     * in that order, so ioOutLevel's key is iolinkage_level.
     */
    public int inputArmedEnable;
    public int ioInLevel;
    public int ioLinkageEnable;
    public int ioOutLevel;

    /**
     * Travels under the mail key.
     */
    public int mailEnable;// 邮件
    /**
     * Stored in JSON under snapshot, a key that does not match the field name.
     */
    public int uploadImgEnable;// 上传图片 snapshot
    /**
     * Stored in JSON under upload_interval.
     */
    public int uploadImgNum;// 上传图片间隔 upload_interval
    /**
     * Stored in JSON under record.
     */
    public int alarmVideoEnable;// 录像

    /**
     * Maps to schedule_enable. The 21 scheduleXxxN fields that follow, three per weekday, are read
     * by neither conversion method, and toJson sends -1 for each schedule slot instead.
     */
    public int scheduleEnable;//布防时间段
    public int scheduleSun0;
    public int scheduleSun1;
    public int scheduleSun2;

    public int scheduleMon0;
    public int scheduleMon1;
    public int scheduleMon2;

    public int scheduleTue0;
    public int scheduleTue1;
    public int scheduleTue2;

    public int scheduleWed0;
    public int scheduleWed1;
    public int scheduleWed2;

    public int scheduleThu0;
    public int scheduleThu1;
    public int scheduleThu2;

    public int scheduleFri0;
    public int scheduleFri1;
    public int scheduleFri2;

    public int scheduleSat0;
    public int scheduleSat1;
    public int scheduleSat2;


    /**
     * Every key is read with getIntValue, which yields 0 for an absent or null key, so a missing
     * setting comes back as 0 rather than raising an error. Keys not named here, including all
     * schedule_* keys, are ignored.
     */
    public static AlarmModel jsonToModel(String json) {
        AlarmModel model = new AlarmModel();
        JSONObject jsonObject = JSON.parseObject(json);

        model.setMotionArmedEnable(jsonObject.getIntValue("motion_armed"));
        model.setInputArmedEnable(jsonObject.getIntValue("input_armed"));
        model.setIoInLevel(jsonObject.getIntValue("ioin_level"));
        model.setIoLinkageEnable(jsonObject.getIntValue("iolinkage"));
        model.setIoOutLevel(jsonObject.getIntValue("iolinkage_level"));
        model.setAlarmPresetsit(jsonObject.getIntValue("alarmpresetsit"));
        model.setMailEnable(jsonObject.getIntValue("mail"));
        model.setUploadImgEnable(jsonObject.getIntValue("snapshot"));
        model.setAlarmVideoEnable(jsonObject.getIntValue("record"));
        model.setUploadImgNum(jsonObject.getIntValue("upload_interval"));
        model.setAudioSensitivity(jsonObject.getIntValue("alarm_audio"));
        model.setAlarmTemp(jsonObject.getIntValue("alarm_temp"));
        model.setScheduleEnable(jsonObject.getIntValue("schedule_enable"));
        model.setPirEnable(jsonObject.getIntValue("pirenable"));

         // Zero is treated as unset. An incoming 0 or missing motion_sensitivity becomes 5, while
         // any other value, such as 8, is stored as is, so a sensitivity of 0 can never be read
         // back through this method.
         if (jsonObject.getIntValue("motion_sensitivity") == 0) {
            model.setMotionSensitivity(5);
        }else {
             model.setMotionSensitivity(jsonObject.getIntValue("motion_sensitivity"));
         }

        return model;
    }

    public static String toJson(AlarmModel model) {
        // A null model yields an empty string rather than "null" or a JSON object.
        if (model == null) {
            return "";
        }
        // Values are Integers only, so the output is a flat JSON object of numbers. Because
        // HashMap keeps no key order, the order of keys in the resulting string is not fixed.
        Map<String, Integer> params = new HashMap<>();

        params.put("motion_armed", model.getMotionArmedEnable());
        params.put("motion_sensitivity", model.getMotionSensitivity());
        params.put("pirenable", model.getPirEnable());
        params.put("input_armed", model.getInputArmedEnable());
        params.put("ioin_level", model.getIoInLevel());
        params.put("iolinkage", model.getIoLinkageEnable());
        params.put("iolinkage_level", model.getIoOutLevel());
        params.put("alarmpresetsit", model.getAlarmPresetsit());
        params.put("mail", model.getMailEnable());
        params.put("snapshot", model.getUploadImgEnable());
        params.put("record", model.getAlarmVideoEnable());
        params.put("upload_interval", model.getUploadImgNum());
        params.put("alarm_audio", model.getAudioSensitivity());
        params.put("alarm_temp", model.getAlarmTemp());
        params.put("schedule_enable", model.getScheduleEnable());
        // Every schedule slot is sent as -1 regardless of the scheduleXxxN fields, giving 21 slots
        // from schedule_sun_0 through schedule_sat_2.
        params.put("schedule_sun_0", -1);
        params.put("schedule_sun_1", -1);
        params.put("schedule_sun_2", -1);

        params.put("schedule_mon_0", -1);
        params.put("schedule_mon_1", -1);
        params.put("schedule_mon_2", -1);

        params.put("schedule_tue_0", -1);
        params.put("schedule_tue_1", -1);
        params.put("schedule_tue_2", -1);

        params.put("schedule_wed_0", -1);
        params.put("schedule_wed_1", -1);
        params.put("schedule_wed_2", -1);

        params.put("schedule_thu_0", -1);
        params.put("schedule_thu_1", -1);
        params.put("schedule_thu_2", -1);

        params.put("schedule_fri_0", -1);
        params.put("schedule_fri_1", -1);
        params.put("schedule_fri_2", -1);

        params.put("schedule_sat_0", -1);
        params.put("schedule_sat_1", -1);
        params.put("schedule_sat_2", -1);


        return JSON.toJSONString(params);
    }



    public int getAlarmPresetsit() {
        return alarmPresetsit;
    }

    public int getAlarmTemp() {
        return alarmTemp;
    }

    public int getAlarmVideoEnable() {
        return alarmVideoEnable;
    }

    /**
     * Neither jsonToModel nor toJson reads or writes this value, so it lives only on the object.
     */
    public int getAudioArmedEnable() {
        return audioArmedEnable;
    }

    public int getAudioSensitivity() {
        return audioSensitivity;
    }

    public int getInputArmedEnable() {
        return inputArmedEnable;
    }

    public int getIoInLevel() {
        return ioInLevel;
    }

    public int getIoLinkageEnable() {
        return ioLinkageEnable;
    }

    public int getIoOutLevel() {
        return ioOutLevel;
    }

    public int getMailEnable() {
        return mailEnable;
    }

    public int getMotionArmedEnable() {
        return motionArmedEnable;
    }

    /**
     * Whatever is stored here, including 0, is what toJson sends under motion_sensitivity; only
     * jsonToModel swaps 0 for 5.
     */
    public int getMotionSensitivity() {
        return motionSensitivity;
    }

    public int getPirEnable() {
        return pirEnable;
    }

    public int getScheduleEnable() {
        return scheduleEnable;
    }

    /**
     * The schedule getters return the fields as last set, and toJson does not call any of them.
     */
    public int getScheduleFri0() {
        return scheduleFri0;
    }

    public int getScheduleFri1() {
        return scheduleFri1;
    }

    public int getScheduleFri2() {
        return scheduleFri2;
    }

    public int getScheduleMon0() {
        return scheduleMon0;
    }

    public int getScheduleMon1() {
        return scheduleMon1;
    }

    public int getScheduleMon2() {
        return scheduleMon2;
    }

    public int getScheduleSat0() {
        return scheduleSat0;
    }

    public int getScheduleSat1() {
        return scheduleSat1;
    }

    public int getScheduleSat2() {
        return scheduleSat2;
    }

    public int getScheduleSun0() {
        return scheduleSun0;
    }

    public int getScheduleSun1() {
        return scheduleSun1;
    }

    public int getScheduleSun2() {
        return scheduleSun2;
    }

    public int getScheduleThu0() {
        return scheduleThu0;
    }

    public int getScheduleThu1() {
        return scheduleThu1;
    }

    public int getScheduleThu2() {
        return scheduleThu2;
    }

    public int getScheduleTue0() {
        return scheduleTue0;
    }

    public int getScheduleTue1() {
        return scheduleTue1;
    }

    public int getScheduleTue2() {
        return scheduleTue2;
    }

    public int getScheduleWed0() {
        return scheduleWed0;
    }

    public int getScheduleWed1() {
        return scheduleWed1;
    }

    public int getScheduleWed2() {
        return scheduleWed2;
    }

    public int getUploadImgEnable() {
        return uploadImgEnable;
    }

    /**
     * Value toJson sends under upload_interval.
     */
    public int getUploadImgNum() {
        return uploadImgNum;
    }



    /**
     * Setters store values unchecked; jsonToModel calls them with whatever integers the JSON
     * holds, negatives included.
     */
    public void setAlarmPresetsit(int alarmPresetsit) {
        this.alarmPresetsit = alarmPresetsit;
    }

    public void setAlarmTemp(int alarmTemp) {
        this.alarmTemp = alarmTemp;
    }

    public void setAlarmVideoEnable(int alarmVideoEnable) {
        this.alarmVideoEnable = alarmVideoEnable;
    }

    public void setAudioArmedEnable(int audioArmedEnable) {
        this.audioArmedEnable = audioArmedEnable;
    }

    public void setAudioSensitivity(int audioSensitivity) {
        this.audioSensitivity = audioSensitivity;
    }

    public void setInputArmedEnable(int inputArmedEnable) {
        this.inputArmedEnable = inputArmedEnable;
    }

    public void setIoInLevel(int ioInLevel) {
        this.ioInLevel = ioInLevel;
    }

    public void setIoLinkageEnable(int ioLinkageEnable) {
        this.ioLinkageEnable = ioLinkageEnable;
    }

    public void setIoOutLevel(int ioOutLevel) {
        this.ioOutLevel = ioOutLevel;
    }

    public void setMailEnable(int mailEnable) {
        this.mailEnable = mailEnable;
    }

    public void setMotionArmedEnable(int motionArmedEnable) {
        this.motionArmedEnable = motionArmedEnable;
    }

    /**
     * Accepts any value, including 0, and applies no default of its own.
     */
    public void setMotionSensitivity(int motionSensitivity) {
        this.motionSensitivity = motionSensitivity;
    }

    public void setPirEnable(int pirEnable) {
        this.pirEnable = pirEnable;
    }

    public void setScheduleEnable(int scheduleEnable) {
        this.scheduleEnable = scheduleEnable;
    }

    /**
     * Values set through the schedule setters stay on the object only; toJson still writes -1 for
     * every schedule slot.
     */
    public void setScheduleFri0(int scheduleFri0) {
        this.scheduleFri0 = scheduleFri0;
    }

    public void setScheduleFri1(int scheduleFri1) {
        this.scheduleFri1 = scheduleFri1;
    }

    public void setScheduleFri2(int scheduleFri2) {
        this.scheduleFri2 = scheduleFri2;
    }

    public void setScheduleMon0(int scheduleMon0) {
        this.scheduleMon0 = scheduleMon0;
    }

    public void setScheduleMon1(int scheduleMon1) {
        this.scheduleMon1 = scheduleMon1;
    }

    public void setScheduleMon2(int scheduleMon2) {
        this.scheduleMon2 = scheduleMon2;
    }

    public void setScheduleSat0(int scheduleSat0) {
        this.scheduleSat0 = scheduleSat0;
    }

    public void setScheduleSat1(int scheduleSat1) {
        this.scheduleSat1 = scheduleSat1;
    }

    public void setScheduleSat2(int scheduleSat2) {
        this.scheduleSat2 = scheduleSat2;
    }

    public void setScheduleSun0(int scheduleSun0) {
        this.scheduleSun0 = scheduleSun0;
    }

    public void setScheduleSun1(int scheduleSun1) {
        this.scheduleSun1 = scheduleSun1;
    }

    public void setScheduleSun2(int scheduleSun2) {
        this.scheduleSun2 = scheduleSun2;
    }

    public void setScheduleThu0(int scheduleThu0) {
        this.scheduleThu0 = scheduleThu0;
    }

    public void setScheduleThu1(int scheduleThu1) {
        this.scheduleThu1 = scheduleThu1;
    }

    public void setScheduleThu2(int scheduleThu2) {
        this.scheduleThu2 = scheduleThu2;
    }

    public void setScheduleTue0(int scheduleTue0) {
        this.scheduleTue0 = scheduleTue0;
    }

    public void setScheduleTue1(int scheduleTue1) {
        this.scheduleTue1 = scheduleTue1;
    }

    public void setScheduleTue2(int scheduleTue2) {
        this.scheduleTue2 = scheduleTue2;
    }

    public void setScheduleWed0(int scheduleWed0) {
        this.scheduleWed0 = scheduleWed0;
    }

    public void setScheduleWed1(int scheduleWed1) {
        this.scheduleWed1 = scheduleWed1;
    }

    public void setScheduleWed2(int scheduleWed2) {
        this.scheduleWed2 = scheduleWed2;
    }

    public void setUploadImgEnable(int uploadImgEnable) {
        this.uploadImgEnable = uploadImgEnable;
    }

    public void setUploadImgNum(int uploadImgNum) {
        this.uploadImgNum = uploadImgNum;
    }


}
