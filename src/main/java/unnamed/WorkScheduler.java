/*
 * Wraps WorkManager. getInstance builds a new wrapper on each call around the process's
 * WorkManager, and enqueue unwraps a OneTimeRequest before handing it over.
 */
package unnamed;

import android.content.Context;

import androidx.work.Operation;
import androidx.work.WorkManager;

/** Hands requests on to WorkManager. */
public class WorkScheduler {
    public final WorkManager workManager;

    public WorkScheduler(WorkManager workManager) {
        this.workManager = workManager;
    }

    public static WorkScheduler getInstance(Context context) {
        return new WorkScheduler(WorkManager.getInstance(context));
    }

    public Operation enqueue(OneTimeRequest request) {
        return workManager.enqueue(request.request);
    }
}
