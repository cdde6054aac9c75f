/*
 * Turns a price-swap response body into a UserServicePriceInfo holding a currency and a total fee.
 * The info object is built only when the response code is 0 and the body is present. Otherwise the
 * field keeps whatever it held before, which is null unless setUserServicePriceInfo assigned it.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.Currency;
import com.velravik.sdk.platform.entity.cloud.UserServicePriceInfo;
import com.velravik.sdk.platform.response.cloud.SwapUserServicesPriceResponse;

public class SwapUserServicesPriceResult extends PlatformApiResult<SwapUserServicesPriceResponse> {
    public UserServicePriceInfo userServicePriceInfo;

    public SwapUserServicesPriceResult(SwapUserServicesPriceResponse response) {
        super(response);
    }

    public UserServicePriceInfo getUserServicePriceInfo() {
        return userServicePriceInfo;
    }

    public void setUserServicePriceInfo(UserServicePriceInfo userServicePriceInfo) {
        this.userServicePriceInfo = userServicePriceInfo;
    }

    @Override
    public void createBy(SwapUserServicesPriceResponse response) {
        SwapUserServicesPriceResponse.Body body = response.body;
        if (response.getCode() == 0 && body != null) {
            // A new info object is made on each successful call, so an object passed in earlier
            // through the setter is replaced, not updated.
            userServicePriceInfo = new UserServicePriceInfo();
            // The raw currency value is turned into a Currency through Currency.getCurrency, while
            // total_fee is passed across unchanged.
            userServicePriceInfo.setCurrency(Currency.getCurrency(body.currency));
            userServicePriceInfo.setTotalFee(body.total_fee);
        }
    }
}
