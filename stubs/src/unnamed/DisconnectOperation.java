// Stand-in: Firebase onDisconnect
package unnamed;

public class DisconnectOperation {
    public DbRepo repo;
    public DbPath path;

    public DisconnectOperation(int kind, boolean flag) {
    }
}
