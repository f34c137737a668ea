/*
 * Listens for the app's own invoke broadcast. For event 1 it puts a badge on the home screen's
 * security-settings tab, but only when logged in and when the container is not already showing the
 * device list.
 */
package jp.belviren.airstationconnect.common;

import jp.belviren.airstationconnect.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.device.DeviceListFragment;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.home.HomeActivity;

public class AppEventReceiver extends BroadcastReceiver {
    public static final int DEFAULT_EVENT_ID = 0;
    public HomeActivity activity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("jp.belviren.airstationconnect.ACTION_INVOKED".equals(intent.getAction())) {
            // A missing EventID reads as 0, which matches no event.
            long longExtra = intent.getLongExtra("EventID", 0L);
            // Needs activity set before a broadcast arrives.
            HomeActivity homeActivity = this.activity;
            homeActivity.getClass();
            // Narrowing keeps only the low 32 bits, so a value such as 4294967297 also becomes 1
            // here.
            int eventId = (int) longExtra;
            if (eventId == 1 && ShareData.instance.loggedIn && !(homeActivity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof DeviceListFragment)) {
                homeActivity.setTabBadgeVisible(R.id.action_security_settings, true);
            }
        }
    }
}
