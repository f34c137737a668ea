/*
 * Sends a user-defined route configuration to one mesh router and, on success, updates the shared
 * route config and the settings item. It picks the first router in the fragment's list whose
 * sortOrder is 0 and whose createdTime has bit 0x4000 set. It builds a route entry for each stored
 * access point with signalStrength 1 and sends the list with Bufpkt2, using mode 0 when
 * meshEnabled is true and 1 otherwise. Failures go to handleError; success refreshes the view on
 * the UI thread and calls SettingsFragment.onSuccess.
 */
package app.mesh;

import android.app.Activity;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import app.accesspoint.RouterSetting;
import app.accesspoint.ServerInfo;
import app.database.AccessPointDatabase;
import util.DeviceIdUtil;
import util.ImageUtils;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.JNIInterface.ConfigureUserDefinedRouteMacList;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;
import jp.belviren.bufpkt2.NetworkDeviceManager;

public final class MeshTopologyTask implements Runnable {
    /**
     * meshEnabled is the requested state, which is the negation of the item's checked value at the
     * moment of confirmation.
     */
    public final boolean meshEnabled;
    public final SettingsFragment fragment;
    public final SettingsItem state;

    public MeshTopologyTask(SettingsFragment fragment, boolean meshEnabled, SettingsItem state) {
        this.fragment = fragment;
        this.meshEnabled = meshEnabled;
        this.state = state;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArrayList<RouterSetting> list = this.fragment.routers;
        for (RouterSetting router : list) {
            Object[] objArr = new Object[3];
            objArr[0] = router.lanMacAddress;
            objArr[1] = Long.valueOf(router.createdTime);
            objArr[2] = Integer.valueOf(router.sortOrder);
            String.format("setConfigureMeshTopology mac=%s, flag=%08x, result=%d", objArr);
            // Only the first router with result 0 and flag bit 0x4000 set is configured
            if (router.sortOrder == 0 && (router.createdTime & 16384) != 0) {
                InetAddress inetAddress;
                try {
                    // A resolution failure ends the whole task here rather than trying the next
                    // router.
                    inetAddress = InetAddress.getByName(router.lanIpAddress);
                } catch (Exception e) {
                    e.getMessage();
                    this.fragment.onTaskFinished();
                    return;
                }
                int i = ByteBuffer.wrap(inetAddress.getAddress()).getInt();
                byte[] macAddress = DeviceIdUtil.getDeviceId(this.fragment.getContext());
                byte[] currentMacAddress = ImageUtils.hexToBytes(router.lanMacAddress.replaceAll(":", ""));
                // All stored access points are loaded, both to build the entries and to resolve
                // links by BSSID.
                ArrayList<RouterSetting> all = (ArrayList<RouterSetting>) new AccessPointDatabase(this.fragment.getContext()).loadAll();
                ArrayList<ConfigureUserDefinedRouteMacList> arrayList = new ArrayList<>();
                for (RouterSetting node : all) {
                    // Only nodes with signalStrength 1 get an entry; all others are left out of
                    // the request.
                    if (node.signalStrength != 1) {
                        continue;
                    } else {
                        ConfigureUserDefinedRouteMacList configureUserDefinedRouteMacList = new ConfigureUserDefinedRouteMacList();
                        configureUserDefinedRouteMacList.setTargetMac(ImageUtils.hexToBytes(node.lanMacAddress.replaceAll(":", "")));
                        configureUserDefinedRouteMacList.setIsExistToMac(false);
                        // Link targets are filled only when mesh is being turned off; with
                        // meshEnabled true, every entry keeps isExistToMac false.
                        if (!this.meshEnabled && node.links != null && node.links.size() > 0) {
                            Iterator<ServerInfo> it = node.links.iterator();
                            while (it.hasNext()) {
                                // Each link's username is looked up as a BSSID among all stored
                                // access points. When several links resolve to nodes with
                                // signalStrength 1, the last one's MAC remains as toMac.
                                RouterSetting linkedRouter = AccessPointDatabase.findByBssid(it.next().username, all);
                                if (linkedRouter != null && linkedRouter.signalStrength == 1) {
                                    configureUserDefinedRouteMacList.setIsExistToMac(true);
                                    configureUserDefinedRouteMacList.setToMac(ImageUtils.hexToBytes(linkedRouter.lanMacAddress.replaceAll(":", "")));
                                }
                            }
                        }
                        configureUserDefinedRouteMacList.getIsExistToMac();
                        ImageUtils.formatMacAddress(configureUserDefinedRouteMacList.getTargetMac());
                        if (configureUserDefinedRouteMacList.getToMac() != null) {
                            ImageUtils.formatMacAddress(configureUserDefinedRouteMacList.getToMac());
                        }
                        arrayList.add(configureUserDefinedRouteMacList);
                    }
                }
                ConfigureUserDefinedRouteMacList[] configureUserDefinedRouteMacListArr = (ConfigureUserDefinedRouteMacList[]) arrayList.toArray(new ConfigureUserDefinedRouteMacList[arrayList.size()]);
                ReplyAction replyAction = new ReplyAction();
                NetworkDeviceManager networkManager = this.fragment.networkManager;
                int tcpPort = router.tcpPort;
                byte[] sharedKey = this.fragment.shareData.sharedKey;
                Bufpkt2 bufpkt = new Bufpkt2();
                bufpkt.setTimeout(networkManager.timeout);
                String.format("%08X ", Integer.valueOf(i));
                // The mode argument is 0 when enabling and 1 when disabling; replyAction receives
                // the device's reply.
                Bufpkt2.ResultCode resultCode = Bufpkt2.ResultCode.fromCode(bufpkt.queryRequestActionConfigureUserDefinedRoute(i, tcpPort, macAddress, currentMacAddress, "", sharedKey, this.meshEnabled ? 0 : 1, configureUserDefinedRouteMacListArr, replyAction));
                // On a transport error, the item and the shared route config are left unchanged.
                if (resultCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                    SettingsFragment.handleError(this.fragment, resultCode, null);
                    this.fragment.onTaskFinished();
                    return;
                }
                // state.checked still holds the pre-toggle value here, and the item then takes its
                // negation. For example, checked true means meshEnabled false, the config is set
                // to true, and the item becomes false.
                this.fragment.shareData.userRouteConfig.setEnabled(this.state.checked);
                this.state.checked = !this.fragment.shareData.userRouteConfig.getEnabled();
                this.fragment.shareData.userRouteConfig.getEnabled();
                Activity activity = this.fragment.getActivity();
                if (activity != null) {
                    // refreshView is posted to the UI thread because this task runs on a worker
                    // thread; it is skipped if the fragment has no activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            fragment.refreshView();
                        }
                    });
                }
                // Returning here stops at the first matching router, so at most one router is
                // configured.
                SettingsFragment.onSuccess(this.fragment);
                return;
            }
        }
    }
}
