package io.flutter.embedding.engine.plugins.activity;

/**
 * Stand-in for Flutter's activity plug-in binding. The project reads nothing from it.
 */
public class ActivityPluginBinding {
}
