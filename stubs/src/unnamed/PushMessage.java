// Stand-in: Firebase push message
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {
    public final Bundle bundle;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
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

    public static class Notification {
        public final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
