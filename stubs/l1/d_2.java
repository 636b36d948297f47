package l1;

/**
 * Stand-in for Flutter's event channel: the Dart side's "listen" and "cancel" calls on the channel
 * reach the stream handler, and the sink sends each event to Dart.
 */
public class d_2 {
    /**
     * The stream handler.
     */
    public interface d_3 {
        void onListen(Object arguments, b_2 events);

        void onCancel(Object arguments);
    }

    /**
     * The event sink: a(event) sends the event to Dart.
     */
    public interface b_2 {
        void a(Object event);
    }

    private final c_2 messenger;
    private final String name;

    public d_2(c_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * Sets the stream handler; null clears it.
     */
    public void d(final d_3 handler) {
        messenger.setHandler(name, handler == null ? null : (call, result) -> {
            if ("listen".equals(call.method)) {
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
