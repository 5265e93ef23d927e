// Stand-in: Firebase DB checks
package unnamed;

import java.util.Map;

public class PathValidator {
    DbPath path;

    public PathValidator(DbPath path) {
        this.path = path;
    }

    public void validate(Object value) {
        for (String key : path.keys) {
            if (!key.matches("[^.#$\\[\\]]+")) throw new IllegalArgumentException(key);
        }
        if (value instanceof Map<?, ?> map) {
            map.forEach((key, child) -> new PathValidator(new DbPath((String) key)).validate(child));
        }
    }
}
