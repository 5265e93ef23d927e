// Stand-in: Play fused location, via LocationManager
package unnamed;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LocationApiClient {
    public static final ApiDescriptor API = new ApiDescriptor("LocationServices.API");
    LocationManager manager;
    Map<ListenerToken, LocationListenerWrapper> listeners = new HashMap<>();

    public LocationApiClient(Context context, Object activity, ApiDescriptor api, ApiOptions options, ApiSettings settings) {
        manager = context.getSystemService(LocationManager.class);
    }

    /**
     * Serves requests from LocationManager's gps and network providers using only the request's
     * interval, unlike Play's fused provider, which also honors priority.
     */
    public Task<Void> registerListener(RegisterCall call) {
        var handle = call.wrapper.handle;
        for (String provider : manager.getAllProviders()) {
            if (provider.matches("gps|network")) {
                manager.requestLocationUpdates(provider, call.request.getIntervalMillis(), 0f, call.wrapper, handle.looper);
            }
        }
        listeners.put(new ListenerToken(handle.listener, handle.type), call.wrapper);
        return Tasks.forResult(null);
    }

    public Task<Boolean> unregisterListener(ListenerToken token, int methodKey) {
        var wrapper = listeners.remove(token);
        if (wrapper != null) manager.removeUpdates(wrapper);
        return Tasks.forResult(wrapper != null);
    }
}
