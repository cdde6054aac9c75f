package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.cloud.UserCloudToken;
import com.velravik.sdk.platform.response.cloud.GetUserCloudTokenResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的云存储访问凭证，按应答顺序排列
 */
public class GetUserCloudTokenResult extends PlatformApiResult<GetUserCloudTokenResponse> {

    public List<UserCloudToken> userCloudTokens;

    public GetUserCloudTokenResult(GetUserCloudTokenResponse response) {
        super(response);
    }

    public List<UserCloudToken> getUserCloudTokenList() {
        return userCloudTokens;
    }

    @Override
    public void createBy(GetUserCloudTokenResponse response) {
        userCloudTokens = new ArrayList<>();
        if (response != null && response.body != null) {
            for (GetUserCloudTokenResponse.Body body : response.body) {
                UserCloudToken token = new UserCloudToken();
                token.setCloudKeyId(body.cloud_key_id);
                token.setCloudKeySecret(body.cloud_key_secret);
                token.setCloudToken(body.cloud_token);
                token.setCloudExpireTime(body.cloud_expire_time);
                userCloudTokens.add(token);
            }
        }
    }
}
