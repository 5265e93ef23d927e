// Stand-in: Firebase DB ref
package unnamed;
import com.google.android.gms.tasks.*;
public class DbReference{
public DbRepo repo;public DbPath path;
public DbReference(DbRepo r,DbPath p){repo=r;path=p;}
public DbReference child(String n){return new DbReference(repo,path.child(n));}
public Task<Void> setValue(Object v){
DbValidation.validateWritablePath(path);DbValidation.validateWritableObject(v);new PathValidator(path).validate(v);
repo.scheduleNow(()->repo.write(path,v));
return Tasks.forResult(null);}
}
