// Stand-in: Play executor
package unnamed;

import java.util.concurrent.Executor;

public class ExecutorHolder {
    public static final Executor DEFAULT = Runnable::run;
}
