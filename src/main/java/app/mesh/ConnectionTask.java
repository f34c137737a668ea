/*
 * Reads the mesh settings from the routers in the background and then refreshes the parent
 * fragment or shows it an error. When remote login setup succeeds it opens a remote session and
 * asks PacketApi for the target router; otherwise it reloads target from the database by its LAN
 * MAC. It then runs a chain of steps, each only after the previous one succeeded: the band
 * settings fetch, a user-defined route query to one stored router, a child timer fetch, then
 * security status and the UPnP block setting when supported, and an access-token request to a
 * moving-capable router. The returned code is the last one assigned, so the first failure in the
 * chain is what the parent sees.
 */
package app.mesh;

import android.content.Context;
import android.os.AsyncTask;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.accesspoint.RouterSetting;
import app.database.AccessPointDatabase;
import app.database.ZaldeNoDao;
import util.AddressUtils;
import util.DeviceIdUtil;
import util.ImageUtils;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.Bufpkt2.ResultCode;
import jp.belviren.bufpkt2.JNIInterface.ConfigureUserDefinedRoute;
import jp.belviren.bufpkt2.JNIInterface.MovingServiceAccessToken;
import jp.belviren.bufpkt2.JNIInterface.NapicdResult;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.RouterHelper;

/**
 * Inputs context, shareData, parent and target must be set before execute; onPreExecute creates
 * client.
 */
public final class ConnectionTask extends AsyncTask<Integer, Integer, ResultCode> {

    public Context context;
    public NetworkDeviceManager client;
    public ShareData shareData;
    public SettingsFragment parent;
    /**
     * In the local path this must already hold the router's LAN MAC, because the task replaces it
     * with the database row for that MAC.
     */
    public RouterSetting target;

