// Stand-in for Firebase Crash Reporting, which no served Firebase holds any more: a report is logged.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "reported", throwable);
    }
}
