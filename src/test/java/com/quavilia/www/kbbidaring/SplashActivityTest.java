/*
 * Checks that SplashActivity waits on its own thread, then starts SearchActivity and finishes.
 * Also checks that backing out of or recreating the splash during that wait still leads to a
 * single start.
 */
package com.quavilia.www.kbbidaring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensSearchAfterItsWaitAndFinishes() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Right after setup, nothing has been started yet and the activity is still open.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The splash thread starts SearchActivity, then finishes.
        TestSupport.idleUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingOrRotatingDuringTheWaitOpensSearchOnce() throws Exception {
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // The first splash is backed out of and destroyed before its wait ends.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        ActivityController<SplashActivity> rotated = Robolectric.buildActivity(SplashActivity.class).setup();
        // recreate() replaces the activity the way a rotation would; rotated.get() then returns
        // the new instance.
        rotated.recreate();

        TestSupport.idleUntil(rotated.get()::isFinishing);
        // The pause gives a second start time to be recorded before the test checks that only one
        // intent was queued.
        Thread.sleep(200);
        assertNotNull(shadowOf(rotated.get()).getNextStartedActivity());
        assertNull(shadowOf(rotated.get()).getNextStartedActivity());
    }
}
