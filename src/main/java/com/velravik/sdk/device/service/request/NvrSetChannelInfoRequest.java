/*
 * Request pairing a channel number with the channel info to write to that channel.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.NvrChannelInfo;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class NvrSetChannelInfoRequest extends BaseCmdRequest {

	public int channelNo;
	public NvrChannelInfo channelInfo;

	public int getChannelNo() {
		return channelNo;
	}

	public NvrChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}

	public void setChannelInfo(NvrChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}

	@Override
	public boolean checkNull() {
		// Counts as null when channelInfo is absent or its own checkNull reports true; channelNo
		// is an int and always has a value.
		boolean isNull = channelInfo == null;
		if (!isNull) {
			isNull = this.channelInfo.checkNull();
		}
		return isNull;
	}

	@Override
	public String toString() {
		return "NvrSetChannelInfoRequest{" +
				"channelNo=" + channelNo +
				", channelInfo=" + channelInfo +
				'}';
	}
}
