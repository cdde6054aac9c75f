/*
 * Stands in for the OPPO (HeyTap) push SDK, which is not served.
 * a notification message the push service shows; its content is the message text.
 */
package com.heytap.mcssdk.mode;

public class AppMessage {

    private final String content;

    public AppMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "AppMessage{content=" + content + "}";
    }
}
