// Stand-in: Firebase onDisconnect
package unnamed;
public class ScheduledAction implements Runnable{
Runnable r;
public ScheduledAction(DisconnectOperation o,DbNode n,TaskListenerPair p,int k){r=()->{o.repo.onDisconnect.put(o.path.toString(),n);p.listener.onComplete(null);};}
public void run(){r.run();}
}
