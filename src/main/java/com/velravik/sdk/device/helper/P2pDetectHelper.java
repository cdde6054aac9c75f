/*
 * Throttles a background refresh of connection info. detect compares the current time with the
 * last detect time stored in SharedPreferences and returns early when fewer than minIntervalMillis
 * have passed. Otherwise it stores the new time and schedules SdkManager's tryToUpdateConnInfo on
 * the RxJava io scheduler after delayMillis. The time is stored before the task runs, so a later
 * call within the interval is skipped even if the delayed task has not started yet.
 */
package com.velravik.sdk.device.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.velravik.sdk.device.SdkManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class P2pDetectHelper {
	public static final String PREFS_NAME             = "p2p_detect_time";
	public static final String KEY_DETECT_TIME        = "detect_time";
	/**
	 * Lazily created singleton; being volatile lets the double-checked lock in getInstance publish
	 * the instance safely to other threads.
	 */
	public static volatile P2pDetectHelper INSTANCE;


	public static P2pDetectHelper getInstance() {
		if (INSTANCE == null) {
			synchronized (P2pDetectHelper.class) {
				if (INSTANCE == null) {
					INSTANCE = new P2pDetectHelper();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * 执行检测任务
	 *
	 * @param delayMillis    延迟多少毫秒后执行检测
	 * @param minIntervalMillis 两次任务的时间间隔超过多少毫秒才执行
	 */
	@SuppressWarnings("ConstantConditions")
	public void detect(long delayMillis, long minIntervalMillis) {
		long now = System.currentTimeMillis();
		// With no stored time, getDetectTime returns 0, so the first call passes whenever the
		// epoch-millis now is at least minIntervalMillis.
		if (now - getDetectTime() < minIntervalMillis) {
			return;
		}
		saveDetectTime(now);
		Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				// The source never calls onNext or onCompleted, so the success action below never
				// receives a value.
				SdkManager.get().tryToUpdateConnInfo();
			}
		})
				.delaySubscription(delayMillis, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {

					}
				});
	}

	private long getDetectTime() {
		Context context = SdkManager.get().getContext();
		// Returns 0 when the SDK has no Context, which makes the interval check pass every time.
		return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getLong(KEY_DETECT_TIME, 0)
				: 0;

	}

	private void saveDetectTime(long time) {
		Context context = SdkManager.get().getContext();
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE).edit();
			editor.putLong(KEY_DETECT_TIME, time);
			// commit writes synchronously on the calling thread, so the time is stored before the
			// task is scheduled.
			editor.commit();
		}
	}
}
