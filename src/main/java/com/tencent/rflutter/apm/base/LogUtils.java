package com.tencent.rflutter.apm.base;

import android.util.Log;

/**
 * Log helpers of the plug-in.
 */
public class LogUtils {
    /**
     * Every message goes out at error level, whatever its kind.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
