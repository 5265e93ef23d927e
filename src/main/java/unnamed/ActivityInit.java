/*
 * Only delegates; calling it has exactly the effect of ActivitySetup.prepare().
 */
package unnamed;

/** The same step as ActivitySetup.prepare(), under the name the OTP and permission screens use. */
public final class ActivityInit {
    public static void beforeCreate() {
        ActivitySetup.prepare();
    }
}
