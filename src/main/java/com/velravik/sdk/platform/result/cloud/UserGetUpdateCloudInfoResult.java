/*
 * Turns the body of a cloud-update info response into a UserServicePriceInfo with a currency and a
 * total fee. The object is built only when the response code is 0 and the body is non-null.
 * Otherwise the field keeps its earlier value, which is null unless the setter was used.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.Currency;
import com.velravik.sdk.platform.entity.cloud.UserServicePriceInfo;
import com.velravik.sdk.platform.response.cloud.UserGetUpdateCloudInfoResponse;

public class UserGetUpdateCloudInfoResult extends PlatformApiResult<UserGetUpdateCloudInfoResponse> {
    public UserServicePriceInfo userServicePriceInfo;

    public UserGetUpdateCloudInfoResult(UserGetUpdateCloudInfoResponse response) {
        super(response);
    }

    public UserServicePriceInfo getUserServicePriceInfo() {
        return userServicePriceInfo;
    }

    public void setUserServicePriceInfo(UserServicePriceInfo userServicePriceInfo) {
        this.userServicePriceInfo = userServicePriceInfo;
    }

    @Override
    public void createBy(UserGetUpdateCloudInfoResponse response) {
        UserGetUpdateCloudInfoResponse.Body body = response.body;
        if (response.getCode() == 0 && body != null) {
            // A successful call always replaces the field with a new object, so a value set
            // earlier through setUserServicePriceInfo is discarded.
            userServicePriceInfo = new UserServicePriceInfo();
            // Currency.getCurrency converts the body's raw currency value, and total_fee is copied
            // across as given.
            userServicePriceInfo.setCurrency(Currency.getCurrency(body.currency));
            userServicePriceInfo.setTotalFee(body.total_fee);
        }
    }
}
