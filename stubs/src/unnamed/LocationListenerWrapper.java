// Stand-in: Play transport
package unnamed;
import android.location.*;
public class LocationListenerWrapper implements LocationListener{
public LocationApiClient client;public ListenerHandle handle;
public LocationListenerWrapper(LocationApiClient c,ListenerHandle h){client=c;handle=h;}
public void onLocationChanged(Location l){
new android.os.Handler(handle.looper).post(()->handle.listener.onLocationResult(com.google.android.gms.location.LocationResult.create(java.util.List.of(l))));}
}
