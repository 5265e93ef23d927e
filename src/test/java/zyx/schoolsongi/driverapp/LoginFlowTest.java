/*
 * Walks the two login screens against the local server. The first test checks phone validation,
 * then checks that a valid number gets an OTP issued by the server and opens the OTP screen with
 * the number passed on. The second opens the OTP screen directly with a seeded code and tries an
 * empty, a wrong and a right entry. It ends with a stored login and a cleared task opening home.
 */
package zyx.schoolsongi.driverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.SchoolServer;
import zyx.driverapp.kinderlandenglishschool.R;
import zyx.schoolsongi.driverapp.activity.LoginActivity;
import zyx.schoolsongi.driverapp.activity.MainActivity;
import zyx.schoolsongi.driverapp.activity.VerifyOtpActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends AppTest {
    @Test
    public void phoneNumberGetsAnOtpSentAndOpensTheOtpScreen() throws Exception {
        grantAll();
        startServer();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView phone = activity.findViewById(R.id.phoneNumber);
        // Five digits fail the length check, and no request is sent.
        phone.setText("98765");
        activity.findViewById(R.id.loginButton).performClick();
        assertEquals("Enter a 10-digit phone number", phone.getError().toString());

        phone.setText("9876543210");
        // Editing the field clears the error through TextChangeWatcher kind 1.
        assertNull(phone.getError());
        activity.findViewById(R.id.loginButton).performClick();
        // The OTP request finishes on another thread, so the test waits for the screen change.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyOtpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("purpose"));
        assertEquals("9876543210", next.getStringExtra("phone"));
        // The server holds a six-digit code for that number, which shows that the request reached
        // it.
        assertEquals(6, SchoolServer.otps.get("9876543210").length());
    }

    @Test
    public void otpIsCheckedAndAVerifiedLoginOpensHome() throws Exception {
        startServer();
        SchoolServer.otps.put("9876543210", "424242");
        VerifyOtpActivity activity = Robolectric.buildActivity(VerifyOtpActivity.class, new Intent(app, VerifyOtpActivity.class)
                .putExtra("purpose", "login").putExtra("phone", "9876543210")).setup().get();
        TextInputLayout otpLayout = activity.findViewById(R.id.otpLayout);
        TextView otp = activity.findViewById(R.id.otp);
        // Clicking with an empty field sets the error without sending a request.
        activity.findViewById(R.id.verifyOTPButton).performClick();
        assertEquals("Enter the OTP", otpLayout.getError().toString());

        otp.setText("000000");
        activity.findViewById(R.id.verifyOTPButton).performClick();
        // The server's rejection text reaches the field through ResponseHandler kind 2's onError.
        waitFor(() -> "Invalid OTP".equals(String.valueOf(otpLayout.getError())));
        // A failed check stores no login.
        assertEquals("", prefs().getString("token", ""));

        otp.setText("424242");
        activity.findViewById(R.id.verifyOTPButton).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("7", prefs().getString("driver_id", ""));
        assertEquals("5", prefs().getString("school_id", ""));
        // The ids come from the server's data. Only the token's length is asserted, not its value.
        assertEquals(36, prefs().getString("token", "").length());
    }
}
