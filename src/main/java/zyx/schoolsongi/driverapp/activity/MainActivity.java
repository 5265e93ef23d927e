/*
 * Runs the main driver screen. It shows the driver's profile, an online/offline card synced with
 * LocationTrackingService, and a searchable, filterable student list loaded from the server.
 * onCreate repeats the permission gate, binds twenty views into MainBinding and returns to
 * LoginActivity when no token is stored. Online, it then runs the app checks, optionally refreshes
 * the FCM token, signs in anonymously to Firebase if needed, wires listeners and calls
 * loadStudents. The activity passes itself to callback objects and keeps shared state in public
 * fields, and the static helpers take the activity as a parameter. All of this needs binding set
 * first.
 */
package zyx.schoolsongi.driverapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ActivitySetup;
import unnamed.ApiClient;
import unnamed.AppChecks;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ErrorUtils;
import unnamed.FcmTokenListener;
import unnamed.LocalStore;
import unnamed.LocationChecks;
import unnamed.LogUtils;
import unnamed.MainBinding;
import unnamed.MainCallbacks;
import unnamed.MainClickListener;
import unnamed.OnlineToggleListener;
import unnamed.PaddingInsetsListener;
import unnamed.ResponseHandler;
import unnamed.StudentAdapter;
import unnamed.TextChangeWatcher;
import unnamed.ViewFinder;
import unnamed.WindowInsetsSupport;
import unnamed.WindowSetup;

import zyx.driverapp.kinderlandenglishschool.R;
import zyx.schoolsongi.driverapp.service.LocationTrackingService;

public class MainActivity extends BaseActivity {

    /**
     * Assigned only when every required view is found; onResume, loadStudents and the static
     * helpers dereference it without a null check.
     */
    public MainBinding binding;

    /**
     * The reference is final, so any change to the list must mutate this same instance instead of
     * replacing it.
     */
    public final ArrayList<JSONObject> students = new ArrayList<>();

    public StudentAdapter adapter;

    public LocalStore prefs;
    /**
     * Filled by getDriverInfo from the driver JSON; they stay null until it runs.
     */
    public String driverName, vehicleNumber, serialNumber;

    /**
     * Starts at 0, the same value as DEFAULT_FILTER.
     */
    public int filterIndex = 0;

    public final ActivityResultLauncher<String> permissionLauncher;

    /**
     * Separate MainCallbacks instances serve as the permission-result callback, the anonymous
     * sign-in listener and the swipe-refresh listener.
     */
    public MainActivity() {
        // Register the result launcher; this must happen before the activity is started
        // permissionLauncher is final, so it must be assigned here in the constructor and cannot
        // move into onCreate.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MainCallbacks(this));
    }

    /**
     * Copies the driver's fields into the activity and renders the header. optString returns ""
     * for an absent key, so the text is empty rather than null and the uppercase call cannot hit
     * null. It must be called after onCreate has set binding.
     */
    public static void getDriverInfo(MainActivity activity, JSONObject driver) {
        activity.driverName = driver.optString("name");

        activity.vehicleNumber = AppUtils.orDefault(driver.optString("vehicle_number"), "");

        activity.serialNumber = driver.optString("serial_number");

        // The stored phone is shown with a fixed "+91" prefix; for example, phone "12345" is shown
        // as "+9112345".
        String driverPhone = "+91" + driver.optString("phone");

        String imageName = driver.optString("driver_image");

        // The image URL is website_url + "/uploads/drivers/" + driver_image; if driver_image is
        // absent, the URL ends at "/uploads/drivers/".
        String imageUrl =
                activity.getString(R.string.website_url) + "/uploads/drivers/" + imageName;

        String subtitle ;
        // With vehicle_number empty and serial "7", the subtitle is "Serial No: 7"; with vehicle
        // "AB12" it is "AB12 · Serial No: 7".
        if (activity.vehicleNumber.isEmpty()) {
            subtitle = "Serial No: " + activity.serialNumber;
        } else {
            subtitle = activity.vehicleNumber + " · Serial No: " + activity.serialNumber;
        }

        activity.binding.txtDriverName.setText(activity.driverName.toUpperCase());
        activity.binding.txtPhone.setText(driverPhone);
        activity.binding.txtVehicle.setText(subtitle);
        AppUtils.loadImage(activity, imageUrl, activity.binding.imgDriver);
    }

