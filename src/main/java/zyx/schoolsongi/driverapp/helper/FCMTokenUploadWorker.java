/*
 * Background WorkManager job that uploads a messaging token. It reads the fcm_token and device_id
 * input values and sends them as form fields in a POST to a driver API path appended to the
 * website_url string resource. Missing, empty or non-String input fails for good without touching
 * the network. An HTTP error or IOException is logged and passed to ErrorReporter's executor, and
 * the job returns retry so WorkManager runs it again later.
 */
package zyx.schoolsongi.driverapp.helper;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.ErrorReporter;
import unnamed.ReportTask;

import zyx.driverapp.kinderlandenglishschool.R;

public class FCMTokenUploadWorker extends Worker {
    /**
     * Kept for reading the website_url string and for building ErrorReporter when an upload fails.
     */
    public final Context context;

    public FCMTokenUploadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public final Result doWork() {
        Object fcmTokenValue = getInputData().getKeyValueMap().get("fcm_token");
        // Only String values count; a missing key or a value of another type becomes null and
        // leads to failure below.
        String fcmToken = fcmTokenValue instanceof String ? (String) fcmTokenValue : null;
        Object deviceIdValue = getInputData().getKeyValueMap().get("device_id");
        String deviceId = deviceIdValue instanceof String ? (String) deviceIdValue : null;

        if (fcmToken == null || fcmToken.isEmpty() || deviceId == null || deviceId.isEmpty()) {
            return Result.failure();
        }

        // A new client is built on every run of the job.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("fcm_token", fcmToken);
        formBuilder.add("device_id", deviceId);
        FormBody formBody = formBuilder.build();
        String url = context.getString(R.string.website_url) + "/api/driver/put/notice/update-fcm-token.php";
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("POST", formBody);
        Request request = requestBuilder.build();

        // The call is synchronous, since doWork already runs off the main thread;
        // try-with-resources closes the response on every path.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                Log.d("School Driver App", "FCM token uploaded successfully");
                return Result.success();
            } else {
                // On an unsuccessful HTTP status the response body text is used as the error
                // message for both the log and the report.
                String errorMessage = response.body().string();
                Log.e("School Driver App", "FCM token upload failed: " + errorMessage);
                ErrorReporter errorReporter = new ErrorReporter(context, 18);
                ((ExecutorService) errorReporter.executor).execute(new ReportTask(3, errorReporter, errorMessage));
                // Retry rather than failure, so WorkManager schedules the upload again under its
                // backoff policy.
                return Result.retry();
            }
        } catch (IOException e) {
            Log.e("School Driver App", "FCM token upload error: " + e.getMessage(), e);
            ErrorReporter errorReporter = new ErrorReporter(context, 18);
            String message = e.getMessage();
            ((ExecutorService) errorReporter.executor).execute(new ReportTask(3, errorReporter, message));
            // Network errors are also retried, after the exception message is logged and reported
            // the same way as an HTTP error.
            return Result.retry();
        }
    }
}
