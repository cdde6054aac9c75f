/*
 * Stands in for the Huawei HMS push SDK, which is not served.
 * An API a HuaweiApiClient is built with (HuaweiPush.PUSH_API, HuaweiId.SIGN_IN_API); O is the
 * type of the options it takes.
 */
package com.huawei.hms.api;

public class Api<O> {

    public final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
