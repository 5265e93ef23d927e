// Stand-in: Firebase push message
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        var data = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            if (bundle.get(key) instanceof String value && !key.matches("from|notification\\..*")) {
                data.put(key, value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        var notification = new Notification(bundle.getString("notification.title"), bundle.getString("notification.body"));
        return notification.title == null && notification.body == null ? null : notification;
    }

    /**
     * Holds only title and body, while Firebase's notification also exposes fields such as channel
     * id and icon.
     */
    public static class Notification {
        final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
