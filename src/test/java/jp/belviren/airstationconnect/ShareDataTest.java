/*
 * Checks the application object right after Robolectric creates it. It must be the static
 * instance, and its task runner must be bound to it, in the OK state, neither running nor paused,
 * with one free permit and an empty queue.
 */
package jp.belviren.airstationconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import async.AsyncTaskRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareDataTest {
    @Test
    public void applicationStartsWithItsTaskRunnerReady() {
        ShareData app = (ShareData) RuntimeEnvironment.getApplication();
        assertSame(app, ShareData.instance);
        AsyncTaskRunner runner = app.asyncExecutor;
        assertSame(app, runner.context);
        assertEquals(AsyncTaskRunner.State.OK, runner.state);
        assertFalse(runner.running);
        assertFalse(runner.paused);
        assertEquals(1, runner.permits.availablePermits());
        assertTrue(runner.queue.isEmpty());
        assertEquals(7, app.dailyStatistics.length);
    }
}
