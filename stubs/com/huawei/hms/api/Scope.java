/*
 * Stands in for the Huawei HMS push SDK, which is not served.
 * A permission scope a client asks for (HuaweiId.HUAEWEIID_BASE_SCOPE).
 */
package com.huawei.hms.api;

public class Scope {

    public final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
