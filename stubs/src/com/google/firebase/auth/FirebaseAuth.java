// Stand-in: Firebase Auth server, in memory
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
    static final FirebaseAuth INSTANCE = new FirebaseAuth();
    FirebaseUser user;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    public void signOut() {
        user = null;
    }

    /**
     * Always makes a new random user; Firebase reuses an anonymous user who is already signed in.
     */
    public Task<AuthResult> signInAnonymously() {
        user = new FirebaseUser(UUID.randomUUID().toString());
        return Tasks.forResult(new AuthResult(user));
    }
}
