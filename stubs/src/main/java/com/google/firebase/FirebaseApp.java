// Stand-in for Firebase (com.google.firebase.FirebaseApp). No Firebase project is reachable from
// the host; initializing just records the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

}
