/*
 * Opens the private preferences file on each construction; callers cast preferences to
 * SharedPreferences before reading or editing it.
 */
package unnamed;

import android.content.Context;

/**
 * The app's stored values (token, driver_id, school_id, latest_fcm_token): the SharedPreferences
 * file named after the package, which the services read too.
 */
public class LocalStore {
    public final Object preferences;

    public LocalStore(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
