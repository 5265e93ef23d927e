// Stand-in: Play listener key
package unnamed;

public class ListenerToken {
    Object listener;
    String type;

    public ListenerToken(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ListenerToken token && token.listener == listener && token.type.equals(type);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) ^ type.hashCode();
    }
}
