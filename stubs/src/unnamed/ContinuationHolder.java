// Stand-in: Play unregister check
package unnamed;
public class ContinuationHolder{
public static final com.google.android.gms.tasks.Continuation<Boolean,Void> UNREGISTER_CONTINUATION=t->{
if(!t.getResult())throw new IllegalStateException("Listener was not registered");
return null;};
}
