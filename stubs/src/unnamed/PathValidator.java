// Stand-in: Firebase DB checks
package unnamed;
public class PathValidator{
DbPath p;
public PathValidator(DbPath p){this.p=p;}
public void validate(Object v){
for(String k:p.keys)if(!k.matches("[^.#$\\[\\]]+"))throw new IllegalArgumentException(k);
if(v instanceof java.util.Map<?,?> m)m.forEach((k,x)->new PathValidator(new DbPath((String)k)).validate(x));}
}
