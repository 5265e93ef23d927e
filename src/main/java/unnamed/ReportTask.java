/*
 * Sends one error report as a blocking HTTP call, so it must run off the main thread. It reads the
 * installed version name, builds the form parameters, and posts them through ApiClient's shared
 * client. It then logs the HTTP status. If the server can't be reached or the package lookup
 * fails, the problem is logged and not thrown.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

import zyx.driverapp.kinderlandenglishschool.R;

/** Posts an error message with the app version and device model to the server's error report. */
public class ReportTask implements Runnable {
    public final ErrorReporter reporter;
    public final String message;

    public ReportTask(int kind, ErrorReporter reporter, String message) {
        this.reporter = reporter;
        this.message = message;
    }

    @Override
    public void run() {
        Context context = reporter.context;
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // String.valueOf turns a null message into text, because Map.of rejects null values.
            Map<String, String> params = Map.of("message", String.valueOf(message), "app_version", version,
                    "device_model", Build.MODEL);
            // try-with-resources closes the response so its connection is released. The body is
            // never read.
            try (Response response = ApiClient.client.newCall(ApiClient.post(context,
                    context.getString(R.string.website_url) + "/api/app/report-error.php", params)).execute()) {
                Log.d("School Driver App", "Error report sent: HTTP " + response.code());
            }
        } catch (IOException | PackageManager.NameNotFoundException e) {
            Log.e("School Driver App", "Error report failed", e);
        }
    }
}
