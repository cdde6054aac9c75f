/*
 * Stands in for the Firebase Cloud Messaging SDK (firebase-messaging / firebase-iid), which is
 * not served.
 * One message, read from the extras of the intent that starts a FirebaseMessagingService:
 * EXTRA_FROM (sender), EXTRA_SENT_TIME (long, ms since the epoch), EXTRA_NOTIFICATION_TITLE and
 * EXTRA_NOTIFICATION_BODY (a notification payload; there is none when both are missing), and
 * every other String extra as one entry of the data payload.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteMessage {

    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_SENT_TIME = "sent_time";
    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_NOTIFICATION_BODY = "notification_body";

    private static final List<String> RESERVED = Arrays.asList(EXTRA_FROM, EXTRA_SENT_TIME,
            EXTRA_NOTIFICATION_TITLE, EXTRA_NOTIFICATION_BODY);

    private final String from;
    private final long sentTime;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        Bundle bundle = extras == null ? new Bundle() : extras;
        from = bundle.getString(EXTRA_FROM);
        sentTime = bundle.getLong(EXTRA_SENT_TIME, 0L);
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!RESERVED.contains(key) && value instanceof String) {
                data.put(key, (String) value);
            }
        }
        String title = bundle.getString(EXTRA_NOTIFICATION_TITLE);
        String body = bundle.getString(EXTRA_NOTIFICATION_BODY);
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public String getFrom() {
        return from;
    }

    public long getSentTime() {
        return sentTime;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
