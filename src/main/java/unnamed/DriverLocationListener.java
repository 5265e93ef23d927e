/*
 * Receives location updates for LocationTrackingService and writes each newest fix, as latitude,
 * longitude and time, through setValue on the service's connection.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.HashMap;
import java.util.Map;

import zyx.schoolsongi.driverapp.service.LocationTrackingService;

/** Writes each location fix to the driver's database node. */
public class DriverLocationListener extends LocationCallback {
    public final LocationTrackingService service;

    public DriverLocationListener(LocationTrackingService service) {
        this.service = service;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // Only the latest fix of a batch is written; earlier fixes in the same result are dropped.
        Location location = result.getLastLocation();
        Map<String, Object> value = new HashMap<>();
        value.put("latitude", location.getLatitude());
        value.put("longitude", location.getLongitude());
        value.put("time", location.getTime());
        service.connection.setValue(value);
    }
}
