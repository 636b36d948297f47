/*
 * Drives MainActivity's badge features under Robolectric. Calls come in through Start's fake Dart
 * side, and each test checks both the count saved in the badge_data preferences and the messages
 * sent back to Dart. Every test starts from Start.launch, so the splash delay has passed before
 * MainActivity exists. Reading with a default of -1 tells a missing count apart from a stored
 * zero.
 */
package com.pelvatra.qzai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CHANNEL = "badge_channel";

    /**
     * The same preferences file the activity is expected to write; Robolectric gives each test a
     * fresh application, so it starts empty.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("badge_data", Context.MODE_PRIVATE);
    }

    @Test
    public void badgeChannelSetsGetsIncreasesAndClears() {
        MainActivity activity = Start.launch().get();
        List<String> dart = Start.dartSide(activity);
        assertEquals(0, Start.call(activity, CHANNEL, "getBadge", null).value);

        assertEquals("success", Start.call(activity, CHANNEL, "setBadge", Collections.singletonMap("count", 4)).value);
        assertEquals(4, prefs().getInt("badge_count", -1));
        assertEquals(4, Start.call(activity, CHANNEL, "getBadge", null).value);

        Start.call(activity, CHANNEL, "increaseBadge", null);
        assertEquals(5, prefs().getInt("badge_count", -1));
        // Only the increase reaches Dart: a count that Dart set itself is expected not to be
        // echoed back, while the increase from 4 to 5 is.
        assertEquals(List.of("badge_channel onBadgeUpdated 5"), dart);

        // A setBadge with no arguments is expected to store 0.
        Start.call(activity, CHANNEL, "setBadge", null);
        assertEquals(0, prefs().getInt("badge_count", -1));
        Start.call(activity, CHANNEL, "setBadge", Collections.singletonMap("count", 2));
        Start.call(activity, CHANNEL, "clearBadge", null);
        assertEquals(0, Start.call(activity, CHANNEL, "getBadge", null).value);

        assertTrue(Start.call(activity, CHANNEL, "resetBadge", null).notImplemented);
    }

    @Test
    public void launcherReceiverGetsTheCount() {
        // A launcher receiver for the badge action is registered in the package manager before
        // launch, so it is present when the activity sets the count.
        ComponentName receiver = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForReceiver(receiver, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        MainActivity activity = Start.launch().get();

        Start.call(activity, CHANNEL, "setBadge", Collections.singletonMap("count", 7));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the one produced by the setBadge of 7.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(7, badge.getIntExtra("badge_count", -1));
    }

    @Test
    public void pushSavesShowsAndTellsDart() {
        MainActivity activity = Start.launch().get();
        List<String> dart = Start.dartSide(activity);

        activity.updateBadgeFromPush(3);

        assertEquals(3, prefs().getInt("badge_count", -1));
        assertEquals(List.of("badge_channel onBadgeUpdated 3"), dart);
    }

    @Test
    public void notificationTapAppliesPositiveBadgeAndSendsExtras() {
        ActivityController<MainActivity> controller = Start.launch();
        List<String> dart = Start.dartSide(controller.get());

        // A notification tap arrives as a new intent. Badge 6 is saved and announced first, then
        // the extras go to Dart as a map, which is checked with contains because map order is not
        // fixed.
        controller.newIntent(new Intent().putExtra("badge", 6).putExtra("title", "hi"));
        assertEquals(6, prefs().getInt("badge_count", -1));
        assertEquals("badge_channel onBadgeUpdated 6", dart.get(0));
        assertTrue(dart.get(1).startsWith("badge_channel onNotificationClick {"));
        assertTrue(dart.get(1).contains("badge=6") && dart.get(1).contains("title=hi"));

        dart.clear();
        // A badge of 0 is not applied, so 6 stays, yet the click is still reported with its
        // extras.
        controller.newIntent(new Intent().putExtra("badge", 0));
        assertEquals(6, prefs().getInt("badge_count", -1));
        assertEquals(List.of("badge_channel onNotificationClick {badge=0}"), dart);

        // A cold start with badge 9 in the launch intent applies it during creation. After Dart
        // sets 2, recreating with the same intent must not put 9 back.
        ActivityController<MainActivity> cold = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("badge", 9)).setup();
        assertEquals(9, prefs().getInt("badge_count", -1));
        Start.call(cold.get(), CHANNEL, "setBadge", Collections.singletonMap("count", 2));
        cold.recreate();
        assertEquals(2, prefs().getInt("badge_count", -1));
    }

    @Test
    public void resumeAppliesPendingBadgeOnlyAbove0() {
        ActivityController<MainActivity> controller = Start.launch();
        // A pending count above 0 is applied on resume and its key is removed; a pending 0 leaves
        // the badge at 8 and the key in place.
        prefs().edit().putInt("pending_badge_count", 8).apply();
        controller.pause().resume();
        assertEquals(8, prefs().getInt("badge_count", -1));
        assertFalse(prefs().contains("pending_badge_count"));

        prefs().edit().putInt("pending_badge_count", 0).apply();
        controller.pause().resume();
        assertEquals(8, prefs().getInt("badge_count", -1));
        assertTrue(prefs().contains("pending_badge_count"));
    }
}
