/*
 * Uploads an image for one visit point of a device under the name "UploadDeviceVisitPointSnap",
 * carrying the image data with its MD5 value.
 */
package com.velravik.sdk.platform.request.iotdevice;

import com.velravik.sdk.platform.base.BaseRequest;

public class UploadDevicePositionSnapRequest extends BaseRequest {

    public Body body = new Body();

    public UploadDevicePositionSnapRequest(int sequence, String device_id, String point_id, String image_md5, String image_data) {
        super("UploadDeviceVisitPointSnap", sequence);

        // All four strings are stored as passed; nothing here checks that image_md5 matches
        // image_data.
        body.device_id = device_id;
        body.point_id = point_id;
        body.image_md5 = image_md5;
        body.image_data = image_data;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public String device_id;
        public String point_id;
        public String image_md5;
        public String image_data;
    }
}
