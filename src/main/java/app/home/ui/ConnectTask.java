/*
 * Starts a router connection in one of two ways. If RouterHelper.tryRemoteLoginSetup succeeds for
 * the context, a RouterConnectTask runs on a new thread and reports through DeviceSearchCallbacks.
 * Otherwise the fragment's NetworkDeviceManager starts a scan.
 */
package app.home.ui;

import android.content.Context;

import jp.belviren.airstationconnect.home.HomeFragment;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.bufpkt2.RouterConnectTask;
import jp.belviren.bufpkt2.RouterHelper;

public final class ConnectTask implements Runnable {
    public final HomeFragment homeFragment;
    public final Context context;
    public final HomeFragment listenerFragment;

    public ConnectTask(HomeFragment homeFragment, Context context, HomeFragment listenerFragment) {
        this.homeFragment = homeFragment;
        this.context = context;
        this.listenerFragment = listenerFragment;
    }

    @Override
    public void run() {
        Context context = this.context;
        if (RouterHelper.tryRemoteLoginSetup(context)) {
            HomeFragment fragment = homeFragment;
            new Thread(new RouterConnectTask(
                            fragment.getContext(),
                            new DeviceSearchCallbacks(fragment),
                            true,
                            "",
                            "")
            ).start();
            return;
        }
        // The manager is stored on the fragment, so later runs reuse it together with the
        // listenerFragment given when it was first created.
        if (homeFragment.networkManager == null) {
            homeFragment.networkManager = new NetworkDeviceManager(context, listenerFragment);
        }
        homeFragment.networkManager.startScan(30, true, 2);
    }
}
