/*
 * Aborts the caller by always throwing a NullPointerException that carries the given message.
 */
package unnamed;

public final class ErrorUtils {
    /** A layout that lacks a required view fails the screen, as view binding does. */
    public static void raise(String message) {
        throw new NullPointerException(message);
    }
}
