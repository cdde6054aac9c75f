/*
 * Copies the order fields of a cloud order-add response into a UserOrderCloudAdd object. The
 * object is created only when the response code is 0 and the body is non-null; otherwise
 * userOrderCloudAdd keeps its earlier value, null unless the setter ran.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.cloud.UserOrderCloudAdd;
import com.velravik.sdk.platform.response.cloud.UserOrderCloudAddResponse;

public class UserOrderCloudAddResult extends PlatformApiResult<UserOrderCloudAddResponse> {

    public UserOrderCloudAdd userOrderCloudAdd;

    public UserOrderCloudAddResult(UserOrderCloudAddResponse response) {
        super(response);
    }

    public UserOrderCloudAdd getUserOrderCloudAdd() {
        return userOrderCloudAdd;
    }

    public void setUserOrderCloudAdd(UserOrderCloudAdd userOrderCloudAdd) {
        this.userOrderCloudAdd = userOrderCloudAdd;
    }

    @Override
    public void createBy(UserOrderCloudAddResponse response) {
        UserOrderCloudAddResponse.Body body = response.body;
        // When the response code is non-zero, no field is read from the body, even if a body is
        // present.
        if (response.getCode() == 0 && body != null) {
            userOrderCloudAdd = new UserOrderCloudAdd();
            // Several body fields are renamed on the way: partner becomes partnerId, and seller_id
            // becomes sellerId.
            userOrderCloudAdd.setPartnerId(body.partner);
            userOrderCloudAdd.setNotifyUrl(body.notify_url);
            userOrderCloudAdd.setOrderId(body.order_id);
            userOrderCloudAdd.setSubject(body.subject);
            userOrderCloudAdd.setSellerId(body.seller_id);
            userOrderCloudAdd.setTotalFee(body.total_fee);
            userOrderCloudAdd.setDetails(body.details);
            // The body's it_b_pay value is stored as the over time. Its name differs from the
            // field it fills, so both sides must change together.
            userOrderCloudAdd.setOverTime(body.it_b_pay);
            userOrderCloudAdd.setShowUrl(body.show_url);
            userOrderCloudAdd.setExterToken(body.exter_token);
        }
    }

}
