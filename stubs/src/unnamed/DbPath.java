// Stand-in: Firebase DB path
package unnamed;

import java.util.Arrays;

public class DbPath {
    public final String[] keys;

    public DbPath(String... keys) {
        this.keys = keys;
    }

    DbPath child(String key) {
        var childKeys = Arrays.copyOf(keys, keys.length + 1);
        childKeys[keys.length] = key;
        return new DbPath(childKeys);
    }

    @Override
    public String toString() {
        return String.join("/", keys);
    }
}
