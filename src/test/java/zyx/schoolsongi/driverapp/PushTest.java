/*
 * Covers the push path. Intents shaped like Firebase message events pass through
 * MyFirebaseMessagingService and must become notifications, FCMTokenUploadWorker runs directly
 * against the local SchoolServer, and new or changed push tokens must reach the driver record read
 * back with fcmTokenOf.
 */
package zyx.schoolsongi.driverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestWorkerBuilder;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.SchoolServer;
import unnamed.WorkData;
import zyx.schoolsongi.driverapp.activity.MainActivity;
import zyx.schoolsongi.driverapp.helper.FCMTokenUploadWorker;
import zyx.schoolsongi.driverapp.service.MyFirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {
    /**
     * Extras come as flat key, value pairs, so the array must have even length; each call starts a
     * fresh service for one message event.
     */
    void push(String... extras) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aMessageWithTitleAndBodyIsShown() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        push("title", "Bus delayed");
        // A message with a title but no body must not produce a notification.
        assertEquals(0, shadowOf(manager).size());
        push("title", "Bus delayed", "body", "Ten minutes late today.");
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("fcm_default_channel", shown.getChannelId());
        assertEquals("Ten minutes late today.", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        push("title", "Bus delayed", "body", "Now twenty.");
        // A third push with the same title must leave two notifications, so a repeated title does
        // not replace the earlier one.
        assertEquals(2, shadowOf(manager).size());
    }

    /**
     * Runs the worker synchronously through TestWorkerBuilder, bypassing WorkManager scheduling.
     */
    ListenableWorker.Result upload(Map<String, Object> input) {
        return TestWorkerBuilder.from(app, FCMTokenUploadWorker.class, Executors.newSingleThreadExecutor())
                .setInputData(new WorkData(input).data).build().doWork();
    }

    @Test
    public void theWorkerUploadsOrRetriesOrFails() throws Exception {
        startServer();
        login();
        assertEquals(ListenableWorker.Result.success(), upload(Map.of("fcm_token", "fcm-1", "device_id", "device-1")));
        assertEquals("fcm-1", SchoolServer.fcmTokenOf("7"));
        // Without device_id the server's lookup by device finds nothing and answers status false
        // with Unknown device, which the worker must report as failure, not retry.
        assertEquals(ListenableWorker.Result.failure(), upload(Map.of("fcm_token", "fcm-2")));
        // Once the server is stopped the request cannot connect, and that must yield retry so the
        // work is tried again.
        server.stop(0);
        assertEquals(ListenableWorker.Result.retry(), upload(Map.of("fcm_token", "fcm-2", "device_id", "device-1")));
    }

    @Test
    public void aNewTokenIsStoredAndUploadedWhenLoggedIn() throws Exception {
        startServer();
        login();
        // The service is created without a start intent so that onNewToken can be called directly,
        // as on a token refresh.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-new");
        assertEquals("fcm-new", prefs().getString("latest_fcm_token", ""));
        assertEquals("fcm-new", SchoolServer.fcmTokenOf("7"));
    }

    @Test
    public void theHomeScreenUploadsOnlyAChangedToken() throws Exception {
        grantAll();
        startServer();
        login();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Storing the current token as latest_fcm_token makes it look already uploaded, so
        // MainActivity must schedule no upload and leave the server's token unset.
        prefs().edit().putString("latest_fcm_token", token).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        List<WorkInfo> uploads = WorkManager.getInstance(app).getWorkInfosByTag(FCMTokenUploadWorker.class.getName()).get();
        assertEquals(0, uploads.size());
        assertNull(SchoolServer.fcmTokenOf("7"));

        // A stale stored value differs from the current token, so the next MainActivity must
        // upload the current one.
        prefs().edit().putString("latest_fcm_token", "old").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(token, SchoolServer.fcmTokenOf("7"));
    }
}
