// Stand-in for Firebase Realtime Database (a server): an in-memory tree in this process.
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbRepo {
    public final Map<String, Object> tree = new ConcurrentHashMap<>();
    public final Map<String, DbNode> onDisconnect = new ConcurrentHashMap<>();

    public void scheduleNow(Runnable action) {
        action.run();
    }

    void write(DbPath path, Object value) {
        Map node = tree;
        var keys = path.keys;
        int last = keys.length - 1;
        for (int i = 0; i < last; i++) {
            node = (Map) node.compute(keys[i], (key, old) -> old instanceof Map ? old : new HashMap());
        }
        // Parent maps that become empty stay in the tree, while Firebase Realtime Database keeps
        // no empty nodes.
        if (value == null) node.remove(keys[last]);
        else node.put(keys[last], value);
    }
}
