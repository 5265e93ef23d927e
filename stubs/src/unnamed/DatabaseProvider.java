// Stand-in: Firebase DB
package unnamed;

public class DatabaseProvider {
    static final DatabaseProvider INSTANCE = new DatabaseProvider();

    public static DatabaseProvider getInstance() {
        return INSTANCE;
    }

    public DbReference getRootReference() {
        DbRepo repo = ConcurrentRegistry.ENTRIES.computeIfAbsent("default", name -> new DbRepo());
        return new DbReference(repo, new DbPath());
    }
}
