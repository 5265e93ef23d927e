// Stand-in: Firebase Auth user
package com.google.firebase.auth;

public class FirebaseUser {
    String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Always true here, while Firebase reports whether sign-in was anonymous.
     */
    public boolean isAnonymous() {
        return true;
    }
}
