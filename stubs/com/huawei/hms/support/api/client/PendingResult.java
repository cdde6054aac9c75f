/*
 * Stands in for the Huawei HMS push SDK, which is not served.
 * A result that is handed to the callback once one is set.
 */
package com.huawei.hms.support.api.client;

public abstract class PendingResult<R> {
    public abstract void setResultCallback(ResultCallback<R> callback);
}
