// Stand-in: Firebase DB listener
package unnamed;
import com.google.android.gms.tasks.*;
public class TaskCompletionListener{
TaskCompletionSource<?> s;
public TaskCompletionListener(TaskCompletionSource<?> s){this.s=s;}
void onComplete(Exception e){if(e==null)s.setResult(null);else s.setException(e);}
}
