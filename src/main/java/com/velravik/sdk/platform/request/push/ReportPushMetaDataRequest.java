package com.velravik.sdk.platform.request.push;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.entity.v5.PushPlatformInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the push token of each push platform the app registered with.
 */
public class ReportPushMetaDataRequest extends V5BaseRequest {

    public List<Body> body = new ArrayList<>();

    public ReportPushMetaDataRequest(int sequence, List<PushPlatformInfo> infos) {
        super("ReportPushMetaData", sequence);
        if (infos != null) {
            for (PushPlatformInfo info : infos) {
                Body item = new Body();
                item.platform_id = info.getPlatformId();
                item.push_token = info.getPushToken();
                item.app_package_name = info.getAppPackageName();
                item.intent_uri = info.getIntentUri();
                item.push_pipe = info.getPushPipe() != null ? info.getPushPipe().getValue() : 0;
                body.add(item);
            }
        }
    }

    public class Body {
        public String platform_id;
        public String push_token;
        public String app_package_name;
        public String intent_uri;
        public int push_pipe;
    }
}
