// Stand-in: Firebase DB task
package unnamed;
import com.google.android.gms.tasks.*;
public class TaskListenerPair{
public Task<?> task;public TaskCompletionListener listener;
public TaskListenerPair(Task<?> t,TaskCompletionListener l){task=t;listener=l;}
}
