/*
 * Lets one watcher class serve two screens, choosing the reaction by kind once the text has
 * changed. The type of target must match the kind, because each branch casts it without checking.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import zyx.schoolsongi.driverapp.activity.MainActivity;

/** Kind 1 (LoginBinding): typing clears the phone field's error. 2 (MainActivity): re-filters the list. */
public class TextChangeWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public TextChangeWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // In the list branch, the null check skips refreshing until the first student load has
        // created the adapter.
        if (kind == 1) {
            ((LoginBinding) target).phoneNumber.setError(null);
        } else if (((MainActivity) target).adapter != null) {
            ((MainActivity) target).adapter.update();
        }
    }
}
