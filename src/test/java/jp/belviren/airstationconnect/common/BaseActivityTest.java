/*
 * Checks that a screen built on BaseActivity holds its multicast lock and registers its Wi-Fi
 * state receiver only while it is resumed. It does this by setting up a LoginActivity, pausing it
 * and resuming it, and checking the lock, the receiver and the paused flag at each step.
 */
package jp.belviren.airstationconnect.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import jp.belviren.airstationconnect.login.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private static boolean wifiReceiverRegistered() {
        // True when any receiver that Robolectric has recorded as registered on the application is
        // a BaseActivity.WifiStateReceiver.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof BaseActivity.WifiStateReceiver);
    }

    @Test
    public void aScreenHoldsTheMulticastLockAndWatchesWifiOnlyWhileResumed() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        assertTrue(a.multicastLock.isHeld());
        assertTrue(wifiReceiverRegistered());
        assertFalse(a.paused);

        // Pausing must release the lock, unregister the receiver and set paused.
        c.pause();
        assertFalse(a.multicastLock.isHeld());
        assertFalse(wifiReceiverRegistered());
        assertTrue(a.paused);

        // Resuming must take the lock and register the receiver again, so pause and resume stay
        // balanced across a cycle.
        c.resume();
        assertTrue(a.multicastLock.isHeld());
        assertTrue(wifiReceiverRegistered());
    }
}
