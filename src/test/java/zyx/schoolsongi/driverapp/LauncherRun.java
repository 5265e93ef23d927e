/*
 * Follows the app's start-up chain the way a launcher would. It gets the launch intent from the
 * package manager and builds and sets up each activity named. It keeps going while the new
 * activity starts another one. The last screen reached is printed with every non-empty visible
 * text in its view tree, in tree order.
 */
package zyx.schoolsongi.driverapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's example: starts the app as a phone's launcher would and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {
    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        while (intent != null) { // the screen each started activity hands on to
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            // getNextStartedActivity returns null when the screen started nothing, which ends the
            // loop.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Showing " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
    }

    static void print(View view) {
        // A view that isn't visible hides its whole subtree, so the recursion stops there.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
