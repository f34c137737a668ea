/*
 * Runs a router refresh on a background thread: it loads stored credentials, starts the shared
 * runner's remote session with a fresh CounterHolder attached, and waits for the runner to report
 * it is started and connected. It then discovers the router through the loopback address and,
 * unless verification is skipped, fetches the group key. Next it probes routers, lists the
 * connected access points and queries each one by proxy for details, stations and devices, which
 * are saved to the database. Progress goes out through the callback at 25, 50, 75 and 100. Every
 * path that starts the session detaches the counters and finishes the session before returning.
 */
package jp.belviren.bufpkt2;

import android.content.Context;
import android.preference.PreferenceManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import constants.Constants;
import app.database.ZaldeNoDao;
import async.AsyncTaskRunner;
import error.ErrorCode;
import util.DeviceIdUtil;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.JNIInterface.APSimpleInfo;
import jp.belviren.bufpkt2.JNIInterface.DeviceList;
import jp.belviren.bufpkt2.JNIInterface.StationList;
import util.AddressUtils;

/**
 * Connects to the router through the local relay and refreshes the stored router data
 * on a background thread.
 */
public final class RouterConnectTask implements Runnable {

    public final Context context;
    public final RouterHelper.ProgressCallback callback;
    /**
     * When true, the key step is skipped and the sharedKey already held in ShareData is reused for
     * the proxy requests.
     */
    public final boolean skipVerify;
    public final String userName;
    public final String password;

