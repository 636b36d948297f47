package com.tencent.rflutter.apm.base;

import android.content.Context;

import com.tencent.rflutter.apm.base.connectivity.ConnectivityReceiver;
import com.tencent.rflutter.apm.base.connectivity.ConnectivityUtils;
import com.tencent.rflutter.apm.base.device.DeviceUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.HashMap;
import java.util.Map;

import l1.c_2;
import l1.d_2;
import l1.j_2;
import l1.k_2;

/**
 * Flutter plugin exposing app, device and network info over a method channel, plus network changes
 * over an event channel.
 */
public class RMonitorBasePlugin implements FlutterPlugin, ActivityAware {

    private static final String METHOD_GET_APP_INFO = "getAppInfo";
    private static final String METHOD_GET_DEVICE_INFO = "getDeviceInfo";
    private static final String METHOD_GET_DEVICE_STATUS = "getDeviceStatus";
    private static final String METHOD_IS_ATTACH_TO_CONTAINER = "isAttachToContainer";
    private static final String METHOD_CHECK_CONNECTIVITY = "checkConnectivity";

    private k_2 methodChannel;
    private d_2 connectivityChannel;

    private ConnectivityReceiver connectivityReceiver;
    private Context applicationContext;
    private boolean isAttachToContainer = false;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The application context is kept so later calls do not hold on to an Activity.
        applicationContext = flutterPluginBinding.getApplicationContext();
        setupChannels(flutterPluginBinding.getBinaryMessenger(), applicationContext);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing the handler before dropping the field stops calls arriving after detach. The
        // receiver is cancelled by hand because the engine may not call onCancel itself.
        methodChannel.e(null);
        methodChannel = null;
        connectivityChannel.d(null);
        connectivityReceiver.onCancel(null);
        connectivityChannel = null;
        connectivityReceiver = null;
    }

    private void setupChannels(c_2 binaryMessenger, Context context) {
        // Channel names must match the Dart side exactly, or calls and events are never delivered.
        methodChannel = new k_2(binaryMessenger, "com.tencent.rflutter.apm/base");
        methodChannel.e(methodCallHandler);
        connectivityChannel = new d_2(binaryMessenger, "com.tencent.rflutter.apm/connectivity");
        connectivityReceiver = new ConnectivityReceiver(context);
        connectivityChannel.d(connectivityReceiver);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Only attach and detach change the flag. A config-change detach and reattach leaves it
        // true, since the same container comes back.
        isAttachToContainer = true;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivity() {
        isAttachToContainer = false;
    }

    private k_2.c_2 methodCallHandler
            = new k_2.c_2() {
        @Override
        public void onMethodCall(j_2 call, k_2.d_2 result) {
            // Unknown method names fall through every branch and never get a reply.
            if (call.a.equals(METHOD_GET_APP_INFO)) {
                // 获取APP信息
                Map<String, Object> appInfo = new HashMap<>();
                appInfo.put("appName", AppInfoUtils.getAppName(applicationContext));
                appInfo.put("bundleId", AppInfoUtils.getPackageName(applicationContext));
                appInfo.put("appVersion", AppInfoUtils.getAppVersion(applicationContext));
                // Values can be null, "" or -1 when lookups fail, so the Dart side has to handle
                // those.
                appInfo.put("appVersionCode", AppInfoUtils.getAppVersionCode(applicationContext));
                appInfo.put("processName", AppInfoUtils.getProcessName(applicationContext));
                result.a(appInfo);
            } else if (call.a.equals(METHOD_GET_DEVICE_INFO)) {
                // 获取设备信息
                result.a(DeviceUtils.getDeviceInfo(applicationContext).toMap());
            } else if (call.a.equals(METHOD_GET_DEVICE_STATUS)) {
                // 获取设备实时状态信息
                result.a(DeviceUtils.getDeviceStatus(applicationContext).toMap());
            } else if (call.a.equals(METHOD_IS_ATTACH_TO_CONTAINER)) {
                // 是否绑定到Activity
                result.a(isAttachToContainer);
            } else if (call.a.equals(METHOD_CHECK_CONNECTIVITY)) {
                // 判断网络状态
                result.a(ConnectivityUtils.getNetWorkType(applicationContext));
            }
        }
    };
}
