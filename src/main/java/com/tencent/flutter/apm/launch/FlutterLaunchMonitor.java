/*
 * Records the SystemClock.uptimeMillis time of each onEnterFlutter call for getLastEnterTimeStamp
 * to read; the value stays 0 until the first call.
 */
package com.tencent.flutter.apm.launch;

import android.os.SystemClock;
import android.util.Log;

public class FlutterLaunchMonitor {
    private static final String TAG = "FlutterLaunchMonitor";
    private static long lastEnterTimeStamp;

    public static void onEnterFlutter() {
        lastEnterTimeStamp = SystemClock.uptimeMillis();
        Log.d(TAG, "onEnterFlutter: " + lastEnterTimeStamp);
    }

    public static long getLastEnterTimeStamp() {
        return lastEnterTimeStamp;
    }
}
