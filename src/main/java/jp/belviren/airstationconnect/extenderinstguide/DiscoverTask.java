/*
 * Runs on a worker thread when the discovery page appears. It picks the first registered device
 * whose connection mode is neither unknown nor wireless_bridge, sends it a PBC execute request
 * over Bufpkt2, and on success hands over to the fragment's repeated scanning. Having no such
 * device, or a failed request, navigates to ER2_5_1. On success it fills fragment.bridges and
 * startTimeMillis, registers the fragment as the client's callback, starts a first 10 s scan and
 * posts a ten-minute ScanTimeoutTask on the fragment's handler.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import java.util.ArrayList;
import java.util.Objects;

import app.accesspoint.RouterSetting;
import util.AddressUtils;
import util.DeviceIdUtil;
import app.database.ZaldeNoDao;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.TaskStarter;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;
import jp.belviren.bufpkt2.NetworkDeviceManager;

/**
 * 親機にPBC実行要求を送信し、成功した場合は新しい中継器の検出を開始する
 */
public final class DiscoverTask implements Runnable {
    public final ApDiscoveryFragment fragment;

    public DiscoverTask(ApDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        long startTime = System.currentTimeMillis();

        ShareData shareData = ShareData.instance;
        String myMacAddress = DeviceIdUtil.getMacAddress(fragment.getContext());

        // 登録済みの機器から親機を探す（接続モード不明と中継器は除く）
        ZaldeNoDao zaldeNoDao = new ZaldeNoDao(fragment.getContext());
        ArrayList<RouterSetting> existingAccessPoints = (ArrayList<RouterSetting>) zaldeNoDao.getExistingAccessPoints();

        RouterSetting parent = null;

        // First match wins, so the order returned by getExistingAccessPoints decides the parent
        // when several devices qualify.
        for (RouterSetting item : existingAccessPoints) {
            if (item.connectionMode != RouterSetting.ConnectionMode.unknown
                    && item.connectionMode != RouterSetting.ConnectionMode.wireless_bridge) {
                parent = item;
                break;
            }
        }

        // 失敗時の遷移先
        ApSelectionState.PageId dstPageId = ApSelectionState.PageId.ER2_5_1;

        // 親機が見つからなければ遷移して終了
        if (parent == null) {
            fragment.navigationHost.navigateTo(dstPageId, false);
            return;
        }

        final String crypto_key = "";

        // 親機の情報を元に接続情報をセットする
        int rt_macAddr = (int) AddressUtils.toLong(parent.lanIpAddress);
        int tcpPort = parent.tcpPort;
        byte[] gr_macAddr = AddressUtils.macToBytes(myMacAddress);
        byte[] gr_ip_addr = AddressUtils.macToBytes(parent.lanMacAddress);
        byte[] crypto = shareData.sharedKey;

        ReplyAction action = new ReplyAction();

        long res = rt_macAddr;
        String textin_ip = String.valueOf((res >> 24) & 0xFF) + ".";
        textin_ip = textin_ip + String.valueOf((res >> 16) & 0xFF) + ".";
        textin_ip = textin_ip + String.valueOf((res >> 8) & 0xFF);
        new StringBuilder().append(textin_ip).append(".");

        // PBC実行要求の送信
        NetworkDeviceManager networkDeviceManager = fragment.client;
        Bufpkt2 bufpkt = new Bufpkt2();
        bufpkt.setTimeout(networkDeviceManager.timeout);
        String.format("%08X ", rt_macAddr);

        Bufpkt2.ResultCode result = Bufpkt2.ResultCode.fromCode(
                bufpkt.queryRequestActionExecutePBC(
                        rt_macAddr,
                        tcpPort,
                        gr_macAddr,
                        gr_ip_addr,
                        crypto_key,
                        crypto,
                        32,
                        action));

        Objects.toString(action.getReplyActionStatus());

        // 開始から最低2200msは待機する
        long div_time = 2200 - (System.currentTimeMillis() - startTime);
        if (div_time > 0) {
            fragment.sleepQuietly(div_time);
        }

        // Both the transport result and the reply's action status must be successful; either
        // failure goes to ER2_5_1.
        if (result != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS
                || action.getReplyActionStatus() != ReplyAction.ActionStatus.ActionSuccessful) {
            fragment.navigationHost.navigateTo(dstPageId, false);
            return;
        }

        fragment.bridges = new ArrayList<String>();

        // 登録済みの機器をリストに登録
        zaldeNoDao = new ZaldeNoDao(fragment.getContext());
        existingAccessPoints = (ArrayList<RouterSetting>) zaldeNoDao.getExistingAccessPoints();

        for (RouterSetting item : existingAccessPoints) {
            fragment.bridges.add(item.lanMacAddress);
        }

        // 新中継器検出
        fragment.startTimeMillis = System.currentTimeMillis();

        NetworkDeviceManager client = fragment.client;
        // Set before the scan thread starts so that this pass's completion is reported to the
        // fragment.
        client.callback = fragment;
        new Thread(new TaskStarter(client, 10)).start();

        // Posted on the fragment's handler so onPageReset, a cancel or a match can remove it with
        // removeCallbacksAndMessages.
        fragment.handler.postDelayed(
                new ScanTimeoutTask(fragment),
                10 * 60 * 1000);

    }
}
