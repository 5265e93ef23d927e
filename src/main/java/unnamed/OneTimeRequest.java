/*
 * Wraps one OneTimeWorkRequest in a final field, unchanged.
 */
package unnamed;

import androidx.work.OneTimeWorkRequest;

public class OneTimeRequest {
    public final OneTimeWorkRequest request;

    public OneTimeRequest(OneTimeWorkRequest request) {
        this.request = request;
    }
}
