// Stand-in: Play checks
package unnamed;

import java.util.Objects;

public class Checks {
    public static <T> T checkNotNull(T value, String message) {
        return Objects.requireNonNull(value, message);
    }

    public static String checkNotEmpty(String value, String message) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException(message);
        return value;
    }
}
