// Stand-in: Play listener
package unnamed;
import android.os.*;
import com.google.android.gms.location.*;
public class ListenerHandle{
public Looper looper;public LocationCallback listener;public String type;
public ListenerHandle(Looper l,LocationCallback c,String t){looper=l;listener=c;type=t;}
}
