// Stand-in for Firebase's app object (firebase-common is not used here): it gives the stand-ins the
// running application, which Firebase's own start-up provider would hand in.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

public final class FirebaseApp {

    private FirebaseApp() {
    }

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
