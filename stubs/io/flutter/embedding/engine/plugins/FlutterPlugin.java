package io.flutter.embedding.engine.plugins;

import android.content.Context;

import l1.c_2;

/**
 * Stand-in for Flutter's plug-in interface. Its binding is the one of h1.a_2.
 */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding extends h1.a_2.b_2 {
        public FlutterPluginBinding(Context context, c_2 messenger) {
            super(context, messenger);
        }
    }
}
