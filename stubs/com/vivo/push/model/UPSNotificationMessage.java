/*
 * Stands in for the vivo push SDK, which is not served.
 * A notification message: its title and content.
 */
package com.vivo.push.model;

public class UPSNotificationMessage {

    private final String title;
    private final String content;

    public UPSNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{title=" + title + ", content=" + content + "}";
    }
}
