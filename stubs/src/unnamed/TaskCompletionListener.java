// Stand-in: Firebase DB listener
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskCompletionListener {
    TaskCompletionSource<?> source;

    public TaskCompletionListener(TaskCompletionSource<?> source) {
        this.source = source;
    }

    void onComplete(Exception error) {
        if (error == null) source.setResult(null);
        else source.setException(error);
    }
}
