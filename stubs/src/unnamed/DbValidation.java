// Stand-in: Firebase DB checks
package unnamed;
public class DbValidation{
public static void validateWritablePath(DbPath p){for(String k:p.keys)if(k.startsWith("."))throw new IllegalArgumentException(k);}
public static void validateWritableObject(Object v){
if(v instanceof java.util.Map<?,?> m)m.forEach((k,x)->{if(!(k instanceof String))throw new IllegalArgumentException(""+k);validateWritableObject(x);});
else if(!(v==null||v instanceof String||v instanceof Number||v instanceof Boolean))throw new IllegalArgumentException(""+v);}
}
