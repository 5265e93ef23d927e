/*
 * Mutable defaults; FcmTokenListener overwrites input, policy and delay before the request is
 * built.
 */
package unnamed;

import androidx.work.WorkRequest;

/** What a WorkRequestBuilder will put into its request. */
public class JobSpec {
    public WorkData input;
    public BackoffMode backoffPolicy = BackoffMode.EXPONENTIAL;
    public long backoffDelayDuration = WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS;
}
