/*
 * Wraps android.util.Log so every output is gated by the static isDebug flag, returning -1 instead
 * of Log's result when disabled or given null input. Each level v, d, i, e and w offers the same
 * overloads. A bare message is tagged with the calling class's simple name. A tag and message are
 * split into 1000-character chunks by separateLog. Other forms take varargs joined by
 * getLogMessage, add a stack trace or a throwable, or use an object's class name as the tag.
 * writeFile appends debug text to one fixed file in external storage.
 */
package com.velravik.sdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class LogUtil {
    /**
     * Public and mutable, and false until set, so nothing is logged or written until a caller
     * enables it.
     */
    public static boolean isDebug;

    public static boolean isDebug() {
        return isDebug;
    }

    // Walks the message in 1000-character chunks and prints each chunk at the given level.
    public static int separateLog(String message, String tag, String level) {
        // A 2500-character message prints as chunks of 1000, 1000 and 500. A message of exactly
        // 1000 skips the loop and prints once.
        while (message.length() > 1000) {
            logChunk(message.substring(0, 1000), tag, level);
            message = message.substring(1000);
        }
        logChunk(message, tag, level);
        // Returns 1 whatever Log itself returned for the chunks.
        return 1;
    }

    /**
     * Level letters match case-insensitively. Any other string prints nothing, yet separateLog
     * still returns 1.
     */
    private static void logChunk(String chunk, String tag, String level) {
        if (level.equalsIgnoreCase("i")) {
            Log.i(tag, chunk);
        } else if (level.equalsIgnoreCase("d")) {
            Log.d(tag, chunk);
        } else if (level.equalsIgnoreCase("e")) {
            Log.e(tag, chunk);
        } else if (level.equalsIgnoreCase("v")) {
            Log.v(tag, chunk);
        } else if (level.equalsIgnoreCase("w")) {
            Log.w(tag, chunk);
        }
    }

    public static String getRunClassName() {
        // The depth is fixed at 4, so the frame read depends on reaching this through exactly one
        // LogUtil method. Calling it directly or through an extra layer names a different class.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String className = caller.getClassName();
        int lastIndex = className.lastIndexOf('.');
        // Keeps the text after the last dot, so com.a.Foo$1 becomes Foo$1. With no dot,
        // lastIndexOf gives -1 and the whole name is kept.
        className = className.substring(lastIndex + 1);
        return className;
    }

    /**
     * Joins each non-null argument's toString with a trailing space: ("a", null, 3) gives "a 3 ".
     * A null or empty array gives an empty string.
     */
    public static String getLogMessage(Object... objects) {
        if (objects == null || objects.length <= 0) return "";
        StringBuilder builder = new StringBuilder();
        for (Object object : objects) {
            if (objects == null || object == null) continue;
            builder.append(object.toString()).append(' ');
        }
        return builder.toString();
    }

    /**
     * Unlike the tag-and-message form, this sends the whole message in one Log call with no
     * chunking and returns Log's own result.
     */
    public static int v(String message) {
        if (!isDebug() || message == null) {
            return -1;
        } else {

            return Log.v(getRunClassName(), message);
        }
    }

    public static int v(String tag, String message) {
        if (!isDebug() || message == null) {
            return -1;
        } else {

            // When it logs, the result is separateLog's constant 1, not a byte count.
            return separateLog(message, tag, "v");
        }
    }

    public static int v(Object object) {
        if (!isDebug() || object == null) {
            return -1;
        } else {

            return Log.v(getRunClassName(), object.toString());
        }
    }

    public static int vWithMethodStack(String tag, String message) {
        if (!isDebug()) {
            return -1;
        } else {
            // Logs the message followed by the stack trace captured here through a new Throwable.
            // A null message is allowed and prints the trace alone.
            return Log.v(tag, Log.getStackTraceString(new Throwable(message)));
        }

    }

    public static int v(String tag, String format, Throwable tr) {
        if (!isDebug() || format == null || tag == null) {
            return -1;
        } else {

            // format is passed to Log as plain message text and is not formatted. tag and format
            // must be non-null, while tr may be null.
            return Log.v(tag, format, tr);
        }
    }

    /**
     * A call with two String arguments resolves to v(String, String) instead. This overload covers
     * the other mixes and still logs an empty line when objects is empty.
     */
    public static int v(String tag, Object... objects) {
        if (!isDebug()) {
            return -1;
        } else {

            return Log.v(tag, getLogMessage(objects));
        }
    }

    public static int d(String message) {
        if (!isDebug() || message == null) {
            return -1;
        } else {

            // Same single-call, class-named form as v(String), at debug level.
            return Log.d(getRunClassName(), message);
        }

    }

    public static int d(String tag, String message) {
        if (!isDebug() || message == null) {
            return -1;
        } else {

            return separateLog(message, tag, "d");
        }
    }

    public static int d(String tag, Object... objects) {
        if (!isDebug()) {
            return -1;
        } else {

            // Nulls among objects are skipped by getLogMessage, so d(tag, null, null) logs an
            // empty string rather than returning -1.
            return Log.d(tag, getLogMessage(objects));
        }
    }

    public static int d(Object object) {
        if (!isDebug() || object == null) {
            return -1;
        } else {
            return Log.d(getRunClassName(), object.toString());
        }
    }

    public static int dWithMethodStack(String tag, String message) {
        if (!isDebug()) {
            return -1;
        } else {

            // The trace starts at this method, so the caller appears in the lines after it.
            return Log.d(tag, Log.getStackTraceString(new Throwable(message)));
        }

    }

    public static int d(String tag, String format, Throwable tr) {
        if (!isDebug() || format == null || tag == null) {
            return -1;
        } else {

            return Log.d(tag, format, tr);
        }
    }

    public static int i(String message) {
        if (!isDebug() || message == null) {
            return -1;
        } else {

            return Log.i(getRunClassName(), message);
        }
    }

    public static int i(String tag, String message) {
        if (!isDebug() || message == null) {
            return -1;
        } else {

            // Info-level counterpart of d(String, String), chunked by separateLog.
            return separateLog(message, tag, "i");
        }
    }

    public static int i(String tag, Object... objects) {
        if (!isDebug()) {
            return -1;
        } else {

            return Log.i(tag, getLogMessage(objects));
        }
    }

    public static int i(Object object) {
        if (!isDebug() || object == null) {
            return -1;
        } else {

            return Log.i(getRunClassName(), object.toString());
        }
    }

    public static int iWithMethodStack(String tag, String message) {
        if (!isDebug()) {
            return -1;
        } else {

            // Same stack-capturing pattern as the v and d variants, at info level.
            return Log.i(tag, Log.getStackTraceString(new Throwable(message)));
        }

    }

    public static int i(String tag, String format, Throwable tr) {
        if (!isDebug() || format == null || tag == null) {
            return -1;
        } else {

            return Log.i(tag, format, tr);
        }
    }

    public static int e(String message) {
        if (!isDebug() || message == null) {
            return -1;
        } else {

            // Error-level messages are gated by isDebug like every other level, so errors are also
            // silent when debugging is off.
            return Log.e(getRunClassName(), message);
        }
    }

    public static int e(String tag, String message) {
        if (!isDebug() || message == null) {
            return -1;
        } else {

            return separateLog(message, tag, "e");
        }
    }

    public static int e(String tag, Object... objects) {
        if (!isDebug()) {
            return -1;
        } else {

            // Same varargs joining as the other levels, with no chunking of the joined text.
            return Log.e(tag, getLogMessage(objects));
        }
    }

    public static int e(Object object) {
        if (!isDebug() || object == null) {
            return -1;
        } else {

            return Log.e(getRunClassName(), object.toString());
        }
    }

    public static int eWithMethodStack(String tag, String message) {
        if (!isDebug()) {
            return -1;
        } else {

            return Log.e(tag, Log.getStackTraceString(new Throwable(message)));
        }

    }

    public static int e(String tag, String format, Throwable tr) {
        if (!isDebug() || format == null || tag == null) {
            return -1;
        } else {

            // Passes tr to Log, which appends its stack trace to format.
            return Log.e(tag, format, tr);
        }
    }

    public static int w(String message) {
        if (!isDebug() || message == null) {
            return -1;
        } else {
            return Log.w(getRunClassName(), message);
        }
    }

    public static int w(String tag, String message) {
        if (!isDebug() || message == null) {
            return -1;
        } else {
            // Warning-level counterpart, split by separateLog and returning 1 when logged.
            return separateLog(message, tag, "w");
        }
    }

    public static int w(String tag, Object... objects) {
        if (!isDebug()) {
            return -1;
        } else {
            return Log.w(tag, getLogMessage(objects));
        }
    }

    public static int w(Object object) {
        if (!isDebug() || object == null) {
            return -1;
        } else {
            return Log.w(getRunClassName(), object.toString());
        }
    }

    public static int wWithMethodStack(String tag, String message) {
        if (!isDebug()) {
            return -1;
        } else {
            // Logs message plus the current stack trace at warning level; the message may be null.
            return Log.w(tag, Log.getStackTraceString(new Throwable(message)));
        }
    }

    public static int w(String tag, String format, Throwable tr) {
        if (!isDebug() || format == null || tag == null) {
            return -1;
        } else {
            return Log.w(tag, format, tr);
        }
    }


    /**
     * the following methods is invoke with object parameter
     */

    public static int v(Object object, String message) {
        // A call with two String arguments picks the tag-and-message overload, so this one runs
        // only when the first argument's static type is not String.
        if (!isDebug() || object == null || message == null) {
            return -1;
        } else {
            // The tag is the runtime class's simple name, so an anonymous class instance gives an
            // empty tag.
            return Log.v(object.getClass().getSimpleName(), message);
        }
    }

    public static int d(Object object, String message) {
        if (!isDebug() || object == null || message == null) {
            return -1;
        } else {
            return Log.d(object.getClass().getSimpleName(), message);
        }
    }

    public static int i(Object object, String message) {
        if (!isDebug() || object == null || message == null) {
            return -1;
        } else {
            return Log.i(object.getClass().getSimpleName(), message);
        }
    }

    public static int e(Object object, String message) {
        if (!isDebug() || object == null || message == null) {
            return -1;
        } else {
            return Log.e(object.getClass().getSimpleName(), message);
        }
    }

    public static int w(Object object, String message) {
        if (!isDebug() || object == null || message == null) {
            return -1;
        } else {
            return Log.w(object.getClass().getSimpleName(), message);
        }
    }

    /**
     * This method is invoke for saving log information in sdcard
     *
     * @param content log information
     */
    public static void writeFile(String content) {
        // Writes nothing unless debugging is enabled.
        if (!isDebug()) {
            return;
        }
        // One shared file at the root of external storage; each call appends content and a
        // newline.
        String fileName = Environment.getExternalStorageDirectory()
                + File.separator + "ipcLog.txt";
        File file = new File(fileName);
        // If createNewFile fails, the append-mode FileWriter below still tries to create the file,
        // and any IOException it throws is printed.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(fileName, true);
            writer.append(content);
            writer.append("\n");
            // Flushes before the finally block closes the writer, so the text reaches the file.
            writer.flush();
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
        }

    }

}
