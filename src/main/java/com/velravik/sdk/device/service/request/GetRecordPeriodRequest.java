/*
 * Plain request for a record-period query that holds a channel number and start, stop and interval
 * values. It inherits checkNull, so the null check never rejects it.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * 智能后取期间所有时间段
 **/
public class GetRecordPeriodRequest extends BaseCmdRequest {

    public int ch_no;
    public long tm_start;
    public long tm_stop;
    public long tm_interval;

    /**
     * Leaves every field 0; set them before sending.
     */
    public GetRecordPeriodRequest() {
    }

    public int getCh_no() {
        return ch_no;
    }

    public long getTm_interval() {
        return tm_interval;
    }

    public long getTm_start() {
        return tm_start;
    }

    public long getTm_stop() {
        return tm_stop;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setTm_interval(long tm_interval) {
        this.tm_interval = tm_interval;
    }

    public void setTm_start(long tm_start) {
        this.tm_start = tm_start;
    }

    public void setTm_stop(long tm_stop) {
        this.tm_stop = tm_stop;
    }

    @Override
    public String toString() {
        // Lists all four fields in a readable form.
        return "GetRecordPeriodRequest{" +
                "ch_no=" + ch_no +
                ", tm_start=" + tm_start +
                ", tm_stop=" + tm_stop +
                ", tm_interval=" + tm_interval +
                '}';
    }

    /**
     * Sets all four fields in one call.
     */
    public GetRecordPeriodRequest(int ch_no, long tm_start, long tm_stop, long tm_interval) {
        this.ch_no = ch_no;
        this.tm_start = tm_start;
        this.tm_stop = tm_stop;
        this.tm_interval = tm_interval;
    }
}
