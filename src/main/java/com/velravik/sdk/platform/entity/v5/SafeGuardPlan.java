package com.velravik.sdk.platform.entity.v5;

import java.util.Arrays;

/**
 * Guard schedule with fields in snake_case. weekday holds one 0 or 1 per day, and weekday_count
 * says how many entries getPlanExistOfDays reads.
 */
public class SafeGuardPlan {

    public int plan_no;
    public int status;
    public int weekday_count;
    public int[] weekday;
    public String start_time;
    public String keep_time;
    public String time_zone = "";

    /**
     * 计划号
     *
     * @return 计划号
     */
    public int getPlanNo() {
        return plan_no;
    }

    /**
     * 设定计划号
     *
     * @param planNo 计划号
     */
    public void setPlanNo(int planNo) {
        this.plan_no = planNo;
    }


    /**
     * 获取计划状态
     *
     * @return true or false
     */

    public boolean getOpenStatus() {
        // Any non-zero status reads as open. setOpenStatus only ever writes 1 or 0.
        return status != 0;
    }


    /**
     * 设置计划状态
     *
     * @param openStatus true or false
     */
    public void setOpenStatus(boolean openStatus) {
        this.status = openStatus ? 1 : 0;
    }


    /**
     * 获取星期计划天数，如7
     *
     * @return int
     */

    public int getDays() {
        return weekday_count;
    }


    /**
     * 设置星期计划，如7
     *
     * @param days int
     */
    public void setDays(int days) {
        this.weekday_count = days;
    }


    /**
     * 获取计划天
     *
     * @return 计划天
     */

    public boolean[] getPlanExistOfDays() {
        // weekday must be non-null and hold at least weekday_count entries, or this throws. A
        // no-arg instance with weekday_count 0 returns an empty array.
        boolean[] result = new boolean[weekday_count];
        for (int i = 0; i < weekday_count; i++) {
            result[i] = weekday[i] != 0;
        }
        return result;
    }


    /**
     * 根据boolean数组来设置哪些天需要有计划
     *
     * @param existOfDays true/false, 长度必须为7
     */
    public void setPlanExistOfDays(boolean[] existOfDays) {
        // Exactly 7 entries are required. A null array throws NullPointerException here.
        if (existOfDays.length != 7) {
            throw new IllegalArgumentException("exists.length:" + existOfDays.length);
        }
        int[] result = new int[7];
        for (int i = 0; i < 7; i++) {
            result[i] = existOfDays[i] ? 1 : 0;
        }
        // Replaces the array but leaves weekday_count unchanged. Call setDays(7) as well so the
        // getter reads all seven days.
        weekday = result;
    }


    /**
     * 获取开始时间
     *
     * @return String startTime
     */

    public String getStartTime() {
        return start_time;
    }


    /**
     * 设定开始时间
     *
     * @param startTime String
     */
    public void setStartTime(String startTime) {
        this.start_time = startTime;
    }


    /**
     * 获取保持时间
     *
     * @return 保持时间
     */

    public String getKeepTime() {
        return keep_time;
    }


    /**
     * 设定时间保持时间
     *
     * @param keepTime 保持时间
     */
    public void setKeepTime(String keepTime) {
        this.keep_time = keepTime;
    }


    @Override
    public String toString() {
        return "SafeGuardPlan{" +
                "plan_no=" + plan_no +
                ", status=" + status +
                ", weekday_count=" + weekday_count +
                ", weekday=" + Arrays.toString(weekday) +
                ", start_time='" + start_time + '\'' +
                ", keep_time='" + keep_time + '\'' +
                '}';
    }

    /**
     * 设置一个保护计划
     *
     * @param planNo      计划号
     * @param openStatus  计划状态
     * @param existOfDays 计划天
     * @param startTime   开始时间
     * @param keepTime    保持时间
     */
    public SafeGuardPlan(int planNo, boolean openStatus, boolean[] existOfDays, String startTime, String keepTime) {
        setPlanNo(planNo);
        setOpenStatus(openStatus);
        // Count is set first from the input length. setPlanExistOfDays then rejects any length
        // other than 7, so a constructed plan always has weekday_count 7.
        setDays(existOfDays.length);
        setPlanExistOfDays(existOfDays);
        setStartTime(startTime);
        setKeepTime(keepTime);
    }

    public SafeGuardPlan() {
    }
}
