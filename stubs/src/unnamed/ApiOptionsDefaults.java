// Stand-in: Play options
package unnamed;

public class ApiOptionsDefaults {
    public static final ApiOptions NONE = new ApiOptions();
}
