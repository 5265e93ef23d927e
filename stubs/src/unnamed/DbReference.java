// Stand-in: Firebase DB ref
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DbReference {
    public final DbRepo repo;
    public final DbPath path;

    public DbReference(DbRepo repo, DbPath path) {
        this.repo = repo;
        this.path = path;
    }

    public DbReference child(String name) {
        return new DbReference(repo, path.child(name));
    }

    public Task<Void> setValue(Object value) {
        DbValidation.validateWritablePath(path);
        DbValidation.validateWritableObject(value);
        new PathValidator(path).validate(value);
        repo.scheduleNow(() -> repo.write(path, value));
        // Completes at once, unlike Firebase, whose write task waits for the server.
        return Tasks.forResult(null);
    }
}
