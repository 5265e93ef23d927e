/*
 * Keeps a context and a single-thread executor, whose one worker runs submitted tasks one at a
 * time, in order.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ErrorReporter {
    public final Context context;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ErrorReporter(Context context, int kind) {
        this.context = context;
    }
}
