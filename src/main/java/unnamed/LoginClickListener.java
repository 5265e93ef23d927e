/*
 * One listener class serves several login-screen controls, chosen by the kind fixed at
 * construction.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import zyx.driverapp.kinderlandenglishschool.R;
import zyx.schoolsongi.driverapp.activity.LoginActivity;

/** Login toolbar and close button: kind 0 opens the school's website, 1 (back) and 2 (close) leave. */
public class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int kind;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Only 0 is tested, so any other kind, not just 1 and 2, finishes the activity.
        if (kind == 0) {
            // Opens website_url in whichever app handles ACTION_VIEW; if none does, startActivity
            // throws.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.website_url))));
        } else {
            activity.finish();
        }
    }
}
