/*
 * Builds an "IotRunCmd" request that runs one command on a device, optionally naming a sub-device,
 * with typed argument lists. Integer, double and string lists pass through by reference; byte
 * arrays are first turned into Base64 text.
 */
package com.velravik.sdk.platform.request.iotdevice;

import android.util.Base64;

import com.velravik.sdk.platform.base.V4BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class IotRunCmdRequest extends V4BaseRequest {

    public Body body = new Body();

    public IotRunCmdRequest(int sequenceId, String device_id, String cmd_id, String sub_dev_id,
                            List<Long> arg_int32, List<Double> arg_double, List<String> arg_string,
                            List<byte[]> arg_bytes) {
        super("IotRunCmd", sequenceId);

        body.device_id = device_id;
        body.cmd_id = cmd_id;
        body.sub_dev_id = sub_dev_id;
        body.arg_int32 = arg_int32;
        body.arg_double = arg_double;
        body.arg_string = arg_string;

        // arg_byte is always a list, empty when arg_bytes is null or empty, whereas the other
        // argument lists may stay null.
        List<String> byteStrings = new ArrayList<>();

        if (arg_bytes != null && !arg_bytes.isEmpty()) {
            for (byte[] bytes : arg_bytes) {
                // Base64.DEFAULT wraps long output and appends a newline, so a 6-byte array
                // becomes 8 characters plus a line break; array order is kept.
                byteStrings.add(Base64.encodeToString(bytes, Base64.DEFAULT));
            }
        }

        body.arg_byte = byteStrings;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public String device_id;
        public String cmd_id;
        public String sub_dev_id;
        public List<Long> arg_int32;
        public List<Double> arg_double;
        public List<String> arg_string;
        public List<String> arg_byte;
    }
}
