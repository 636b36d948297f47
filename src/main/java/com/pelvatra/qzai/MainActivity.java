/*
 * Keeps an app-icon badge count in the badge_data SharedPreferences and on the launcher through
 * ShortcutBadger, and exposes it to Dart over the badge_channel MethodChannel. Dart calls arrive
 * in handleBadgeCall, which sets, clears, increments or reads the count. Every write of
 * badge_count goes through applyBadge and every read through readBadgeCount, so that stored value
 * is the state all paths share. Pushes reach the activity as intent extras at launch or in
 * onNewIntent, and updateBadgeFromPush and incrementBadge send the new count back to Dart as
 * onBadgeUpdated. On each resume, a pending count left in the same preferences is applied and then
 * removed.
 */
package com.pelvatra.qzai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import me.leolin.shortcutbadger.ShortcutBadger;

public final class MainActivity extends FlutterActivity {
    private static final String TAG = "MainActivity";
    /**
     * Null until configureFlutterEngine runs setupChannel; each sender checks it and skips the
     * Dart notification while it is null.
     */
    private MethodChannel channel;
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    private final void setupChannel(FlutterEngine flutterEngine) {
        final MainActivity mainActivity = this;
        // The Dart side must open a MethodChannel with this same name, or its calls never reach
        // handleBadgeCall.
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "badge_channel");
        MethodChannel methodChannel = channel;
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    MainActivity.handleBadgeCall(mainActivity, call, result);
                }
            });
        }
    }

    /**
     * Dispatches on the method name; each known case replies once and returns, while a null or
     * unknown name falls through to notImplemented. Only increaseBadge sends onBadgeUpdated back;
     * setBadge and clearBadge reply "success" without it.
     */
    private static final void handleBadgeCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        int count;
        String str = call.method;
        if (str != null) {
            switch (str) {
                case "clearBadge":
                    Log.d(TAG, "🧹 Flutter清除badge");
                    activity.applyBadge(0);
                    result.success("success");
                    return;
                case "getBadge":
                    count = activity.readBadgeCount();
                    Log.d(TAG, "📊 Flutter获取badge: " + count);
                    result.success(Integer.valueOf(count));
                    return;
                case "setBadge":
                    // A missing count argument becomes 0, so setBadge with no arguments acts like
                    // clearBadge.
                    Integer num = (Integer) call.argument("count");
                    count = num != null ? num.intValue() : 0;
                    Log.d(TAG, "🎯 Flutter调用设置badge: " + count);
                    activity.applyBadge(count);
                    result.success("success");
                    return;
                case "increaseBadge":
                    Log.d(TAG, "⬆️ Flutter增加badge");
                    activity.incrementBadge();
                    result.success("success");
                    return;
                default:
                    break;
            }
        }
        result.notImplemented();
    }

    @Override // io.flutter.embedding.android.FlutterActivity
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The channel is bound to this engine's messenger here; before this call channel is null.
        setupChannel(flutterEngine);
    }

    /**
     * Path for pushes: stores and shows the count, then tells Dart through onBadgeUpdated so the
     * Dart side follows the native value.
     */
    public final void updateBadgeFromPush(int count) {
        Log.d(TAG, "🔔 收到推送，更新badge: " + count);
        applyBadge(count);
        MethodChannel methodChannel = channel;
        if (methodChannel != null) {
            methodChannel.invokeMethod("onBadgeUpdated", Integer.valueOf(count));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "📱 MainActivity onCreate");
        // Runs only on a fresh start. On recreation getIntent still returns the launching intent,
        // and handling it again would replay the badge update and the onNotificationClick event.
        if (savedInstanceState == null) {
            handleIntentExtras(getIntent());
        }
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentExtras(intent);
    }

    private final void handleIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Log.d(TAG, "📬 从通知启动，处理数据");
            // An absent key gives -1, and only positive values update the badge, so a payload with
            // badge 0 does not clear it. Example: badge=5 stores 5, sets the icon, and sends
            // onBadgeUpdated(5).
            int badge = extras.getInt("badge", -1);
            if (badge > 0) {
                updateBadgeFromPush(badge);
            }
            // Every non-null extra, badge included, is copied in the bundle's key order and sent
            // to Dart as one map; null values are dropped.
            Map notificationData = new LinkedHashMap();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    notificationData.put(key, value);
                }
            }
            MethodChannel methodChannel = channel;
            if (methodChannel != null) {
                methodChannel.invokeMethod("onNotificationClick", notificationData);
            }
        }
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "📱 应用进入前台");
        SharedPreferences prefs = getSharedPreferences("badge_data", MODE_PRIVATE);
        // -1 marks an absent key; zero or negative pending values are ignored and left stored.
        int pendingCount = prefs.getInt("pending_badge_count", -1);
        if (pendingCount > 0) {
            Log.d(TAG, "💾 发现待设置的badge数量: " + pendingCount);
            applyBadge(pendingCount);
            // Removing the key after applying it makes the pending count one-shot, so later
            // resumes keep whatever the badge has become since.
            getSharedPreferences("badge_data", MODE_PRIVATE).edit().remove("pending_badge_count").apply();
        }
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "📱 应用进入后台");
    }

    private final void incrementBadge() {
        int currentCount = readBadgeCount();
        // Example: a stored 3 becomes 4, which is saved, shown, and sent to Dart as
        // onBadgeUpdated(4). With nothing stored, the first increment gives 1.
        int newCount = currentCount + 1;
        Log.d(TAG, "🔢 增加badge: " + currentCount + " -> " + newCount);
        applyBadge(newCount);
        MethodChannel methodChannel = channel;
        if (methodChannel != null) {
            methodChannel.invokeMethod("onBadgeUpdated", Integer.valueOf(newCount));
        }
    }

    private final void applyBadge(int count) {
        try {
            // Saved before the launcher is touched, so getBadge and incrementBadge see the count
            // even when the launcher shows no badge or applyCount throws. apply() updates the
            // in-memory value at once and writes to disk later.
            getSharedPreferences("badge_data", MODE_PRIVATE).edit().putInt("badge_count", count).apply();
            Log.d(TAG, "✅ Badge保存成功: " + count);
            // applyCount returns false when the launcher cannot show badges; that case only logs a
            // warning.
            if (ShortcutBadger.applyCount(this, count)) {
                Log.d(TAG, "🎯 系统角标设置成功: " + count);
            } else {
                Log.w(TAG, "⚠️ 当前启动器不支持角标显示");
            }
        } catch (Exception e) {
            Log.e(TAG, "❌ 设置badge失败: " + e.getMessage());
        }
    }

    private final int readBadgeCount() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("badge_data", MODE_PRIVATE);
            // Returns 0 both when nothing is stored and on any exception, so callers never see a
            // sentinel.
            return sharedPreferences.getInt("badge_count", 0);
        } catch (Exception e) {
            Log.e(TAG, "❌ 获取badge失败: " + e.getMessage());
            return 0;
        }
    }
}