    public RouterConnectTask(Context context, RouterHelper.ProgressCallback callback,
                              boolean skipVerify, String userName, String password) {
        this.context = context;
        this.callback = callback;
        this.skipVerify = skipVerify;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void run() {
        Context        context        = this.context;
        RouterHelper.ProgressCallback       progressCallback = callback;
        boolean        skipKeyInput   = skipVerify;
        AsyncTaskRunner runner        = ShareData.instance.asyncExecutor;

        // Fewer than two stored entries counts as invalid login, and no session is started, so
        // nothing needs to be finished on this path.
        String[] credentials = Constants.loadCredentials(context);
        if (credentials == null || credentials.length < 2) {
            progressCallback.onMessage(context.getString(R.string.err_invarid_login));
        } else {
            CounterHolder counters = new CounterHolder(
                    new AtomicInteger(0),
                    new AtomicInteger(0));
            // The counters are attached to the runner before the session starts and are read after
            // a failed request to find a more specific error code.
            runner.counters = counters;

            ShareData shareData = ShareData.instance;
            final ZaldeNoDao db = new ZaldeNoDao(context);

            if (!skipKeyInput) {
                // Clears any earlier key so the group key step below starts from an empty key.
                shareData.sharedKey = new byte[0];
            }

            runner.startRemoteSession();

            // Wait up to about ten seconds for the runner to come up
            for (int i = 0; i < 100; i++) {
                // Both flags must be true; the loop exits after 100 sleeps of 100 ms, and an
                // interrupted sleep is ignored and counted as one pass.
                if (runner.started && runner.connected) { break; }
                try { Thread.sleep(100); } catch (Exception ignored) {}
            }

            // The session is finished at the end even when the runner never connected.
            if (!runner.started || !runner.connected) {
                progressCallback.onMessage(context.getString(R.string.err_search_failed));
            } else {
                NetworkDeviceManager manager = new NetworkDeviceManager(context);

                byte[] devId = DeviceIdUtil.getDeviceId(context);
                // Without a Wi-Fi MAC there is no device name to send, so the task reports a login
                // error without sending any request.
                if (DeviceIdUtil.getMacAddress(context).equals("")) {
                    progressCallback.onResult(Bufpkt2.ResultCode.BUFPKT2_ERROR_LOGIN);
                } else {
                    // The MAC of the router the phone's Wi-Fi is connected to.
                    byte[] deviceName = AddressUtils.macToBytes(DeviceIdUtil.getMacAddress(context));
                    String targetIp = "127.0.0.1";
                    byte[] ipBytes = AddressUtils.ipToBytes(targetIp);
                    int routerIp = ByteBuffer.wrap(ipBytes).getInt();

                    ArrayList<APInfo> apList = new ArrayList<>();
                    Bufpkt2.ResultCode result0 = manager.fetchDiscoverReply(routerIp, 22362, devId, deviceName, apList);
                    result0.toString();
                    if (result0 != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                        // A nonzero first counter takes precedence over the second; only when both
                        // are zero is the raw discovery result reported.
                        int bufErr = counters.firstCounter.get();
                        int probeErr = counters.secondCounter.get();
                        if (bufErr != 0) {
                            progressCallback.onError(ErrorCode.Companion.lookup(bufErr));
                        } else if (probeErr != 0) {
                            progressCallback.onError(ErrorCode.Companion.lookup(probeErr));
                        } else {
                            progressCallback.onResult(result0);
                        }
                    } else {
                        manager.apList.clear();
                        // Only the first reply is kept; it is reached through the local address
                        Iterator<APInfo> iterator = apList.iterator();
                        if (iterator.hasNext()) {
                            APInfo ap = iterator.next();
                            String addr = ap.getLANipaddr_getHostAddress();
                            // The router's real LAN address is saved synchronously with commit()
                            // before it is overwritten below.
                            PreferenceManager.getDefaultSharedPreferences(context)
                                    .edit()
                                    .putString("LAST_LOGIN_ROUTER_IP", addr)
                                    .commit();
                            // Replacing the LAN address with the loopback bytes means later
                            // requests made through the manager's AP list go to the local relay.
                            ap.setLAN_ipaddr(ipBytes);
                            manager.apList.add(ap);
                        }

                        progressCallback.onProgress(25);
                        manager.resetExistence();
                        progressCallback.onProgress(50);

                        if (!skipKeyInput) {
                            Bufpkt2.ResultCode result = RouterHelper.getGroupKey(
                                    manager, devId, userName, password);
                            result.toString();
                            if (result != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                                // Only the first counter is checked here; each failure path
                                // detaches the counters and finishes the session itself because it
                                // returns early.
                                int bufErr = counters.firstCounter.get();
                                if (bufErr != 0) {
                                    progressCallback.onError(ErrorCode.Companion.lookup(bufErr));
                                    runner.counters = null;
                                    runner.finishRemoteSession();
                                    return;
                                }
                                progressCallback.onResult(result);
                                runner.counters = null;
                                runner.finishRemoteSession();
                                return;
                            }
                        }

                        // The per-router results collected here are passed on to the kids-timer
                        // step later.
                        HashMap<String, Bufpkt2.ResultCode> levelParams = RouterHelper.probeAllRouters(manager, devId, db);

                        ArrayList<APSimpleInfo> simpleList = new ArrayList<>();
                        // Read after the group key step, so this is the key that step left in
                        // ShareData, or the reused key when that step was skipped.
                        byte[] sharedKey = shareData.sharedKey;
                        {
                            Bufpkt2 request = new Bufpkt2();
                            request.setTimeout(manager.timeout);
                            String.format("%08X ", routerIp);
                            result0 = Bufpkt2.ResultCode.fromCode(request.queryRequestAPSimpleInfoList(
                                    routerIp, 22362, devId, deviceName, "", sharedKey, simpleList));
                        }
                        if (result0 != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                            progressCallback.onResult(result0);
                        } else {

                            ArrayList<APInfo> apDetails = new ArrayList<>();
                            ArrayList<StationList> stations = new ArrayList<>();
                            ArrayList<DeviceList> devices = new ArrayList<>();
                            for (APSimpleInfo item : simpleList) {
                                // Only entries flagged as connected are queried; others add
                                // nothing to the lists.
                                if (!item.isConnect()) {
                                    continue;
                                }
                                byte[] ipv4Bytes = AddressUtils.ipToBytes(item.getIpv4());
                                int deviceIp = ByteBuffer.wrap(ipv4Bytes).getInt();
                                byte[] deviceMac = AddressUtils.macToBytes(item.getMac());
                                {
                                    // Each proxy call appends to the shared lists, and its result
                                    // code is not checked, so a device that fails adds no entries
                                    // while the loop continues with the next one.
                                    Bufpkt2 request = new Bufpkt2();
                                    request.setTimeout(manager.timeout);
                                    String.format("%08X ", routerIp);
                                    Bufpkt2.ResultCode.fromCode(request.getDiscoverReplyProxy(
                                            routerIp, 22362, devId,
                                            deviceName, "", sharedKey,
                                            deviceIp, deviceMac, apDetails)).toString();
                                }
                                {
                                    // The same call fills both the station list and the device
                                    // list for this access point.
                                    Bufpkt2 request = new Bufpkt2();
                                    request.setTimeout(manager.timeout);
                                    String.format("%08X ", routerIp);
                                    Bufpkt2.ResultCode.fromCode(request.getStationListProxy(
                                            routerIp, 22362, devId,
                                            deviceName, "", sharedKey,
                                            deviceIp, deviceMac, stations, devices)).toString();
                                }
                            }

                            // All three lists are written only after every connected access point
                            // has been queried.
                            db.saveStations(stations);
                            db.saveDevices(devices);
                            db.saveAccessPoints(apDetails);

                            progressCallback.onProgress(75);

                            StringBuilder levelErrors = new StringBuilder();
                            // On failure the step writes its text into levelErrors, which is shown
                            // as a message, and onFinish is not called.
                            if (!RouterHelper.refreshKidsTimerSupport(
                                    this.context, db, progressCallback, manager, devId, levelParams, levelErrors)) {
                                progressCallback.onMessage(levelErrors.toString());
                            } else {
                                // The connection check and remote-login sync run only after the
                                // kids-timer step succeeds, just before the final progress and
                                // finish callbacks.
                                RouterHelper.checkRouterConnection(context, manager, devId);
                                RouterHelper.syncRemoteLogin(context, manager, devId);
                                progressCallback.onProgress(100);
                                progressCallback.onFinish();
                            }
                        }
                    }
                }
            }

            // Reached by every path after the session start except the two early returns above,
            // which do the same cleanup themselves.
            runner.counters = null;
            runner.finishRemoteSession();
        }
    }
}
