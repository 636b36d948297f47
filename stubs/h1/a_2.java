package h1;

import android.content.Context;

/**
 * Stand-in for Flutter's plug-in interface under its short names.
 */
public interface a_2 {
    void onAttachedToEngine(b_2 binding);

    void onDetachedFromEngine(b_2 binding);

    /**
     * The engine binding: a() is the application context, b() the messenger.
     */
    class b_2 {
        private final Context context;
        private final l1.c_2 messenger;

        public b_2(Context context, l1.c_2 messenger) {
            this.context = context;
            this.messenger = messenger;
        }

        public Context a() {
            return context;
        }

        public l1.c_2 b() {
            return messenger;
        }
    }
}
