// Stand-in: Play executor
package unnamed;
public class ExecutorHolder{public static final java.util.concurrent.Executor DEFAULT=Runnable::run;}
