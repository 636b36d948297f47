package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's binary messenger. No codec and no Dart VM: calls and events
 * travel as Java objects between the channel handlers set here and one Dart-side listener.
 */
public class BinaryMessenger {
    /**
     * The Dart side: receives each call and event that the platform side sends.
     */
    public interface DartListener {
        void onMessage(String channel, String method, Object arguments);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private DartListener dartListener;

    public void setDartListener(DartListener listener) {
        dartListener = listener;
    }

    /**
     * Sets the handler of a channel; null clears it.
     */
    public void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * A call from the Dart side. A channel with no handler answers not implemented, as Dart's
     * MissingPluginException does.
     */
    public void callFromDart(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            // This runs the handler at once on the caller's thread; Flutter's engine delivers
            // calls later on the platform thread.
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
    }

    /**
     * Sends a call, or an event with the method "event", to the Dart side.
     */
    public void sendToDart(String channel, String method, Object arguments) {
        if (dartListener != null) {
            dartListener.onMessage(channel, method, arguments);
        }
    }
}
