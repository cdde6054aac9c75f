/*
 * Wraps one app-private SharedPreferences file, opened lazily from the first Context passed in and
 * cached in the static prefs field for all later calls. Every getter calls getPrefs before
 * reading, so prefs is set before use. Writers commit each value synchronously and swallow any
 * failure. nextSeqId hands out a process-wide counter that is not stored in the file.
 */
package io.selrerix.android.util;

import app.util.Logger;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class provides put and get operation of SharedPreferences.
 */
public final class PrefsUtil{
	public static int seqId = 100;

	/**
	 * Starts from 100, so the first call returns 101; when the increment reaches Integer.MAX_VALUE
	 * it wraps to 1, so MAX_VALUE itself is never returned.
	 */
	public static int nextSeqId(){
		seqId ++;
		if (seqId == Integer.MAX_VALUE){
			seqId = 1;
		}
		Logger.d("SharePrefsUtil", "seqId = " + seqId);
		return seqId;
	}
	public static int getInt(Context ctx, String key, int defValue){
		getPrefs(ctx);
		return prefs.getInt(key, defValue);
	}
	public static long getLong(Context ctx, String key, long defValue){
		getPrefs(ctx);
		return prefs.getLong(key, defValue);
	}
	
	/**
	 * The Context only matters on the first call; later contexts are ignored once prefs is cached.
	 */
	public static SharedPreferences getPrefs(Context ctx){
		if (prefs == null){
			prefs = ctx.getSharedPreferences("mqpush.serverconfig", Context.MODE_PRIVATE);
		}
		return prefs;
	}
	
	public static String getString(Context ctx, String key, String defValue){
		getPrefs(ctx);
		return prefs.getString(key, defValue);
	}
	
	public static boolean getBoolean(Context ctx, String key, boolean defValue){
		getPrefs(ctx);
		boolean result = defValue;
		try {
			// SharedPreferences throws ClassCastException when the key holds a non-boolean value,
			// and the catch turns that into defValue.
			result = prefs.getBoolean(key, defValue);
		} catch (Exception e) {
			Logger.e("SharePrefsUtil", "getBoolean", e);
		}
		return result;
	}
	
	/**
	 * commit writes synchronously on the calling thread; any failure, including a type clash, is
	 * silently dropped.
	 */
	public static void putBoolean(Context ctx, String key, boolean value){
		try{
			SharedPreferences.Editor editor = getPrefs(ctx).edit();
			editor.putBoolean(key, value);
			editor.commit();
		}catch (Throwable t){
		}
	}
	public static void putInt(Context ctx, String key, int value){
		try{
			SharedPreferences.Editor editor = getPrefs(ctx).edit();
			editor.putInt(key, value);
			editor.commit();
		}catch (Throwable t){
		}
	}
	public static void putLong(Context ctx, String key, long value){
		try{
			SharedPreferences.Editor editor = getPrefs(ctx).edit();
			editor.putLong(key, value);
			editor.commit();
		}catch (Throwable t){
		}
	}
	public static void putString(Context ctx, String key, String value){
		try{
			SharedPreferences.Editor editor = getPrefs(ctx).edit();
			editor.putString(key, value);
			editor.commit();
		}catch (Throwable t){
		}
	}

	
	public static SharedPreferences prefs;
}
