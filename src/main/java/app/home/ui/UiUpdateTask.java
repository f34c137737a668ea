/*
 * Refreshes home screen badges from shared data and the device database, or reports to the
 * connection listener. The device tab badge turns on when some device, after excluded ones are
 * removed, was seen within the last day and is not yet notified. The settings tab badge follows
 * the reboot message status.
 */
package app.home.ui;

import jp.belviren.airstationconnect.R;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import app.accesspoint.RouterSetting;
import app.database.ZaldeNoDao;
import app.device.Device;
import app.dialog.ConnectionListener;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.home.HomeFragment;

/**
 * UI反映タスク
 * モード 0=通知バッジとタブバッジの更新, それ以外=接続リスナーへの通知
 */
public final class UiUpdateTask implements Runnable {
    public final HomeFragment fragment;
    public final int mode;

    public UiUpdateTask(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                HomeFragment fragment = this.fragment;
                HomeActivity activity = (HomeActivity) fragment.getActivity();
                // When the fragment is detached nothing is updated, including the notification
                // badge.
                if (activity != null) {
                    if (ShareData.instance.connected || ShareData.instance.notified) {
                        fragment.notificationBadge.setVisibility(View.VISIBLE);
                    } else {
                        fragment.notificationBadge.setVisibility(View.GONE);
                    }

                    // The list is passed with the excluded router settings to
                    // removeMatchingDevices, and that same list is scanned afterwards.
                    ArrayList<Device> filteredDevices = fragment.dao.getDevices(true);
                    ArrayList<RouterSetting> excluded = fragment.excludedDevices;
                    ZaldeNoDao.removeMatchingDevices(filteredDevices, excluded);
                    long lastUpdate = System.currentTimeMillis();
                    Iterator<Device> iterator = filteredDevices.iterator();
                    boolean hasVisibleNewDevice = false;
                    while (iterator.hasNext()) {
                        Device next = iterator.next();
                        // Both times are in milliseconds; integer division by 1000 gives seconds,
                        // and 86400 seconds is one day. A device seen 90000000 ms ago gives 90000
                        // s and is too old, while one seen 3600000 ms ago gives 3600 s and counts
                        // if not notified.
                        if ((lastUpdate - next.lastSeen) / 1000 < 86400 && !next.notified) {
                            hasVisibleNewDevice = true;
                            // One match is enough, so the scan stops.
                            break;
                        }
                    }
                    activity.setTabBadgeVisible(R.id.action_device_setting, hasVisibleNewDevice);
                    activity.setTabBadgeVisible(R.id.action_setting, ShareData.instance.rebootMessageStatus);
                    return;
                }
                return;
            default:
                ConnectionListener listener = this.fragment.connectionListener;
                if (listener != null) {
                    // onConnected is called first, then onError with code 0.
                    listener.onConnected();
                    this.fragment.connectionListener.onError(0);
                    return;
                }
                return;
        }
    }
}
