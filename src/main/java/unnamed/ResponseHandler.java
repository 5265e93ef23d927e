/*
 * Turns a parsed server reply into a UI action, chosen by the kind fixed at construction.
 * onSuccess navigates, stores the login, shows blocking dialogs or refills the home list. onError
 * sends the message to a field error, the log or an alert. Several cases cast owner to a specific
 * activity, so the owner must be the activity type that its kind expects, or the cast throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import zyx.driverapp.kinderlandenglishschool.R;
import zyx.schoolsongi.driverapp.activity.MainActivity;
import zyx.schoolsongi.driverapp.activity.VerifyOtpActivity;

/**
 * The app's reply handler; kind says what the reply is for: 1 OTP sent (LoginActivity), 2 OTP
 * verified (VerifyOtpActivity), 3 app status and 4 forced update (app info, any screen),
 * 5 driver changed and 15 students (MainActivity).
 */
public class ResponseHandler {
    public final Activity owner;
    public final int kind;
    /** The phone number the OTP was sent to (kind 1). */
    public String phone;

    public ResponseHandler(Activity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void onSuccess(JSONObject reply) {
        switch (kind) {
            case 1:
                // Only the OTP screen is opened. The login screen stays on the back stack, so
                // pressing back returns to it.
                owner.startActivity(new Intent(owner, VerifyOtpActivity.class)
                        .putExtra("purpose", "login").putExtra("phone", phone));
                break;
            // optString stores an empty value for any key the reply lacks. apply() updates the
            // in-memory preferences at once, so the home screen started next already sees the
            // login.
            case 2:
                ((SharedPreferences) new LocalStore(owner).preferences).edit()
                        .putString("token", reply.optString("token"))
                        .putString("driver_id", reply.optString("driver_id"))
                        .putString("school_id", reply.optString("school_id")).apply();
                // NEW_TASK with CLEAR_TASK removes the login and OTP screens from the task, so
                // pressing back from home leaves the app.
                owner.startActivity(new Intent(owner, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case 3:
                // Any status other than "active", including a missing one, shows a dialog that
                // can't be cancelled. Its only button finishes the owner.
                if (!"active".equals(reply.optString("app_status"))) {
                    new AlertDialog.Builder(owner).setTitle(R.string.app_name).setMessage(reply.optString("message"))
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> owner.finish()).show();
                }
                break;
            case 4:
                // A reply without latest_version_code reads as 0 and never prompts. For example, a
                // server value of 12 against an installed 11 shows the dialog.
                if (reply.optLong("latest_version_code") > installedVersion()) {
                    AlertDialog dialog = new AlertDialog.Builder(owner).setTitle("Update required")
                            .setMessage("A new version of the app is available. Please update to continue.")
                            .setCancelable(false).setPositiveButton("Update", null).show();
                    // set after show, so that the button does not dismiss the dialog
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> owner.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(reply.optString("update_link")))));
                }
                break;
            // Reloads the list. The owner must be a MainActivity here.
            case 5:
                ((MainActivity) owner).loadStudents();
                break;
            case 15:
                MainActivity activity = (MainActivity) owner;
                // A missing driver object becomes an empty one, so getDriverInfo never receives
                // null.
                JSONObject driver = reply.optJSONObject("driver");
                MainActivity.getDriverInfo(activity, driver != null ? driver : new JSONObject());
                // Refills the activity's own list in place, which the adapter reads from. A
                // missing students array leaves the list empty.
                activity.students.clear();
                JSONArray students = reply.optJSONArray("students");
                for (int i = 0; students != null && i < students.length(); i++) {
                    activity.students.add(students.optJSONObject(i));
                }
                // The adapter is created on the first load only. Later loads reuse it and just
                // recompute the visible rows.
                if (activity.adapter == null) {
                    activity.adapter = new StudentAdapter(activity);
                    activity.binding.rvStudents.setAdapter(activity.adapter);
                }
                // update() applies the current class filter and search to the new list.
                activity.adapter.update();
                MainActivity.hideLoading(activity);
                break;
        }
    }

    /**
     * Kinds 1 and 5 fall through to the default alert.
     */
    public void onError(String message) {
        switch (kind) {
            case 2:
                ((TextInputLayout) ((VerifyOtpActivity) owner).binding.fifth).setError(message);
                break;
            // Failures of the app-info checks are only logged, so start-up goes on without a
            // dialog when the server can't be reached.
            case 3:
            case 4:
                Log.e("School Driver App", "App info: " + message);
                break;
            case 15:
                MainActivity.hideLoading((MainActivity) owner); // then the alert
            default:
                AppUtils.showAlert(owner, owner.getString(R.string.app_name), message);
        }
    }

    /**
     * Returning Long.MAX_VALUE when the package lookup fails makes the update check false for any
     * server value.
     */
    long installedVersion() {
        try {
            return owner.getPackageManager().getPackageInfo(owner.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return Long.MAX_VALUE;
        }
    }
}
