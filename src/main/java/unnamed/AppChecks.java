/*
 * Starts launch-time checks: both server checks post to the same app-info endpoint and differ only
 * in which ResponseHandler kind reads the reply, while the storage check requests write access
 * when needed.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import zyx.driverapp.kinderlandenglishschool.R;

/** Start-up checks against the server's app info (ResponseHandler kinds 3 and 4) and storage access. */
public final class AppChecks {
    public static void checkAppStatus(Activity activity) {
        new ApiClient(activity).request(appInfoUrl(activity), new ResponseHandler(activity, 3));
    }

    public static void checkForceUpdate(Activity activity) {
        new ApiClient(activity).request(appInfoUrl(activity), new ResponseHandler(activity, 4));
    }

    /** Below API 29 writing to shared storage needs WRITE_EXTERNAL_STORAGE. */
    public static void checkStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && CompatUtils.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in the activity's onRequestPermissionsResult with request code 0.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    static String appInfoUrl(Activity activity) {
        // The path is appended directly, so website_url must not end in a slash.
        return activity.getString(R.string.website_url) + "/api/app/get-app-info.php";
    }
}
