// Stand-in: Firebase onDisconnect
package unnamed;

public class ScheduledAction implements Runnable {
    Runnable action;

    /**
     * When run, stores the node in the repo's local map and reports success; Firebase instead
     * registers it with the server.
     */
    public ScheduledAction(DisconnectOperation operation, DbNode node, TaskListenerPair pair, int kind) {
        action = () -> {
            operation.repo.onDisconnect.put(operation.path.toString(), node);
            pair.listener.onComplete(null);
        };
    }

    @Override
    public void run() {
        action.run();
    }
}
