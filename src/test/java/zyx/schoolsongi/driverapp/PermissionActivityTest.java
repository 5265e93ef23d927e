/*
 * Checks under Robolectric that PermissionActivity's four permission buttons read Granted and
 * become disabled exactly for what is granted, and that they re-read grants on each resume. It
 * also checks that location is requested in two steps, foreground then background, and that the
 * battery and continue buttons start the expected screens.
 */
package zyx.schoolsongi.driverapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zyx.driverapp.kinderlandenglishschool.R;
import zyx.schoolsongi.driverapp.activity.LoginActivity;
import zyx.schoolsongi.driverapp.activity.PermissionActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest extends AppTest {
    @Test
    public void buttonsFollowWhatIsGrantedOnEveryResume() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        Button location = activity.findViewById(R.id.btnLocation);
        assertEquals("Allow Notification", ((Button) activity.findViewById(R.id.btnNotification)).getText().toString());
        assertTrue(location.isEnabled());

        grantAll();
        // Battery exemption is PowerManager state rather than a runtime permission, so it is set
        // on the shadow PowerManager for this package.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Only a pause and resume is done, not a new activity, so the same views must refresh
        // their labels on resume.
        controller.pause().resume();
        for (int id : new int[]{R.id.btnNotification, R.id.btnBattery, R.id.btnUnknownSources, R.id.btnLocation}) {
            Button button = activity.findViewById(id);
            assertEquals("Granted", button.getText().toString());
            assertFalse(button.isEnabled());
        }

        // Only background location is revoked, yet the button must go back to Allow Location, so
        // location counts as granted only when background access is held too.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        controller.pause().resume();
        assertEquals("Allow Location", location.getText().toString());
        assertTrue(location.isEnabled());
    }

    @Test
    public void locationAsksForegroundFirstThenBackgroundAlone() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.btnLocation).performClick();
        // Order matters here: the first click asks for fine and then coarse location in a single
        // request.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.btnLocation).performClick();
        // With fine location already held, background location is requested on its own.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void buttonsOpenTheirSettingsAndContinueOpensLogin() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.btnBattery).performClick();
        Intent battery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        // The request names this app through a package: data URI.
        assertEquals("package:" + app.getPackageName(), battery.getDataString());

        activity.findViewById(R.id.btnContinue).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Continue both opens LoginActivity and finishes this screen.
        assertTrue(activity.isFinishing());
    }
}
