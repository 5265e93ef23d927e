package zyx.schoolsongi.driverapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import backend.SchoolServer;

/** Shared test steps: the permissions the app needs, a stored login and the school's server. */
public abstract class AppTest {
    public final Application app = RuntimeEnvironment.getApplication();
    public HttpServer server;

    public void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        setLocation(true);
    }

    public void setLocation(boolean on) {
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    public SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Starts the school's server where website_url points and logs in as its driver 7. */
    public void startServer() throws Exception {
        server = SchoolServer.start(8765);
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }
}
