/*
 * Bridges the Dart tflutter_apm channel to a BuglyReporter. onAttachedToEngine creates the
 * channel, keeps the application context and builds the reporter; onMethodCall then routes each
 * call by name either to a reporter method or to a value read from the platform. Map payloads are
 * handed to the reporter as the HashMap the codec decoded, and single values are read by argument
 * key. The plugin registers itself as the reporter's config listener in init_with_option, and
 * onServerConfigUpdated sends that event back to Dart after a delay. After onDetachedFromEngine
 * the handler is removed and the context and reporter are set to null.
 */
package com.tencent.flutter.apm;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.flutter.apm.launch.FlutterLaunchMonitor;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import reporter.BuglyReporter;

public class TFlutterApmPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, BuglyReporter.ServerConfigListener {
    /**
     * Must match the channel name used on the Dart side.
     */
    private static final String CHANNEL_NAME = "tflutter_apm";
    private static final String DART_METHOD_ON_SERVER_CONFIG_UPDATED = "on_server_config_updated";
    /**
     * The switch in onMethodCall repeats these strings as literals, so renaming a method means
     * changing both the constant and its case.
     */
    private static final String METHOD_GET_CONFIG_JSON = "get_config_json";
    private static final String METHOD_GET_DISPLAY_REFRESH_RATE = "get_display_refresh_rate";
    private static final String METHOD_GET_LAST_ENTER_FLUTTER_TIMESTAMP = "get_last_enter_flutter_timestamp";
    private static final String METHOD_INIT_WITH_OPTION = "init_with_option";
    private static final String METHOD_REPORT_DAU = "report_dau";
    private static final String METHOD_REPORT_EXCEPTION = "report_exception";
    private static final String METHOD_REPORT_JANK_STACK = "report_jank_stack";
    private static final String METHOD_REPORT_LAUNCH_METRIC = "report_launch_metric";
    private static final String METHOD_REPORT_LOOPER_METRIC = "report_looper_metric";
    private static final String METHOD_UPDATE_NETTYPE = "update_nettype";
    private static final String METHOD_UPDATE_PAGE = "add_page_action";
    private static final String METHOD_UPDATE_USERID = "update_userid";
    private static final String TAG = "TFlutterApmPlugin";
    private BuglyReporter buglyReporter;
    private Context mAppContext;
    private MethodChannel mChannel;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        this.mChannel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        this.mChannel.setMethodCallHandler(this);
        this.mAppContext = binding.getApplicationContext();
        this.buglyReporter = new BuglyReporter();
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        this.mChannel.setMethodCallHandler(null);
        this.mAppContext = null;
        this.buglyReporter = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d(TAG, "onMethodCall: " + call.method);
        String str = call.method;
        switch (str) {
            case "get_display_refresh_rate":
                // getRefreshRate gives the default display's rate in frames per second as a float,
                // for example 60.0 or 120.0 depending on the device.
                WindowManager wm = (WindowManager) this.mAppContext.getSystemService(Context.WINDOW_SERVICE);
                float refreshRate = wm.getDefaultDisplay().getRefreshRate();
                result.success(Float.valueOf(refreshRate));
                break;
            case "get_last_enter_flutter_timestamp":
                // This is 0 if FlutterLaunchMonitor.onEnterFlutter has not run in this process.
                // Otherwise it is an uptimeMillis reading, comparable only with other uptime
                // readings.
                result.success(Long.valueOf(FlutterLaunchMonitor.getLastEnterTimeStamp()));
                break;
            case "report_exception":
                // call.arguments() is cast straight to HashMap, relying on the standard codec to
                // decode a Dart Map into a HashMap.
                HashMap details = (HashMap) call.arguments();
                this.buglyReporter.reportException(details);
                break;
            case "get_config_json":
                String userId = (String) call.argument("userId");
                result.success(this.buglyReporter.getConfigJson(userId));
                break;
            case "update_userid":
                String newUserId = (String) call.argument("userId");
                this.buglyReporter.updateUserId(newUserId);
                break;
            case "report_dau":
                HashMap dauDetails = (HashMap) call.arguments();
                this.buglyReporter.reportDau(dauDetails);
                break;
            case "report_launch_metric":
                HashMap launchMetricDetails = (HashMap) call.arguments();
                this.buglyReporter.reportLaunchMetric(launchMetricDetails);
                break;
            case "add_page_action":
                String action = (String) call.argument("pageAction");
                this.buglyReporter.addPageAction(action);
                break;
            case "init_with_option":
                HashMap option = (HashMap) call.arguments();
                // Passing this makes the plugin the listener whose onServerConfigUpdated the
                // reporter calls. The reply 1 is sent only after init returns.
                this.buglyReporter.init(this.mAppContext, option, this);
                result.success(1);
                break;
            case "update_nettype":
                String netType = (String) call.argument("netType");
                this.buglyReporter.updateNetType(netType);
                break;
            case "report_looper_metric":
                HashMap looperMetricDetails = (HashMap) call.arguments();
                this.buglyReporter.reportLooperMetric(looperMetricDetails);
                break;
            case "report_jank_stack":
                HashMap jankStackDetails = (HashMap) call.arguments();
                this.buglyReporter.reportJankStack(jankStackDetails);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onServerConfigUpdated() {
        Log.d(TAG, "onServerConfigUpdated");
        // A null context means the plugin has been detached, so no channel message is scheduled.
        if (this.mAppContext != null) {
            // Posted to the main looper because Flutter channel messages must be sent from the
            // platform thread; it runs 3000 ms later.
            new Handler(this.mAppContext.getMainLooper()).postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // Sends no arguments and no result callback, so Dart receives a bare signal
                    // and any reply is ignored.
                    TFlutterApmPlugin.this.mChannel.invokeMethod(TFlutterApmPlugin.DART_METHOD_ON_SERVER_CONFIG_UPDATED, null, null);
                }
            }, 3000L);
        }
    }
}
