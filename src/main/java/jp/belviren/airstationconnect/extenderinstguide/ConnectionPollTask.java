/*
 * Polls for an access point's discover reply in a background loop and moves the guide on when
 * polling ends. run takes the router entry for ApSelectionState.macAddressToRelocate from
 * host.profileStore. It then calls host.discoverer.fetchDiscoverReply at most once per six-second
 * slot. The loop returns when host.stopped is set, after four failed fetches in a row (navigating
 * to nextPage), or once five minutes have passed (navigating to secondaryNextPage).
 */
package jp.belviren.airstationconnect.extenderinstguide;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import app.accesspoint.RouterSetting;
import util.DeviceIdUtil;
import app.ui.guide.GuideUtils;
import jp.belviren.bufpkt2.Bufpkt2;
import util.AddressUtils;
import sync.SemaphoreHolder;

public final class ConnectionPollTask implements Runnable {

    public final ConnectionWaitFragment host;

    public ConnectionPollTask(ConnectionWaitFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        String macAddr = ApSelectionState.macAddressToRelocate;
        RouterSetting routerSetting = host.profileStore.getAccessPoint(macAddr, false);
        int tcpPort = routerSetting.tcpPort;
        byte[] deviceId = DeviceIdUtil.getDeviceId(host.getActivity());
        byte[] ipAddress = AddressUtils.macToBytes(routerSetting.lanMacAddress);
        // The LAN address (RouterSetting keeps it in macAddress), read big-endian, is the int passed to fetchDiscoverReply.
        int macValue = ByteBuffer.wrap(AddressUtils.ipToBytes(routerSetting.lanIpAddress)).getInt();
        long startTime = System.currentTimeMillis();
        int retryCount = 1;
        Bufpkt2.ResultCode errorCode;

        while (true) {
            SemaphoreHolder permitGate = host.permitGate;
            ((Semaphore) permitGate.target).acquireUninterruptibly();
            permitGate.releasePermitIfEmpty();
            // While the guide flag is set, a pass only sleeps 500 ms and checks neither the stop
            // flag nor the five-minute limit, though startTime keeps counting.
            if (GuideUtils.isGuideFlagSet(host.getActivity())) {
                host.sleepQuietly(500L);
            } else {
                long loopStartTime = System.currentTimeMillis();
                if (host.stopped) {
                    return;
                }

                ArrayList foundDeviceList = new ArrayList<>();
                errorCode = host.discoverer.fetchDiscoverReply(macValue, tcpPort, deviceId, ipAddress, foundDeviceList);
                errorCode.toString();
                if (errorCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                    retryCount = 1;
                } else if (retryCount == 4) {
                    host.navigationHost.navigateTo(host.pageInfo.nextPage, false);
                    host.profileStore.updateAccessPointExistence(0, routerSetting.lanMacAddress);
                    return;
                } else {
                    ++retryCount;
                }

                // Give up after five minutes, poll every six seconds
                long now = System.currentTimeMillis();
                if (300000L - (now - startTime) < 0L) {
                    host.navigationHost.navigateTo(host.pageInfo.secondaryNextPage, false);
                    return;
                }

                // Sleeps only the rest of the six-second slot: a fetch that took 1,500 ms leaves
                // 4,500 ms, and one that took over 6,000 ms skips the sleep.
                long waitTime = 6000L - (now - loopStartTime);
                if (waitTime > 0L) {
                    host.sleepQuietly(waitTime);
                }
            }
        }
    }
}
