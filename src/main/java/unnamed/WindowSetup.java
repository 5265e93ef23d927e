/*
 * Wraps AndroidX EdgeToEdge.enable for one activity, which also styles the system bars for drawing
 * behind them.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;

/** Lets the screen draw behind the system bars; each screen's insets listener then pads it. */
public final class WindowSetup {
    public static void apply(ComponentActivity activity) {
        EdgeToEdge.enable(activity);
    }
}
