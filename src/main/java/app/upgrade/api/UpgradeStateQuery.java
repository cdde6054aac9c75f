/*
 * Reads the per-device upgrade state code that LogTags stores, either for one device, blocking or
 * through an Rx Observable, or for a list of devices at once as a String-to-Integer map.
 */
package app.upgrade.api;

import android.content.Context;

import app.upgrade.log.LogTags;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 更新状态查询
 */
public class UpgradeStateQuery {

    /**
     * 查询更新状态
     */
    public static int getUpgradeState(final Context context, final String devId) {
        return LogTags.getUpgradeState(context, devId);
    }

    /**
     * 异步查询更新状态
     */
    public static Observable<Integer> getUpgradeStateAsync(final Context context, final String devId) {
        // The state is read on a Schedulers.io thread at subscribe time, not when the Observable
        // is built, and is emitted once before completion.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(LogTags.getUpgradeState(context, devId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 批量查询更新状态
     */
    public static Map<String, Integer> getUpgradeStates(final Context context, final List<String> devIds) {
        return LogTags.getUpgradeStates(context, devIds);
    }

}
