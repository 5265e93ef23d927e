/*
 * Checks how LoginActivity reacts to the app-info reply from the local SchoolServer, whose app
 * line is edited before the activity starts. A status that is not active shows the server's
 * message and closes the screen on OK. A higher latest version code asks for an update, which
 * opens the link while the dialog stays up.
 */
package zyx.schoolsongi.driverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.SchoolServer;
import zyx.schoolsongi.driverapp.activity.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class StartupChecksTest extends AppTest {
    @Test
    public void aServiceNotActiveShowsTheServersMessageAndCloses() throws Exception {
        grantAll();
        startServer();
        // app[1] and app[2] come back from get-app-info.php as app_status and message.
        SchoolServer.app[1] = "suspended";
        SchoolServer.app[2] = "Service paused for the holidays.";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("Service paused for the holidays.", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void aNewerVersionAsksForTheUpdateAndStays() throws Exception {
        grantAll();
        startServer();
        // A latest_version_code of 2 is expected to exceed the installed version, so the update
        // dialog appears.
        SchoolServer.app[3] = "2";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> dialog() != null && dialog().isShowing());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(SchoolServer.app[4], update.getDataString());
        assertTrue(dialog().isShowing());
    }
}
