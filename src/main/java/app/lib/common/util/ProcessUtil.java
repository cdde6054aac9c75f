package app.lib.common.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Name of the running process, read from /proc/self/cmdline (the platform's own call needs API
 * 28). Null when it can't be read.
 */
public class ProcessUtil {

    public static String getProcessName() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"))) {
            String line = reader.readLine();
            return line == null ? null : line.trim().replace("\u0000", "");
        } catch (Exception e) {
            return null;
        }
    }
}
