/*
 * Carries a device's safeguard settings from a command response: an on/off flag, detector levels
 * in SafeGuardItem, and an array of SafeGuardPlan schedules with a separate count. The int fields
 * hold the raw response values, and the getters and setters turn them into booleans or arrays,
 * with 0 meaning off and 1 meaning on. plan_counts is set on its own and is not derived from the
 * length of plans.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

import java.util.Arrays;

public class GetSafeGuardPlanResponse extends BaseCmdResponse {


    /**
     * Any nonzero value reads as open in getOpenStatus; setOpenStatus only ever writes 0 or 1.
     */
    public int status;
    public SafeGuardPlan[] plans;
    /**
     * Kept apart from plans; setPlans leaves it unchanged, so the count and the array length can
     * differ.
     */
    public int plan_counts;
    public SafeGuardItem item;

    public SafeGuardItem getItem() {
        return item;
    }

    public boolean getOpenStatus() {
        return status != 0;
    }

    public int getPlanQuantity() {
        return plan_counts;
    }

    public SafeGuardPlan[] getPlans() {
        return plans;
    }

    public void setItem(SafeGuardItem safeGuardItem) {
        item = safeGuardItem;
    }

    public void setOpenStatus(boolean open) {
        status = open ? 1 : 0;
    }

    public void setPlanQuantity(int quantity) {
        plan_counts = quantity;
    }

    /**
     * Stores the given array reference as is, without copying it or checking its length.
     */
    public void setPlans(SafeGuardPlan[] safeGuardPlanArray) {
        plans = safeGuardPlanArray;
    }

    @Override
    public String toString() {
        return "GetSafeGuardPlanResponse{status=" + status + ", item=" + item + ", plans=" + Arrays.toString(plans)
                + ", plan_counts=" + plan_counts + "}";
    }

    /**
     * 居家守卫信息
     */
    public static class SafeGuardItem {
        /**
         * 移动侦测灵敏度
         */
        public int motion_det;
        /**
         * 声音侦测灵敏度
         */
        public int opensound_det;
        /**
         * openi2o_det, smoke_det, shadow_det, other_det and pir_det have no getters or setters in
         * this class and are reached through the public fields; they also appear in toString.
         */
        public int openi2o_det;
        public int smoke_det;
        public int shadow_det;
        public int other_det;
        public int pir_det;
        /**
         * Each has_* flag is paired with a level field, and the accessors set them independently,
         * so a level may be nonzero while its flag is false.
         */
        public boolean has_baby_cry_det;
        public int baby_cry_det;
        public boolean has_person_det;
        public int person_det;
        public boolean has_human_voice_det;
        public int human_voice_det;
        public boolean has_baby_laugh_det;
        public int baby_laugh_det;

        /**
         * Named level values from CLOSED (0) to HIGH (3); the level setters store any int without
         * checking it against them.
         */
        public static final int CLOSED = 0;
        public static final int LOW = 1;
        public static final int MEDIUM = 2;
        public static final int HIGH = 3;

        public int getBabyCryLevel() {
            return baby_cry_det;
        }

        public int getPersonLevel() {
            return person_det;
        }

        public boolean isHasBabyCry() {
            return has_baby_cry_det;
        }

        public int getBabyLaughLevel() {
            return baby_laugh_det;
        }

        public int getHumanVoiceLevel() {
            return human_voice_det;
        }

        public int getOpensoundLevel() {
            return opensound_det;
        }

        public int getMotionLevel() {
            return motion_det;
        }

        public boolean isHasBabyLaugh() {
            return has_baby_laugh_det;
        }

        public boolean isHasHumanVoice() {
            return has_human_voice_det;
        }

        public boolean isHasPerson() {
            return has_person_det;
        }

        public void setBabyCryLevel(int babyCryLevel) {
            baby_cry_det = babyCryLevel;
        }

        public void setBabyLaughLevel(int babyLaughLevel) {
            baby_laugh_det = babyLaughLevel;
        }

        public void setHasBabyCry(boolean hasBabyCry) {
            has_baby_cry_det = hasBabyCry;
        }

        public void setHasBabyLaugh(boolean hasBabyLaugh) {
            has_baby_laugh_det = hasBabyLaugh;
        }

        public void setHasHumanVoice(boolean hasHumanVoice) {
            has_human_voice_det = hasHumanVoice;
        }

        public void setHasPerson(boolean hasPerson) {
            has_person_det = hasPerson;
        }

        public void setHumanVoiceLevel(int humanVoiceLevel) {
            human_voice_det = humanVoiceLevel;
        }

        public void setMotionLevel(int motionLevel) {
            motion_det = motionLevel;
        }

        public void setOpensoundLevel(int opensoundLevel) {
            opensound_det = opensoundLevel;
        }

        public void setPersonLevel(int personLevel) {
            person_det = personLevel;
        }

        @Override
        public String toString() {
            return "SafeGuardItem{motion_det=" + motion_det + ", opensound_det=" + opensound_det + ", openi2o_det="
                    + openi2o_det + ", smoke_det=" + smoke_det + ", shadow_det=" + shadow_det + ", other_det="
                    + other_det + ", pir_det=" + pir_det + ", has_baby_cry_det=" + has_baby_cry_det + ", baby_cry_det="
                    + baby_cry_det + ", has_person_det=" + has_person_det + ", person_det=" + person_det
                    + ", has_human_voice_det=" + has_human_voice_det + ", human_voice_det=" + human_voice_det
                    + ", has_baby_laugh_det=" + has_baby_laugh_det + ", baby_laugh_det=" + baby_laugh_det + "}";
        }

        /**
         * Sets only the motion and sound levels; every other field keeps the Java default of 0 or
         * false.
         */
        public SafeGuardItem(int motionDet, int opensoundDet) {
            motion_det = motionDet;
            opensound_det = opensoundDet;
        }

        /**
         * Leaves every field at 0 or false.
         */
        public SafeGuardItem() {
        }
    }

    /**
     * 居家守卫计划
     */
    public static class SafeGuardPlan {
        /**
         * 计划编号
         */
        public int plan_no;
        /**
         * 者计划是否开启 0关1开
         */
        public int status;
        /**
         * 一共多少天
         */
        public int weekday_count;
        /**
         * 哪几天有效
         */
        public int[] weekday;
        /**
         * 此计划开始时间
         */
        public String start_time;
        /**
         * Stored and returned as given; this class does not parse its format.
         */
        public String keep_time;

        /**
         * weekday stays null here, so getPlanExistOfDays needs weekday set before weekday_count is
         * made nonzero.
         */
        public SafeGuardPlan() {
        }

        /**
         * Builds a plan through the setters; planExists must hold exactly 7 entries, because
         * setPlanExistOfDays throws IllegalArgumentException otherwise, and a null array fails at
         * planExists.length.
         */
        public SafeGuardPlan(int planNo, boolean open, boolean[] planExists,
                             String startTime, String keepTime) {
            setPlanNo(planNo);
            setOpenStatus(open);
            setDays(planExists.length);
            setPlanExistOfDays(planExists);
            setStartTime(startTime);
            setKeepTime(keepTime);
        }

        public int getDays() {
            return weekday_count;
        }

        public String getKeepTime() {
            return keep_time;
        }

        public boolean getOpenStatus() {
            return status != 0;
        }

        /**
         * 是否存在计划的天数
         */
        public boolean[] getPlanExistOfDays() {
            // Builds a fresh array of weekday_count booleans, nonzero meaning the plan runs that
            // day; for example weekday {1,0,0,0,0,0,1} with count 7 gives true only at index 0 and
            // 6. weekday must hold at least weekday_count entries.
            boolean[] planExists = new boolean[this.weekday_count];
            for (int i = 0; i < this.weekday_count; i++) {
                planExists[i] = (weekday[i] != 0);
            }
            return planExists;
        }

        /**
         * 获取该计划的序号
         */
        public int getPlanNo() {
            return plan_no;
        }

        /**
         * 获取计划中的开始时间
         */
        public String getStartTime() {
            return start_time;
        }

        /**
         * 计划中总共有效的天数
         */
        public void setDays(int days) {
            // Only records the number and does not resize weekday; getPlanExistOfDays reads this
            // many entries from weekday.
            weekday_count = days;
        }

        public void setKeepTime(String keepTime) {
            keep_time = keepTime;
        }

        /**
         * 是否启用该计划true表示启用
         */
        public void setOpenStatus(boolean state) {
            status = (state ? 1 : 0);
        }

        /**
         * 指定存在每一天的计划
         *
         * @throws IllegalArgumentException 如果exists的长度不为7
         */
        public void setPlanExistOfDays(boolean[] exists) {
            // Anything other than 7 entries, one per weekday, is rejected; a null array fails here
            // with NullPointerException.
            if (exists.length != 7)
                throw new IllegalArgumentException("exists.length:" + exists.length);

            // A new int array is built rather than keeping exists, so later changes to the
            // caller's array do not reach weekday; true maps to 1 and false to 0.
            int[] days = new int[7];
            for (int i = 0; i < days.length; i++) {
                days[i] = exists[i] ? 1 : 0;
            }
            // weekday_count is not touched here, so callers set it through setDays.
            weekday = days;
        }

        /**
         * 设置计划番号
         */
        public void setPlanNo(int planNo) {
            plan_no = planNo;
        }

        /**
         * 开始布防时间
         */
        public void setStartTime(String startTime) {
            start_time = startTime;
        }

        @Override
        public String toString() {
            return "SafeGuardPlan{plan_no=" + plan_no + ", status=" + status + ", weekday_count=" + weekday_count
                    + ", weekday=" + Arrays.toString(weekday) + ", start_time='" + start_time + "', keep_time='"
                    + keep_time + "'}";
        }
    }
}
