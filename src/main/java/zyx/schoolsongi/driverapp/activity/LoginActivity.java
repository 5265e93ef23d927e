/*
 * Serves as the sign-in entry screen. It sends the user to PermissionActivity when any permission
 * is missing, and skips straight to MainActivity when a non-empty "token" is already stored.
 * Otherwise it builds a LoginBinding from the inflated layout, runs the app, update and optional
 * storage and location checks, and signs out any current Firebase user. It then attaches the
 * toolbar, close, phone-field and login listeners. A layout lacking a required view ends in
 * ErrorUtils.raise, naming that view.
 */
package zyx.schoolsongi.driverapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;

import unnamed.ActivitySetup;
import unnamed.AppChecks;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BindingInsetsListener;
import unnamed.ErrorUtils;
import unnamed.LocalStore;
import unnamed.LocationChecks;
import unnamed.LoginBinding;
import unnamed.LoginButtonListener;
import unnamed.LoginClickListener;
import unnamed.TextChangeWatcher;
import unnamed.ToolbarBinding;
import unnamed.ViewFinder;
import unnamed.WindowInsetsSupport;
import unnamed.WindowSetup;

import zyx.driverapp.kinderlandenglishschool.R;

public class LoginActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LoginBinding binding;

        ActivitySetup.prepare();

        super.onCreate(savedInstanceState);
        // The permission gate runs before any layout work, and finish() removes this screen from
        // the back stack so Back cannot return to it.
        if (!PermissionActivity.isAllPermissionsGranted(this)) {
            startActivity(new Intent(this, PermissionActivity.class));
            finish();
            return;
        }

        WindowSetup.apply(this);
        View root = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        int missingId;
        // Look up the required views; a missing one is reported after this block
        bind:
        {
            // missingId is set before each lookup, so a break leaves it holding the id that
            // failed. For example, if only the logo is absent, the close, loginButton and
            // loginTitle checks pass and missingId stays R.id.logo.
            missingId = R.id.close;
            MaterialButton close = (MaterialButton) ViewFinder.findChild(root, R.id.close);
            if (close == null) break bind;
            missingId = R.id.loginButton;
            MaterialButton loginButton = (MaterialButton) ViewFinder.findChild(root, R.id.loginButton);
            if (loginButton == null) break bind;
            missingId = R.id.loginTitle;
            // loginTitle and phoneNumberLayout are only checked for presence; they are not kept or
            // passed to the binding.
            if (ViewFinder.findChild(root, R.id.loginTitle) == null) break bind;
            missingId = R.id.logo;
            ShapeableImageView logo = (ShapeableImageView) ViewFinder.findChild(root, R.id.logo);
            if (logo == null) break bind;
            // The cast assumes the layout's root is a CoordinatorLayout; any other root throws
            // ClassCastException here.
            CoordinatorLayout layout = (CoordinatorLayout) root;
            missingId = R.id.mainScrollView;
            NestedScrollView mainScrollView = (NestedScrollView) ViewFinder.findChild(root, R.id.mainScrollView);
            if (mainScrollView == null) break bind;
            missingId = R.id.phoneNumber;
            TextInputEditText phoneNumber = (TextInputEditText) ViewFinder.findChild(root, R.id.phoneNumber);
            if (phoneNumber == null) break bind;
            missingId = R.id.phoneNumberLayout;
            if (ViewFinder.findChild(root, R.id.phoneNumberLayout) == null) break bind;
            missingId = R.id.toolbar;
            View toolbarView = ViewFinder.findChild(root, R.id.toolbar);
            if (toolbarView == null) break bind;

            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
            binding = new LoginBinding(layout, close, loginButton, logo, mainScrollView, phoneNumber, toolbarBinding);
            setContentView(layout);

            ConstraintLayout toolbarRoot = (ConstraintLayout) toolbarBinding.root;
            // The listener gets the whole binding, so it can reach the toolbar and the other bound
            // views.
            BindingInsetsListener insetsListener = new BindingInsetsListener(binding, 13);
            WindowInsetsSupport.setListener(toolbarRoot, insetsListener);

            LocalStore prefs = new LocalStore(this); // init prefs early

            // Check if user is already logged in
            String token = ((SharedPreferences) prefs.preferences).getString("token", "");
            // An absent key yields the "" default, so only a stored, non-empty token sends the
            // user to MainActivity. MainActivity does the reverse check, so the two screens route
            // to each other on this value.
            if (!token.isEmpty()) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
                return;
            }

            // When offline, only the alert is shown and none of the click or text listeners below
            // are attached.
            if (!AppUtils.isNetworkAvailable(LoginActivity.this)) {
                AppUtils.showAlert(
                        LoginActivity.this,
                        getString(R.string.no_internet),
                        getString(R.string.no_internet_text));
            } else {
                AppChecks.checkAppStatus(LoginActivity.this);
                AppChecks.checkForceUpdate(LoginActivity.this);
                if (AppUtils.needsExtraChecks(LoginActivity.this)) {
                    AppChecks.checkStoragePermission(LoginActivity.this);
                    LocationChecks.checkLocationSharingEnabled(LoginActivity.this);
                }
                // Any current Firebase user is signed out, so each visit to this screen starts
                // with no Firebase session.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) { FirebaseAuth.getInstance().signOut(); }
                ((ImageButton) toolbarBinding.menuButton).setOnClickListener(new LoginClickListener(this, 0));
                ((ImageButton) toolbarBinding.backButton).setOnClickListener(new LoginClickListener(this, 1));
                close.setOnClickListener(new LoginClickListener(this, 2));
                logo.setImageResource(R.mipmap.ic_launcher);
                phoneNumber.addTextChangedListener(new TextChangeWatcher(binding, 1));
                // The login listener gets the binding and the same LocalStore instance that was
                // read for the token above.
                loginButton.setOnClickListener(new LoginButtonListener(this, binding, prefs, 0));
            }
            // This return skips the raise below, which is reached only through a break out of the
            // labelled block.
            return;
        }
        // getResourceName turns the int id into its "package:type/name" form for the message.
        ErrorUtils.raise("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
    /**
     * The field is assigned in a static block instead of an initializer, so it is not a
     * compile-time constant and reads are not inlined by javac.
     */
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

}
