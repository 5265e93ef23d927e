/*
 * FcmTokenListener sets EXPONENTIAL, which is also JobSpec's default.
 */
package unnamed;

/** The retry backoff of a work request; the names are those of androidx.work.BackoffPolicy. */
public enum BackoffMode {
    EXPONENTIAL, LINEAR
}
