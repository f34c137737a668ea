/*
 * Decides one connection state for the home screen and shows its text in the fragment's status
 * label. The checks run in a fixed priority. First comes Wi-Fi, skipped when the shared security
 * flag is set. Then whether the laid-out topology overflows its view, then how many router
 * settings run in router or auto-router mode, and last the fragment's internet status and the
 * security flag. The first check that picks a state wins, and the text is set on the UI thread
 * through the fragment's activity.
 */
package jp.belviren.airstationconnect.home;

import jp.belviren.airstationconnect.R;
import android.app.Activity;
import android.graphics.Rect;

import app.accesspoint.RouterSetting;
import jp.belviren.airstationconnect.ShareData;
import util.ImageUtils;

/**
 * run never changes a view directly; the label update goes through runOnUiThread, so the text view
 * is only changed on the UI thread.
 */
public final class ConnectionStatusUpdater implements Runnable {
    public final HomeFragment fragment;

    public ConnectionStatusUpdater(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        HomeFragment homeFragment = this.fragment;
        ShareData shareData = homeFragment.shareData;
        HomeFragment.ConnectionState status = null;
        if (!shareData.securityFlag) {
            int wifiStatus = ImageUtils.getWifiConnectStatus(homeFragment.getContext()).ordinal();
            // Wi-Fi status ordinals 1 and 2 both map to no_wifi_connection; any other ordinal
            // leaves the state open for the later checks.
            if (wifiStatus == 1 || wifiStatus == 2) {
                status = HomeFragment.ConnectionState.no_wifi_connection;
            }
        }
        if (status == null) {
            ViewTopology topology = homeFragment.topologyView;
            // Only a topology at least 4 leaves wide or 6 levels deep is tested. It counts as too
            // many access points only when the placed nodes reach past the view's right or bottom
            // edge, e.g. nodes reaching x=1200 in a 1080-wide view.
            if (topology != null && (topology.get_topology_node_width() >= 4 || homeFragment.topologyView.get_topology_node_height() >= 6)) {
                Rect rect = homeFragment.topologyView.get_topology_display_rect();
                if (rect.right > homeFragment.topologyView.getWidth() || rect.bottom > homeFragment.topologyView.getHeight()) {
                    status = HomeFragment.ConnectionState.over_ap_count;
                }
            }
        }
        if (status == null) {
            int access_point_count_connection_mode = 0;
            // Two or more settings in router or auto_router mode give multiple_router, which
            // outranks the internet status; zero or one goes on to the internet checks.
            for (RouterSetting setting : homeFragment.routerSettings) {
                if (setting.connectionMode.equals(RouterSetting.ConnectionMode.router) ||
                    setting.connectionMode.equals(RouterSetting.ConnectionMode.auto_router)) {
                    access_point_count_connection_mode = access_point_count_connection_mode + 1;
                }
            }
            if (2 <= access_point_count_connection_mode) {
                status = HomeFragment.ConnectionState.multiple_router;
            } else {
                // Internet status ordinal 1 gives no_intetnet_connection and 2 gives now_checking;
                // otherwise the security flag chooses remote_connect over normal.
                int internetStatus = homeFragment.internetStatus.ordinal();
                if (internetStatus == 1) {
                    status = HomeFragment.ConnectionState.no_intetnet_connection;
                } else if (internetStatus == 2) {
                    status = HomeFragment.ConnectionState.now_checking;
                } else if (shareData.securityFlag.booleanValue()) {
                    status = HomeFragment.ConnectionState.remote_connect;
                } else {
                    status = HomeFragment.ConnectionState.normal;
                }
            }
        }
        Activity activity = homeFragment.getActivity();
        // A fragment with no activity has no UI thread to post to, so the computed state is
        // dropped.
        if (activity == null) {
            return;
        }
        final HomeFragment.ConnectionState state = status;
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Ordinals 2 to 7 each pick their own string; any other ordinal shows the
                // connected text.
                switch (state.ordinal()) {
                    case 2:
                        ConnectionStatusUpdater.this.fragment.statusText.setText(ConnectionStatusUpdater.this.fragment.getString(R.string.home_status_no_wifi));
                        return;
                    case 3:
                        ConnectionStatusUpdater.this.fragment.statusText.setText(ConnectionStatusUpdater.this.fragment.getString(R.string.home_status_over_ap_count));
                        return;
                    case 4:
                        ConnectionStatusUpdater.this.fragment.statusText.setText(ConnectionStatusUpdater.this.fragment.getString(R.string.home_status_multiple_routers));
                        return;
                    case 5:
                        ConnectionStatusUpdater.this.fragment.statusText.setText(ConnectionStatusUpdater.this.fragment.getString(R.string.home_status_no_internet));
                        return;
                    case 6:
                        ConnectionStatusUpdater.this.fragment.statusText.setText(ConnectionStatusUpdater.this.fragment.getString(R.string.home_status_checking));
                        return;
                    case 7:
                        ConnectionStatusUpdater.this.fragment.statusText.setText(ConnectionStatusUpdater.this.fragment.getString(R.string.home_status_remote));
                        return;
                    default:
                        ConnectionStatusUpdater.this.fragment.statusText.setText(ConnectionStatusUpdater.this.fragment.getString(R.string.home_status_connected));
                        return;
                }
            }
        });
    }
}
