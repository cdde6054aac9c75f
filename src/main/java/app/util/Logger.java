/*
 * Besides the inert log methods, offers helpers that join arguments into text, read a calling
 * class name from the stack, stamp a message with local time, and append a line to a shared zip
 * stream once one has been set.
 */
package app.util;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.zip.ZipOutputStream;

/**
 * Logging is disabled: the log methods do nothing and return -1.
 */
public class Logger {
    public static final boolean DEBUG_ENABLED = false;
    public static final boolean VERBOSE = false;
    public static FileOutputStream fileStream;

    /**
     * writeToFile writes here and silently skips while it is null.
     */
    public static ZipOutputStream zipStream;

    public static int wtf(String msg) {
        return -1;
    }

    public static int wtf(String tag, String msg) { return -1; }

    public static int d(String tag, String msg, Throwable tr) {
        return -1;
    }

    public static int d(String format, Object... args) {
        return -1;
    }

    public static int d(String msg) {
        return -1;
    }

    public static int d(String tag, String msg) {
        return -1;
    }

    public static int d(Object obj, String tag) {
        return -1;
    }

    public static int d(Object obj) {
        return -1;
    }

    public static int e(String msg) {
        return -1;
    }

    public static int e(String tag, String msg) {
        return -1;
    }


    public static int e(String tag, String msg, Throwable tr) {
        return -1;
    }

    public static int e(String tag, Object... msg) {
        return -1;
    }

    public static int e(Object obj) {
        return -1;
    }

    public static int e(Object obj, String tag) {
        return -1;
    }


    public static int i(String tag, Object... msg) {
        return -1;
    }


    public static int i(String msg) {
        return -1;
    }

    public static int i(String tag, String msg) {
        return -1;
    }

    public static int i(String tag, String msg, Throwable t) {
        return -1;
    }

    public static int i(Object obj, String tag) {
        return -1;
    }

    public static int i(Object obj) {
        return -1;
    }

    /**
     * The only w overload with no return value.
     */
    public static void w(String tag, String msg) {
    }

    public static int w(String tag, String msg, Throwable t) {
        return -1;
    }


    public static int w(Object obj, String tag) {
        return -1;
    }

    public static int w(Object obj) {
        return -1;
    }

    public static int w(String tag, Object... msg) {
        return -1;
    }

    public static int v(String msg) {
        return -1;
    }

    public static int v(String tag, String msg) {
        return -1;
    }

    public static int v(String tag, String msg, Throwable t) {
        return -1;
    }

    public static int v(Object obj, String tag) {
        return -1;
    }

    public static int v(Object obj) {
        return -1;
    }

    public static int v(String tag, Object... msg) {
        return -1;
    }

    public static void flush() {
    }

    /**
     * Joins the toString of each non-null argument, each followed by a space, so format("a", null,
     * 3) gives "a 3 ". A null or empty array gives "".
     */
    public static String format(Object... args) {
        if (args == null || args.length <= 0)
            return "";

        StringBuilder sb = new StringBuilder();
        for (Object obj : args) {
            if (args == null || obj == null)
                continue;
            sb.append(obj.toString()).append(' ');
        }

        return sb.toString();
    }

    public static String getCallerName() {
        // Takes stack frame 4 of the current thread's getStackTrace result, so it names a class a
        // fixed number of calls above this method; a shallower stack throws
        // ArrayIndexOutOfBoundsException.
        String lastName = Thread.currentThread().getStackTrace()[4].getClassName();
        // Drops the package part, so "app.ui.Foo$Bar" becomes "Foo$Bar"; a name with no dot is
        // kept whole because lastIndexOf gives -1.
        lastName = lastName.substring(lastName.lastIndexOf('.') + 1);
        return lastName;
    }

    public static void writeToFile(String content) {
        if (zipStream == null) {
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(content).append('\n');
            // Writes the text plus a newline as UTF-8. ZipOutputStream accepts writes only while
            // an entry is open, and any failure is printed, not thrown.
            zipStream.write(sb.toString().getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String withTimestamp(String msg) {
        // Appends " ---- " and the current time in the locale-dependent format of
        // Date.toLocaleString.
        return msg + " ---- " + new Date(System.currentTimeMillis()).toLocaleString();
    }
}
