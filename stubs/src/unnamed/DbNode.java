// Stand-in: Firebase DB node
package unnamed;
public class DbNode{public Object value;public DbNode(Object v){value=v;}}
