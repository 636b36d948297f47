/*
 * Static helpers that read the host app's label, package name, version name, version code and
 * current process name from an Android Context. The two version getters share getPackageInfo,
 * which resolves the package through getPackageName and turns an empty name or a failed lookup
 * into null, so callers get fallback values instead of exceptions.
 */
package com.tencent.rflutter.apm.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public class AppInfoUtils {
    private static final String TAG = "AppInfoUtils";

    /**
     * Returns null for a null context, when the package manager or application info is missing, or
     * when the label itself is null.
     */
    public static String getAppName(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (packageManager != null && applicationInfo != null) {
            CharSequence label = packageManager.getApplicationLabel(applicationInfo);
            if (label == null) {
                return null;
            }
            return label.toString();
        }
        return null;
    }

    /**
     * 获取版本名
     */
    public static String getAppVersion(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // An empty string stands in when the package info could not be read.
        return pi != null ? pi.versionName : "";
    }

    /**
     * 获取版本号
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // -1 signals that the package info could not be read.
        return pi != null ? pi.versionCode : -1;
    }

    /**
     * 获取 PackageInfo
     */
    private static PackageInfo getPackageInfo(Context context) {
        String packageName = getPackageName(context);
        // TextUtils.isEmpty covers both the null returned for a null context and an empty name, so
        // context is non-null past this check.
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.e(TAG, "getPackageInfo | getPackageName is null");
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Flag 0 asks for no optional sections; an unknown package name throws
            // NameNotFoundException, which is logged and mapped to null below.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                LogUtils.e(TAG, "getPackageInfo | packageInfo == null");
                return null;
            }
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "getPackageInfo | NameNotFoundException: " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        if (context == null) {
            return null;
        }
        return context.getPackageName();
    }

    /**
     * 获取进程名
     */
    public static String getProcessName(Context context) {
        // Matches this process's pid against the running app processes. It returns null when the
        // system gives no list and an empty string when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = mActivityManager.getRunningAppProcesses();
        if (runningProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }
}
