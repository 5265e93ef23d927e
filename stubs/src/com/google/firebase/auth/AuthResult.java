// Stand-in: Firebase Auth result
package com.google.firebase.auth;
public class AuthResult{FirebaseUser u;AuthResult(FirebaseUser u){this.u=u;}public FirebaseUser getUser(){return u;}}
