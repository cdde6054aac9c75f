/*
 * Holds the record plans of a device command response as a count plus an array, and converts
 * between that array and a java.util.List for callers.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.service.BaseCmdResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetRecordPlanResponse extends BaseCmdResponse {

    public int rec_plans_count;
    public RecordPlan[] rec_plans;

    /**
     * Returns a new list on each call, empty when rec_plans is null, so adding to or removing from
     * the list leaves the array unchanged.
     */
    public List<RecordPlan> getRec_plans() {
        List<RecordPlan> recordPlans = new ArrayList<>();
        if (rec_plans != null) {
            for (int i = 0; i < rec_plans.length; i++) {
                recordPlans.add(rec_plans[i]);
            }
        }
        return recordPlans;
    }

    public int getRec_plans_count() {
        return rec_plans_count;
    }

    public void setRec_plans(List<RecordPlan> recordPlans) {
        // Null or empty input returns early, leaving the previous count and array in place.
        if (recordPlans == null || recordPlans.isEmpty()) return;
        rec_plans_count = recordPlans.size();
        rec_plans = new RecordPlan[rec_plans_count];
        for (int i = 0; i < rec_plans_count; i++) {
            rec_plans[i] = recordPlans.get(i);
        }
    }

    @Override
    public String toString() {
        return "GetRecordPlanResponse{rec_plans_count=" + rec_plans_count + ", rec_plans=" + Arrays.toString(rec_plans)
                + "}";
    }
}
