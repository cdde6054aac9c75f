package app.core.common.util;

import java.util.regex.Pattern;

/**
 * String checks shared by the screens and the account services.
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True for null, "" or only white space. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    /** True for the names the region setting may hold for mainland China. */
    public static boolean isChina(String region) {
        if (isBlank(region)) return false;
        String r = region.trim();
        return r.equalsIgnoreCase("China") || r.equalsIgnoreCase("CN") || r.equals("中国");
    }
}
