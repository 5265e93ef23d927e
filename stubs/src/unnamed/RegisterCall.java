// Stand-in: Play register call
package unnamed;
import com.google.android.gms.location.*;
public class RegisterCall{
public LocationListenerWrapper wrapper;public LocationRequest request;
public RegisterCall(int k,LocationListenerWrapper w,LocationRequest r){wrapper=w;request=r;}
}
