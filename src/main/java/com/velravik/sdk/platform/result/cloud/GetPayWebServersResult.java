package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.cloud.PayWebServer;
import com.velravik.sdk.platform.response.cloud.GetPayWebServersResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付网页服务器列表，按应答顺序排列
 */
public class GetPayWebServersResult extends PlatformApiResult<GetPayWebServersResponse> {

    public List<PayWebServer> payWebServers;

    public GetPayWebServersResult(GetPayWebServersResponse response) {
        super(response);
    }

    public List<PayWebServer> getPayWebServersList() {
        return payWebServers;
    }

    @Override
    public void createBy(GetPayWebServersResponse response) {
        payWebServers = new ArrayList<>();
        if (response != null && response.body != null) {
            for (GetPayWebServersResponse.Body body : response.body) {
                payWebServers.add(new PayWebServer(body.server, body.port, body.path, body.version));
            }
        }
    }
}
