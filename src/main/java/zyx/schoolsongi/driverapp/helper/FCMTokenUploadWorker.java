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
import okhttp3.internal.connection.RealCall;

import unnamed.ErrorReporter;
import unnamed.FailureResult;
import unnamed.ReportTask;
import unnamed.RetryResult;
import unnamed.SuccessResult;
import unnamed.WorkResult;

import zyx.driverapp.kinderlandenglishschool.R;

/**
 * Posts the FCM token and device id from the work input to the server's token-update endpoint.
 */
public class FCMTokenUploadWorker extends Worker {
    public final Context context;

    public FCMTokenUploadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public final WorkResult doWork() {
        WorkerParameters params = this.mWorkerParams;
        // A value stored under this key with a non-String type is treated as absent.
        Object fcmTokenValue = params.mInputData.mValues.get("fcm_token");
        String fcmToken = fcmTokenValue instanceof String ? (String) fcmTokenValue : null;
        Object deviceIdValue = params.mInputData.mValues.get("device_id");
        String deviceId = deviceIdValue instanceof String ? (String) deviceIdValue : null;

        // Missing or empty input returns a failure rather than a retry, because a re-run would
        // read the same input.
        if (fcmToken == null || fcmToken.isEmpty() || deviceId == null || deviceId.isEmpty()) {
            return new FailureResult();
        }

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.a("fcm_token", fcmToken);
        formBuilder.a("device_id", deviceId);
        FormBody formBody = new FormBody(formBuilder.a, formBuilder.b);
        // The path is appended to website_url with no separator added.
        String url = context.getString(R.string.website_url) + "/api/driver/put/notice/update-fcm-token.php";
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.c(url);
        requestBuilder.method("POST", formBody);
        Request request = new Request(requestBuilder);

        // The response is closed by try-with-resources. A non-success response and an IOException
        // both log, hand the message to the error reporter's executor, and return a retry. The
        // report runs off this thread, so doWork does not wait for it.
        try (Response response = new RealCall(client, request).f()) {
            if (response.C) {
                Log.d("School Driver App", "FCM token uploaded successfully");
                return new SuccessResult();
            } else {
                String errorMessage = response.t.J();
                Log.e("School Driver App", "FCM token upload failed: " + errorMessage);
                ErrorReporter errorReporter = new ErrorReporter(context, 18);
                ((ExecutorService) errorReporter.executor).execute(new ReportTask(3, errorReporter, errorMessage));
                return new RetryResult();
            }
        } catch (IOException e) {
            Log.e("School Driver App", "FCM token upload error: " + e.getMessage(), e);
            ErrorReporter errorReporter = new ErrorReporter(context, 18);
            String message = e.getMessage();
            ((ExecutorService) errorReporter.executor).execute(new ReportTask(3, errorReporter, message));
            return new RetryResult();
        }
    }
}
