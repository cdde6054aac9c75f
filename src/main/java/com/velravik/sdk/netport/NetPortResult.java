/*
 * Callback for a port check. It reports the request, the port and a result whose toString gives
 * its lowercase label.
 */
package com.velravik.sdk.netport;

import okhttp3.Request;

/**
 * 检测端口结果回调
 */
public interface NetPortResult {
    enum RESULT_TYPE {
        UNKNOWN("unknown"), FAILED("failed"), SUCCESS("success");

        public final String label;

        RESULT_TYPE(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    void onDetected(Request host, int port, RESULT_TYPE result);
}
