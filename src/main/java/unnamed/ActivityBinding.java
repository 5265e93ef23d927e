/*
 * Holds a screen's root view and seven further views in public, untyped slots.
 */
package unnamed;

/** A screen's views in numbered slots; each screen says which view goes in which slot. */
public class ActivityBinding {
    public Object root, first, second, third, fourth, fifth, sixth, seventh;

    public ActivityBinding(int kind) {
    }
}
