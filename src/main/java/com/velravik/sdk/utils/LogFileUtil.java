/*
 * Appends timestamped lines to a per-day text file once file logging is switched on. saveLog
 * builds the path from getSaveDirPath and getFileName, then writes each entry as the current time,
 * a ------ separator, the text and a newline. getSaveDirPath picks external storage if mounted or
 * built-in, else the app files directory, then packageName, then Log. openSaveFile(true) must be
 * called first, since the flag starts false. The flag accessors and saveLog all lock the class, so
 * they don't interleave.
 */
package com.velravik.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileUtil {

    /*********************************save log to local file***************************************/
    public static final String LOG_DIR = "Log";

    /**
     * 时间格式化
     *
     * @return 返回当前格式年月日时分秒
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 生成日志文件名
     *
     * @return 日志文件名
     */
    public static String getFileName() {
        // The name depends only on the current local date, so entries roll into a new file when
        // the day changes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        return time + ".txt";
    }


    public static String getSaveDirPath(Context context) {
        if (context == null) return null;
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable()) {
            path = Environment.getExternalStorageDirectory().getAbsoluteFile() +
                    File.separator + context.getPackageName() + File.separator + LOG_DIR;
        } else {
            path = context.getFilesDir().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + LOG_DIR;
        }
        File dir = new File(path);
        if (!(dir.exists() && dir.isDirectory())) {
            dir.mkdirs();
        }
        return path;
    }

    public static boolean openSaveFile;

    public static synchronized boolean getSaveFileStatus(){
        return openSaveFile;
    }

    public static synchronized void openSaveFile(boolean isOpen){
        openSaveFile = isOpen;
    }

    public static synchronized void saveLog(Context context, String log) {
        // Returns before touching storage while logging is off.
        if (!openSaveFile) return;
        FileWriter writer = null;
        PrintWriter p = null;
        try {
            // The true argument opens the file in append mode, so earlier entries from the same
            // day are kept.
            writer = new FileWriter(getSaveDirPath(context) + File.separator + getFileName(), true);
            p = new PrintWriter(new BufferedWriter(writer));
            p.write(getCurrentTime() + "------");
            p.write(log);
            p.write("\n");
            // Pushes the buffered text through to the FileWriter before the finally block closes
            // the streams.
            p.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (p != null) {
                p.close();
            }
        }
    }
}
