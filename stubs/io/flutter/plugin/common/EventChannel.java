package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's event channel: the Dart side's "listen" and "cancel" calls on the channel
 * reach the stream handler, and the sink sends each event to Dart.
 */
public class EventChannel {
    /**
     * The stream handler.
     */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /**
     * The event sink: success(event) sends the event to Dart.
     */
    public interface EventSink {
        void success(Object event);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * Sets the stream handler; null clears it.
     */
    public void setStreamHandler(final StreamHandler handler) {
        messenger.setHandler(name, handler == null ? null : (call, result) -> {
            if ("listen".equals(call.method)) {
                // Unlike Flutter, a second listen here does not first call onCancel.
                handler.onListen(call.arguments(), event -> messenger.sendToDart(name, "event", event));
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments());
            } else {
                result.notImplemented();
                return;
            }
            result.success(null);
        });
    }
}
