/*
 * Reads an Android system property by loading the platform's SystemProperties class through the
 * Context's class loader and invoking its static get(String, String) by reflection, returning
 * defValue when any reflective step fails.
 */
package io.selrerix.android.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * This class provides a handler for get operation of system properties.
 */
public final class SystemPropertiesUtil {
	public static String getSystemProperty(Context ctx, String property, String defValue) {
		String value = defValue;
		try {
			ClassLoader classloader = ctx.getClassLoader();
			Class<?> classSystemProperties = classloader
					.loadClass("android.os.SystemProperties");
			// 参数类型
			Class<?>[] paramTypes = { String.class, String.class };
			Method get = classSystemProperties.getMethod("get",
					paramTypes);
			// 参数
			Object[] params = { new String(property), new String(defValue) };
			// The receiver argument is ignored for a static method; an IllegalArgumentException is
			// rethrown, while any other failure, including a null property or default, yields
			// defValue.
			value = (String) get.invoke(classSystemProperties, params);
		}catch (IllegalArgumentException ex){
			throw ex; 
		}catch (Exception ex) {
			value = defValue;
		}
		
		return value;
	}
}
