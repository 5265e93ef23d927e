package unnamed;

import androidx.work.WorkRequest;

/** What a WorkRequestBuilder will put into its request. */
public class JobSpec {
    public static final int FORMAT_VERSION = 1;
    public WorkData input;
    public BackoffMode backoffPolicy = BackoffMode.EXPONENTIAL;
    public long backoffDelayDuration = WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS;
}
