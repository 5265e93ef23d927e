/*
 * Shows a screen of buttons for granting notifications, exemption from battery optimization,
 * installing unknown apps and location, plus a continue button that opens the login screen.
 * onCreate inflates and checks the layout, stores the views in binding and sends each button to a
 * system settings screen or a runtime permission request. onResume checks every grant again and
 * restyles each button through updateButton, so the screen refreshes whenever the user comes back
 * from a settings screen or permission dialog. The static isAllPermissionsGranted repeats the same
 * checks for any BaseActivity, but leaves battery optimization out.
 */
package zyx.schoolsongi.driverapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import unnamed.ActivityBinding;
import unnamed.ActivityInit;
import unnamed.BaseActivity;
import unnamed.CompatUtils;
import unnamed.Errors;
import unnamed.InsetsHelper;
import unnamed.InsetsListener;
import unnamed.NotificationHelper;
import unnamed.ToolbarBinding;
import unnamed.WindowSetup;

import zyx.driverapp.kinderlandenglishschool.R;

public class PermissionActivity extends BaseActivity {
    /**
     * Request code sent with the location permission request; the location button's look does not
     * depend on the result callback, because onResume reads the permission state directly.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Holds the views in generic slots: root is the LinearLayout, second battery, third continue,
     * fourth location, fifth notification, sixth unknown sources, first the unknown-sources row
     * and seventh the toolbar binding; the listeners and onResume reach every view through these
     * slots.
     */
    public ActivityBinding binding;
    /**
     * Set in onCreate and read in onResume for the battery-optimization check.
     */
    public PowerManager powerManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityInit.beforeCreate();
        super.onCreate(savedInstanceState);

