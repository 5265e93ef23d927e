// Stand-in: Firebase push token
package com.google.firebase.messaging;
import com.google.android.gms.tasks.*;
public class FirebaseMessaging{
static FirebaseMessaging I=new FirebaseMessaging();
String token=java.util.UUID.randomUUID().toString();
public static FirebaseMessaging getInstance(){return I;}
public Task<String> getToken(){return Tasks.forResult(token);}
}
