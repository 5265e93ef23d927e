/*
 * Checks online tracking. The home screen's switch and card start and stop LocationTrackingService
 * and recolor the card, each location fix is written into the in-memory database under a school
 * and driver key that is removed when the service ends, and turning location off stops the
 * service.
 */
package zyx.schoolsongi.driverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import unnamed.DbRepo;
import unnamed.ConcurrentRegistry;
import zyx.driverapp.kinderlandenglishschool.R;
import zyx.schoolsongi.driverapp.activity.MainActivity;
import zyx.schoolsongi.driverapp.service.LocationTrackingService;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends AppTest {
    @Test
    public void theSwitchAndTheCardStartAndStopTracking() throws Exception {
        grantAll();
        prefs().edit().putString("token", "t1").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the card, not only the switch, must check the switch and start the tracking
        // service.
        activity.binding.onlineOfflineCard.performClick();
        assertTrue(activity.binding.onlineOfflineToggle.isChecked());
        assertEquals(LocationTrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.you_are_online), activity.binding.txtStatus.getText().toString());
        // Online shows green_25 and offline red_25, compared as the default color of the card's
        // background state list.
        assertEquals(app.getColor(R.color.green_25), activity.binding.onlineOfflineCard.getCardBackgroundColor().getDefaultColor());

        activity.binding.onlineOfflineToggle.performClick();
        assertEquals(LocationTrackingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getColor(R.color.red_25), activity.binding.onlineOfflineCard.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void eachFixIsWrittenUnderTheDriversNodeUntilTheServiceStops() {
        grantAll();
        // The node key is built from these prefs as school id, _driver_, driver id, giving
        // 5_driver_7.
        prefs().edit().putString("school_id", "5").putString("driver_id", "7").commit();
        ServiceController<LocationTrackingService> controller =
                Robolectric.buildService(LocationTrackingService.class).create().startCommand(0, 1);
        // DatabaseProvider registers its single repo under default, so the test reads the tree the
        // service wrote to.
        DbRepo repo = ConcurrentRegistry.ENTRIES.get("default");
        assertTrue(repo.onDisconnect.containsKey("5_driver_7"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        fix.setTime(1000);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Location callbacks are posted to the main looper, so it is idled before the tree is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The fix must be stored as exactly these three entries.
        assertEquals(Map.of("latitude", 12.97, "longitude", 77.59, "time", 1000L), repo.tree.get("5_driver_7"));

        controller.destroy();
        assertFalse(LocationTrackingService.isRunning);
        // Destroying the service must clear the running flag and remove the node from the tree.
        assertNull(repo.tree.get("5_driver_7"));
    }

    @Test
    public void turningLocationOffStopsTheService() {
        grantAll();
        LocationTrackingService service = Robolectric.buildService(LocationTrackingService.class).create().get();
        setLocation(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Turning location off must make the service stop itself rather than be stopped from
        // outside.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
