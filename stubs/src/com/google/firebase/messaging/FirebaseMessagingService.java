// Stand-in: Firebase push service
package com.google.firebase.messaging;
import android.content.Intent;
public class FirebaseMessagingService extends android.app.Service{
public void onMessageReceived(unnamed.PushMessage m){}
public void onNewToken(String t){}
public android.os.IBinder onBind(Intent i){return null;}
public int onStartCommand(Intent i,int f,int id){
if("com.google.firebase.MESSAGING_EVENT".equals(i.getAction()))onMessageReceived(new unnamed.PushMessage(i.getExtras()));
stopSelf(id);
return START_NOT_STICKY;}
}
