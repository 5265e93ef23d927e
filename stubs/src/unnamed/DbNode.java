// Stand-in: Firebase DB node
package unnamed;

public class DbNode {
    public final Object value;

    public DbNode(Object value) {
        this.value = value;
    }
}
