/*
 * Builds one playback URL string from a web-play response, in the form server:port/path/param.
 * Each body entry overwrites url, so the last entry wins. A null body leaves url null.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.cloud.GetWebPlayUrlResponse;

import java.util.List;

public class GetWebPlayUrlResult extends PlatformApiResult<GetWebPlayUrlResponse>{


    public String url;

    public GetWebPlayUrlResult(GetWebPlayUrlResponse response) {
        super(response);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void createBy(GetWebPlayUrlResponse response) {
        List<GetWebPlayUrlResponse.Body> body = response.body;

        if (body != null) {
            for (GetWebPlayUrlResponse.Body en : body) {
                // For server "h", port 80, path "p" and param "q", this gives "h:80/p/q". No
                // scheme is added here.
                url = en.server
                        + ":" + en.port
                        + "/" + en.path
                        + "/" + en.param;
            }
        }
    }

}
