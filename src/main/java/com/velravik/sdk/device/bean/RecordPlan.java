package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.Weekday;

import java.util.List;

/**
 * One SD-card recording plan of a channel: the weekdays it covers, its start and end time and
 * whether it is switched on.
 */
public class RecordPlan {

	public int record_no;
	public List<Weekday> week;
	public String start_time;
	public String end_time;
	public boolean status_open;

	public int getRecord_no() {
		return record_no;
	}

	public void setRecord_no(int record_no) {
		this.record_no = record_no;
	}

	public List<Weekday> getWeek() {
		return week;
	}

	public void setWeek(List<Weekday> week) {
		this.week = week;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public boolean isStatus_open() {
		return status_open;
	}

	public void setStatus_open(boolean status_open) {
		this.status_open = status_open;
	}

	@Override
	public String toString() {
		return "RecordPlan{" +
				"record_no=" + record_no +
				", week=" + week +
				", start_time='" + start_time + '\'' +
				", end_time='" + end_time + '\'' +
				", status_open=" + status_open +
				'}';
	}
}
