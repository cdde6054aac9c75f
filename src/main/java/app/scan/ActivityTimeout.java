/*
 * Closes an activity after five minutes unless the device is on external power. The constructor
 * starts a FinishTask that sleeps for TIMEOUT_MS and then finishes the activity. restartTimer
 * cancels any running task and starts a new one, so every restart begins a full wait. Once
 * register is called, battery broadcasts restart the timer when the device is unplugged and cancel
 * it when plugged in. unregister stops both the receiver and the timer. The timer methods
 * synchronize on this object, which both callers and the receiver use.
 */
package app.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;

/**
 * 此类监听电池状态广播，未接电源时在 300秒后关闭 activity
 */
public class ActivityTimeout
{
    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    public static final long TIMEOUT_MS = 5 * 60 * 1000L;
    public static final String TAG = "l";
    public BroadcastReceiver receiver;
    public Activity activity;
    /**
     * Prevents a second registration, and prevents unregistering a receiver that was never
     * registered, which Android rejects with IllegalArgumentException.
     */
    public boolean registered;
    public AsyncTask<Object, Object, Object> task;

    public ActivityTimeout(Activity activity)
    {
        this.activity = activity;
        receiver = new BatteryReceiver();
        registered = false;
        restartTimer();
    }

    public synchronized void register()
    {
        if (!registered)
        {
            //接收系统电池电量广播
            activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registered = true;
        }
        // register restarts the timer as well, so each call gives a fresh five minutes.
        restartTimer();
    }

    public void cancel()
    {
        // Stops the timer but leaves the receiver registered, so the next unplugged battery
        // broadcast starts the timer again.
        cancelTask();
    }

    @SuppressLint("NewApi")
    public synchronized void restartTimer()
    {
        cancelTask();
        task = new FinishTask();
        // From API 11 the task runs on the thread pool, so its long sleep does not hold up the
        // serial default executor that other AsyncTasks share.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    public synchronized void unregister()
    {
        cancelTask();
        if (registered)
        {
            activity.unregisterReceiver(receiver);
            registered = false;
        }
    }

    private synchronized void cancelTask()
    {
        if (task != null)
        {
            // cancel(true) interrupts the sleeping thread, and the InterruptedException catch in
            // doInBackground then skips finish.
            task.cancel(true);
            task = null;
        }
    }

    /**
     * 监听电池状态广播
     */
    public class BatteryReceiver extends BroadcastReceiver
    {
        public BatteryReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
            {
                //查询电池是否接入充电器
                int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // EXTRA_PLUGGED is 0 on battery power and falls back to -1 when absent; both count
                // as unplugged. Because this broadcast also fires on level changes, each update
                // while unplugged restarts the full five minutes.
                if (plugType <= 0)
                {
                    //re-start timer
                    restartTimer();
                }
                else
                {
                    //cancel finish task -> keep activity alive on charger
                    cancelTaskFor(ActivityTimeout.this);
                }
            }
        }
    }

    /**
     * 该 task 关闭 activity 300秒之后
     */
    public class FinishTask extends AsyncTask<Object, Object, Object>
    {
        public FinishTask()
        {
        }

        @Override
        public Object doInBackground(Object... params)
        {
            try
            {
                // Holds a pool thread for the whole wait.
                Thread.sleep(TIMEOUT_MS);
                getTag();
                // Reached only when the sleep finished without being interrupted.
                getActivity(ActivityTimeout.this).finish();
            }
            catch (InterruptedException ignored)
            {
            }
            return null;
        }
    }

    public static Activity getActivity(ActivityTimeout timeout)
    {
        return timeout.activity;
    }

    public static String getTag()
    {
        return TAG;
    }

    public static void cancelTaskFor(ActivityTimeout timeout)
    {
        // Lets the receiver cancel the task through the synchronized cancelTask.
        timeout.cancelTask();
    }
}
