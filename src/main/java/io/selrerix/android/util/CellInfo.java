/*
 * Holds one cell tower's identifiers and optional coordinates, filled through the static setters
 * and rendered either as a JSONObject for upload or as a JSON-like string for logging.
 */
package io.selrerix.android.util;

import app.util.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class CellInfo {
	public int cid;
	public int mcc;
	public int mnc;
	public int lac;
	public String type;
	public double lat;
	public double lng;

	public CellInfo(){
		super();
	}
    
	public final JSONObject toJson(){
		try{
			JSONObject jObject = new JSONObject();
			jObject.put("cid", this.cid);
			jObject.put("mcc", this.mcc);
			jObject.put("lac", this.lac);
			jObject.put("mnc", this.mnc);
			jObject.put("type", this.type);
			
			// Zero counts as "no coordinate", so a 0.0 lat or lng is left out of the object rather
			// than sent as 0.
			if (lat != 0){
				jObject.put("lat", this.lat);
			}
			
			if (lng != 0){
				jObject.put("lng", this.lng);
			}
			return jObject;
		}catch(JSONException ex){
			Logger.e(CellInfo.class.getSimpleName(), ex.getMessage());
		}
		// Reached only when a put throws JSONException, so callers can get null instead of an
		// object.
		return null;
	}
	
	@Override
	public String toString(){
		String cellInfo = "";
		try{
			// The key here is "cellId" rather than "cid", and %f always prints six decimals, so an
			// unset lat shows as 0.000000.
			cellInfo = String.format("{\"cellId\":%d,\"mcc\":%d,\"lac\":%d,\"mnc\":%d,\"type\":%s,\"lat\":%f,\"lng\":%f}", 
					cid,
					mcc,
					lac,
					mnc,
					type,
					lat,
					lng);
		}catch(Exception ex){
			cellInfo = "";
		}
		return cellInfo;
	}
	
	/**
	 * Each static setter assigns the field on the given instance and returns the value just
	 * stored.
	 */
	public static int setCid(CellInfo cellInfo, int cid){
		return cellInfo.cid = cid;
	}

	public static String setType(CellInfo cellInfo, String type){
		return cellInfo.type = type;
	}

	public static int setMcc(CellInfo cellInfo, int mcc){
		return cellInfo.mcc = mcc;
	}

	public static int setMnc(CellInfo cellInfo, int mnc){
		return cellInfo.mnc = mnc;
	}

	public static int setLac(CellInfo cellInfo, int lac){
		return cellInfo.lac = lac;
	}
}
