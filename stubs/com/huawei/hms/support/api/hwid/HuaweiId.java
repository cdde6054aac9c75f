/*
 * Stands in for the Huawei HMS push SDK, which is not served.
 */
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.Scope;

public final class HuaweiId {

    public static final Api<HuaweiIdSignInOptions> SIGN_IN_API = new Api<>("HuaweiID.API");
    public static final Scope HUAEWEIID_BASE_SCOPE = new Scope("base.profile");

    private HuaweiId() {
    }
}
