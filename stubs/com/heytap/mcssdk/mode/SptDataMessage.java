/*
 * Stands in for the OPPO (HeyTap) push SDK, which is not served.
 * a pass-through (transparent) data message; its content is the message text.
 */
package com.heytap.mcssdk.mode;

public class SptDataMessage {

    private final String content;

    public SptDataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "SptDataMessage{content=" + content + "}";
    }
}
