// Stand-in: Play API
package unnamed;
public class ApiDescriptor{public String name;public ApiDescriptor(String n){name=n;}}
