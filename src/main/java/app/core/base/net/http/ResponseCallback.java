package app.core.base.net.http;

import java.io.IOException;

import okhttp3.Call;

/**
 * Answer of an asynchronous HttpClient request: the body of a 2xx reply, the status of any other
 * reply, or the network failure.
 */
public interface ResponseCallback {

    void onSuccess(String body);

    void onError(int errorCode);

    void onFailure(Call call, IOException e);
}
