/*
 * Copies the app id, app scope and redirect URI from a GetDeveloperAccResponse body into public
 * fields when the object is constructed.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.GetDeveloperAccResponse;

public class GetDeveloperAccResult extends PlatformApiResult<GetDeveloperAccResponse> {

    public String appId;
    public String appScope;
    public String redirectUri;

    public GetDeveloperAccResult(GetDeveloperAccResponse getDeveloperAccResponse) {
        super(getDeveloperAccResponse);
        // The fields are set inside the constructor, so the getters return final values as soon as
        // the object exists.
        createBy(getDeveloperAccResponse);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppScope() {
        return appScope;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    @Override
    public void createBy(GetDeveloperAccResponse response) {
        // The response must be non-null; a null body leaves all three fields null.
        GetDeveloperAccResponse.Body body = response.body;
        if(body != null) {
            appId = body.app_id;
            appScope = body.app_scope;
            redirectUri = body.redirect_uri;
        }
    }


}
