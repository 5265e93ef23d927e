// Stand-in: Firebase DB path
package unnamed;
public class DbPath{
public String[] keys;
public DbPath(String... k){keys=k;}
DbPath child(String k){var a=java.util.Arrays.copyOf(keys,keys.length+1);a[keys.length]=k;return new DbPath(a);}
public String toString(){return String.join("/",keys);}
}
