/*
 * Drives location tracking from the home screen's online switch. Each change builds an intent for
 * the tracking service, then either starts that service in the foreground or stops it, and finally
 * passes the new state back to the activity.
 */
package unnamed;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import zyx.schoolsongi.driverapp.activity.MainActivity;
import zyx.schoolsongi.driverapp.service.LocationTrackingService;

/** The online switch: on starts location tracking as a foreground service, off stops it. */
public class OnlineToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public OnlineToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Intent intent = new Intent(activity, LocationTrackingService.class);
        if (isChecked) {
            ContextCompat.startForegroundService(activity, intent);
        } else {
            activity.stopService(intent);
        }
        // This runs for both on and off, after the service call, so the activity hears every
        // change of the switch.
        activity.updateOnlineStatus(isChecked);
    }
}
