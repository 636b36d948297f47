/*
 * Shows the splash layout for a fixed 2000 ms, then starts MainActivity and finishes itself, so
 * going back from MainActivity does not return to the splash. The delay is posted on the main
 * looper from onCreate, and the back key is swallowed in the meantime.
 */
package com.pelvatra.qzai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    private static final long SPLASH_DELAY = 2000;
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    private static final void onSplashTimeout(SplashActivity activity) {
        activity.navigateToMain();
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        Log.d(TAG, "🚀 启动画面开始");
        final SplashActivity splashActivity = this;
        // Posted on the main looper, so navigateToMain runs on the UI thread once SPLASH_DELAY has
        // passed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                SplashActivity.onSplashTimeout(splashActivity);
            }
        }, SPLASH_DELAY);
    }

    private final void navigateToMain() {
        Log.d(TAG, "🎯 跳转到MainActivity");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // super is not called, so the back key has no effect and only the timer ends the splash.
        Log.d(TAG, "⚠️ 启动画面中禁用返回键");
    }
}
