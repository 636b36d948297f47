package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.ArrayList;
import java.util.List;

import l1.c_2;

/**
 * Stand-in for the Flutter engine: no Dart VM and no rendering. It holds the messenger and the
 * plug-ins of both name sets, and tells them of the engine and the activity.
 */
public class FlutterEngine {
    /**
     * The Dart executor: j() gives the engine's messenger.
     */
    public static class DartExecutor {
        private final c_2 messenger = new c_2();

        public c_2 j() {
            return messenger;
        }
    }

    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final List<Object> plugins = new ArrayList<>();

    public FlutterEngine(Context context) {
        binding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor.j());
    }

    public DartExecutor k() {
        return dartExecutor;
    }

    public void addPlugin(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    public void addPlugin(h1.a_2 plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    public void attachToActivity() {
        for (Object plugin : plugins) {
            if (plugin instanceof i1.a_2) {
                ((i1.a_2) plugin).onAttachedToActivity(new i1.c_2());
            }
        }
    }

    public void detachFromActivity() {
        for (Object plugin : plugins) {
            if (plugin instanceof i1.a_2) {
                ((i1.a_2) plugin).onDetachedFromActivity();
            }
        }
    }

    /**
     * Detaches every plug-in from the engine.
     */
    public void destroy() {
        for (Object plugin : plugins) {
            if (plugin instanceof FlutterPlugin) {
                ((FlutterPlugin) plugin).onDetachedFromEngine(binding);
            } else {
                ((h1.a_2) plugin).onDetachedFromEngine(binding);
            }
        }
        plugins.clear();
    }
}
