/*
 * Static null tests that RxCommandHelper uses to guard its command arguments.
 */
package app.device.support;

public class NullChecks {

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    public static boolean isNull(Object o) {
        return o == null;
    }
}