    @Override
    public final ResultCode doInBackground(Integer... args) {
        // Records whether this task opened a remote session, so the finally block closes only a
        // session it started.
        boolean isRemoteConnected = false;
        try {
        if (RouterHelper.tryRemoteLoginSetup(context)) {
            isRemoteConnected = true;
            ShareData.instance.asyncExecutor.startRemoteSession();
            target = PacketApi.findTargetAp(context);
        } else {
            ZaldeNoDao database = new ZaldeNoDao(context);
            target = database.getAccessPoint(target.lanMacAddress, true);
        }
        InetAddress apInet = null;
        try {
            // A failed name lookup returns a connect error at once and skips every later step; the
            // finally block still runs.
            apInet = InetAddress.getByName(target.lanIpAddress);
        } catch (Exception e) {
            e.getMessage();
            return ResultCode.BUFPKT2_ERROR_CONNECT;
        }
        int apAddress = ByteBuffer.wrap(apInet.getAddress()).getInt();
        byte[] myTerminalId = DeviceIdUtil.getDeviceId(context);
        // Colons are removed first, so "AA:BB:CC:DD:EE:FF" is converted from twelve hex digits.
        byte[] apTerminalId = AddressUtils.macToBytes(target.lanMacAddress.replaceAll(":", ""));
        AccessPointDatabase database = new AccessPointDatabase(context);

        ShareData shareData = this.shareData;
        // The fetch fills this shared band settings object in place.
        SettingExBand band1Setting = shareData.band1Setting;
        NapicdResult napicdResult = new NapicdResult();
        ResultCode result = client.fetchCategoryBand(apAddress, target.tcpPort, myTerminalId, apTerminalId,
                shareData.sharedKey, band1Setting, napicdResult);
        shareData.band1Setting = band1Setting;

        if (result == ResultCode.BUFPKT2_ERROR_SUCCESS) {
            // Only the first matching router is queried. If no stored router matches, or its name
            // lookup fails, result stays at the success code of the band fetch and the chain goes
            // on.
            for (RouterSetting item : (ArrayList<RouterSetting>) database.loadAll()) {
                /* Only the first router with existence 1, request result 0 and the 0x4000 support flag is queried. */
                if (item.signalStrength != 1 || item.sortOrder != 0
                        || (item.createdTime & 0x4000L) == 0L) {
                    continue;
                }
                try {
                    apInet = InetAddress.getByName(item.lanIpAddress);
                } catch (Exception e) {
                    e.getMessage();
                    break;
                }
                int routeAddress = ByteBuffer.wrap(apInet.getAddress()).getInt();
                byte[] routeTerminalId = AddressUtils.macToBytes(item.lanMacAddress.replaceAll(":", ""));
                NetworkDeviceManager manager = client;
                int tcpPort = item.tcpPort;
                byte[] sharedKey = shareData.sharedKey;
                Bufpkt2 bufpkt = new Bufpkt2();
                // A fresh packet object reuses the client's timeout for this single route query.
                bufpkt.setTimeout(manager.timeout);
                String.format("%08X ", routeAddress);
                ConfigureUserDefinedRoute userRouteConfig = shareData.userRouteConfig;
                // Fills shareData.userRouteConfig and its MAC list. Its code replaces the band
                // fetch result, so a route query failure stops all later steps.
                result = ResultCode.fromCode(bufpkt.queryRequestConfigureUserDefinedRoute(
                        routeAddress, tcpPort, myTerminalId, routeTerminalId,
                        "", sharedKey, userRouteConfig, userRouteConfig.getMacList()));
                result.toString();
                userRouteConfig.getEnabled();
                userRouteConfig.getMacList().size();
                break;
            }

            if (result == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                // Child timers are read from the same target router the band fetch used.
                result = client.fetchChildTimers(apAddress, target.tcpPort,
                        apTerminalId, myTerminalId);
                if (result == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                    // This step runs only when the database reports security support and PacketApi
                    // finds a router, which need not be target. Any exception inside is swallowed,
                    // leaving result as last assigned.
                    RouterSetting routerSetting = PacketApi.findTargetAp(context);
                    if (database.isSecuritySupported() && routerSetting != null) {
                        try {
                            apInet = InetAddress.getByName(routerSetting.lanIpAddress);
                            apAddress = ByteBuffer.wrap(apInet.getAddress()).getInt();
                            apTerminalId = AddressUtils.macToBytes(routerSetting.lanMacAddress.replaceAll(":", ""));
                            result = client.fetchSecurityStatus(apAddress, routerSetting.tcpPort,
                                    apTerminalId, myTerminalId);
                            if (result == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                                // The UPnP block setting from shareData is sent only after the
                                // security status fetch succeeded.
                                result = client.applyUPnPBlockSetting(apAddress, routerSetting.tcpPort,
                                        myTerminalId, apTerminalId, shareData.sharedKey, shareData.upnpBlockSetting);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    // wizardDone becomes true exactly when a moving-capable router is stored.
                    if (result == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                        RouterSetting movable = new AccessPointDatabase(context).findMovingCapableItem();
                        if (movable != null) {
                            shareData.wizardDone = true;
                            try {
                                apInet = InetAddress.getByName(movable.lanIpAddress);
                                apAddress = ByteBuffer.wrap(apInet.getAddress()).getInt();
                                apTerminalId = AddressUtils.macToBytes(movable.lanMacAddress.replaceAll(":", ""));

                                MovingServiceAccessToken accessToken = new MovingServiceAccessToken();
                                // Its code is kept apart from result, so the token step never
                                // changes the returned code. firmwareChecked becomes true when the
                                // token equals 1 and false for any other token; it stays unchanged
                                // on a failed request or an exception.
                                ResultCode requestResult = client.requestAccessToken(apAddress,
                                        movable.tcpPort, myTerminalId, apTerminalId,
                                        shareData.pendingText, shareData.selectedSsid.getBytes(), accessToken);
                                requestResult.toString();
                                if (requestResult == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                                    if (accessToken.token == 1) {
                                        shareData.firmwareChecked = true;
                                    } else {
                                        shareData.firmwareChecked = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        } else {
                            shareData.wizardDone = false;
                        }
                    }
                }
            }
        }

        result.toString();
        return result;
        } finally {
            if (isRemoteConnected == true) {
                ShareData.instance.asyncExecutor.finishRemoteSession();
            }
        }
    }

    @Override
    public final void onCancelled() {

    }

    @Override
    public final void onPostExecute(ResultCode result) {
        // Without a parent the result is dropped. Otherwise progress is dismissed first, then the
        // settings are refreshed on success, or an error message built from the code is shown
        // while the fragment still has a context.
        if (parent != null) {
            parent.dismissProgress();
            if (result == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                parent.refreshSettings();
            } else {
                Context context = parent.getContext();
                if (context != null) {
                    parent.showError(ImageUtils.getResultMessage(context, result));
                }
            }
        }
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before doInBackground and replaces any client the caller set.
        client = new NetworkDeviceManager(context);

    }

    @Override
    public final void onProgressUpdate(Integer... values) {

    }

}
