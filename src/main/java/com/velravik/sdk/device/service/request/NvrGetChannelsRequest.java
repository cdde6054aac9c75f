/*
 * Request for an NVR's channels, filtered by a channel type fixed at construction.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.NvrChannelType;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class NvrGetChannelsRequest extends BaseCmdRequest {

    public final NvrChannelType mChannelType;

    public NvrGetChannelsRequest(NvrChannelType mChannelType) {
        this.mChannelType = mChannelType;
    }

    public int getNvrChannelType() {
        // A null type is sent as 0; otherwise the type's own number is used.
        if (mChannelType == null) {
            return 0;
        } else {
            return mChannelType.getNum();
        }
    }

    public NvrChannelType getmChannelType() {
        return mChannelType;
    }

    @Override
    public String toString() {
        return "NvrGetChannelsRequest{" +
                "mChannelType=" + mChannelType +
                '}';
    }
}
