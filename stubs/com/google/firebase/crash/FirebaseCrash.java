package com.google.firebase.crash;

import android.util.Log;

/**
 * Stand-in for Firebase's crash reporter, which no registry here serves: it only writes the
 * reported exception to the log.
 */
public class FirebaseCrash {
    static final String TAG = "FirebaseCrash";

    public static void report(Throwable throwable) {
        Log.e(TAG, "reported", throwable);
    }
}
