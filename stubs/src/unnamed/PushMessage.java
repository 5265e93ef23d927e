// Stand-in: Firebase push message
package unnamed;
import java.util.*;
public class PushMessage{
public android.os.Bundle bundle;
public PushMessage(android.os.Bundle b){bundle=b;}
public Map<String,String> getData(){
var m=new HashMap<String,String>();
for(String k:bundle.keySet())if(bundle.get(k) instanceof String s&&!k.matches("from|notification\\..*"))m.put(k,s);
return m;}
public Notification getNotification(){
var n=new Notification(bundle.getString("notification.title"),bundle.getString("notification.body"));
return n.title==null&&n.body==null?null:n;}
public static class Notification{public String title,body;Notification(String t,String b){title=t;body=b;}}
}
