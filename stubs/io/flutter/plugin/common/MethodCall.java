package io.flutter.plugin.common;

import java.util.Map;

/**
 * Stand-in for Flutter's method call: the method name and its arguments, as Java objects.
 */
public class MethodCall {
    public final String method;
    private final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public Object arguments() {
        return arguments;
    }

    /**
     * The value of key in a map of arguments; null without arguments.
     */
    public Object argument(String key) {
        // JSONObject arguments throw here, unlike Flutter.
        return arguments == null ? null : ((Map) arguments).get(key);
    }
}
