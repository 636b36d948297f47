package l1;

import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for Flutter's method channel under its short names, a thin layer over
 * io.flutter.plugin.common.MethodChannel.
 */
public class k_2 {
    /**
     * The method call handler.
     */
    public interface c_2 {
        void onMethodCall(j_2 call, d_2 result);
    }

    /**
     * The result: a(value) replies success.
     */
    public interface d_2 {
        void a(Object result);
    }

    private final MethodChannel channel;

    public k_2(l1.c_2 messenger, String name) {
        channel = new MethodChannel(messenger, name);
    }

    /**
     * Sets the handler; null clears it.
     */
    public void e(final c_2 handler) {
        channel.setMethodCallHandler(handler == null ? null
                : (call, result) -> handler.onMethodCall(new j_2(call.method), result::success));
    }
}
