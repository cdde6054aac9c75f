/*
 * Converts a GetSafeGuardPlanResponse into a main switch flag and an array of SafeGuardPlan
 * entities. createBy, called from the constructor, reads each remote plan, turns its weekday ints
 * into a seven-slot boolean array with convertToBoolArry and derives a duration string from its
 * start and end times with getKeepTime.
 */
package com.velravik.sdk.platform.result.v5.push;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v5.SafeGuardPlan;
import com.velravik.sdk.platform.response.v5.push.GetSafeGuardPlanResponse;

public class GetSafeGuardPlanResult extends PlatformApiResult<GetSafeGuardPlanResponse>{

    public boolean mMainSwitchStatus = false;
    public SafeGuardPlan[] mSafeGuardPlanArray;

    public GetSafeGuardPlanResult(GetSafeGuardPlanResponse getSafeGuardPlanResponse) {
        super(getSafeGuardPlanResponse);
        createBy(getSafeGuardPlanResponse);
    }

    /**
     * Always returns seven slots; a value of 1 becomes true and anything else false, shorter input
     * leaves the remaining days false, and input longer than seven throws
     * ArrayIndexOutOfBoundsException.
     */
    private boolean[] convertToBoolArry(int[] planExistOfDay){
        boolean[] planExists = new boolean[7];

        for (int i = 0; i < planExistOfDay.length; i++) {
            planExists[i] = planExistOfDay[i] == 1 ? true : false;
        }
        return planExists;
    }

    /**
     * Both times must share one format, hh:mm or hh:mm:ss, otherwise IllegalArgumentException is
     * thrown; non-numeric parts throw NumberFormatException.
     */
    public static String getKeepTime(String start,String end){
        String[] strStart = start.split(":");
        String[] strEnd = end.split(":");
        int iStart,iEnd,iKeep;
        //array的size=2,start=hh:mm
        if(strStart.length==2&&strEnd.length==2){
            iStart = Integer.parseInt(strStart[0])*60+Integer.parseInt(strStart[1]);
            iEnd = Integer.parseInt(strEnd[0])*60+Integer.parseInt(strEnd[1]);
            // An end not after the start is read as the next day: 22:30 to 06:15 gives 375 + 1440
            // - 1350 = 465 minutes, "07:45", and equal times give "24:00"; the seconds branch does
            // the same with 86400.
            if(iStart<iEnd) {
                iKeep = iEnd-iStart;
                return String.format("%02d:%02d", iKeep / 60, iKeep % 60);
            }else{
                iKeep = (iEnd+1440)-iStart;
                return String.format("%02d:%02d", iKeep / 60, iKeep % 60);
            }
        } else if(strStart.length==3&&strEnd.length==3){
            //array的size=3,start=hh:mm:ss
            iStart = Integer.parseInt(strStart[0])*3600+Integer.parseInt(strStart[1])*60+Integer.parseInt(strStart[2]);
            iEnd = Integer.parseInt(strEnd[0])*3600+Integer.parseInt(strEnd[1])*60+Integer.parseInt(strEnd[2]);
            if(iStart<iEnd) {
                iKeep = iEnd-iStart;
                // Example: 08:00:00 to 09:30:15 is 5415 seconds, so hour 1, min 90 - 60 = 30, sec
                // 15, giving "01:30:15".
                int hour = iKeep/3600;
                int min = (iKeep/60)-hour*60;
                int sec = iKeep-hour*3600-min*60;
                return String.format("%02d:%02d:%02d",hour, min, sec);
            }else{
                iKeep = (iEnd+86400)-iStart;
                int hour = iKeep/3600;
                int min = (iKeep/60)-hour*60;
                int sec = iKeep-hour*3600-min*60;
                return String.format("%02d:%02d:%02d",hour, min, sec);
            }
        }else{
            throw new IllegalArgumentException("startTime:"+start+", endTime:"+end);
        }


    }

    public SafeGuardPlan[] getSafeGuardPlanArray() {
        return mSafeGuardPlanArray;
    }

    public boolean isMainSwitchOpen() {
        return mMainSwitchStatus;
    }

    public void setMainSwitchStatus(boolean mainSwitchStatus) {
        mMainSwitchStatus = mainSwitchStatus;
    }

    public void setSafeGuardPlanArray(SafeGuardPlan[] safeGuardPlanArray) {
        mSafeGuardPlanArray = safeGuardPlanArray;
    }

    @Override
    public void createBy(GetSafeGuardPlanResponse response) {
        if (response != null) {
            GetSafeGuardPlanResponse.Body result = response.body;
            // Only response is null-checked; a null body throws NullPointerException here.
            mMainSwitchStatus = result.all_switch;

            // Sized by plan_count but filled by plan_list index, so a shorter list leaves trailing
            // null slots and a longer one throws ArrayIndexOutOfBoundsException.
            mSafeGuardPlanArray = new SafeGuardPlan[result.plan_count];

            for (int i = 0; i < response.body.plan_list.size(); i++) {

                GetSafeGuardPlanResponse.SafeGuardPlan remotePlan = response.body.plan_list.get(i);

                SafeGuardPlan plan = new SafeGuardPlan();
                plan.setPlanNo(remotePlan.plan_id);
                plan.setDays(remotePlan.weekday_count);
                plan.setPlanExistOfDays(convertToBoolArry(remotePlan.weekday));
                plan.setOpenStatus(remotePlan.item_switch);
                plan.setStartTime(remotePlan.start_time);
                plan.setKeepTime(getKeepTime(remotePlan.start_time, remotePlan.end_time));

                mSafeGuardPlanArray[i] = plan;
            }
        }
    }
}
