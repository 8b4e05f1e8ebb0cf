/*
 * Checks that WelcomeAct shows the stored user's name with a suffix and starts MainAct only after
 * 2 s of main-looper time. HomeRig sets up a new process and a logged-in user first, and tearDown
 * calls HomeRig.restoreClock so no clock state carries into later tests.
 */
package com.valvolia.weatherzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.valvolia.weatherzh_pro.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The greeting, then MainAct after 2 s. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActTest {
    @After
    public void tearDown() {
        HomeRig.restoreClock();
    }

    @Test
    public void greetsTheUserThenOpensMainAfterTwoSeconds() throws Exception {
        HomeRig.freshProcess();
        HomeRig.login("张三");
        WelcomeAct act = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        assertEquals("张三用户", ((TextView) act.findViewById(R.id.usernametext)).getText().toString());
        // 1900 ms is just short of the delay, so nothing may have started and the screen must not
        // be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(act.isFinishing());
        // 100 ms more brings the total to 2000 ms, when MainAct starts and the welcome screen
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }
}
