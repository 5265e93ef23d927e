/*
 * A one-line pass-through, so any result or failure comes straight from CompatUtils.
 */
package unnamed;

import android.view.View;

/** CompatUtils.findChildViewById under the name the login and home screens use. */
public final class ViewFinder {
    public static View findChild(View root, int id) {
        return CompatUtils.findChildViewById(root, id);
    }
}
