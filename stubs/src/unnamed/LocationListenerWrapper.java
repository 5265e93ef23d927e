// Stand-in: Play transport
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;

import com.google.android.gms.location.LocationResult;

import java.util.List;

public class LocationListenerWrapper implements LocationListener {
    public final LocationApiClient client;
    public final ListenerHandle handle;

    public LocationListenerWrapper(LocationApiClient client, ListenerHandle handle) {
        this.client = client;
        this.handle = handle;
    }

    @Override
    public void onLocationChanged(Location location) {
        new Handler(handle.looper).post(() -> handle.listener.onLocationResult(LocationResult.create(List.of(location))));
    }
}
