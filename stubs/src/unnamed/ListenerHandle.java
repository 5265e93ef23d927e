// Stand-in: Play listener
package unnamed;

import android.os.Looper;

import com.google.android.gms.location.LocationCallback;

public class ListenerHandle {
    public final Looper looper;
    public final LocationCallback listener;
    public final String type;

    public ListenerHandle(Looper looper, LocationCallback listener, String type) {
        this.looper = looper;
        this.listener = listener;
        this.type = type;
    }
}
