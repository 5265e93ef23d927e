/*
 * Looks up the NotificationManager system service once, at construction, and keeps it in a final
 * field.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        notificationManager = context.getSystemService(NotificationManager.class);
    }
}
