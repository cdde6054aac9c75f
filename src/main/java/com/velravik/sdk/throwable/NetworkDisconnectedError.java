package com.velravik.sdk.throwable;

/**
 * Thrown when a request is about to be sent while the phone has no network. Unchecked, so an
 * OkHttp interceptor can throw it; an Rx call delivers it to onError.
 */
public class NetworkDisconnectedError extends RuntimeException {

    public NetworkDisconnectedError() {
        super("NetworkDisconnectedError");
    }
}
