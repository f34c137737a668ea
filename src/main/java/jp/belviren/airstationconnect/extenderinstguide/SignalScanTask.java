/*
 * Measures the signal of the chosen extender and then collects nearby new extenders, running on
 * SignalScanFragment's scanThread. Ten counted rounds query ApSelectionState.selectedApInfo with
 * fetchDiscoverReply, keep at most one RSSI per successful reply and rerun discovery after
 * failures. Up to three runScan passes then merge client.apList into ApSelectionState.apList by
 * LAN MAC, and every merged entry gets fetchStationDeviceList. The median RSSI picks the page: no
 * samples or a median below −80 go to ER3_1_1 with selectedMac set, otherwise the next page.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import androidx.fragment.app.FragmentActivity;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Semaphore;

import util.AddressUtils;
import util.DeviceIdUtil;
import util.ImageUtils;
import app.ui.guide.GuideUtils;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.JNIInterface.Exinfo;

/**
 * 信号強度測定
 */
public final class SignalScanTask implements Runnable {
    public final SignalScanFragment fragment;

    public SignalScanTask(SignalScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ArrayList<Integer> rssiList = new ArrayList<>();

        FragmentActivity activity = fragment.getActivity();

        if (activity == null) {
            return;
        }

        byte[] broadcaster = DeviceIdUtil.getDeviceId(activity);

        String macAddress = "";

        int errorCount;
        errorCount = 0;
        // Ten counted rounds about one second apart; rounds skipped for the guide do not count, so
        // the loop can take longer.
        for (int i = 0; i < 10; i++) {
            // 一時停止中はここで待機する
            ((Semaphore) fragment.scanLock.target).acquireUninterruptibly();
            // The permit is returned at once, so the semaphore acts as a gate and is not held
            // during the round.
            fragment.scanLock.releasePermitIfEmpty();

            FragmentActivity activity1 = fragment.getActivity();

            if (activity1 == null) {
                return;
            }

            // ガイド表示中は測定しない
            if (GuideUtils.isGuideFlagSet(activity1)) {
                fragment.sleepQuietly(500);
                // Decrementing i keeps this skipped round from counting toward the ten.
                --i;
                continue;
            }

            APInfo infoTmp = ApSelectionState.selectedApInfo;
            // Updated every round; when no RSSI is collected, the last value becomes
            // ApSelectionState.selectedMac.
            macAddress = infoTmp.getLAN_macAddresstoString();

            int ipaddr = ByteBuffer.wrap(infoTmp.getLANipaddr_getAddress()).getInt();
            int tcp_ip_port = infoTmp.getTcp_ip_port();
            byte[] bl_macAddr_ = infoTmp.getLAN_macAddress();
            ArrayList<APInfo> bridgeInfoList = new ArrayList<>();
            Bufpkt2.ResultCode result = fragment.client.fetchDiscoverReply(ipaddr, tcp_ip_port, broadcaster, bl_macAddr_, bridgeInfoList);

            result.toString();

            if (result == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                bridgeInfoList.size();
                APInfo info = bridgeInfoList.get(0);

                info.getLAN_macAddresstoString();
                info.getLANipaddr_getHostAddress();

                // The reply's first entry replaces the selected info, so the next round queries
                // with its address, port and MAC.
                ApSelectionState.selectedApInfo = info;

                // ステータスが1の最初のExinfoのrssiを記録する（-32768は除外）
                for (Exinfo exinfo : info.getExinfos()) {
                    if (exinfo.getStatus() == 1) {
                        int rssi = exinfo.getRssi();
                        // A value of -32768 is not recorded, but the loop still stops at the first
                        // status-1 entry, so each reply adds at most one sample.
                        if (rssi != -32768) {
                            rssiList.add(rssi);
                        }
                        break;
                    }
                }
            } else if (errorCount < 5) {
                // 中継器の検索をやり直す
                errorCount++;
                // Only the first five failures start a new discovery; later failures just wait for
                // the next round.
                SignalScanFragment.runScan(fragment);
            }

            // Set by onDestroy or onPageReset, or a newer task replaced this one. The loop stops
            // after the current round.
            if (fragment.destroyed || fragment.scanThread != Thread.currentThread()) {
                return;
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }

        int max = 3;
        // Up to three passes; a pass whose own result holds two or more entries ends the loop
        // early.
        for (int i = 0; i < max; i++) {
            // 近隣の新中継器を取得する
            SignalScanFragment.runScan(fragment);

            ArrayList<APInfo> list = fragment.client.apList;

            // With no stored list yet, the result is copied; later passes merge into the stored
            // list.
            if (ApSelectionState.apList == null) {
                list.size();
                ApSelectionState.apList = new ArrayList<>(list);
            } else {
                // 同じMACアドレスのものは置き換え、それ以外は追加する
                for (APInfo info : list) {
                    byte[] macAddress2 = info.getLAN_macAddress();

                    boolean isNew = true;
                    for (int ii = 0; ii < ApSelectionState.apList.size(); ++ii) {
                        byte[] macAddress3 = ((APInfo) ApSelectionState.apList.get(ii)).getLAN_macAddress();
                        if (Arrays.equals(macAddress2, macAddress3)) {
                            isNew = false;

                            ImageUtils.formatMacAddress(macAddress3);
                            // A matching LAN MAC replaces the stored entry in place, so the stored
                            // list holds the newest info for that MAC.
                            ApSelectionState.apList.set(ii, info);
                            break;
                        }
                    }

                    if (isNew) {
                        ImageUtils.formatMacAddress(macAddress2);
                        ApSelectionState.apList.add(info);
                    }
                }
            }

            if (fragment.client.apList.size() >= 2) {
                break;
            }
        }

        ApSelectionState.apList.size();

        // The merged list becomes the client's list before resetExistence and the per-entry
        // station queries below.
        fragment.client.apList = ApSelectionState.apList;
        fragment.client.resetExistence();

        ShareData shareData = ShareData.instance;

        for (APInfo info : (ArrayList<APInfo>) fragment.client.apList) {
            byte[] lanIpAddress = info.getLANipaddr_getAddress();
            int tcpPort = info.getTcp_ip_port();
            byte[] lanMacAddress = info.getLAN_macAddress();

            byte[] sharedKey = shareData.sharedKey;
            fragment.client.fetchStationDeviceList(broadcaster, lanIpAddress, tcpPort, lanMacAddress, sharedKey, true);
        }

        if (rssiList.size() == 0) {
            ApSelectionState.selectedMac = macAddress;
            fragment.navigationHost.navigateTo(ApSelectionState.PageId.ER3_1_1, false);
            return;
        }

        SimpleDateFormat dateFormat = ImageUtils.dateFormat;

        // rssiの中央値
        ArrayList<Integer> sorted = new ArrayList<>(rssiList);
        // Median of the samples: for -90, -82, -75, -70 the middle pair gives (-75 + -82)/2 =
        // -78.5, which proceeds; for -85, -81, -79 the middle value -81 is below -80.
        Collections.sort(sorted);
        int size = sorted.size();
        float rssi;
        if (size % 2 == 0) {
            int half = size / 2;
            int lower = sorted.get(half - 1);
            rssi = (sorted.get(half) + lower) / 2.0f;
        } else {
            rssi = sorted.get((size - 1) / 2);
        }

        // Medians below -80 go to ER3_1_1 like the no-sample case; -80 itself proceeds to the next
        // page.
        if (rssi < -80.0f) {
            ApSelectionState.selectedMac = macAddress;
            fragment.navigationHost.navigateTo(ApSelectionState.PageId.ER3_1_1, false);
        } else {
            fragment.navigationHost.navigateTo(fragment.pageInfo.nextPage, false);
        }
    }
}