    /**
     * Hides the spinner and reveals the list container.
     */
    public static void hideLoading(MainActivity activity) {
        // This undoes the visibility switch made in loadStudents.
        activity.binding.progressBar.setVisibility(View.GONE);
        activity.binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivitySetup.prepare();

        super.onCreate(savedInstanceState);
        // Same gate as in LoginActivity; finish() here keeps the user from coming back to this
        // screen without permissions.
        if (!PermissionActivity.isAllPermissionsGranted(this)) {
            startActivity(new Intent(this, PermissionActivity.class));
            finish();
            return;
        }

        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int missingId;
        // Look up the required views; a missing one is reported after this block
        bind:
        {
            // As in LoginActivity, missingId tracks the id being looked up, so the raise after the
            // block names the first view that is absent.
            missingId = R.id.actionBar;
            ConstraintLayout actionBar = (ConstraintLayout) ViewFinder.findChild(root, R.id.actionBar);
            if (actionBar == null) break bind;
            missingId = R.id.btnEditDriverInfo;
            ImageButton btnEditDriverInfo = (ImageButton) ViewFinder.findChild(root, R.id.btnEditDriverInfo);
            if (btnEditDriverInfo == null) break bind;
            missingId = R.id.btnEditProfilePic;
            MaterialCardView btnEditProfilePic = (MaterialCardView) ViewFinder.findChild(root, R.id.btnEditProfilePic);
            if (btnEditProfilePic == null) break bind;
            missingId = R.id.btnFilter;
            MaterialButton btnFilter = (MaterialButton) ViewFinder.findChild(root, R.id.btnFilter);
            if (btnFilter == null) break bind;
            missingId = R.id.cardStudentCount;
            // cardStudentCount, notificationButton and toolbarTitle are only checked for presence
            // and are not stored in the binding.
            if (ViewFinder.findChild(root, R.id.cardStudentCount) == null) break bind;
            missingId = R.id.etSearchStudent;
            EditText etSearchStudent = (EditText) ViewFinder.findChild(root, R.id.etSearchStudent);
            if (etSearchStudent == null) break bind;
            missingId = R.id.imgDriver;
            ShapeableImageView imgDriver = (ShapeableImageView) ViewFinder.findChild(root, R.id.imgDriver);
            if (imgDriver == null) break bind;
            // The cast requires the layout's root to be a RelativeLayout; any other root throws
            // ClassCastException.
            RelativeLayout rootLayout = (RelativeLayout) root;
            missingId = R.id.menuButton;
            ImageButton menuButton = (ImageButton) ViewFinder.findChild(root, R.id.menuButton);
            if (menuButton == null) break bind;
            missingId = R.id.notificationButton;
            if (ViewFinder.findChild(root, R.id.notificationButton) == null) break bind;
            missingId = R.id.onlineOfflineCard;
            MaterialCardView onlineOfflineCard = (MaterialCardView) ViewFinder.findChild(root, R.id.onlineOfflineCard);
            if (onlineOfflineCard == null) break bind;
            missingId = R.id.onlineOfflineToggle;
            MaterialSwitch onlineOfflineToggle = (MaterialSwitch) ViewFinder.findChild(root, R.id.onlineOfflineToggle);
            if (onlineOfflineToggle == null) break bind;
            missingId = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewFinder.findChild(root, R.id.progressBar);
            if (progressBar == null) break bind;
            missingId = R.id.rvStudents;
            RecyclerView rvStudents = (RecyclerView) ViewFinder.findChild(root, R.id.rvStudents);
            if (rvStudents == null) break bind;
            missingId = R.id.statusDot;
            View statusDot = ViewFinder.findChild(root, R.id.statusDot);
            if (statusDot == null) break bind;
            missingId = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewFinder.findChild(root, R.id.swipeRefreshLayout);
            if (swipeRefreshLayout == null) break bind;
            missingId = R.id.toolbarTitle;
            if (ViewFinder.findChild(root, R.id.toolbarTitle) == null) break bind;
            missingId = R.id.txtDescription;
            TextView txtDescription = (TextView) ViewFinder.findChild(root, R.id.txtDescription);
            if (txtDescription == null) break bind;
            missingId = R.id.txtDriverName;
            TextView txtDriverName = (TextView) ViewFinder.findChild(root, R.id.txtDriverName);
            if (txtDriverName == null) break bind;
            missingId = R.id.txtPhone;
            TextView txtPhone = (TextView) ViewFinder.findChild(root, R.id.txtPhone);
            if (txtPhone == null) break bind;
            missingId = R.id.txtStatus;
            TextView txtStatus = (TextView) ViewFinder.findChild(root, R.id.txtStatus);
            if (txtStatus == null) break bind;
            missingId = R.id.txtStudentCount;
            TextView txtStudentCount = (TextView) ViewFinder.findChild(root, R.id.txtStudentCount);
            if (txtStudentCount == null) break bind;
            missingId = R.id.txtVehicle;
            TextView txtVehicle = (TextView) ViewFinder.findChild(root, R.id.txtVehicle);
            if (txtVehicle == null) break bind;

            binding = new MainBinding(rootLayout, actionBar, btnEditDriverInfo, btnEditProfilePic,
                    btnFilter, etSearchStudent, imgDriver, menuButton, onlineOfflineCard,
                    onlineOfflineToggle, progressBar, rvStudents, statusDot, swipeRefreshLayout,
                    txtDescription, txtDriverName, txtPhone, txtStatus, txtStudentCount, txtVehicle);

            // Unlike LoginActivity, WindowSetup runs here after inflation and binding, though
            // still before setContentView.
            WindowSetup.apply(this);
            setContentView(binding.root);

            // These paddings are read before the insets listener is installed, so the values
            // passed to it are the ones the layout defines. Top padding is not captured.
            int leftPadding = binding.actionBar.getPaddingLeft();
            int rightPadding = binding.actionBar.getPaddingRight();
            int bottomPadding = binding.actionBar.getPaddingBottom();
            LogUtils.logValue(bottomPadding, "onCreate: bottom padding ", "School Driver App");

            // Apply listener to the root view RelativeLayout
            PaddingInsetsListener insetsListener =
                    new PaddingInsetsListener(this, leftPadding, rightPadding, bottomPadding);
            WindowInsetsSupport.setListener(binding.root, insetsListener);


            // Check if user is already logged in
            prefs = new LocalStore(this);

            // A null check is added here, while LoginActivity checks isEmpty only. An empty or
            // absent token sends the user to LoginActivity.
            String token = ((SharedPreferences) prefs.preferences).getString("token", "");
            if (token == null || token.isEmpty()) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
                return;
            }

            // When offline, only the alert is shown; no listeners are attached and loadStudents is
            // not called, so the spinner state stays as the layout defines it.
            if (!AppUtils.isNetworkAvailable(this)) {
                AppUtils.showAlert(
                        this,
                        getString(R.string.no_internet),
                        getString(R.string.no_internet_text));
            } else {
                AppChecks.checkAppStatus(this);
                AppChecks.checkForceUpdate(this);
                // Unlike LoginActivity, the location-sharing check here runs on every online
                // start, outside the needsExtraChecks condition.
                LocationChecks.checkLocationSharingEnabled(this);
                if (AppUtils.needsExtraChecks(this)) {
                    AppChecks.checkStoragePermission(this);

                    // Request the current FCM token; the listener also gets the stored one
                    LocalStore fcmPrefs = new LocalStore(this);
                    // The last saved FCM token, or "" if none, goes to the completion listener
                    // with its own LocalStore, so the fresh token can be compared with it and
                    // stored.
                    String savedFcmToken = ((SharedPreferences) fcmPrefs.preferences)
                            .getString("latest_fcm_token", "");
                    Task tokenTask = FirebaseMessaging.getInstance().getToken();
                    tokenTask.addOnCompleteListener(new FcmTokenListener(savedFcmToken, fcmPrefs, this, 1));
                }

                // Start a sign-in when no user is signed in
                FirebaseAuth auth = FirebaseAuth.getInstance();
                if (auth.getCurrentUser() == null) {
                    // The activity-scoped overload ties this completion listener to the activity,
                    // so it is removed when the activity stops.
                    auth.signInAnonymously().addOnCompleteListener(this, new MainCallbacks(this));
                }

                binding.menuButton.setOnClickListener(new MainClickListener(this, 2));

                binding.etSearchStudent.addTextChangedListener(new TextChangeWatcher(this, 2));

                binding.onlineOfflineCard.setOnClickListener(new MainClickListener(this, 3));

                // OnlineToggleListener is also detached and reattached in onResume, so it must
                // stay constructible from the activity alone.
                binding.onlineOfflineToggle.setOnCheckedChangeListener(new OnlineToggleListener(this));

                binding.swipeRefreshLayout.setOnRefreshListener(new MainCallbacks(this));

                // Load data
                loadStudents();

                binding.btnFilter.setOnClickListener(new MainClickListener(this, 4));

                binding.btnEditDriverInfo.setOnClickListener(new MainClickListener(this, 5));

                binding.btnEditProfilePic.setOnClickListener(new MainClickListener(this, 0));

                binding.imgDriver.setOnClickListener(new MainClickListener(this, 1));
            }
            return;
        }
        ErrorUtils.raise("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A static flag on the service class is read; it reflects only this process's view of the
        // service.
        boolean isRunning = LocationTrackingService.isRunning;

        // update switch state safely
        binding.onlineOfflineToggle.setOnCheckedChangeListener(null);
        // The listener was detached just above, so setChecked does not fire OnlineToggleListener;
        // the UI is updated directly, and a new listener is attached afterwards.
        binding.onlineOfflineToggle.setChecked(isRunning);
        updateOnlineStatus(isRunning);
        binding.onlineOfflineToggle.setOnCheckedChangeListener(new OnlineToggleListener(this));

    }

