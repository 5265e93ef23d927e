/*
 * Watches location-provider broadcasts on behalf of the tracking service it was built with. On
 * each broadcast it asks LocationManager about both providers, and it stops the service only when
 * neither is enabled.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import zyx.schoolsongi.driverapp.service.LocationTrackingService;

/** Location providers changed: with GPS and network location both off, tracking stops. */
public class StateReceiver extends BroadcastReceiver {
    public final LocationTrackingService service;

    public StateReceiver(LocationTrackingService service, int kind) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        // Either provider alone keeps tracking running.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            service.stopSelf();
        }
    }
}
