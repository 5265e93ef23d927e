/*
 * Shows the OTP entry screen. onCreate inflates the layout, checks that every required view
 * exists, stores the views in binding and makes the root keep clear of the system bars. The cancel
 * button and one toolbar button close the screen. The purpose, phone and optional "data" extras
 * come from the starting intent. Without phone or purpose the screen finishes at once; otherwise,
 * after one second, it clears and focuses the OTP field and shows the keyboard, and the verify
 * button passes the values to an OtpSubmitListener.
 */
package zyx.schoolsongi.driverapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.ActivityBinding;
import unnamed.ActivityInit;
import unnamed.BaseActivity;
import unnamed.CompatUtils;
import unnamed.Errors;
import unnamed.InsetsHelper;
import unnamed.OtpSubmitListener;
import unnamed.ToolbarBinding;
import unnamed.WindowSetup;

import zyx.driverapp.kinderlandenglishschool.R;

public class VerifyOtpActivity extends BaseActivity {

    public static final int REQUEST_CODE = 0;
    /**
     * Slots: root is the CoordinatorLayout, first cancel, second logo, third scroll view, fourth
     * OTP field, fifth its TextInputLayout, sixth the toolbar binding and seventh the verify
     * button.
     */
    public ActivityBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityInit.beforeCreate();
        super.onCreate(savedInstanceState);
        // Here window setup comes right after super.onCreate, before the layout is inflated.
        WindowSetup.apply(this);

        // Look up the layout's views; a missing view is reported and setup stops
        View view = getLayoutInflater().inflate(R.layout.activity_verify_otp, null, false);
        MaterialButton cancel = (MaterialButton) CompatUtils.findChildViewById(view, R.id.cancel);
        if (cancel == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cancel)));
            return;
        }
        // loginTitle is only checked for presence and is not stored in the binding.
        if (CompatUtils.findChildViewById(view, R.id.loginTitle) == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.loginTitle)));
            return;
        }
        ShapeableImageView logo = (ShapeableImageView) CompatUtils.findChildViewById(view, R.id.logo);
        if (logo == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.logo)));
            return;
        }
        // The inflated view is the root itself, so the layout's top element must be a
        // CoordinatorLayout.
        CoordinatorLayout root = (CoordinatorLayout) view;
        NestedScrollView mainScrollView = (NestedScrollView) CompatUtils.findChildViewById(view, R.id.mainScrollView);
        if (mainScrollView == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.mainScrollView)));
            return;
        }
        TextInputEditText otp = (TextInputEditText) CompatUtils.findChildViewById(view, R.id.otp);
        if (otp == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.otp)));
            return;
        }
        TextInputLayout otpLayout = (TextInputLayout) CompatUtils.findChildViewById(view, R.id.otpLayout);
        if (otpLayout == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.otpLayout)));
            return;
        }
        View toolbar = CompatUtils.findChildViewById(view, R.id.toolbar);
        if (toolbar == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.toolbar)));
            return;
        }
        // The toolbar's child views are bound in one call rather than looked up one by one as the
        // other views are.
        ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);
        MaterialButton verifyOTPButton = (MaterialButton) CompatUtils.findChildViewById(view, R.id.verifyOTPButton);
        if (verifyOTPButton == null) {
            Errors.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.verifyOTPButton)));
            return;
        }

        ActivityBinding newBinding = new ActivityBinding(0);
        newBinding.root = root;
        newBinding.first = cancel;
        newBinding.second = logo;
        newBinding.third = mainScrollView;
        newBinding.fourth = otp;
        newBinding.fifth = otpLayout;
        newBinding.sixth = toolbarBinding;
        newBinding.seventh = verifyOTPButton;
        binding = newBinding;
        setContentView(root);

        // Moves the root below the status bar with a top margin and pads the sides; for example,
        // system bar insets of top 24 and left 0 give topMargin 24 and horizontal padding 0, and
        // bottom padding is always 0. The cast requires the root's layout params to be
        // MarginLayoutParams.
        InsetsHelper.setWindowInsetsListener((CoordinatorLayout) binding.root, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.topMargin = insets.top;
            v.setLayoutParams(mlp);
            v.setPadding(insets.left, 0, insets.right, 0);
            return windowInsets;
        });
        ((ImageButton) ((ToolbarBinding) binding.sixth).second).setOnClickListener(v -> finish());
        ((ImageButton) ((ToolbarBinding) binding.sixth).third).setVisibility(View.INVISIBLE);
        ((MaterialButton) binding.first).setOnClickListener(v -> finish());
        ((ShapeableImageView) binding.second).setImageResource(R.mipmap.ic_launcher);

        Intent intent = getIntent();
        String purpose = intent.getStringExtra("purpose");
        String phone = intent.getStringExtra("phone");
        // Falls back to an empty string when there is no "data" extra, so the listener receives a
        // non-null email in that case.
        String email = intent.hasExtra("data") ? intent.getStringExtra("data") : "";

        // Both phone and purpose are required; when either is missing the screen closes before the
        // OTP field or verify button is set up.
        if (phone == null || purpose == null) {
            finish();
        } else {
            // Runs 1000 ms later on the main thread; the OTP field is cleared and the soft
            // keyboard shown only if requestFocus succeeds.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (((TextInputEditText) binding.fourth).requestFocus()) {
                    if (((TextInputEditText) binding.fourth).getText() != null) {
                        ((TextInputEditText) binding.fourth).getText().clear();
                    }
                    ((TextInputEditText) binding.fourth).requestFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput((TextInputEditText) binding.fourth, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 1000);

            ((MaterialButton) binding.seventh).setOnClickListener(new OtpSubmitListener(this, purpose, phone, email, 1));
        }
    }

}
