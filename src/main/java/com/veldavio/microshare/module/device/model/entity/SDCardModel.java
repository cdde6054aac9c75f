/*
 * Holds storage-card and recording values reported by a device: card status, total and free size,
 * cover, audio, schedule and stream values, and a second status value. Two static parsers fill it
 * from JSON object strings that use different key names. Each parser resolves the second status
 * separately, with 110 as its fallback. Fields can also be set directly or through the setters.
 */
package com.veldavio.microshare.module.device.model.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.camera.config.CommonUtil;

public class SDCardModel {
    public int recordAudio;
    public int recordCover;
    public int recordStream = 0;
    /**
     * The default of 110 applies to instances made with new; both parsers set the field
     * explicitly.
     */
    public int record_sd_status_v1 = 110;
    public int sdcardFreeSize;
    public int sdcardStatus;
    public int sdcardTotalSize;
    public int timeScheduleEnable;

    public SDCardModel() {
    }

    public static SDCardModel jsonToModel(String json) {
        SDCardModel sdCardModel = new SDCardModel();
        JSONObject object = JSON.parseObject(json);
        // With fastjson's getIntValue, a key that is missing or null yields 0, so for example an
        // object without "sdcard_status" gives sdcardStatus 0.
        sdCardModel.setRecordCover(object.getIntValue("record_cover"));
        sdCardModel.setRecordAudio(object.getIntValue("record_audio"));
        sdCardModel.setTimeScheduleEnable(object.getIntValue("time_schedule_enable"));
        sdCardModel.setSdcardStatus(object.getIntValue("sdcard_status"));
        sdCardModel.setSdcardTotalSize(object.getIntValue("sdcard_totalsize"));
        sdCardModel.setRecordStream(object.getIntValue("record_stream"));

        // getIntValue throws when the value cannot be converted to an int, such as a non-numeric
        // string; that case stores -1 as the free size instead of failing the whole parse.
        try {
            sdCardModel.setSdcardFreeSize(object.getIntValue("sdcard_remainsize"));
        } catch (Exception e) {
            sdCardModel.setSdcardFreeSize(Integer.parseInt("-1"));
        }

        // -100 from the device means "no value", so the default 110 is kept
        int record_sd_status_v1_result = 110;
        try {
            // A missing key reads as 0, which passes the check below and replaces 110; e.g.
            // {"record_sd_status_v1":5} gives 5, and an absent key gives 0.
            int record_sd_status_v1 = object.getIntValue("record_sd_status_v1");
            CommonUtil.logDisabled(1, "SHIXSD Record_sd_status_v1 1:" + record_sd_status_v1);
            if (record_sd_status_v1 != -100) {
                record_sd_status_v1_result = record_sd_status_v1;
            }
        } catch (Exception  e) {
            // Reached only if the value cannot be read as an int; the result stays 110.
            CommonUtil.logDisabled(1, "SHIXSD Record_sd_status_v1 2:" + record_sd_status_v1_result);

        }
        sdCardModel.setRecord_sd_status_v1(record_sd_status_v1_result);

        return sdCardModel;
    }

    /**
     * Reads the same fields from the alternate key set (record_cover_enable, record_time_enable,
     * record_sd_status, sdtotal, recordstream, sdfree) with no fallback around the free size, so a
     * non-numeric "sdfree" throws out of this method.
     */
    public static SDCardModel jsonToModelDN(String json) {
        SDCardModel sdCardModel = new SDCardModel();
        JSONObject object = JSON.parseObject(json);
        sdCardModel.setRecordCover(object.getIntValue("record_cover_enable"));
        sdCardModel.setRecordAudio(object.getIntValue("record_audio"));
        sdCardModel.setTimeScheduleEnable(object.getIntValue("record_time_enable"));
        sdCardModel.setSdcardStatus(object.getIntValue("record_sd_status"));
        sdCardModel.setSdcardTotalSize(object.getIntValue("sdtotal"));
        sdCardModel.setRecordStream(object.getIntValue("recordstream"));
        sdCardModel.setSdcardFreeSize(object.getIntValue("sdfree"));

        int record_sd_status_v1_result = 110;
        try {
            int record_sd_status_v1 = object.getIntValue("record_sd_status_v1");
            // Unlike jsonToModel, -100 is stored as read; 110 remains only if getIntValue throws.
            record_sd_status_v1_result = record_sd_status_v1;
        } catch (Exception  e) {
        }
        sdCardModel.setRecord_sd_status_v1(record_sd_status_v1_result);

        return sdCardModel;
    }

    public int getRecordAudio() {
        return recordAudio;
    }

    public int getRecordCover() {
        return recordCover;
    }

    public int getRecordStream() {
        return recordStream;
    }

    public int getRecord_sd_status_v1() {
        return record_sd_status_v1;
    }

    public int getSdcardFreeSize() {
        return sdcardFreeSize;
    }

    public int getSdcardStatus() {
        return sdcardStatus;
    }

    public int getSdcardTotalSize() {
        return sdcardTotalSize;
    }

    public int getTimeScheduleEnable() {
        return timeScheduleEnable;
    }

    public void setRecordAudio(int recordAudio) {
        this.recordAudio = recordAudio;
    }

    public void setRecordCover(int recordCover) {
        this.recordCover = recordCover;
    }

    public void setRecordStream(int type) {
        this.recordStream = type;
    }

    public void setRecord_sd_status_v1(int record_sd_status_v1) {
        this.record_sd_status_v1 = record_sd_status_v1;
    }

    public void setSdcardFreeSize(int sdcardFreeSize) {
        this.sdcardFreeSize = sdcardFreeSize;
    }

    public void setSdcardStatus(int sdcardStatus) {
        this.sdcardStatus = sdcardStatus;
    }

    public void setSdcardTotalSize(int sdcardTotalSize) {
        this.sdcardTotalSize = sdcardTotalSize;
    }

    public void setTimeScheduleEnable(int timeScheduleEnable) {
        this.timeScheduleEnable = timeScheduleEnable;
    }
}
