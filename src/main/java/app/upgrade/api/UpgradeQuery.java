/*
 * Exposes upgrade check results for a device, handing every lookup to LogTags: a blocking list
 * query, a single-item query by romType, and an Rx variant of the list query.
 */
package app.upgrade.api;

import android.content.Context;

import app.upgrade.log.LogTags;
import app.firmware.model.UpgradeCheckResult;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 更新查询
 */
public class UpgradeQuery {


    public static List<UpgradeCheckResult> getUpgradeList(final Context context, final String type, final String devId) {
        return LogTags.getUpgradeList(context, type, devId);
    }

    /**
     * Each subscription runs the blocking lookup again on a Schedulers.io thread, emits the list
     * as one item and then completes.
     */
    public static Observable<List<UpgradeCheckResult>> getUpgradeListAsync(final Context context, final String type, final String devId) {
        return Observable.create(new Observable.OnSubscribe<List<UpgradeCheckResult>>() {
            @Override
            public void call(Subscriber<? super List<UpgradeCheckResult>> subscriber) {
                subscriber.onNext(LogTags.getUpgradeList(context, type, devId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns whatever LogTags resolves for the given romType.
     */
    public static UpgradeCheckResult getUpgradeItem(final Context context, final String type, final String devId, final int romType) {
        return LogTags.getUpgradeItem(context, type, devId, romType);
    }
}
