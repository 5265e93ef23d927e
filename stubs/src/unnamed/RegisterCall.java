// Stand-in: Play register call
package unnamed;

import com.google.android.gms.location.LocationRequest;

public class RegisterCall {
    public final LocationListenerWrapper wrapper;
    public final LocationRequest request;

    public RegisterCall(int methodKey, LocationListenerWrapper wrapper, LocationRequest request) {
        this.wrapper = wrapper;
        this.request = request;
    }
}
