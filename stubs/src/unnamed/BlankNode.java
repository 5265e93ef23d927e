// Stand-in: Firebase DB null
package unnamed;

public class BlankNode extends DbNode {
    public static final BlankNode INSTANCE = new BlankNode();

    BlankNode() {
        super(null);
    }
}
