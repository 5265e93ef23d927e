/*
 * Checks the code typed on the verify screen before anything goes to the server. An empty entry
 * sets an error on the OTP field and sends nothing. Otherwise the error is cleared, and a POST
 * carries the purpose, phone, extra data and this device's Android ID to verify-otp. A kind 2
 * ResponseHandler receives the reply, so success and failure are handled there and not here.
 */
package unnamed;

import android.provider.Settings;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

import zyx.driverapp.kinderlandenglishschool.R;
import zyx.schoolsongi.driverapp.activity.VerifyOtpActivity;

/** Sends the typed OTP with the device id for checking; ResponseHandler kind 2 goes on. */
public class OtpSubmitListener implements View.OnClickListener {
    public final VerifyOtpActivity activity;
    public final String purpose, phone, data;

    public OtpSubmitListener(VerifyOtpActivity activity, String purpose, String phone, String data, int kind) {
        this.activity = activity;
        this.purpose = purpose;
        this.phone = phone;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        TextInputLayout otpLayout = (TextInputLayout) activity.binding.fifth;
        // Trimming means an entry of only spaces counts as empty.
        String otp = String.valueOf(((TextInputEditText) activity.binding.fourth).getText()).trim();
        if (otp.isEmpty()) {
            otpLayout.setError("Enter the OTP");
            return;
        }
        // This clears the error left by an earlier attempt. A rejected code sets it again through
        // the handler's onError.
        otpLayout.setError(null);
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        new ApiClient(activity).request(activity.getString(R.string.website_url) + "/api/driver/auth/verify-otp.php",
                Map.of("purpose", purpose, "phone", phone, "otp", otp, "data", data, "device_id", deviceId),
                new ResponseHandler(activity, 2));
    }
}
