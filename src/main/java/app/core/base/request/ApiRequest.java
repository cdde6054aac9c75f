package app.core.base.request;

import java.io.IOException;

import app.core.common.exception.ApiException;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs one backend call off the main thread and hands its result to the callback on the main
 * thread. A call that throws reaches no callback; the presenter's own catch sees the error first.
 */
public class ApiRequest {

    public interface Call {
        Object execute(Object o) throws IOException, ApiException;
    }

    public interface Callback<T> {
        Object onResult(T data);
    }

    private Call call;
    private Callback<?> callback;

    public ApiRequest call(Call call) {
        this.call = call;
        return this;
    }

    public ApiRequest callback(Callback<?> callback) {
        this.callback = callback;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void run() {
        final Callback<Object> cb = (Callback<Object>) callback;
        Observable.fromCallable(() -> call.execute(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (cb != null) cb.onResult(result);
                }, error -> {
                });
    }
}
