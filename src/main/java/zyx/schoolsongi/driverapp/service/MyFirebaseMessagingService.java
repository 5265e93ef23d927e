/*
 * Receives push messages and new push tokens for the driver app. A data payload that carries both
 * a title and a body becomes a high-priority notification that opens MainActivity. A notification
 * payload in the same message becomes another such notification. A new token is saved in the app's
 * private preferences and, when the user is logged in, is passed with the device's Android id to a
 * one-time work request for FCMTokenUploadWorker with exponential retry.
 */
package zyx.schoolsongi.driverapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.BackoffMode;
import unnamed.JobSpec;
import unnamed.MathUtils;
import unnamed.NotificationBuilder;
import unnamed.OneTimeRequest;
import unnamed.SessionUtils;
import unnamed.SharedUtils;
import unnamed.WorkData;
import unnamed.WorkRequestBuilder;
import unnamed.WorkScheduler;

import zyx.driverapp.kinderlandenglishschool.R;
import zyx.schoolsongi.driverapp.activity.MainActivity;
import zyx.schoolsongi.driverapp.helper.FCMTokenUploadWorker;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Notification ids, counted up from the start time, so two messages in one millisecond differ.
     */
    private static final AtomicInteger nextNotificationId = new AtomicInteger((int) System.currentTimeMillis());

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        String title = "";
        String body = "";
        // The two payload kinds are checked independently, so a message with a data title and body
        // plus a notification block posts two notifications.
        if (!remoteMessage.getData().isEmpty()) {
            Log.d("MyFirebaseMsgService", "onMessageReceived: size=> "+remoteMessage.getData().size());
            title = remoteMessage.getData().get("title");
            body = remoteMessage.getData().get("body");

            // A data payload missing either key posts nothing here; a notification payload may
            // still post below.
            if(title!=null && body!=null){
                sendNotification(title,body);
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // getTitle or getBody may return null here; they are passed straight to the builder.
            sendNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
        }
    }
    @Override
    public final void onNewToken(String token) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(),MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("latest_fcm_token", token);
            // commit writes synchronously, so the token is stored before any upload is queued.
            editor.commit();

            String deviceId= Settings.Secure.getString(this.getContentResolver(), "android_id");

            // When logged out, the token is only stored and no upload is queued.
            if(SessionUtils.isLoggedIn(this)){
                uploadTokenToServer(token,deviceId);
            }

        } catch (Exception e) {
            // Any exception from preferences, settings or scheduling is logged and swallowed, so a
            // token refresh does not propagate a failure.
            Log.e("MyFirebaseMsgService", "Failed to handle new FCM token", e);
        }
    }
    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title FCM message title
     * @param body FCM message body
     */
    public final void sendNotification(String title,String body) {
        Log.d("MyFirebaseMsgService", "sendNotification: Title => "+title+" \nBody => "+body);
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity instead of stacking another
        // on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each message's own id, as the request code too, keeps earlier notifications and their
        // PendingIntents. FLAG_ONE_SHOT lets one be sent only once.
        int id = nextNotificationId.getAndIncrement();
        // FLAG_IMMUTABLE states the mutability that recent Android versions require for every
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channelId = "fcm_default_channel";
        NotificationBuilder notificationBuilder =
                new NotificationBuilder(this, channelId);
        Notification notification = notificationBuilder.notification;
        notification.icon = R.drawable.notifications_active_24;
        notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(title);
        notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(body);
        notificationBuilder.setAutoCancel(true);
        notification.sound = defaultSoundUri;
        // -1 selects the default stream; the audio attributes set next describe the sound as a
        // notification tone.
        notification.audioStreamType = -1;
        notification.audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        notificationBuilder.priority = Notification.PRIORITY_HIGH;
        notificationBuilder.visibility = Notification.VISIBILITY_PUBLIC;
        // "call" is the value of Notification.CATEGORY_CALL.
        notificationBuilder.category = "call";
        notificationBuilder.contentIntent = pendingIntent;

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created again on every message; once it exists, the system keeps its
        // first importance and sound, so later changes here apply only to a new channel id or a
        // fresh install.
        NotificationChannel channel = new NotificationChannel(channelId,
                "School Notification",
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("App notifications");
        channel.setSound(defaultSoundUri, new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build());
        notificationManager.createNotificationChannel(channel);

        // The notification id is the same value used as the PendingIntent request code, so each
        // message keeps its own tap target.
        notificationManager.notify(id, notificationBuilder.build());
    }

    public final void uploadTokenToServer(String fcmToken, String deviceId) {

        // LinkedHashMap keeps fcm_token before device_id, in insertion order.
        Map<String, Object> map = new LinkedHashMap();
        map.put("fcm_token", fcmToken);
        map.put("device_id", deviceId);

        WorkData inputData = new WorkData(map);

        SharedUtils.toByteArray(inputData);

        // The input data and backoff fields are set directly on the builder's work spec before
        // build.
        WorkRequestBuilder myFirebaseMessagingServiceBuilder = new WorkRequestBuilder(FCMTokenUploadWorker.class);
        JobSpec workSpec = (JobSpec) myFirebaseMessagingServiceBuilder.workSpec;
        workSpec.input = inputData;

        myFirebaseMessagingServiceBuilder.backoffCriteriaSet = true;
        workSpec = (JobSpec) myFirebaseMessagingServiceBuilder.workSpec;
        // Retries back off exponentially, starting from the delay set below.
        workSpec.backoffPolicy = BackoffMode.EXPONENTIAL;
        long BACKOFF_DELAY_MILLIS = 30000; // 30 seconds
        // With 30000 ms and bounds of 10000 ms and 18,000,000 ms (five hours), the clamp leaves
        // the delay unchanged.
        workSpec.backoffDelayDuration = MathUtils.clamp(BACKOFF_DELAY_MILLIS,
                10000L, TimeUnit.HOURS.toMillis(5));  // Clamped between 10 seconds and 5 hours


        OneTimeRequest workRequest = myFirebaseMessagingServiceBuilder.build();

        WorkScheduler workManager = WorkScheduler.getInstance(this);
        // Each call enqueues a new one-time request, so repeated token changes queue separate
        // uploads.
        workManager.enqueue(workRequest);
    }
}
