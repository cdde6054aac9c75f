/*
 * Stands in for the Huawei HMS push SDK, which is not served.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
