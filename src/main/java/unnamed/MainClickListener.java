/*
 * One listener class, chosen by kind, handles the home screen's taps. It reads and writes
 * MainActivity's shared state (binding, students, filterIndex, adapter, driverName, vehicleNumber)
 * and starts server calls whose replies go to ResponseHandler kind 5. On logout it clears the
 * stored session before leaving for the login screen.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;

import java.util.List;
import java.util.Map;

import zyx.driverapp.kinderlandenglishschool.R;
import zyx.schoolsongi.driverapp.activity.LoginActivity;
import zyx.schoolsongi.driverapp.activity.MainActivity;
import zyx.schoolsongi.driverapp.service.LocationTrackingService;

/**
 * Home screen clicks. Kind 0 edit photo, 1 photo, 2 menu, 3 online card, 4 filter, 5 edit info.
 */
public class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            // From API 33 image reads need READ_MEDIA_IMAGES; older versions still ask for
            // READ_EXTERNAL_STORAGE.
            case 0:
                // MainCallbacks opens the picker once read access to images is granted
                activity.permissionLauncher.launch(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case 1:
                ImageView image = new ImageView(activity);
                // Shows the header photo as it is at tap time, even a placeholder if the download
                // hasn't finished.
                image.setImageDrawable(activity.binding.imgDriver.getDrawable());
                image.setAdjustViewBounds(true);
                new AlertDialog.Builder(activity).setView(image).setPositiveButton("Close", null).show();
                break;
            case 2:
                PopupMenu popup = new PopupMenu(activity, v);
                // The menu has a single item, so the listener doesn't check which one was tapped.
                popup.getMenu().add("Logout");
                popup.setOnMenuItemClickListener(item -> {
                    logout();
                    return true;
                });
                popup.show();
                break;
            case 3:
                // The card forwards its tap to the switch, so both controls change the same state.
                activity.binding.onlineOfflineToggle.toggle();
                break;
            case 4:
                // E.g. classes [1, 2] give items ["All", "Class 1", "Class 2"]; filterIndex
                // indexes items, so 0 means no filter and i+1 maps to classes[i].
                List<String> classes = StudentAdapter.classes(activity.students);
                String[] items = new String[classes.size() + 1];
                items[0] = "All";
                for (int i = 0; i < classes.size(); i++) items[i + 1] = "Class " + classes.get(i);
                new AlertDialog.Builder(activity).setTitle("Filter by class")
                        .setSingleChoiceItems(items, activity.filterIndex, (dialog, which) -> {
                            activity.filterIndex = which;
                            // adapter may still be null; the choice is still kept in filterIndex.
                            if (activity.adapter != null) activity.adapter.update();
                            dialog.dismiss();
                        }).show();
                break;
            case 5:
                editInfo();
                break;
        }
    }

    public void logout() {
        ((SharedPreferences) new LocalStore(activity).preferences).edit()
                .remove("token").remove("driver_id").remove("school_id").apply();
        activity.stopService(new Intent(activity, LocationTrackingService.class));
        FirebaseAuth.getInstance().signOut();
        // NEW_TASK together with CLEAR_TASK empties the back stack, so back from the login screen
        // can't return here.
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    public void editInfo() {
        EditText name = new EditText(activity);
        name.setHint("Name");
        name.setText(activity.driverName);
        EditText vehicle = new EditText(activity);
        vehicle.setHint("Vehicle number");
        vehicle.setText(activity.vehicleNumber);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(name);
        form.addView(vehicle);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Edit driver info").setView(form)
                .setPositiveButton("Save", null).setNegativeButton("Cancel", null).show();
        // Set on the shown dialog's button, since getButton is null before show() and the
        // builder's own handler always dismisses; this way an empty name keeps the dialog open
        // with an error.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(button -> {
            String newName = name.getText().toString().trim();
            if (newName.isEmpty()) {
                name.setError("Name is required");
                return;
            }
            new ApiClient(activity).request(activity.getString(R.string.website_url)
                            + "/api/driver/put/profile/update-driver-info.php",
                    Map.of("name", newName, "vehicle_number", vehicle.getText().toString().trim()),
                    new ResponseHandler(activity, 5));
            // Dismissed as soon as the request is queued; ResponseHandler kind 5 reports the
            // outcome later.
            dialog.dismiss();
        });
    }
}
