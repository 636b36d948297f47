package io.flutter.embedding.engine.plugins;

import android.content.Context;

import l1.c_2;

/**
 * Stand-in for Flutter's plug-in interface.
 */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /**
     * The engine binding: the application context and the messenger.
     */
    class FlutterPluginBinding {
        private final Context context;
        private final c_2 messenger;

        public FlutterPluginBinding(Context context, c_2 messenger) {
            this.context = context;
            this.messenger = messenger;
        }

        public Context getApplicationContext() {
            return context;
        }

        public c_2 getBinaryMessenger() {
            return messenger;
        }
    }
}
