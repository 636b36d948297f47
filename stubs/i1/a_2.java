package i1;

/**
 * Stand-in for Flutter's activity-aware plug-in interface under its short names.
 */
public interface a_2 {
    void onAttachedToActivity(c_2 binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(c_2 binding);

    void onDetachedFromActivity();
}
