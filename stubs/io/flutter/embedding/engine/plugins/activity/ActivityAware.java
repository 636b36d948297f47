package io.flutter.embedding.engine.plugins.activity;

/**
 * Stand-in for Flutter's interface of a plug-in that is told of the activity.
 */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
