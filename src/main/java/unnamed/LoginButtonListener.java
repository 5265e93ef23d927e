/*
 * Validates the typed phone number and, if it passes, posts it to the send-OTP endpoint; a
 * ResponseHandler of kind 1 gets the reply and carries the number into the next step.
 */
package unnamed;

import android.view.View;

import java.util.Map;

import zyx.driverapp.kinderlandenglishschool.R;
import zyx.schoolsongi.driverapp.activity.LoginActivity;

/** Asks the server to send an OTP to a 10-digit phone number; ResponseHandler kind 1 goes on. */
public class LoginButtonListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final LoginBinding binding;

    public LoginButtonListener(LoginActivity activity, LoginBinding binding, LocalStore prefs, int kind) {
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        // String.valueOf turns null text into "null", which then fails the pattern instead of
        // throwing.
        String phone = String.valueOf(binding.phoneNumber.getText()).trim();
        // matches needs the whole string: "98765 43210" and 11 digits fail, "9876543210" passes.
        if (!phone.matches("\\d{10}")) {
            binding.phoneNumber.setError("Enter a 10-digit phone number");
            return;
        }
        ResponseHandler handler = new ResponseHandler(activity, 1);
        handler.phone = phone;
        new ApiClient(activity).request(activity.getString(R.string.website_url) + "/api/driver/auth/send-otp.php",
                Map.of("phone", phone), handler);
    }
}
