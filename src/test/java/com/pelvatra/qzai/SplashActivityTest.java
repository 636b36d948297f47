/*
 * Checks the splash screen's timing. Its background uses the splash colour, a back press during
 * the wait does not close it, and MainActivity starts exactly 2000 ms after creation, not before.
 */
package com.pelvatra.qzai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void showsSplashIgnoresBackThenStartsMainAfterDelay() {
        // Taken before setup so the wait is measured from creation; the idle below stops 1 ms
        // short, which is 1999 ms if setup moved the clock by nothing.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(splash.getColor(R.color.splash_background),
                ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

        splash.onBackPressed();
        Start.idle(created + 1999 - SystemClock.uptimeMillis());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Start.idle(1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
