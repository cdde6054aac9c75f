package com.velravik.sdk.platform.response.v5.push;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

public class GetSafeGuardPlanResponse extends BaseResponse {
    public Body body;

    public class Body {
        public boolean all_switch;
        public int plan_count;
        public List<SafeGuardPlan> plan_list;
    }

    /**
     * weekday 为 7 个元素的数组，周一到周日，1 表示该天执行计划
     */
    public static class SafeGuardPlan {
        public int plan_id;
        public int weekday_count;
        public int[] weekday;
        public boolean item_switch;
        public String start_time;
        public String end_time;
    }
}
