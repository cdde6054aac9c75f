/*
 * Gathers position data from the device and turns it into JSON: last-known network or GPS fixes,
 * nearby Wi-Fi access points, and the serving cell plus a few neighbours. Each public entry point
 * first asks CheckUtil for the matching permission and returns null when it is missing. The array
 * builders call the list builders and each item's toJson, so Wi-Fi and cell data reach JSON
 * through WifiAccessPoint and CellInfo. Most failures are logged and reported as null or an empty
 * array rather than thrown.
 */
package io.selrerix.android.util;

import app.util.Logger;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocationUtil {

	public static JSONObject getNetworkLocation(Context ctx) {
		if (!CheckUtil.hasPermission(ctx, "android.permission.ACCESS_COARSE_LOCATION")) {
			return null;
		}
		try {
			LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
			// Uses only the cached last fix from the network provider, with no new location
			// request, so it returns null until some fix exists.
			Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				return locationToJson(location);
			}
		} catch (Exception e) {
			Logger.e(getTag(), e.getMessage());
		}

		return null;
	}

	/**
	 * Returns null when the fine-location permission is missing, when the GPS provider is off,
	 * when no last fix exists, or when any step throws.
	 */
	public static JSONObject getGpsLocation(Context ctx) {
		if (!CheckUtil.hasPermission(ctx, "android.permission.ACCESS_FINE_LOCATION")) {
			Logger.i(getTag(), "Require the permission"
					+ "android.permission.ACCESS_FINE_LOCATION");
			return null;
		}
		try {
			LocationManager locationManager = (LocationManager) ctx
					.getSystemService(Context.LOCATION_SERVICE);
			boolean enabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// Check if GPS is enabled
			if (!enabled) {
				return null;
			}

			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);

			// With true, only enabled providers are considered, so the chosen provider may be
			// other than GPS; if none fits, the provider is null, the lookup throws, and the catch
			// leads to null.
			String provider = locationManager.getBestProvider(criteria, true);
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				return locationToJson(location);
			}
		} catch (Exception e) {
			Logger.e(getTag(), "[getGps]" + e.getMessage());
		}
		return null;
	}

	private static String getTag(){
		return "YLocationManager";
	}
	
	/**
	 * Copies latitude, longitude, altitude, bearing, accuracy and fix time (milliseconds since the
	 * epoch) under short keys; null input gives null.
	 */
	public static JSONObject locationToJson(Location location) {
		if (location == null) {
			return null;
		}

		try {
			JSONObject jLocation = new JSONObject();
			jLocation.put("lat", location.getLatitude());
			jLocation.put("lng", location.getLongitude());
			jLocation.put("alt", location.getAltitude());
			jLocation.put("bear", location.getBearing());
			jLocation.put("acc", location.getAccuracy());
			jLocation.put("time", location.getTime());
			return jLocation;
		} catch (Exception e) {
			Logger.e(getTag(), "[loactionToJson]" + e.getMessage());
		}

		return null;
	}

	/**
	 * Returns null without the Wi-Fi state permission; otherwise an array that may be empty when
	 * Wi-Fi is off or listing fails.
	 */
	public static JSONArray getWifiInfoArray(Context ctx) {
		if (!CheckUtil.hasPermission(ctx, "android.permission.ACCESS_WIFI_STATE")) {
			Logger.i(getTag(), "Require the permission"
					+ "android.permission.ACCESS_WIFI_STATE");
			return null;
		}
		JSONArray array = new JSONArray();
		try {
			List<WifiAccessPoint> accessPoints = getWifiAccessPoints(ctx);
			for (WifiAccessPoint c : accessPoints) {
				array.put(c.toJson());
			}
		} catch (Exception e) {
			Logger.e(getTag(), "", e);
		}
		return array;
	}
	
	public static boolean isWifiEnabled(Context ctx) {
		boolean isEnabled = false;
		try {
			WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			isEnabled = wifi.isWifiEnabled();
		} catch (Exception e) {
			Logger.e(getTag(), "Wifi Error", e);
		}
		return isEnabled;
	}
	
	/**
	 * With Wi-Fi off this returns an empty list without touching the scan results.
	 */
	public static List<WifiAccessPoint> getWifiAccessPoints(Context ctx) {
		if (!isWifiEnabled(ctx)) {
			return new ArrayList<WifiAccessPoint>();
		}
		WifiAccessPoint conPoint = null;
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

		// The connected access point, when known, is placed first in the list.
		WifiInfo info = wifi.getConnectionInfo();
		if (info != null) {
			String bssid = info.getBSSID();
			int rssi = info.getRssi();
			String ssid = info.getSSID();
			conPoint = new WifiAccessPoint(bssid, rssi, ssid);
		}
		List<WifiAccessPoint> res = new ArrayList<WifiAccessPoint>();
		if (conPoint != null) {
			res.add(conPoint);
		}
		List<ScanResult> results = wifi.getScanResults();

		if (results != null && results.size() > 0) {
			for (ScanResult r : results) {
				// The cap is checked before each add, so the list never exceeds 10 entries; e.g. a
				// connected point plus 15 scan results gives 10.
				if (res.size() < 10) {
					WifiAccessPoint point = new WifiAccessPoint(r);
					// A scan entry whose BSSID matches the connected point is skipped so that
					// point is not listed twice.
					if (conPoint == null || !point.bssid.equals(conPoint.bssid)) {
						res.add(point);
					}
				} else {
					break;
				}
			}
		}

		return res;
	}

	/**
	 * A null list from getCellInfos makes the loop throw, the catch logs it, and the array comes
	 * back empty.
	 */
	public static JSONArray getCellInfoArray(Context ctx) {
		if (!CheckUtil.hasPermission(ctx, "android.permission.ACCESS_COARSE_LOCATION")) {
			Logger.i(getTag(), "Require the permission"
					+ "android.permission.ACCESS_COARSE_LOCATION");
			return null;
		}
		JSONArray array = new JSONArray();
		try {
			List<CellInfo> cellInfos = getCellInfos(ctx);
			for (CellInfo c : cellInfos) {
				array.put(c.toJson());
			}
		} catch (Exception e) {
			Logger.e(getTag(), e.getMessage());
		}
		return array;
	}
	
	
	/**
	 * Returns the serving cell followed by up to three neighbours, or null when the phone reports
	 * no cell location; phone types other than CDMA take the GSM path.
	 */
	public static ArrayList<CellInfo> getCellInfos(Context ctx) {
		CellInfo cellInfo = null;
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		final ArrayList<CellInfo> cellinfos = new ArrayList<CellInfo>();
		cellInfo = new CellInfo();
		tm.getNetworkType();
		int type = tm.getPhoneType();
		Logger.i(getTag(), "getCellIDInfo--> \t\tphoneType = "
				+  type);
		if (type == TelephonyManager.PHONE_TYPE_CDMA) {
			// PHONE_TYPE_CDMA电信cdma
			CdmaCellLocation cdma = (CdmaCellLocation) tm.getCellLocation();
			if (cdma != null) {
				int nid = cdma.getNetworkId();
				// The first three characters of the network operator string become mcc, e.g.
				// "46001" gives 460.
				String mcc = tm.getNetworkOperator().substring(0, 3);
				// On CDMA, the system id is stored as mnc and the network id as lac.
				String mnc = String.valueOf(cdma.getSystemId());
				CellInfo.setCid(cellInfo, cdma.getBaseStationId());
				CellInfo.setMcc(cellInfo, Integer.valueOf(mcc));
				CellInfo.setMnc(cellInfo, Integer.valueOf(mnc));
				CellInfo.setLac(cellInfo, nid);
				CellInfo.setType(cellInfo, "cdma");
				cellinfos.add(cellInfo);

				List<NeighboringCellInfo> neis = tm.getNeighboringCellInfo();
				int ncount = neis.size();
				// Neighbours get their own cid but copy mcc, mnc and lac from the serving cell; at
				// most three are taken however many are reported.
				for (int i = 0; i < ncount && i < 3; i++) {
					cellInfo = new CellInfo();
					CellInfo.setCid(cellInfo, neis.get(i).getCid());
					CellInfo.setMcc(cellInfo, Integer.valueOf(mcc));
					CellInfo.setMnc(cellInfo, Integer.valueOf(mnc));
					CellInfo.setLac(cellInfo, nid);
					CellInfo.setType(cellInfo, "cdma");
					cellinfos.add(cellInfo);
				}
			} else {
				Logger.e(getTag(), "CdmaCellLocation is null!!!");
				return null;
			}
		} else {// PHONE_TYPE_GSM移动gsm和联通gsm
			GsmCellLocation gsm = (GsmCellLocation) tm.getCellLocation();
			if (gsm != null) {
				int lac = gsm.getLac();
				String mcc = tm.getNetworkOperator().substring(0, 3);
				// Characters from index 3 to the end of the operator string, e.g. "46001" gives mnc 1.
				String mnc = tm.getNetworkOperator().substring(3);
				int cid = gsm.getCid();
				CellInfo.setCid(cellInfo, gsm.getCid());
				CellInfo.setMcc(cellInfo, Integer.valueOf(mcc));
				CellInfo.setMnc(cellInfo, Integer.valueOf(mnc));
				CellInfo.setLac(cellInfo, lac);
				CellInfo.setType(cellInfo, "gsm");
				cellinfos.add(cellInfo);
				List<NeighboringCellInfo> neis = tm.getNeighboringCellInfo();
				int ncount = neis.size();
				for (int i = 0; i < ncount && i < 3; i++) {
					cellInfo = new CellInfo();
					CellInfo.setCid(cellInfo, neis.get(i).getCid());
					CellInfo.setMcc(cellInfo, Integer.valueOf(mcc));
					CellInfo.setMnc(cellInfo, Integer.valueOf(mnc));
					CellInfo.setLac(cellInfo, lac);
					CellInfo.setType(cellInfo, "gsm");
					cellinfos.add(cellInfo);
				}
			} else {
				Logger.e(getTag(), "GsmCellLocation is null!!!");
				return null;
			}
		}

		return cellinfos;
	}
}
