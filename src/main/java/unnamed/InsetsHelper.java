/*
 * Adds no behaviour of its own; the view and listener pass straight to WindowInsetsSupport.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;

/** WindowInsetsSupport.setListener under the name the OTP and permission screens use. */
public final class InsetsHelper {
    public static void setWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        WindowInsetsSupport.setListener(view, listener);
    }
}
