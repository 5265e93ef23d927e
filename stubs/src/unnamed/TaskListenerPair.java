// Stand-in: Firebase DB task
package unnamed;

import com.google.android.gms.tasks.Task;

public class TaskListenerPair {
    public final Task<?> task;
    public final TaskCompletionListener listener;

    public TaskListenerPair(Task<?> task, TaskCompletionListener listener) {
        this.task = task;
        this.listener = listener;
    }
}
