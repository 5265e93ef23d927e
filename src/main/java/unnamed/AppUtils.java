/*
 * Static helpers with no state of their own. The image loader reuses ApiClient's shared client and
 * main-thread Handler, so downloads share its connection pool and the decoded bitmap reaches the
 * view on the UI thread, just as API replies reach their handlers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public final class AppUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // A null capabilities object counts as offline; otherwise the network only has to claim
        // internet capability, which doesn't prove the server is reachable.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Runtime permissions apply from API 23. */
    public static boolean needsExtraChecks(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The fallback for a value that is null, empty or the text "null" (as JSON nulls read). */
    public static String orDefault(String value, String fallback) {
        // E.g. orDefault("null", "N/A") and orDefault("", "N/A") give "N/A", but " null" with a
        // space is returned as is.
        return value == null || value.isEmpty() || value.equals("null") ? fallback : value;
    }

    /** Downloads the image off the main thread; on failure the view keeps what it shows. */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Each call starts a new thread that nothing cancels, so the bitmap may arrive after the
        // view's screen has closed.
        new Thread(() -> {
            // execute() blocks, hence the separate thread; try-with-resources closes the response
            // on every path.
            try (Response response = ApiClient.client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx reply or bytes BitmapFactory can't decode give a null bitmap, and
                // nothing is posted.
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                if (bitmap != null) ApiClient.MAIN.post(() -> imageView.setImageBitmap(bitmap));
            } catch (IOException e) {
                Log.e("School Driver App", "Image load failed: " + url, e);
            }
        }).start();
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
