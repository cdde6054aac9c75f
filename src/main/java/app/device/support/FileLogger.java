/*
 * Appends timestamped text lines to a log file named for the current day, in a directory chosen by
 * getLogDir. writeLog builds the path from getLogDir and getLogFileName, prefixes each line with
 * getTimestamp, and writes while holding the class lock. The lock is shared by setEnabled and
 * isEnabled. getTimestamp is also used by RxCommandHelper to stamp its report-cache entries.
 */
package app.device.support;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
    public static final String ROOT_FOLDER = "Acme";
    public static final String LOG_FOLDER = "Log";
    /**
     * setEnabled and isEnabled synchronize on the class monitor, which is the same lock writeLog
     * holds, so a toggle waits for any write in progress.
     */
    public static boolean enabled = true;

    public static synchronized void setEnabled(boolean enabled) {
        FileLogger.enabled = enabled;
    }

    /**
     * Builds a new SimpleDateFormat on each call, in the default time zone. Lines written after
     * local midnight therefore go to the next day's file.
     */
    public static String getLogFileName() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(new Date(System.currentTimeMillis())) + ".txt";
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    /**
     * Being static synchronized keeps lines from concurrent callers in this process from
     * interleaving. When disabled it returns at once. An IOException is printed and swallowed, so
     * callers never learn that a write failed.
     */
    public static synchronized void writeLog(Context context, String log) {
        if (!enabled) {
            return;
        }
        FileWriter fw = null;
        PrintWriter out = null;
        try {
            // Passing true opens the file in append mode, so each call adds to the day's file
            // instead of truncating it.
            fw = new FileWriter(getLogDir(context) + File.separator + getLogFileName(), true);
            out = new PrintWriter(new BufferedWriter(fw));
            out.write(getTimestamp() + "------");
            out.write(log);
            out.write("\n");
            // The flush pushes the buffered text down to fw before the finally block closes the
            // writers.
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Returns null for a null context. Otherwise it calls mkdirs when the path is not an existing
     * directory, ignores the result, and returns the path either way.
     */
    public static String getLogDir(Context context) {
        if (context != null) {
            String logDir;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                logDir = Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + ROOT_FOLDER + File.separator
                        + LOG_FOLDER;
            } else {
                logDir = context.getFilesDir().getAbsolutePath() + File.separator + ROOT_FOLDER + File.separator
                        + LOG_FOLDER;
            }
            logDir = Environment.getExternalStorageDirectory() + File.separator + "Huawei" + File.separator
                    + "SmartHome" + File.separator + "plugin0.log";
            File file = new File(logDir);
            if (file.exists() && file.isDirectory()) {
                return logDir;
            } else {
                file.mkdirs();
                return logDir;
            }
        } else {
            return null;
        }

    }


    /**
     * Separates every field with hyphens, so the stamp contains no spaces or colons.
     */
    public static String getTimestamp() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return sf.format(new Date(System.currentTimeMillis()));
    }

}
