// Stand-in: Firebase DB server, in memory
package unnamed;
import java.util.*;
import java.util.concurrent.*;
public class DbRepo{
public Map<String,Object> tree=new ConcurrentHashMap<>();
public Map<String,DbNode> onDisconnect=new ConcurrentHashMap<>();
public void scheduleNow(Runnable r){r.run();}
void write(DbPath p,Object v){
Map m=tree;var k=p.keys;int n=k.length-1;
for(int i=0;i<n;i++)m=(Map)m.compute(k[i],(x,o)->o instanceof Map?o:new HashMap());
if(v==null)m.remove(k[n]);else m.put(k[n],v);}
}
