// Stand-in: Firebase Auth result
package com.google.firebase.auth;

/**
 * Firebase declares AuthResult as an interface, not a class.
 */
public class AuthResult {
    FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
