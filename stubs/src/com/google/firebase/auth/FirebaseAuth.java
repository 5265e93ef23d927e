// Stand-in: Firebase Auth server, in memory
package com.google.firebase.auth;
import com.google.android.gms.tasks.*;
public class FirebaseAuth{
static FirebaseAuth I=new FirebaseAuth();
FirebaseUser user;
public static FirebaseAuth getInstance(){return I;}
public FirebaseUser getCurrentUser(){return user;}
public void signOut(){user=null;}
public Task<AuthResult> signInAnonymously(){user=new FirebaseUser(java.util.UUID.randomUUID().toString());return Tasks.forResult(new AuthResult(user));}
}
