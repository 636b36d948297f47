package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's method channel over the stand-in messenger.
 */
public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Flutter's Result also has error(), which this stub lacks.
     */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * Sets the handler; null clears it.
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /**
     * The Dart side of this stand-in sends no reply, so result is never called.
     */
    public void invokeMethod(String method, Object arguments, Result result) {
        messenger.sendToDart(name, method, arguments);
    }
}
