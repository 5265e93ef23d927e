// Stand-in: Play registration
package unnamed;

public class RegistrationBuilder {
    public boolean autoResolve;
    public RegisterCall registerCall;
    public LocationListenerWrapper unregisterCall;
    public ListenerHandle listenerHandle;
    public int methodKey;

    public RegisterCall build() {
        Checks.checkNotNull(unregisterCall, "unregister");
        Checks.checkNotNull(listenerHandle, "handle");
        return Checks.checkNotNull(registerCall, "register");
    }
}
