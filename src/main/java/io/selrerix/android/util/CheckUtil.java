package io.selrerix.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small checks shared by the helpers.
 */
public class CheckUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean hasPermission(Context ctx, String permission) {
		if (ctx == null || permission == null) {
			return false;
		}
		return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
