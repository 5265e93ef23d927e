/*
 * Checks LoginActivity's first routing decision: without permissions it forwards to
 * PermissionActivity, with them it shows the login form, and with a stored token it goes straight
 * to MainActivity.
 */
package zyx.schoolsongi.driverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zyx.driverapp.kinderlandenglishschool.R;
import zyx.schoolsongi.driverapp.activity.LoginActivity;
import zyx.schoolsongi.driverapp.activity.MainActivity;
import zyx.schoolsongi.driverapp.activity.PermissionActivity;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTest {
    @Test
    public void loginRoutesByPermissionsAndStoredToken() {
        // Only create() runs here, since the redirect to PermissionActivity is expected during
        // onCreate.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertEquals(PermissionActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        grantAll();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(login.findViewById(R.id.loginButton));
        assertNull(shadowOf(login).getNextStartedActivity());

        // A value saved under the token key is enough to route to MainActivity in this test.
        prefs().edit().putString("token", "t1").commit();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
