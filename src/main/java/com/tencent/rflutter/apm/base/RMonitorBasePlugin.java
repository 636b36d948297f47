/*
 * Flutter plugin that answers method calls on a base channel with app info, device info, device
 * status, activity attachment and network type, and streams connectivity changes over an event
 * channel. onAttachedToEngine stores the application context and builds both channels, and the
 * call handler reads that stored context, so calls only work after attach. onDetachedFromEngine
 * clears both handlers and makes the connectivity receiver stop listening. The activity callbacks
 * only toggle the flag that isAttachToContainer reports.
 */
package com.tencent.rflutter.apm.base;

import android.content.Context;

import com.tencent.rflutter.apm.base.connectivity.ConnectivityReceiver;
import com.tencent.rflutter.apm.base.connectivity.ConnectivityUtils;
import com.tencent.rflutter.apm.base.device.DeviceUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class RMonitorBasePlugin implements FlutterPlugin, ActivityAware {

    private static final String METHOD_GET_APP_INFO = "getAppInfo";
    private static final String METHOD_GET_DEVICE_INFO = "getDeviceInfo";
    private static final String METHOD_GET_DEVICE_STATUS = "getDeviceStatus";
    private static final String METHOD_IS_ATTACH_TO_CONTAINER = "isAttachToContainer";
    private static final String METHOD_CHECK_CONNECTIVITY = "checkConnectivity";

    private MethodChannel methodChannel;
    private EventChannel connectivityChannel;

    private ConnectivityReceiver connectivityReceiver;
    private Context applicationContext;
    /**
     * True between onAttachedToActivity and onDetachedFromActivity. The config-change detach and
     * reattach callbacks leave it unchanged, so a rotation keeps reporting attached.
     */
    private boolean isAttachToContainer = false;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        applicationContext = flutterPluginBinding.getApplicationContext();
        setupChannels(flutterPluginBinding.getBinaryMessenger(), applicationContext);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Relies on setupChannels having run in onAttachedToEngine, because the channel and
        // receiver fields are only set between attach and detach.
        methodChannel.setMethodCallHandler(null);
        methodChannel = null;
        connectivityChannel.setStreamHandler(null);
        // onCancel is called directly so the receiver drops its network callback or broadcast
        // registration even if the Dart side never cancelled the stream.
        connectivityReceiver.onCancel(null);
        connectivityChannel = null;
        connectivityReceiver = null;
    }

    private void setupChannels(BinaryMessenger binaryMessenger, Context context) {
        // Both channel names are the contract with the Dart side and must match the strings used
        // there.
        methodChannel = new MethodChannel(binaryMessenger, "com.tencent.rflutter.apm/base");
        methodChannel.setMethodCallHandler(methodCallHandler);
        connectivityChannel = new EventChannel(binaryMessenger, "com.tencent.rflutter.apm/connectivity");
        // The receiver gets the application context passed in, not an activity, for its system
        // service lookup and registrations.
        connectivityReceiver = new ConnectivityReceiver(context);
        connectivityChannel.setStreamHandler(connectivityReceiver);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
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

    /**
     * Method call handlers run on the platform main thread and read the outer plugin's
     * applicationContext and isAttachToContainer fields.
     */
    private MethodChannel.MethodCallHandler methodCallHandler
            = new MethodChannel.MethodCallHandler() {
        @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            // Each matching branch replies through result.success; a method name that matches none
            // of the branches sends no reply.
            if (call.method.equals(METHOD_GET_APP_INFO)) {
                // 获取APP信息
                Map<String, Object> appInfo = new HashMap<>();
                // Values can be null for the name, package and process fields, or fallbacks: an
                // empty version string and a -1 version code when the package info is missing.
                appInfo.put("appName", AppInfoUtils.getAppName(applicationContext));
                appInfo.put("bundleId", AppInfoUtils.getPackageName(applicationContext));
                appInfo.put("appVersion", AppInfoUtils.getAppVersion(applicationContext));
                appInfo.put("appVersionCode", AppInfoUtils.getAppVersionCode(applicationContext));
                appInfo.put("processName", AppInfoUtils.getProcessName(applicationContext));
                result.success(appInfo);
            } else if (call.method.equals(METHOD_GET_DEVICE_INFO)) {
                // 获取设备信息
                result.success(DeviceUtils.getDeviceInfo(applicationContext).toMap());
            } else if (call.method.equals(METHOD_GET_DEVICE_STATUS)) {
                // 获取设备实时状态信息
                result.success(DeviceUtils.getDeviceStatus(applicationContext).toMap());
            } else if (call.method.equals(METHOD_IS_ATTACH_TO_CONTAINER)) {
                // 是否绑定到Activity
                result.success(isAttachToContainer);
            } else if (call.method.equals(METHOD_CHECK_CONNECTIVITY)) {
                // 判断网络状态
                result.success(ConnectivityUtils.getNetWorkType(applicationContext));
            }
        }
    };
}
