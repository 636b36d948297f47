/*
 * Test harness shared by the app's Robolectric tests and usable by hand. launch goes through the
 * splash screen to MainActivity, call sends a method call in as if from Dart, dartSide and run
 * capture what the app sends back, and network fakes connectivity changes. Steps that may post
 * work end in idle, because Robolectric's main looper runs queued tasks only when it is idled or
 * its clock is advanced.
 */
package com.pelvatra.qzai;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Runs the app under Robolectric and takes the Dart side's part from standard input (see README).
 * Not a test: surefire leaves this class out by its name. The tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * What came back from a call from the Dart side.
     */
    public static class Reply implements MethodChannel.Result {
        /**
         * Set by either answer. It stays false when the handler never replies, which lets tests
         * tell silence apart from not implemented.
         */
        public boolean replied;
        public boolean notImplemented;
        public Object value;

        @Override
        public void success(Object result) {
            replied = true;
            value = result;
        }

        @Override
        public void notImplemented() {
            replied = true;
            notImplemented = true;
        }

        @Override
        public String toString() {
            // Not implemented is checked before the value, so the text is no reply, not
            // implemented, or reply: followed by the value.
            return !replied ? "no reply" : notImplemented ? "not implemented" : "reply: " + value;
        }
    }

    /**
     * Starts the app as the launcher does: SplashActivity, its delay on the main looper, then
     * MainActivity from the intent that the splash started.
     */
    public static ActivityController<MainActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Advances the clock past the splash delay so the splash has started MainActivity; the
        // intent it started is then used to build MainActivity.
        idle(2000);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    public static BinaryMessenger messenger(MainActivity activity) {
        return activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /**
     * Records each call and event sent to Dart as "channel method arguments".
     */
    public static List<String> dartSide(MainActivity activity) {
        List<String> received = new ArrayList<>();
        // Replaces any earlier listener, so only the latest list receives messages.
        messenger(activity).setDartListener((channel, method, arguments) -> received.add(channel + " " + method + " " + arguments));
        return received;
    }

    public static Reply call(MainActivity activity, String channel, String method, Object arguments) {
        Reply reply = new Reply();
        messenger(activity).callFromDart(channel, method, arguments, reply);
        // Runs the tasks that are due now, so work the handler posts to the main looper finishes
        // before the reply is read.
        idle(0);
        return reply;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Changes the device's default network to none, wifi or mobile, and tells the registered
     * callbacks.
     */
    public static void network(String type) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // One network object stands for every change; callbacks get onLost for none and
        // onAvailable otherwise.
        Network network = ShadowNetwork.newInstance(1);
        // Any type other than none or wifi, for example ethernet, is reported as a connected
        // mobile network.
        NetworkInfo info = type.equals("none") ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
        // Iterates over a copy, so a callback that unregisters while it is being told does not
        // disturb the loop.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(manager).getNetworkCallbacks())) {
            if (info == null) {
                callback.onLost(network);
            } else {
                callback.onAvailable(network);
            }
        }
        idle(0);
    }

    /**
     * Whole numbers become Integer, everything else String.
     */
    private static HashMap<String, Object> pairs(String[] words, int from) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = from; i < words.length; i++) {
            // Splits on the first equals sign only: a=b=c gives key a and value b=c, and a word
            // without one gets an empty value. A later duplicate key replaces an earlier one.
            String[] pair = words[i].split("=", 2);
            String value = pair.length > 1 ? pair[1] : "";
            // A number too large for an int matches the pattern but makes Integer.valueOf throw,
            // and run prints that as an error.
            map.put(pair[0], value.matches("-?\\d+") ? (Object) Integer.valueOf(value) : value);
        }
        return map;
    }

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        System.out.println("showing: " + activity.getClass().getSimpleName());
        messenger(activity).setDartListener((channel, method, arguments) ->
                System.out.println("to Dart: " + channel + " " + method + " " + arguments));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // A blank line splits to one empty word and is skipped.
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "":
                        break;
                    case "wait":
                        idle(Long.parseLong(words[1]));
                        System.out.println("waited " + words[1] + " ms");
                        break;
                    case "intent":
                        Intent intent = new Intent(activity, MainActivity.class);
                        pairs(words, 1).forEach((key, value) -> {
                            if (value instanceof Integer) {
                                intent.putExtra(key, (Integer) value);
                            } else {
                                intent.putExtra(key, (String) value);
                            }
                        });
                        controller.newIntent(intent);
                        idle(0);
                        break;
                    case "push":
                        activity.updateBadgeFromPush(Integer.parseInt(words[1]));
                        idle(0);
                        break;
                    case "network":
                        network(words[1]);
                        break;
                    default:
                        // Any other first word names a channel. For example, badge_channel
                        // setBadge count=4 calls setBadge with a map holding the Integer 4, and a
                        // line without pairs passes null.
                        Object arguments = words.length > 2 ? pairs(words, 2) : null;
                        System.out.println("=> " + call(activity, words[0], words.length > 1 ? words[1] : null, arguments));
                }
            } catch (Exception e) {
                // Bad input, such as wait with no number, only prints the error, and the loop goes
                // on to the next line.
                System.out.println("error: " + e);
            }
        }
    }
}
