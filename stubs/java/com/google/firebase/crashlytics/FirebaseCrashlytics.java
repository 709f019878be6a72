// Stands in for Firebase Crashlytics' FirebaseCrashlytics (the real one needs an initialised FirebaseApp, which this app has no configuration for): logs the collection switch, sends nothing.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "Crash report collection " + (enabled ? "enabled" : "disabled") + " (reports are not sent from this build)");
    }
}
