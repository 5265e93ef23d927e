/*
 * Answers, for screens that branch on it, whether a session token has been stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionUtils {
    /** Logged in means a non-empty stored token, as on the login screen. */
    public static boolean isLoggedIn(Context context) {
        return !((SharedPreferences) new LocalStore(context).preferences).getString("token", "").isEmpty();
    }
}
