/*
 * Builds the JSON text for the "GetePTemplate" command, with a fixed request_id and a body holding
 * device_id and chan_no.
 */
package com.velravik.sdk.device.service.request;

import org.json.JSONException;
import org.json.JSONObject;

public class EapilGetTemplateRequest {

	public String devId;
	public int channelNo;

	public EapilGetTemplateRequest(String devId, int channelNo) {
		this.devId = devId;
		this.channelNo = channelNo;
	}

	public String getRequestJsonStr() {
		JSONObject request = new JSONObject();
		try {
			request.put("cmd", "GetePTemplate");
			request.put("request_id", 600213);

			JSONObject body = new JSONObject();
			body.put("device_id", devId);
			body.put("chan_no", channelNo);

			request.put("body", body);
		} catch (JSONException e) {
			// A JSONException is only printed; the JSON built up to that point is still returned.
			e.printStackTrace();
		}

		return request.toString();
	}

}
