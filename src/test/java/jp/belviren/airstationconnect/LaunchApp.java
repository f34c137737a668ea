package jp.belviren.airstationconnect;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Not a test of its own (its name does not end in Test): the body of StartApp. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void run() {
        ShareData app = (ShareData) RuntimeEnvironment.getApplication();
        System.out.println("Started " + app.getClass().getName() + " (" + app.getString(R.string.app_name) + ")");
        System.out.println("  task runner: " + app.asyncExecutor.tag + ", state " + app.asyncExecutor.state
                + ", permits " + app.asyncExecutor.permits.availablePermits());
    }
}
