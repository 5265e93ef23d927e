// Stand-in: Play checks
package unnamed;
public class Checks{
public static <T> T checkNotNull(T v,String m){return java.util.Objects.requireNonNull(v,m);}
public static String checkNotEmpty(String s,String m){if(s==null||s.isEmpty())throw new IllegalArgumentException(m);return s;}
}
