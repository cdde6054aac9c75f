/*
 * Stands in for the OPPO (HeyTap) push SDK, which is not served.
 * the answer to a command (register, unregister, ...); its content is the message text.
 */
package com.heytap.mcssdk.mode;

public class CommandMessage {

    private final String content;

    public CommandMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "CommandMessage{content=" + content + "}";
    }
}
