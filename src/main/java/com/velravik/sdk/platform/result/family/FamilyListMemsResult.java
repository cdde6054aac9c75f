/*
 * Converts a family member list response into FamilyMemberInfo objects, one per body entry and in
 * response order, which callers read through getMemberInfos. createBy copies each entry's fields
 * and turns its numeric flag, source, status and time into typed values. If the response has no
 * body list, memberInfos is never assigned here, so callers must expect null as well as an empty
 * list.
 */
package com.velravik.sdk.platform.result.family;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.v3.family.FamilyMemberSource;
import com.velravik.sdk.platform.constant.v3.family.FamilyMemberStatus;
import com.velravik.sdk.platform.entity.v3.FamilyMemberInfo;
import com.velravik.sdk.platform.response.family.FamilyListMemsResponse;

import java.util.ArrayList;
import java.util.List;

public class FamilyListMemsResult extends PlatformApiResult<FamilyListMemsResponse> {

    public List<FamilyMemberInfo> memberInfos;

    public FamilyListMemsResult(FamilyListMemsResponse response) {
        super(response);
    }

    public List<FamilyMemberInfo> getMemberInfos() {
        return memberInfos;
    }

    @Override
    public void createBy(FamilyListMemsResponse response) {
        List<FamilyListMemsResponse.Body> bodyList = response.body;
        // A null body leaves memberInfos untouched, while an empty body produces an empty list.
        if (bodyList == null) {
            return;
        }

        memberInfos = new ArrayList<>();
        FamilyMemberInfo memberInfo;
        for (FamilyListMemsResponse.Body body : bodyList) {
            memberInfo = new FamilyMemberInfo();
            memberInfo.setUserId(body.uid);
            memberInfo.setRemark(body.remark);
            // Only exactly 1 counts as confirmed; 0, 2 or any other value gives false.
            memberInfo.setIsConfirmed(body.is_confirm == 1);
            memberInfo.setMemberSource(FamilyMemberSource.getFamilyMemberSource(body.src_req));
            // The cast comes before the multiply, so seconds become milliseconds in long
            // arithmetic: 1700000000 becomes 1700000000000 without 32-bit overflow.
            memberInfo.setCreateTime(((long) body.create_time) * 1000);
            memberInfo.setUserAccount(body.user_name);
            memberInfo.setUserLikeName(body.like_name);
            memberInfo.setUserPhoneCode(body.phone_code);
            memberInfo.setFamilyMemberStatus(FamilyMemberStatus.getFamilyMemberStatus(body.status));
            memberInfos.add(memberInfo);
        }
    }
}
