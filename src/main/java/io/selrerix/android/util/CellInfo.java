package io.selrerix.android.util;

import app.util.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder for one cell. The static setters assign the field and return the assigned value.
 */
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
			
			// A lat or lng of exactly 0 counts as unset and is left out of the JSON.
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
		return null;
	}
	
	@Override
	public String toString(){
		String cellInfo = "";
		try{
			// Uses the key cellId where toJson uses cid; returns an empty string if formatting
			// fails.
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
	
	public static int setCid(CellInfo i, int p){
		return i.cid = p;
	}

	public static String setType(CellInfo i, String p){
		return i.type = p;
	}

	public static int setMcc(CellInfo i, int p){
		return i.mcc = p;
	}

	public static int setMnc(CellInfo i, int p){
		return i.mnc = p;
	}

	public static int setLac(CellInfo i, int p){
		return i.lac = p;
	}
}
