package io.flutter.plugins;

import com.tencent.flutter.apm.TFlutterApmPlugin;
import com.tencent.rflutter.apm.base.RMonitorBasePlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Adds the app's plug-ins to the engine. The Flutter activity finds this class by name.
 */
public final class GeneratedPluginRegistrant {
    /**
     * FlutterActivity looks up this class and method by name, so neither may be renamed.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.addPlugin(new TFlutterApmPlugin());
        flutterEngine.addPlugin(new RMonitorBasePlugin());
    }
}
