/*
 * One object serves as the home screen's activity-result callback, sign-in task listener and
 * refresh listener. Results are told apart by type: a Uri is a picked image to upload, true is a
 * granted permission that opens the picker, and false is a denial. The upload sends Base64 image
 * data and leaves the reply to ResponseHandler.
 */
package unnamed;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okio.Okio;

import zyx.driverapp.kinderlandenglishschool.R;
import zyx.schoolsongi.driverapp.activity.MainActivity;

/**
 * Home screen callbacks: activity results (the photo permission, then the picked image), the
 * anonymous sign-in's outcome and pull-to-refresh.
 */
public class MainCallbacks implements ActivityResultCallback, OnCompleteListener, SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public MainCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        // A null result, as from a cancelled picker, matches no branch and is ignored.
        if (result instanceof Uri) {
            upload((Uri) result);
        } else if (Boolean.TRUE.equals(result)) {
            // The picker's Uri comes back to this same callback, which is why onActivityResult
            // also handles Uri.
            activity.getActivityResultRegistry()
                    .register("driver_photo", new ActivityResultContracts.GetContent(), this).launch("image/*");
        } else if (result != null) {
            AppUtils.showAlert(activity, "Permission needed",
                    "Allow access to your photos to change the driver's photo.");
        }
    }

    /** Sends the picked image (Base64) to the server; ResponseHandler kind 5 reloads the header. */
    public void upload(Uri uri) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // The whole file is read into memory, and Base64 adds about a third: a 3 MB photo is
            // sent as roughly 4 MB of single-line text.
            String image = Base64.encodeToString(Okio.buffer(Okio.source(in)).readByteArray(), Base64.NO_WRAP);
            new ApiClient(activity).request(activity.getString(R.string.website_url)
                    + "/api/driver/put/profile/update-driver-image.php", Map.of("image", image), new ResponseHandler(activity, 5));
        } catch (IOException e) {
            // Open or read failures, e.g. a Uri that can no longer be opened, show the message
            // instead of crashing, and nothing is sent.
            AppUtils.showAlert(activity, activity.getString(R.string.app_name), e.getMessage());
        }
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            Log.d("School Driver App", "signInAnonymously: success");
        } else {
            Log.w("School Driver App", "signInAnonymously: failure", task.getException());
        }
    }

    @Override
    public void onRefresh() {
        activity.loadStudents();
    }
}
