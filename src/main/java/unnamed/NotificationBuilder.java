/*
 * Callers fill the public fields directly, then call build(), which copies them onto a
 * NotificationCompat.Builder for channelId. Of the embedded Notification only icon and sound are
 * read.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/** Collects a notification's parts in public fields; build() hands them on to NotificationCompat. */
public class NotificationBuilder {
    /** Carries the icon and sound that the callers set on it. */
    public final Notification notification = new Notification();
    public final Context context;
    public final String channelId;
    public CharSequence contentTitle, contentText;
    public int priority, visibility;
    public String category;
    public PendingIntent contentIntent;
    public boolean autoCancel;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence limitCharSequenceLength(CharSequence text) {
        // Cuts text to 5120 characters, e.g. 6000 characters keep the first 5120; null and shorter
        // text pass through unchanged.
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public Notification build() {
        // notification.icon starts at 0, so callers must set it before build() to get a usable
        // small icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(priority)
                .setVisibility(visibility)
                .setCategory(category)
                .setContentIntent(contentIntent)
                .setAutoCancel(autoCancel);
        // Without a sound the builder keeps its default; on Android 8 and later the channel
        // decides the sound anyway.
        if (notification.sound != null) builder.setSound(notification.sound);
        return builder.build();
    }
}
