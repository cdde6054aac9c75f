package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.cloud.UserCloudToken;
import com.velravik.sdk.platform.response.cloud.GetUserDeviceCloudTokenResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备云存储的访问凭证，按应答顺序排列
 */
public class GetUserDeviceCloudTokenResult extends PlatformApiResult<GetUserDeviceCloudTokenResponse> {

    public List<UserCloudToken> userCloudTokens;

    public GetUserDeviceCloudTokenResult(GetUserDeviceCloudTokenResponse response) {
        super(response);
    }

    public List<UserCloudToken> getUserCloudTokenList() {
        return userCloudTokens;
    }

    @Override
    public void createBy(GetUserDeviceCloudTokenResponse response) {
        userCloudTokens = new ArrayList<>();
        if (response != null && response.body != null) {
            for (GetUserDeviceCloudTokenResponse.Body body : response.body) {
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
