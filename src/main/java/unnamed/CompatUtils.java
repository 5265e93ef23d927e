/*
 * Thin static wrappers over a view lookup and the ContextCompat permission check that AppChecks
 * uses.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

public final class CompatUtils {
    /** Finds the view with this id below root's children (root itself is not matched), or null. */
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Children are searched in order and the first match wins, so with duplicate ids the
            // earlier child's subtree decides.
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
