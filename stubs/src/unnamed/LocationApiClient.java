// Stand-in: Play fused location, via LocationManager
package unnamed;
import android.location.LocationManager;
import com.google.android.gms.tasks.*;
import java.util.*;
public class LocationApiClient{
public static final int CLIENT_VERSION=1;
public static final ApiDescriptor API=new ApiDescriptor("LocationServices.API");
LocationManager lm;
Map<ListenerToken,LocationListenerWrapper> regs=new HashMap<>();
public LocationApiClient(android.content.Context c,Object a,ApiDescriptor d,ApiOptions o,ApiSettings s){lm=c.getSystemService(LocationManager.class);}
public Task<Void> registerListener(RegisterCall c){
var h=c.wrapper.handle;
for(String p:lm.getAllProviders())if(p.matches("gps|network"))lm.requestLocationUpdates(p,c.request.getIntervalMillis(),0f,c.wrapper,h.looper);
regs.put(new ListenerToken(h.listener,h.type),c.wrapper);
return Tasks.forResult(null);}
public Task<Boolean> unregisterListener(ListenerToken t,int k){
var w=regs.remove(t);
if(w!=null)lm.removeUpdates(w);
return Tasks.forResult(w!=null);}
}
