// Stand-in: Firebase DB registry
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentRegistry {
    public static final ConcurrentHashMap<String, DbRepo> ENTRIES = new ConcurrentHashMap<>();
}
