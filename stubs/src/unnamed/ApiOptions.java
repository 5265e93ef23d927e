// Stand-in: Play options
package unnamed;

public class ApiOptions {
}
