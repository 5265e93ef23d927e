/*
 * Base class for the Robolectric tests. JUnit runs startHost before each test and stopServer after
 * it, and each subclass calls grantAll, startServer and login as its scenario needs. The app's
 * requests go to a local server started on the port of website_url. Replies arrive on other
 * threads, so tests call waitFor, which pumps the main looper until the expected state appears.
 */
package zyx.schoolsongi.driverapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import backend.SchoolServer;
import unnamed.ApiClient;
import zyx.driverapp.kinderlandenglishschool.R;

/** Shared test steps: the permissions the app needs, a stored login and the school's server. */
public abstract class AppTest {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startServer. It stays null when a test never starts a server, which stopServer checks
     * for.
     */
    public HttpServer server;

    /** The host's part: a network with internet, WorkManager started (running work at once), a device id. */
    @Before
    public void startHost() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Marks the active network as having internet, so code that checks connectivity sees a
        // connected network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // SynchronousExecutor runs enqueued work straight away instead of on a background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // This id matches the one login() sends, so the server sees the same device in both.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    public void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Also allows package installs.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Both location providers are turned on, so StateReceiver does not stop the tracking
        // service.
        setLocation(true);
    }

    public void setLocation(boolean on) {
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    public SharedPreferences prefs() {
        // The preferences named after the package, where the tests read and write the stored
        // login.
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Starts the school's server where website_url points. */
    public void startServer() throws Exception {
        // Only the port of website_url is used, and the server listens there.
        server = SchoolServer.start(URI.create(app.getString(R.string.website_url)).getPort());
    }

    /** Logs this device in as the server's driver 7, as the OTP screen would store it. */
    public void login() throws Exception {
        // Seeds a known code, so verification succeeds without the send step.
        SchoolServer.otps.put("9876543210", "111111");
        // Calls the endpoint directly, bypassing the OTP screen. commit() then writes the login to
        // disk before any activity starts.
        try (Response response = ApiClient.client.newCall(ApiClient.post(app,
                app.getString(R.string.website_url) + "/api/driver/auth/verify-otp.php",
                Map.of("phone", "9876543210", "otp", "111111", "device_id", "device-1"))).execute()) {
            // getString throws when a key is missing, which fails the test at once instead of
            // storing an empty value.
            JSONObject reply = new JSONObject(response.body().string());
            prefs().edit().putString("token", reply.getString("token")).putString("driver_id", reply.getString("driver_id"))
                    .putString("school_id", reply.getString("school_id")).commit();
        }
    }

    public AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms each, roughly five seconds, before the final assert
        // fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Idling runs the tasks that reply callbacks post to the main thread. Robolectric
            // would otherwise leave those tasks waiting.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once, without waiting for exchanges still in progress.
        if (server != null) server.stop(0);
    }
}