        // Look up the layout's views; a missing view is reported and setup stops
        View view = getLayoutInflater().inflate(R.layout.activity_permission, null, false);
        Button btnBattery = (Button) CompatUtils.findChildViewById(view, R.id.btnBattery);
        if (btnBattery == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btnBattery)));
            return;
        }
        Button btnContinue = (Button) CompatUtils.findChildViewById(view, R.id.btnContinue);
        if (btnContinue == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btnContinue)));
            return;
        }
        Button btnLocation = (Button) CompatUtils.findChildViewById(view, R.id.btnLocation);
        if (btnLocation == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btnLocation)));
            return;
        }
        Button btnNotification = (Button) CompatUtils.findChildViewById(view, R.id.btnNotification);
        if (btnNotification == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btnNotification)));
            return;
        }
        Button btnUnknownSources = (Button) CompatUtils.findChildViewById(view, R.id.btnUnknownSources);
        if (btnUnknownSources == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btnUnknownSources)));
            return;
        }
        LinearLayout layoutUnknownSources = (LinearLayout) CompatUtils.findChildViewById(view, R.id.layoutUnknownSources);
        if (layoutUnknownSources == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.layoutUnknownSources)));
            return;
        }
        // The inflated view itself is the screen root, so the layout's top element must be a
        // LinearLayout or this cast throws.
        LinearLayout root = (LinearLayout) view;
        View toolbar = CompatUtils.findChildViewById(view, R.id.toolbar);
        if (toolbar == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.toolbar)));
            return;
        }
        // The three toolbar views are looked up inside the toolbar rather than the whole layout,
        // and their error messages take resources from the toolbar.
        ImageButton backButton = (ImageButton) CompatUtils.findChildViewById(toolbar, R.id.backButton);
        if (backButton == null) {
            Errors.fail("Missing required view with ID: ".concat(toolbar.getResources().getResourceName(R.id.backButton)));
            return;
        }
        ImageButton menuButton = (ImageButton) CompatUtils.findChildViewById(toolbar, R.id.menuButton);
        if (menuButton == null) {
            Errors.fail("Missing required view with ID: ".concat(toolbar.getResources().getResourceName(R.id.menuButton)));
            return;
        }
        TextView toolbarTitle = (TextView) CompatUtils.findChildViewById(toolbar, R.id.toolbarTitle);
        if (toolbarTitle == null) {
            Errors.fail("Missing required view with ID: ".concat(toolbar.getResources().getResourceName(R.id.toolbarTitle)));
            return;
        }
        // ToolbarBinding's first and second image buttons are hidden below and its third view gets
        // the screen title, so this screen has no toolbar navigation.
        ToolbarBinding toolbarBinding = new ToolbarBinding(backButton, menuButton, toolbarTitle, 12);

        ActivityBinding newBinding = new ActivityBinding(0);
        newBinding.root = root;
        newBinding.second = btnBattery;
        newBinding.third = btnContinue;
        newBinding.fourth = btnLocation;
        newBinding.fifth = btnNotification;
        newBinding.sixth = btnUnknownSources;
        newBinding.first = layoutUnknownSources;
        newBinding.seventh = toolbarBinding;
        binding = newBinding;

        // Window setup runs before setContentView and before the insets listener is attached to
        // the root.
        WindowSetup.apply(this);
        setContentView((LinearLayout) binding.root);
        InsetsListener insetsListener = new InsetsListener();
        InsetsHelper.setWindowInsetsListener((LinearLayout) binding.root, insetsListener);

        ((ImageButton) ((ToolbarBinding) binding.seventh).second).setVisibility(View.INVISIBLE);
        ((ImageButton) ((ToolbarBinding) binding.seventh).first).setVisibility(View.INVISIBLE);
        ((TextView) ((ToolbarBinding) binding.seventh).third).setText(getString(R.string.app_permissions));

        // Fetched once here so that every onResume can ask whether the app is exempt from battery
        // optimization.
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        ((Button) binding.fifth).setOnClickListener(v -> {
            // The extra key is the value of Settings.EXTRA_APP_PACKAGE, which tells the system
            // notification settings screen to open this app's page.
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            startActivity(intent);
        });

        ((Button) binding.fourth).setOnClickListener(v -> {
            // From Android 11 the system ignores a request that mixes background with foreground
            // location, so there background location is asked for alone, once fine location is granted.
            boolean fineGranted = CompatUtils.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            // Example: on Android 11 or later with nothing granted, the first tap asks for fine
            // and coarse location; once fine is granted, the next tap asks only for background
            // location; below Android 11 one tap asks for all three.
            ActivityCompat.requestPermissions(PermissionActivity.this,
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    } : fineGranted ? new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}
                    : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_REQUEST_CODE);
        });

        ((Button) binding.second).setOnClickListener(v -> {
            // The package URI makes the system dialog ask about exempting this app alone from
            // battery optimization.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        });

        ((Button) binding.sixth).setOnClickListener(v -> {
            // The package data opens this app's own "install unknown apps" toggle rather than the
            // list of all apps.
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        });

        ((Button) binding.third).setBackgroundColor(getColor(R.color.theme_color));
        ((Button) binding.third).setOnClickListener(v -> {
            // finish removes this screen from the back stack, so pressing back from login does not
            // return here; continuing never checks whether anything was granted.
            Intent intent = new Intent(PermissionActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public final void onResume() {
        // Runs after every return to the screen, so a grant made or revoked in a settings screen
        // shows up on the buttons at once.
        super.onResume();

        // --- Notifications ---
        boolean notificationsGranted = new NotificationHelper(this).notificationManager.areNotificationsEnabled();
        // From Android 13 the POST_NOTIFICATIONS runtime permission is needed as well, so both the
        // app-level switch and the permission must hold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationsGranted = notificationsGranted &&
                    CompatUtils.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
        updateButton((Button) binding.fifth, notificationsGranted, getString(R.string.allow_notification));

        // --- Battery Optimization ---
        boolean batteryOptimizationDisabled = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        // Shows as granted when the system already ignores battery optimization for this package.
        updateButton((Button) binding.second, batteryOptimizationDisabled, getString(R.string.disable_optimization));

        /// Unknown Sources
        ((LinearLayout) binding.first).setVisibility(View.VISIBLE);
        // Reflects the per-app "install unknown apps" setting that the sixth button opens.
        boolean unknownSourcesGranted = getPackageManager().canRequestPackageInstalls();
        updateButton((Button) binding.sixth, unknownSourcesGranted, getString(R.string.allow_install));

        // --- Location ---
        boolean fineLocationGranted = CompatUtils.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean backgroundLocationGranted = CompatUtils.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        // Location services count as on when either the GPS or the network provider is enabled.
        boolean isLocationEnabled = (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));

        // Example: fine and background location granted but location services off gives false, so
        // the button stays enabled; a tap then sends another permission request, which on Android
        // 11 or later asks only for background location.
        boolean locationGranted = fineLocationGranted && backgroundLocationGranted && isLocationEnabled;
        updateButton((Button) binding.fourth, locationGranted, "Allow Location");
    }

    /**
     * Sets all three properties in both branches, so a grant revoked since the last resume enables
     * the button again with its label and blue colour, and a granted one is greyed out and
     * disabled.
     */
    public final void updateButton(Button button, boolean granted, String text) {
        if (granted) {
            button.setText(getString(R.string.granted));
            button.setEnabled(false);
            button.setBackgroundColor(getColor(R.color.gray_300));
        } else {
            button.setText(text);
            button.setEnabled(true);
            button.setBackgroundColor(getColor(R.color.blue_500));
        }
    }

    /**
     * Requires the same grants as onResume except battery optimization: notifications (plus
     * POST_NOTIFICATIONS from Android 13), installing unknown apps, fine and background location,
     * and the GPS or network provider enabled.
     */
    public static boolean isAllPermissionsGranted(BaseActivity activity) {
        NotificationHelper notificationManager = new NotificationHelper(activity);
        boolean notificationsEnabled = notificationManager.notificationManager.areNotificationsEnabled();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationsEnabled = notificationsEnabled &&
                    CompatUtils.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }

        // The && chain stops at the first missing grant, so the location service is queried only
        // after every permission check has passed; any failure falls through to false.
        if (notificationsEnabled && activity.getPackageManager().canRequestPackageInstalls()
                && CompatUtils.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && CompatUtils.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // --- Check Location Services ---
            LocationManager locationManager = (LocationManager) activity.getSystemService(LOCATION_SERVICE);
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return false;
    }
}
