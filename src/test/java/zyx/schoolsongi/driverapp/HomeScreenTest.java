/*
 * Drives the home screen against the local server as a logged-in driver. open() grants
 * permissions, starts the server, stores a login and builds MainActivity. It then waits until the
 * progress bar is gone, which marks the end of the first student load. Each test acts through
 * views, dialogs, the popup menu or permission results. It then checks the header, the filtered
 * list, the stored login, services and the next activity.
 */
package zyx.schoolsongi.driverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import zyx.schoolsongi.driverapp.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTest {
    public MainActivity open() throws Exception {
        grantAll();
        startServer();
        login();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The progress bar disappears when the first load finishes, whether it succeeded or
        // failed.
        waitFor(() -> activity.binding.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void loadFillsTheHeaderAndTheList() throws Exception {
        MainActivity activity = open();
        // Expected values come from the server's data for driver 7. The name is shown in upper
        // case.
        assertEquals("RAMESH KUMAR", activity.binding.txtDriverName.getText().toString());
        assertEquals("+919876543210", activity.binding.txtPhone.getText().toString());
        assertEquals("KA01AB1234 · Serial No: 12", activity.binding.txtVehicle.getText().toString());
        // The list container stays visible after a successful load.
        assertEquals(View.VISIBLE, activity.binding.swipeRefreshLayout.getVisibility());
        // The server has four students, and no filter or search is applied yet.
        assertEquals(4, activity.binding.rvStudents.getAdapter().getItemCount());
        assertEquals("4", activity.binding.txtStudentCount.getText().toString());
        // The load also leaves a Firebase user signed in.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void searchAndClassFilterCombine() throws Exception {
        MainActivity activity = open();
        activity.binding.btnFilter.performClick();
        // Position 2 is the second class, which StudentAdapter sees as filterIndex 2.
        dialog().getListView().performItemClick(null, 2, 2); // "All", "Class 3", "Class 5"
        // Two of the four students are in that class.
        assertEquals("2", activity.binding.txtStudentCount.getText().toString());
        activity.binding.etSearchStudent.setText("meera");
        // Search combines with the class filter, leaving one match inside the class.
        assertEquals("1", activity.binding.txtStudentCount.getText().toString());
        activity.binding.etSearchStudent.setText("priya");
        // A name with no match in the chosen class leaves zero rows.
        assertEquals("0", activity.binding.txtStudentCount.getText().toString());
    }

    @Test
    public void aServerErrorKeepsTheListAndShowsItsMessage() throws Exception {
        grantAll();
        startServer();
        // The server does not accept this token, so the student load fails. The alert comes from
        // ResponseHandler kind 15's onError.
        prefs().edit().putString("token", "expired").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.binding.progressBar.getVisibility() == View.GONE);
        // The list container stays visible even though the load failed.
        assertEquals(View.VISIBLE, activity.binding.swipeRefreshLayout.getVisibility());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void editInfoRefusesAnEmptyNameAndPostsTheNewOne() throws Exception {
        MainActivity activity = open();
        activity.binding.btnEditDriverInfo.performClick();
        AlertDialog edit = dialog();
        // The dialog's custom view holds a LinearLayout whose first two children are the name and
        // vehicle fields.
        LinearLayout form = (LinearLayout) ((FrameLayout) edit.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        EditText name = (EditText) form.getChildAt(0);
        EditText vehicle = (EditText) form.getChildAt(1);
        name.setText(" ");
        // With a blank name, the button must leave the dialog open and set an error instead of
        // closing.
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Name is required", name.getError().toString());
        assertTrue(edit.isShowing());

        name.setText("Ravi Kumar");
        // An empty vehicle is allowed. The vehicle line then shows only the serial part.
        vehicle.setText("");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the post to finish and for the header to refresh, in upper case.
        waitFor(() -> activity.binding.txtDriverName.getText().toString().equals("RAVI KUMAR"));
        assertEquals("Serial No: 12", activity.binding.txtVehicle.getText().toString());
    }

    @Test
    public void logoutClearsTheLoginAndOpensAFreshLoginScreen() throws Exception {
        MainActivity activity = open();
        activity.binding.menuButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with its first item, which this test treats as
        // logout.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals("", prefs().getString("token", ""));
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
        // A stopped service shows that logout also stops tracking.
        assertNotNull(shadowOf(app).getNextStoppedService());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // CLEAR_TASK means the new login screen can't return to home with the back button.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The home screen is finished as part of logging out.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedPhotoPermissionExplainsWhy() throws Exception {
        MainActivity activity = open();
        activity.binding.btnEditProfilePic.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED. Feeding it back with the recorded request code
        // stands for the user refusing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        // The explanation dialog may be posted to the main looper, so the test waits for it.
        waitFor(() -> dialog().isShowing());
        assertEquals("Permission needed", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
