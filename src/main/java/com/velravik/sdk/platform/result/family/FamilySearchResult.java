/*
 * Converts a family search response into FamilyInfo objects, one per body entry and in response
 * order, exposed through getFamilyInfos. The id and name go to the constructor, and the creator's
 * details go through setters.
 */
package com.velravik.sdk.platform.result.family;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v3.FamilyInfo;
import com.velravik.sdk.platform.response.family.FamilySearchResponse;

import java.util.ArrayList;
import java.util.List;

public class FamilySearchResult extends PlatformApiResult<FamilySearchResponse> {

    public List<FamilyInfo> familyInfos;

    public FamilySearchResult(FamilySearchResponse response) {
        super(response);
    }

    public List<FamilyInfo> getFamilyInfos() {
        return familyInfos;
    }

    @Override
    public void createBy(FamilySearchResponse response) {
        List<FamilySearchResponse.Body> bodyList = response.body;
        // A null body leaves familyInfos null, and an empty body gives an empty list.
        if (bodyList == null) {
            return;
        }

        familyInfos = new ArrayList<>();
        FamilyInfo familyInfo;
        for (FamilySearchResponse.Body body : bodyList) {
            familyInfo = new FamilyInfo(body.family_id, body.name);
            // create_time is passed through unscaled, unlike the member list result, which
            // multiplies by 1000.
            familyInfo.setCreateTime(body.create_time);
            familyInfo.setCreateUserAccount(body.creater_user_name);
            familyInfo.setCreateUserId(body.creater_uid);
            familyInfo.setCreateUserPhoneCode(body.creater_phone_code);
            familyInfo.setCreateUserLikeName(body.creater_like_name);
            familyInfos.add(familyInfo);
        }
    }
}
