/*
 * Checks whether any location provider is on and, if none is, shows a blocking dialog that sends
 * the driver to the system location settings.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

public final class LocationChecks {
    /** With both GPS and network location off, a dialog offers the location settings. */
    public static void checkLocationSharingEnabled(Activity activity) {
        LocationManager manager = activity.getSystemService(LocationManager.class);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Not cancelable, so back or an outside tap can't dismiss it; the single button opens
            // settings, and the check doesn't run again when the driver returns.
            new AlertDialog.Builder(activity).setTitle("Location is off")
                    .setMessage("Turn on location so that the school can follow the bus.")
                    .setCancelable(false)
                    .setPositiveButton("Open settings", (dialog, which) ->
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .show();
        }
    }
}
