/*
 * Splits the system-bar insets on the login screen between the view it is set on and the binding's
 * scroll view, so content clears the status and navigation bars.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Login screen: the toolbar takes the top and side insets as padding, the scroll view the bottom
 * one. The insets are returned unconsumed.
 */
public class BindingInsetsListener implements OnApplyWindowInsetsListener {
    public final LoginBinding binding;

    public BindingInsetsListener(LoginBinding binding, int kind) {
        this.binding = binding;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(insets.left, insets.top, insets.right, 0);
        // The bottom padding keeps the last fields scrollable above the navigation bar; top is 0
        // because v already took it.
        binding.mainScrollView.setPadding(insets.left, 0, insets.right, insets.bottom);
        return windowInsets;
    }
}
