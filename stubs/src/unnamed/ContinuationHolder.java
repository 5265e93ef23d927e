// Stand-in: Play unregister check
package unnamed;

import com.google.android.gms.tasks.Continuation;

public class ContinuationHolder {
    public static final Continuation<Boolean, Void> UNREGISTER_CONTINUATION = task -> {
        if (!task.getResult()) throw new IllegalStateException("Listener was not registered");
        return null;
    };
}
