/*
 * Queues a Task built from the given Context onto one shared single-thread executor, so submitted
 * tasks run one at a time in submission order.
 */
package io.selrerix.android.util;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundRunner {
	
	public static final String TAG = "BackgroundRunner";
	
	public static ExecutorService executor = Executors.newSingleThreadExecutor();
	
	public static String getTag(){
		return TAG;
	}
	
	/**
	 * 在后台执行某个线程
	 */
	public static void runInBackground(Context context){
		executor.execute(new Task(context));
	}
}
