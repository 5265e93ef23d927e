/*
 * Forces night mode off for the whole process, so every AppCompat activity ignores the system's
 * dark setting.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

/** Runs before super.onCreate: the app keeps its light theme whatever the system's mode. */
public final class ActivitySetup {
    public static void prepare() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
