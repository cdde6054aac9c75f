/*
 * Exposes the outcome of running an IoT command: a result code plus four kinds of argument lists,
 * all taken from the first body of the response. createBy copies these references, and getByteArgs
 * decodes the Base64 byte arguments on each call.
 */
package com.velravik.sdk.platform.result.iotdevice;

import android.util.Base64;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.iotdevice.IotRunCmdResponse;

import java.util.ArrayList;
import java.util.List;

public class IotRunCmdResult extends PlatformApiResult<IotRunCmdResponse> {

    public List<Long> mLongArgs;

    public List<Double> mDoubleArgs;

    public List<String> mStringArgs;

    public List<String> mByteStringArgs;

    /**
     * Stays 0 when createBy returns early.
     */
    public int mCmdResult;

    public IotRunCmdResult(IotRunCmdResponse result) {
        super(result);
    }

    public List<byte[]> getByteArgs() {
        List<byte[]> bytesList = new ArrayList<>();
        // Gives an empty list, never null, when there are no byte arguments.
        if (mByteStringArgs == null || mByteStringArgs.isEmpty()) {
            return bytesList;
        }
        for (String byteString : mByteStringArgs) {
            // Null entries are skipped, so three strings with one null give two arrays.
            if (byteString == null) {
                continue;
            }
            byte[] value = Base64.decode(byteString, Base64.DEFAULT);
            bytesList.add(value);
        }
        return bytesList;
    }

    public int getCmdResult() {
        return mCmdResult;
    }

    public List<Double> getDoubleArgs() {
        return mDoubleArgs;
    }

    public List<Long> getLongArgs() {
        return mLongArgs;
    }

    public List<String> getStringArgs() {
        return mStringArgs;
    }

    @Override
    public void createBy(IotRunCmdResponse response) {
        // On early return the lists stay null and mCmdResult stays 0.
        if (response == null || response.body.size() <= 0) {
            return;
        }
        // Only the first body is read; any later bodies are ignored.
        IotRunCmdResponse.Body body = response.body.get(0);
        mLongArgs = body.arg_int32;
        mDoubleArgs = body.arg_double;
        mStringArgs = body.arg_string;
        mByteStringArgs = body.arg_byte;
        mCmdResult = body.cmd_result;
    }
}
