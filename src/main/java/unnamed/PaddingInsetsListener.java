/*
 * Pads the home screen's action bar so it clears the system bars when the window draws edge to
 * edge. On every insets dispatch it reads the system-bar insets and sets the padding from the base
 * values captured at construction. Because of that, repeated dispatches replace the padding and
 * never add to it.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import zyx.schoolsongi.driverapp.activity.MainActivity;

/**
 * Home screen: the action bar keeps its own left, right and bottom padding plus the system-bar
 * insets, and takes the top inset as its top padding. The insets are returned unconsumed.
 */
public class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final MainActivity activity;
    public final int left, right, bottom;

    public PaddingInsetsListener(MainActivity activity, int left, int right, int bottom) {
        this.activity = activity;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The top padding takes the inset alone, with no base value. For example, base left 16
        // with inset left 0 gives 16, and inset top 24 gives 24.
        activity.binding.actionBar.setPadding(left + insets.left, insets.top, right + insets.right, bottom + insets.bottom);
        return windowInsets;
    }
}
