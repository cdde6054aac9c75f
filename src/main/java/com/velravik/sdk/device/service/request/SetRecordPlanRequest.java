/*
 * Converts a RecordPlan into wire fields and back. setRecordPlan copies the plan number, the open
 * status and the times, and turns the weekday list into an int array of day values, with
 * week_count set to its length. getRecordPlan builds a new RecordPlan from these fields and maps
 * each int back to a Weekday. The private accessors serve only these two conversions; ch_no is set
 * separately.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.device.service.BaseCmdRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetRecordPlanRequest extends BaseCmdRequest {

	public int ch_no;
	public int record_no;
	public int week_count;
	public int[] week;
	public String start_time;
	public String end_time;
	public boolean status_open;

	@Override
	public boolean checkNull() {
		// Requires both times and a weekday array; record_no and status_open fall back to
		// defaults.
		return start_time == null || end_time == null || week == null;
	}
	public int getCh_no() {
		return ch_no;
	}

	private int getRecord_no() {
		return record_no;
	}

	private List<Weekday> getWeek() {
		// Duplicates are dropped and first-seen order kept, e.g. week {1, 3, 1} yields two
		// weekdays; a null array yields an empty list.
		List<Weekday> weekdayList = new ArrayList<>();
		if (week != null) {
			for (int i = 0; i < week.length; i++) {
				Weekday weekday = Weekday.getWeekday(week[i]);
				if (!weekdayList.contains(weekday)) {
					weekdayList.add(weekday);
				}
			}
		}
		return weekdayList;
	}

	private String getStart_time() {
		return start_time;
	}

	private String getEnd_time() {
		return end_time;
	}

	private boolean isStatus_open() {
		return status_open;
	}

	public void setCh_no(int ch_no) {
		this.ch_no = ch_no;
	}

	private void setRecord_no(int record_no) {
		this.record_no = record_no;
	}

	private void setWeek(List<Weekday> weekList) {
		// Example: three weekdays give week_count 3 and their day values in list order; a null
		// list leaves both fields as they were.
		if (weekList != null) {
			week_count = weekList.size();
			week = new int[week_count];
			for (int i = 0; i < week_count; i++) {
				week[i] = weekList.get(i).getDayValue();
			}
		}
	}

	private void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	private void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	private void setStatus_open(boolean status_open) {
		this.status_open = status_open;
	}

	public void setRecordPlan(RecordPlan recordPlan) {
		// recordPlan must be non-null; ch_no is left untouched.
		setRecord_no(recordPlan.getRecord_no());
		setStatus_open(recordPlan.isStatus_open());
		setStart_time(recordPlan.getStart_time());
		setEnd_time(recordPlan.getEnd_time());
		setWeek(recordPlan.getWeek());
	}

	public RecordPlan getRecordPlan() {
		RecordPlan recordPlan = new RecordPlan();
		recordPlan.setRecord_no(getRecord_no());
		recordPlan.setWeek(getWeek());
		recordPlan.setStart_time(getStart_time());
		recordPlan.setEnd_time(getEnd_time());
		recordPlan.setStatus_open(isStatus_open());
		return recordPlan;

	}

	@Override
	public String toString() {
		return "SetRecordPlanRequest{" +
				"ch_no=" + ch_no +
				", record_no=" + record_no +
				", week_count=" + week_count +
				", week=" + Arrays.toString(week) +
				", start_time='" + start_time + '\'' +
				", end_time='" + end_time + '\'' +
				", status_open=" + status_open +
				'}';
	}
}
