// Stand-in: Play version
package unnamed;

public class LocationServiceInfo {
    public static final int VERSION = 1;
}
