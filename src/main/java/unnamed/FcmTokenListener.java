/*
 * Handles the result of fetching the FCM token on the home screen. A failed fetch is only logged.
 * A new token is first stored under latest_fcm_token, then queued as one upload job that carries
 * the token and the device's ANDROID_ID as input and retries with exponential backoff through
 * WorkScheduler.
 */
package unnamed;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import zyx.schoolsongi.driverapp.activity.MainActivity;
import zyx.schoolsongi.driverapp.helper.FCMTokenUploadWorker;

/**
 * The home screen's FCM token: one that differs from the saved one is saved and uploaded by
 * FCMTokenUploadWorker, as MyFirebaseMessagingService.uploadTokenToServer does.
 */
public class FcmTokenListener implements OnCompleteListener<String> {
    public final String savedToken;
    public final LocalStore prefs;
    public final MainActivity activity;

    public FcmTokenListener(String savedToken, LocalStore prefs, MainActivity activity, int kind) {
        this.savedToken = savedToken;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w("School Driver App", "Fetching the FCM token failed", task.getException());
            return;
        }
        String token = task.getResult();
        // Comparing with the savedToken the caller passes in skips the upload when nothing
        // changed; a null result is ignored too.
        if (token == null || token.equals(savedToken)) return;
        ((SharedPreferences) prefs.preferences).edit().putString("latest_fcm_token", token).apply();

        Map<String, Object> input = new LinkedHashMap<>();
        input.put("fcm_token", token);
        input.put("device_id", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        WorkRequestBuilder builder = new WorkRequestBuilder(FCMTokenUploadWorker.class);
        builder.workSpec.input = new WorkData(input);
        builder.backoffCriteriaSet = true;
        builder.workSpec.backoffPolicy = BackoffMode.EXPONENTIAL;
        // clamp(30000, 10 s, 5 h) leaves the 30 s delay unchanged, because it already lies inside
        // that range.
        builder.workSpec.backoffDelayDuration = MathUtils.clamp(30000, 10000L, TimeUnit.HOURS.toMillis(5));
        WorkScheduler.getInstance(activity).enqueue(builder.build());
    }
}
