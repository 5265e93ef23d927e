// Stand-in: Firebase DB
package unnamed;
public class DatabaseProvider{
static DatabaseProvider I=new DatabaseProvider();
public static DatabaseProvider getInstance(){return I;}
public DbReference getRootReference(){return new DbReference(ConcurrentRegistry.ENTRIES.computeIfAbsent("default",k->new DbRepo()),new DbPath());}
}