    /**
     * Shows the spinner in place of the list and starts the request to website_url +
     * "/api/driver/get/student/get-students.php". The response goes to a ResponseHandler bound to
     * this activity, and hideLoading reverses the visibility switch.
     */
    public final void loadStudents() {

        // A swipe refresh is ended here because the progress bar takes over as the loading
        // indicator.
        if (binding.swipeRefreshLayout.isRefreshing()) binding.swipeRefreshLayout.setRefreshing(false);

        String url =
                getString(
                                R.string
                                        .website_url)
                        + "/api/driver/get/student/get-students.php";

        binding.swipeRefreshLayout.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);

        // A new ApiClient is built for each call, so no client state carries over between loads.
        new ApiClient(this).request(url, new ResponseHandler(this, 15));
    }

    /**
     * As with DEFAULT_STATE, assigning it in a static block keeps it from being a compile-time
     * constant.
     */
    public static final int DEFAULT_FILTER;

    static {
        DEFAULT_FILTER = 0;
    }

    public final void updateOnlineStatus(boolean isOnline) {
        // true gives the green card, the online texts and the online dot; false gives the red
        // card, the offline texts and the offline dot. Each call sets all four views, so the
        // result depends only on the argument.
        if (isOnline) {
            binding.onlineOfflineCard.setCardBackgroundColor(getColor(R.color.green_25));
            binding.txtDescription.setText( getString(R.string.driver_online_text));
            binding.txtStatus.setText( getString(R.string.you_are_online));
            binding.statusDot.setBackground(
                    AppUtils.getDrawable(
                            this, R.drawable.bg_online_status_dot));
        } else {
            binding.onlineOfflineCard.setCardBackgroundColor(getColor(R.color.red_25));
            binding.txtDescription.setText( getString(R.string.driver_offline_text));
            binding.txtStatus.setText( getString(R.string.you_are_offline));
            binding.statusDot.setBackground(
                    AppUtils.getDrawable(
                            this, R.drawable.bg_offline_status_dot));
        }
    }


}
