/*
 * Builds a one-time WorkManager request from a worker class and the settings held in its JobSpec.
 * Input data is attached only when present. Backoff is applied only when backoffCriteriaSet is
 * true, with the policy converted by constant name and the delay read as milliseconds.
 */
package unnamed;

import androidx.work.BackoffPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

import java.util.concurrent.TimeUnit;

public class WorkRequestBuilder {
    public final Class<? extends ListenableWorker> workerClass;
    public final JobSpec workSpec = new JobSpec();
    public boolean backoffCriteriaSet;

    public WorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
        this.workerClass = workerClass;
    }

    public OneTimeRequest build() {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(workerClass);
        if (workSpec.input != null) builder.setInputData(workSpec.input.data);
        if (backoffCriteriaSet) {
            builder.setBackoffCriteria(BackoffPolicy.valueOf(workSpec.backoffPolicy.name()),
                    workSpec.backoffDelayDuration, TimeUnit.MILLISECONDS);
        }
        return new OneTimeRequest(builder.build());
    }
}
