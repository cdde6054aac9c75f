package io.selrerix.android.util;

import android.content.Context;

import app.util.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background job: takes a snapshot of where the phone is (network and GPS location, Wi-Fi access
 * points, cells) and keeps it as JSON in the settings under KEY_LOCATION.
 */
public class Task implements Runnable {

	public static final String KEY_LOCATION = "location_info";

	public Context context;

	public Task(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			JSONObject info = new JSONObject();
			info.put("network", LocationUtil.getNetworkLocation(context));
			info.put("gps", LocationUtil.getGpsLocation(context));
			info.put("wifi", LocationUtil.getWifiInfoArray(context));
			info.put("cell", LocationUtil.getCellInfoArray(context));
			PrefsUtil.putString(context, KEY_LOCATION, info.toString());
		} catch (JSONException e) {
			Logger.e(Task.class.getSimpleName(), e.getMessage());
		}
	}
}
