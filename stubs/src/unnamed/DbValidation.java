// Stand-in: Firebase DB checks
package unnamed;

import java.util.Map;

public class DbValidation {
    public static void validateWritablePath(DbPath path) {
        for (String key : path.keys) {
            if (key.startsWith(".")) throw new IllegalArgumentException(key);
        }
    }

    public static void validateWritableObject(Object value) {
        if (value instanceof Map<?, ?> map) {
            map.forEach((key, child) -> {
                if (!(key instanceof String)) throw new IllegalArgumentException("" + key);
                validateWritableObject(child);
            });
        } else if (!(value == null || value instanceof String || value instanceof Number || value instanceof Boolean)) {
            throw new IllegalArgumentException("" + value);
        }
    }
}
