/*
 * Takes the id of a newly added object from an add response. It reads only the first body entry,
 * and only when the response code is 0 and the body is non-null.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.cloud.ObjectAddResponse;

import java.util.List;

public class ObjectAddResult extends PlatformApiResult<ObjectAddResponse> {

    public String id;

    public ObjectAddResult(ObjectAddResponse response) {
        super(response);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void createBy(ObjectAddResponse response) {
        List<ObjectAddResponse.Body> body = response.body;
        if (response.getCode() == 0 && body != null) {
            // Later entries in the body are ignored. When the code is non-zero, id keeps its
            // earlier value, which is null unless setId ran.
            id = body.get(0).object_id;
        }
    }

}
