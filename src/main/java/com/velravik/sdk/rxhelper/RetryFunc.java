package com.velravik.sdk.rxhelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.functions.Func1;

/**
 * retryWhen 用的重试策略：出错后等 period 毫秒再订阅一次，最多重试 maxRetries 次。
 * timeoutRetry 为 false 时超时（TimeoutException）不重试。子类可覆盖 needRetry 加自己的条件。
 */
public class RetryFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {
    public static final int DEFAULT_MAX_RETRIES = 3;
    public static final long DEFAULT_PERIOD = 1000;

    public int maxRetries = DEFAULT_MAX_RETRIES;
    public long period = DEFAULT_PERIOD;
    public boolean timeoutRetry = true;
    public int retryCount = 0;

    public RetryFunc() {
    }

    public RetryFunc(int maxRetries, long period, boolean timeoutRetry) {
        this.maxRetries = maxRetries;
        this.period = period;
        this.timeoutRetry = timeoutRetry;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    /**
     * 还有重试次数时为 true
     */
    public boolean needRetry() {
        return retryCount < maxRetries;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                if ((throwable instanceof TimeoutException && !timeoutRetry) || !needRetry()) {
                    return Observable.error(throwable);
                }
                retryCount++;
                return Observable.timer(period, TimeUnit.MILLISECONDS);
            }
        });
    }
}
