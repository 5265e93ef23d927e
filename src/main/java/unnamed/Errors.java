/*
 * Delegates, so fail likewise always throws and never returns.
 */
package unnamed;

/** ErrorUtils.raise under the name the OTP and permission screens use. */
public final class Errors {
    public static void fail(String message) {
        ErrorUtils.raise(message);
    }
}
