// Stand-in: Firebase push token
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves at once with one fixed random token, which is never refreshed.
     */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
