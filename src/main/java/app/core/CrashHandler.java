package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.device.StoragePaths;

/**
 * The app's uncaught-exception handler. It writes the crash (time, thread, stack trace) to a file
 * crash-&lt;time&gt;.txt in StoragePaths.LOG_PATH, then hands the exception on to the handler that
 * was in place before, so the process still ends as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private final Thread.UncaughtExceptionHandler previous;
    private Context context;

    private CrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            File dir = new File(StoragePaths.LOG_PATH);
            if (!dir.exists()) dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".txt")))) {
                out.println(time + " thread " + thread.getName()
                        + (context != null ? " package " + context.getPackageName() : ""));
                ex.printStackTrace(out);
            }
        } catch (Throwable ignored) {
            // The log is best effort; the crash itself is still handed on below.
        }
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, ex);
        }
    }
}
