/*
 * Static helpers that talk to access points through Bufpkt2 and NetworkDeviceManager. They
 * reconcile kids-timer and content-filter state between the local user database, the
 * ShareData.instance singleton and the settings read back from routers, and they also check
 * network and remote-login conditions. Most methods share state only through ShareData.instance,
 * preferences and databases, which makes their call order matter. getGroupKey stores sharedKey,
 * which probeAllRouters and applyKidsTimerSettings then send to the routers. checkRouterConnection
 * sets loggedIn, which updateContentFilterDiffer reads, and tryRemoteLoginSetup sets securityFlag,
 * which selects the timeout used later. probeAllRouters returns the per-AP result map that
 * connectRouters expects.
 */
package jp.belviren.bufpkt2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.accesspoint.RouterSetting;
import util.ListUtils;
import app.database.AccessPointDatabase;
import app.database.ZaldeNoDao;
import app.database.UserListDatabase;
import app.device.Device;
import app.dialog.OkCancelDialogFragment;
import util.BufpktFactory;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.ContentsFilterInfo;
import jp.belviren.airstationconnect.common.ContentsFilterInfo.ContentsFilterState;
import jp.belviren.airstationconnect.common.DeviceList2;
import jp.belviren.airstationconnect.common.DeviceList2.FilterState;
import jp.belviren.airstationconnect.common.KidsTimerDevice;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.bufpkt2.Bufpkt2.ResultCode;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.JNIInterface.ChildTimerTemplate;
import jp.belviren.bufpkt2.JNIInterface.DevctlDevice;
import jp.belviren.bufpkt2.JNIInterface.GroupKey;
import jp.belviren.bufpkt2.JNIInterface.MovingServiceAccessToken;
import jp.belviren.bufpkt2.JNIInterface.NapicdResult;
import jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting;
import util.AddressUtils;
import error.ErrorCode;
import jp.belviren.airstationconnect.extenderinstguide.AccessPointUtil;
import util.DeviceIdUtil;
import util.ImageUtils;

/**
 * Every member is static, so this class holds no state of its own; anything that must outlive a
 * call is written to ShareData.instance, SharedPreferences or the databases.
 */
public final class RouterHelper {

    /**
     * キッズタイマーに割り当てられるステーションの最大登録台数です。
     */
    public static final int KIDS_TIMER_MAXIMUM_DEVICE_COUNT = 64;

    /**
     * 共通APIリクエスト状況通知。
     */
    public interface ProgressCallback {
        /**
         * 進捗状況の通知。
         *
         * @param value 進捗状況
         */
        void onProgress(final int value);

        /**
         * 共通APIの実行で検出された正常状態での通知。
         *
         * @param code APIの状態
         */
        void onResult(final ResultCode code);

        /**
         * 共通APIの実行で検出された異常状態での通知。
         *
         * @param error APIの異常状態
         */
        void onError(final ErrorCode error);

        /**
         * 共通APIの実行で検出されたAccess Point固有の状態通知。
         *
         * @param message Access Pointの状態メッセージ
         */
        void onMessage(final String message);

        /**
         * 共通APIの完了通知。
         */
        void onFinish();

        /**
         * ユーザによる処理キャンセル操作の検知。
         *
         * @return 操作状況
         */
        boolean isCancelled();
    }

    /**
     * キッズタイマーへの登録台数が最大値を超えているかチェックします。
     *
     * @return true: 最大値を超えている, false 最大値を超えていない
     */
    public static boolean isKidsTimerLimitExceeded(DeviceList2 pairedDevices, ArrayList<Device> devicesInNetwork,
                                                    UserInfo2 newUser)
    {
        // Counts the devices that would be added when the new user's mode is set. registerdCount
        // counts registered devices that would be released when the mode is UNSET. For any one
        // device, at most one of the two counters can grow.
        int noRegisterdDeviceCount = 0;
        int registerdCount = 0;
        for (final Device device : devicesInNetwork) {
            // キッズタイマー設定済みとして登録されているデバイスか
            final ArrayList<DevctlDevice> registeredDevices = new ArrayList<DevctlDevice>();
            // The registered list is rebuilt from pairedDevices.appList on every outer pass. A
            // device counts as registered only when its MAC matches and the entry reports
            // isNeedset.
            registeredDevices.addAll(pairedDevices.appList);
            boolean isRegistered = false;
            for (final DevctlDevice registeredDevice : registeredDevices) {
                // equals is called on device.macAddress, so each network device must carry a
                // non-null MAC here.
                if (device.macAddress.equals(registeredDevice.getDeviceMacaddress()) && registeredDevice.isNeedset()) {
                    isRegistered = true;
                    break;
                }
            }

            // With mode set and three unregistered devices, this counter ends at 3. With mode
            // UNSET, unregistered devices add nothing.
            if (!isRegistered && newUser.mode != FilterState.UNSET) {
                ++noRegisterdDeviceCount;
            }
            if (isRegistered && newUser.mode == FilterState.UNSET) {
                ++registerdCount;
            }
        }
        String.format(
                "checkKidsTimerCount kids timer device count=%d, noRegisterdDeviceCount=%d",
                pairedDevices.getKidsTimerDevices().size(),
                noRegisterdDeviceCount);
        // Example: with 63 kids-timer devices, 2 to add and 0 to release, 63 + 2 - 0 = 65 > 64, so
        // the result is true. A total of exactly 64 is still allowed.
        return pairedDevices.getKidsTimerDevices().size() + noRegisterdDeviceCount - registerdCount > KIDS_TIMER_MAXIMUM_DEVICE_COUNT;
    }

    /**
     * ログイン中のユーザ情報とルータのコンテンツフィルタ情報の相違確認
     *
     * @param context  アプリケーションコンテキスト
     */
    public static void updateContentFilterDiffer(
            final Context context
    ) {
        // Becomes true on the first mismatch found, after which every enclosing loop is left; the
        // final value goes to shareData.rebootMessageStatus.
        boolean isDiffer = false;

        final ShareData shareData = ShareData.instance;
        // Phase one compares against shareData.devices, not shareData.pairedDevices.
        final ArrayList<KidsTimerDevice> kidsTimerDeviceList = shareData.devices.appList;

        // データベース登録済みユーザリストの取得
        final UserListDatabase usersDb = new UserListDatabase(context);
        // The database is closed right after reading; from here on only the in-memory list is
        // used. A null list means no users, so both phases are skipped and the result is false.
        final ArrayList<UserInfo2> registeredUsers = usersDb.getAllUsers();
        usersDb.close();
        if (registeredUsers != null) {
            for (final UserInfo2 user : registeredUsers) {
                final String userName = user.name;
                Objects.toString(user.mode);
                //ユーザーを構成するデバイスの状態とユーザーのモードが合っているか？
                for (final String deviceMacAddress : user.devices) {
                    // MACs listed by a user with no matching kids-timer device are ignored, so
                    // they never cause a difference.
                    for (final KidsTimerDevice device : kidsTimerDeviceList) {
                        if (!device.getDeviceMacaddress().equals(deviceMacAddress)) {
                            continue;
                        }

                        device.getDeviceMacaddress();
                        Objects.toString(device.timerState);
                        // A difference is flagged when the device's timerState differs from the
                        // mode stored for the user that owns it.
                        if (device.timerState != user.mode) {
                            isDiffer = true;
                            break;
                        }
                    }
                    // These breaks carry the mismatch out of the device, MAC and user loops in
                    // turn.
                    if (isDiffer) {
                        break;
                    }
                }
                if (isDiffer) {
                    break;
                }
            }
        }
        // The router-side comparison runs only when phase one found nothing and loggedIn is true,
        // a flag that checkRouterConnection sets.
        if (!isDiffer && shareData.loggedIn) {
            // コンテンツフィルタの状態（ルータ側）の取得
            final ArrayList<SecurityContentFilterDeviceSetting> remoteDeviceFilters = shareData.statList;

            if (registeredUsers != null) {
                for (final UserInfo2 user : registeredUsers) {
                    // Each user's local filter settings live in a file derived from user.number.
                    final File filterFile = ContentsFilterInfo.createFileName(context, user.number);
                    // ファイルからフィルタ設定の取得
                    final ContentsFilterInfo contentsFilterInfo =
                            ContentsFilterInfo.load(context, filterFile.getAbsolutePath());

                    // ユーザーフィルタ設定情報の取得
                    int[] targetRules = null;
                    // The expected rule is chosen from three cases. In the first, the file exists
                    // but load returned null, so the rule of the first user device that has a
                    // router-side entry is taken, or the default when none has one. In the second,
                    // settings loaded and filterState is not UNSET, so getRuleForRalbeZo is used.
                    // Otherwise the default applies.
                    if (filterFile.exists() && contentsFilterInfo == null) {
                        // 何か登録されている場合、その1つ目のマックアドレスのルールを採用
                        targetRules = null;
                        // Devices are searched in the order the user lists them, and the first
                        // device with a router-side setting wins.
                        for (final String deviceMacAddress : user.devices) {
                            // ルータ側の設定からデバイスのルールを取得する
                            final SecurityContentFilterDeviceSetting deviceFilter = ZaldeNoDao.findDeviceSetting(deviceMacAddress, remoteDeviceFilters);
                            if (deviceFilter != null) {
                                //先に見つかったものを適用
                                targetRules = deviceFilter.getRule();
                                break;
                            }
                        }
                        if (targetRules == null) {
                            // Fixed four-word default rule, used when no device of the user has a
                            // router-side entry.
                            targetRules = new int[]{0xFFFFFFFF, 0xFFFFFFFF, 0x000FFFFF, 0x00000000};
                        }
                    } else if (contentsFilterInfo != null && user.filterState != ContentsFilterState.UNSET) {
                        // Reached only when the file loaded successfully and the user has a filter
                        // state other than UNSET.
                        targetRules = contentsFilterInfo.getRuleForRalbeZo();
                    } else {
                        // 設定がない場合は既定のルール
                        targetRules = new int[]{0xFFFFFFFF, 0xFFFFFFFF, 0x000FFFFF, 0x00000000};
                    }
                    String.format("isDifferContentFilterSetting local  = %08x, %08x, %08x, %08x",
                            targetRules[0], targetRules[1], targetRules[2], targetRules[3]);
                    Objects.toString(user.filterState);

                    // フィルタリングレベルをチェックする
                    for (final String deviceMacAddress : user.devices) {
                        // ルータ側の設定からデバイスのルールを取得する
                        final SecurityContentFilterDeviceSetting deviceFilter = ZaldeNoDao.findDeviceSetting(deviceMacAddress, remoteDeviceFilters);

                        // A device without a router-side setting is acceptable only when the
                        // user's filterState is UNSET or UNLIMITED. Any other state falls through
                        // and counts as a difference.
                        if (deviceFilter == null) {
                            if (user.filterState == ContentsFilterState.UNSET) {
                                continue;
                            }
                            if (user.filterState == ContentsFilterState.UNLIMITED) {
                                continue;
                            }
                        } else {
                            // Rules are compared word by word over the first four entries, so both
                            // arrays must hold at least four elements.
                            final int[] deviceRule = deviceFilter.getRule();
                            String.format("isDifferContentFilterSetting remote = %08x, %08x, %08x, %08x",
                                    deviceRule[0], deviceRule[1], deviceRule[2], deviceRule[3]);
                            // Equality holds only when all four words match. Example: a router
                            // rule matching the default in three words but not the fourth still
                            // marks a difference.
                            if (deviceRule[0] == targetRules[0] &&
                                    deviceRule[1] == targetRules[1] &&
                                    deviceRule[2] == targetRules[2] &&
                                    deviceRule[3] == targetRules[3]) {
                                continue;
                            }
                        }

                        // Reached only when no continue fired above, meaning this device's router
                        // state disagrees with the expected rule.
                        isDiffer = true;
                        break;
                    }

                    if (isDiffer) {
                        break;
                    }
                }
            }

        }
        // Written on every call, so a difference flagged earlier is cleared once none is found.
        shareData.rebootMessageStatus = isDiffer;
    }

    /**
     * Renders an int as exactly 32 characters, most significant bit first. Example: 5 gives 29
     * zeros followed by "101", and -1 gives 32 ones.
     */
    public static String toBinaryString32(int i) {
        // A negative int sign-extends into the upper 32 bits of the long. Only bits 31 to 0 are
        // tested, so the output is unaffected.
        long convertedValue = (long)i;
        // The mask starts at bit 31. Because it is a positive long, each >> 1 shifts in zeros and
        // walks the single set bit down to bit 0 after 32 steps.
        long filter = 0x80000000L;
        String result = "";
        for (int j = 0; j < 32; j++) {
            // Each test isolates one bit of the value, and the matching character is appended in
            // order.
            boolean isOn = (filter & convertedValue) != 0x00;
            if (!isOn) {
                //uncheck
                result = result.concat("0");
            } else {
                //check
                result = result.concat("1");
            }
            filter = filter >> 1;
        }
        return result;
    }

    /**
     * 接続中のAPのグループキーを取得します。共有グループキーを持つため、1台のみの取得となります。
     *
     * @param session 通信セッション
     * @return APとの通信結果
     */
    public static ResultCode getGroupKey(NetworkDeviceManager session, byte[] deviceId, String username, String password) {
        // Only the APs already discovered in this session are queried; nothing here refreshes that
        // list.
        ArrayList<APInfo> apList = session.apList;
        final ShareData shareData = ShareData.instance;
        // Returned unchanged when the list is empty or no AP has the flag bit set.
        ResultCode resultCode = ResultCode.BUFPKT2_ERROR_FAILURE;
        for (final APInfo apInfo : apList) {
            // Only APs with bit 0 of getFlag_mesh set are asked for a key.
            if ((apInfo.getFlag_mesh() & 0x01) == 0) {
                continue;
            }
            final GroupKey groupKey = new GroupKey();
            int lan_ip = ByteBuffer.wrap(apInfo.getLANipaddr_getAddress()).getInt();
            int connection_port = apInfo.getTcp_ip_port();
            byte[] mac_address = apInfo.getLAN_macAddress();
            // A fresh Bufpkt2 is made for each AP and takes its timeout from the session.
            Bufpkt2 bufpkt2 = new Bufpkt2();
            bufpkt2.setTimeout(session.timeout);
            String.format("%08X ", lan_ip);
            // The result code is overwritten on every queried AP. Without a break, the method
            // returns the code of the last AP that was tried.
            resultCode = ResultCode.fromCode(bufpkt2.getGroupKey(lan_ip, connection_port, deviceId, mac_address, username, password, groupKey));
            apInfo.getProductName();
            resultCode.toString();

            if(resultCode == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                // A successful reply from a wireless-bridge AP is turned into
                // BUFPKT2_ERROR_PASSWORD and the loop moves on. If no later AP succeeds, that code
                // is what the caller sees.
                if(apInfo.getDeviceMode() == APInfo.DeviceMode.WIRELESS_BRIDGE) {
                    // STAモードのAPは除外
                    resultCode = ResultCode.BUFPKT2_ERROR_PASSWORD;
                } else {
                    // The first non-bridge success sets shareData.sharedKey, which probeAllRouters
                    // and applyKidsTimerSettings send later, and stops the loop.
                    shareData.sharedKey = groupKey.getGroupkey();
                    break;
                }
            }
        }
        Objects.toString(resultCode);
        return resultCode;
    }

    /**
     * 有線キッズタイマー対応を確認し、各APからキッズタイマー情報を取得します。
     *
     * @param context
     */
    public static boolean refreshKidsTimerSupport(Context context, ZaldeNoDao manager, ProgressCallback callback, NetworkDeviceManager session, byte[] deviceId, HashMap<String, ResultCode> reqResults, StringBuilder error) {
        final AccessPointDatabase routerDb = new AccessPointDatabase(context);
        final ArrayList<RouterSetting> routers = routerDb.loadAll();
        final ShareData shareData = ShareData.instance;

        // Reset on each call so a value from an earlier run cannot persist; it is set to true only
        // by a qualifying router below.
        shareData.skipMacCheck = false;

        //接続しているAPのAPListがある
        for (RouterSetting router : routers) {
            // Only saved routers whose signalStrength equals 1 are inspected.
            if (router.signalStrength != 1) {
                continue;
            }

            String.format("isSupportWiredKidstimer : Flagssupport = %08x", router.createdTime);
            // Bit 0x400 of createdTime is read as a flag word, and the first qualifying router
            // with that bit set turns skipMacCheck on.
            if ((router.createdTime & 0x400L) != 0) {
                shareData.skipMacCheck = true;
                break;
            }
        }

        // The return value comes entirely from connectRouters; this method contributes only the
        // skipMacCheck side effect.
        return connectRouters(context, manager, callback, session, deviceId, reqResults, error);
    }

    /**
     * Returns true as soon as one AP whose earlier station-list request succeeded also returns its
     * child timers. Otherwise it returns false, and error holds at most the first failure message.
     * error must be empty on entry for a message to be recorded.
     */
    public static boolean connectRouters(Context context, ZaldeNoDao manager, ProgressCallback callback, NetworkDeviceManager session, byte[] deviceId, HashMap<String, ResultCode> reqResults, StringBuilder error) {
        for (APInfo apInfo : session.apList) {
            // Keys are the LAN MAC strings written by probeAllRouters. An AP with no entry yields
            // null, which is treated as a failure.
            final ResultCode reqResult = reqResults.get(apInfo.getLAN_macAddresstoString());
            if (reqResult != ResultCode.BUFPKT2_ERROR_SUCCESS) {
                //既に他のルータで失敗している場合は、スキップ
                if (error.length() != 0) {
                    // After a first failure message is recorded, later failed APs are skipped
                    // without adding text.
                    continue;
                }
                // Cancellation is checked only for APs whose earlier request failed. It returns
                // false with no message, so the caller shows no result dialog.
                if (callback != null && callback.isCancelled()) {
                    //キャンセルされて失敗しているため、リザルトダイアログの表示しない。
                    return false;
                } else {
                    error.append(ImageUtils.getResultMessage(context, reqResult));
                }
                continue;
            }
            // The request uses the same big-endian packing of the LAN address as getGroupKey.
            ResultCode resultCode = session.fetchChildTimers(
                    ByteBuffer.wrap(apInfo.getLANipaddr_getAddress()).getInt(),
                    apInfo.getTcp_ip_port(),
                    apInfo.getLAN_macAddress(),
                    deviceId);
            if (resultCode == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                return true;
            } else {
                //設定セグメントが異なるAirStationがある場合は中断する
                ArrayList<APInfo> apList2 = session.apList;
                // Only the size of this list decides the outcome below; its text is not returned.
                ArrayList arrayList = new ArrayList();
                for (APInfo ap : apList2) {
                    // Every AP in the session is checked, not only the one that failed.
                    if (ap.isSegmentDiffered()) {
                        arrayList.add("・" + ap.getProductName() + " (" + ap.getLANipaddr_getHostAddress() + ")\n");
                    }
                }
                // With no segment mismatch, the failure is recorded in manager under this AP's
                // MAC, only the first message is kept, and the next AP is tried.
                if (arrayList.size() == 0) {
                    manager.updateRequestStaListResult(apInfo.getLAN_macAddresstoString(), resultCode.code);
                    if (error.length() == 0) {
                        error.append(ImageUtils.getResultMessage(context, resultCode));
                    }
                } else {
                    // Any AP on a different segment ends the whole run with false and leaves error
                    // untouched.
                    return false;
                }
            }
        }
        // Reached when the list is empty or no AP returned its child timers.
        return false;
    }

    /**
     * 移動先対応ルータからアクセストークンを取得し、その結果を保存します。
     *
     * @param context
     */
    public static void syncRemoteLogin(Context context, NetworkDeviceManager session, byte[] deviceId) {
		final AccessPointDatabase routerDb = new AccessPointDatabase(context);
        final ShareData shareData = ShareData.instance;

        // wizardDone depends only on whether the database holds a moving-capable router, whatever
        // happens in the request below.
        RouterSetting movingCapableRouter = routerDb.findMovingCapableItem();
        Boolean firmwareStatus = shareData.firmwareChecked;
        firmwareStatus.toString();
        Boolean wizardStatus = shareData.wizardDone;
        wizardStatus.toString();
        if (movingCapableRouter == null) {
            shareData.wizardDone = false;
        } else {
            shareData.wizardDone = true;
            try {
                ResultCode resultAccToken = ResultCode.BUFPKT2_ERROR_FAILURE;

                int accessPointAddress = 0;

                // A literal address is parsed without a lookup, but a host name would trigger DNS.
                // An UnknownHostException or a null field lands in the catch and leaves
                // firmwareChecked unchanged.
                accessPointAddress = ByteBuffer.wrap(InetAddress.getByName(movingCapableRouter.lanIpAddress).getAddress()).getInt();

                String nodeId = movingCapableRouter.lanMacAddress;
                // Colons are stripped before hex decoding, so "00:11:22:33:44:55" becomes
                // "001122334455".
                nodeId = nodeId.replaceAll(":","");

                byte[] nodeIDBinary = ImageUtils.hexToBytes(nodeId);

                int tcpPort = movingCapableRouter.tcpPort;

                MovingServiceAccessToken accessToken = new MovingServiceAccessToken();

                final String serviceToken = shareData.movingServiceToken;
                // The SSID text is sent as raw bytes under the platform default charset.
                final byte[] username = shareData.selectedSsid.getBytes();

                resultAccToken = session.requestAccessToken(accessPointAddress, tcpPort, deviceId, nodeIDBinary, serviceToken, username, accessToken);
                resultAccToken.toString();
                // firmwareChecked changes only on a successful request: a token of 1 sets it to
                // true, and any other value sets it to false.
                if (resultAccToken == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                    if (accessToken.token == 1) {
                        shareData.firmwareChecked = true;
                    } else {
                        shareData.firmwareChecked = false;
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }


    /**
     * 接続中ルータのセキュリティ状態を取得します。
     *
     * @param context
     */
    public static boolean checkRouterConnection(Context context, NetworkDeviceManager session, byte[] deviceId) {
        final AccessPointDatabase routerDb = new AccessPointDatabase(context);
        final ShareData shareData = ShareData.instance;

        // 接続中のルータを取得する。
        RouterSetting connectedRouter = AccessPointUtil.findConnectedRouter(context);

        // セキュリティ対応ルータがあり、かつ接続中のルータがある場合
        if (routerDb.isSecuritySupported() && connectedRouter != null) {
            // loggedIn is set before the status request, so it stays true even when the request
            // fails or throws.
            shareData.loggedIn = true;
            try {
                ResultCode resultFetchStatus = ResultCode.BUFPKT2_ERROR_FAILURE;
                int accessPointAddress = 0;
                // Address and node ID are prepared the same way as in syncRemoteLogin.
                accessPointAddress = ByteBuffer.wrap(InetAddress.getByName(connectedRouter.lanIpAddress).getAddress()).getInt();
                String nodeId = connectedRouter.lanMacAddress;
                nodeId = nodeId.replaceAll(":","");
                byte[] nodeIDBinary = ImageUtils.hexToBytes(nodeId);
                int tcpPort = connectedRouter.tcpPort;

                // Only BUFPKT2_ERROR_SUCCESS gives true. Any other code, or an exception while
                // parsing or sending, falls through to false.
                resultFetchStatus = session.fetchSecurityStatus(accessPointAddress, tcpPort, nodeIDBinary, deviceId);
                resultFetchStatus.toString();
                if (resultFetchStatus == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                    return true;
                }
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            // Without security support or a connected router, the method reports true and marks
            // the user as not logged in.
            shareData.loggedIn = false;
            return true;
        }
        return false;
    }

    /**
     * ネットワーク接続状態を確認して、しかるべきハンドリングを実装します。
     *
     * @param context 現在のContext情報。
     * @param fragment 現在のFragment情報。
     * @param fragmentManager 現在のFragmentManager情報。
     * @return ネットワークに接続できていない場合はfalse、それ以外はtrue。
     */
    public static boolean checkNetworkAndAlert(final Context context, Fragment fragment, FragmentManager fragmentManager) {
        // Wi-Fi接続チェック
        if (context == null || fragmentManager == null) {
            // A null context or fragmentManager returns false without a dialog, the same result as
            // being offline.
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, so no dialog is shown for it.
        boolean isConnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        if (!isConnected) {
            //接続チェック画面へ
            OkCancelDialogFragment.newInstance(fragment,
                    context.getString(R.string.wifi_connection_alert),
                    context.getString(R.string.wifi_connection_msg),
                    context.getString(R.string.wifi_setting),
                    context.getString(R.string.cancel)).show(fragmentManager, "wifialert");
        }
        // The dialog is only shown here; the result of the user's choice arrives through the
        // fragment, not through this return value.
        return isConnected;
    }

    /**
     * リモートログインの利用可否を確認し、セキュリティフラグを更新します。
     *
     * @param context
     */
    public static boolean tryRemoteLoginSetup(Context context) {
        // The result is always written to ShareData.instance.securityFlag as well as returned.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean securityFlag = true;

        // セキュリティ機能利用可否の設定を参照
        if (!preferences.getBoolean("IS_USE_REMOTE_LOGIN", true)) {
            // When remote login is turned off in preferences, the method returns false at once
            // without touching any router.
            ShareData.instance.securityFlag = false;
            return false;
        }
        final ImageUtils.WifiConnectStatus remoteLoginstate = ImageUtils.getWifiConnectStatus(context);
        remoteLoginstate.toString();
        // The branch depends on the enum's declaration order: ordinals 1 and 2 reuse the stored
        // pairing flag, and every other ordinal queries the router. Reordering WifiConnectStatus
        // would change this behaviour.
        final int stateIndex = remoteLoginstate.ordinal();
        if (stateIndex != 1 && stateIndex != 2) {
            // ペアリング状態をルータへ問い合わせて確認する
            final String securityRouterIp = PreferenceManager.getDefaultSharedPreferences(context).getString("LAST_LOGIN_ROUTER_IP", "");
            // The value from DeviceIdUtil.getMacAddress is matched against each saved router's
            // lanMacAddress.
            final String currentSSID = DeviceIdUtil.getMacAddress(context);
            // 現在のルータに一致し、セキュリティ機能に対応した登録済みルータを探す
            final AccessPointDatabase routerDb = new AccessPointDatabase(context);
            // The first saved router whose MAC matches and whose createdTime has bit 0x200 set is
            // selected.
            final ArrayList<RouterSetting> registeredRouters = routerDb.loadAll();
            RouterSetting currentSavedRouterSetting = null;
            for (RouterSetting registeredRouter : registeredRouters) {
                if (registeredRouter.lanMacAddress.equals(currentSSID)) {
                    if ((registeredRouter.createdTime & 0x200L) != 0) {
                        currentSavedRouterSetting = registeredRouter;
                        break;
                    }
                }
            }
            if (currentSavedRouterSetting != null) {
                BufpktFactory.initialize();
                int timeout = 0;
                // The timeout comes from the securityFlag left by an earlier call, read before
                // this call overwrites it: 10 when it was true, 0 otherwise.
                if (ShareData.instance.securityFlag == true) {
                    timeout = 10;
                }
                ArrayList<APInfo> apList = new ArrayList<>();
                String nodeId = currentSavedRouterSetting.lanMacAddress;
                nodeId = nodeId.replaceAll(":","");
                byte[] nodeIDBinary = ImageUtils.hexToBytes(nodeId);

                // The address comes from LAST_LOGIN_ROUTER_IP, which saveLastLoginRouterIp writes,
                // and is packed big-endian.
                int accessPointAddress = ByteBuffer.wrap(AddressUtils.ipToBytes(securityRouterIp)).getInt();
                int tcpPort = currentSavedRouterSetting.tcpPort;
                byte[] deviceId = DeviceIdUtil.getDeviceId(context);
                Bufpkt2 bufpkt2 = BufpktFactory.createBufpkt(timeout);
                String.format("%08X ", accessPointAddress);

                ResultCode ret = null;

                // The discovery reply fills apList, which is then searched for this device's MAC.
                ret = ResultCode.fromCode(bufpkt2.getdiscoverreplyTCP(accessPointAddress, tcpPort, deviceId, nodeIDBinary, apList));

                boolean isMatchedDeviceId = false;
                String deviceIdString = DeviceIdUtil.getMacAddress(context);
                // A single AP with a matching LAN MAC is enough; the loop does not stop early, but
                // the flag only ever goes from false to true.
                for (APInfo apInfo : apList) {
                    if (apInfo.getLAN_macAddresstoString().equals(deviceIdString)) {
                        isMatchedDeviceId = true;
                    }
                }

                // A reachable router that lists this device sets the flag to false, and the saved
                // record is updated to the queried IP with signalStrength 1.
                if (ret != null && ret == ResultCode.BUFPKT2_ERROR_SUCCESS && isMatchedDeviceId) {
                    securityFlag = false;
                    //状態を補正しておく
                    currentSavedRouterSetting.lanIpAddress = securityRouterIp;
                    currentSavedRouterSetting.signalStrength = 1;
                    routerDb.updateAccessPoint(currentSavedRouterSetting);
                } else {
                    //ペアリング済みフラグが立ってる場合はそのまま
                    securityFlag = PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("SECURITY_IS_PAIRED", false);
                    //状態を補正しておく
                    currentSavedRouterSetting.lanIpAddress = "127.0.0.1";
                    // On failure the stored SECURITY_IS_PAIRED value is used. The record is saved
                    // with the loopback address and signalStrength 1, which
                    // refreshKidsTimerSupport then treats as a candidate.
                    currentSavedRouterSetting.signalStrength = 1;
                    routerDb.updateAccessPoint(currentSavedRouterSetting);
                }
            } else {
                // With no matching saved router, remote security is reported as unavailable.
                securityFlag = false;
            }
        } else {
            // ペアリング済みフラグをそのまま使う
            securityFlag = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("SECURITY_IS_PAIRED", false);
        }

        // The same value is stored and returned, so callers may use either one.
        ShareData.instance.securityFlag = securityFlag;
        return securityFlag;
    }

    /**
     * キッズタイマーのデバイス設定をAPへ反映するための関数。APへの設定反映を実施します。
     *
     * @param context 現在のContext情報。
     * @param devices キッズタイマー設定に含まれるデバイス情報。
     * @return キッズタイマー設定反映に失敗した場合はエラーメッセージの文字列、成功した場合は空文字。
     */
    public static String applyKidsTimerSettings(Context context, DeviceList2 devices) {
        // Stays empty when there are no valid target APs, which callers treat as success.
        String error = "";

        final ShareData shareData = ShareData.instance;
        // When kidsTimerSettingApplied is set, nothing is sent: the device list is copied and
        // success is returned.
        if (shareData.kidsTimerSettingApplied) {
            shareData.copyDeviceList();
            return error;
        }

        // 通信対象を設定
        final AccessPointDatabase aps = new AccessPointDatabase(context);
        // Only records that ListUtils.filterValid keeps are contacted.
        final ArrayList<RouterSetting> targetAps = ListUtils.filterValid(aps.loadAll());

        BufpktFactory.initialize();
        int timeout = 0;
        // Same timeout rule as tryRemoteLoginSetup: 10 when securityFlag is true, 0 otherwise.
        if (shareData.securityFlag == true) {
            timeout = 10;
        }

        // One Bufpkt2 instance is reused for every AP in the loop.
        Bufpkt2 bufpkt2 = BufpktFactory.createBufpkt(timeout);
        // APs are tried in order. The first whose reply reports SETTEX_APPLY ends the method with
        // "". Each failure overwrites error, so the message returned is the one from the last AP
        // that failed.
        for (RouterSetting ap : targetAps) {
            // The cast keeps the low 32 bits of the value returned by AddressUtils.toLong.
            final int ipAddress = (int) AddressUtils.toLong(ap.lanIpAddress);
            int tcpPort = ap.tcpPort;
            final byte[] deviceId = DeviceIdUtil.getDeviceId(context);

            final String nodeId = ap.lanMacAddress;
            final byte[] nodeIDBinary = ImageUtils.hexToBytes(nodeId.replaceAll(":",""));

            // The group key is the one stored by getGroupKey; it is read once per AP but does not
            // change inside this method.
            final byte[] group_key = shareData.sharedKey;

            // Device and template arrays are rebuilt for each AP but hold the same content every
            // time.
            final ArrayList<DevctlDevice> devctlDeviceList = devices.getKidsTimerDevices();

            final ArrayList<DevctlDevice> avaliableTempDevices = new ArrayList<DevctlDevice>();
            avaliableTempDevices.addAll(devices.appList);
            avaliableTempDevices.size();
            devices.getKidsTimerDevices().size();

            DevctlDevice[] devices_ = devctlDeviceList.
                    toArray(new DevctlDevice[devctlDeviceList.size()]);
            final ArrayList<ChildTimerTemplate> childTimerTemplateList = devices.templates;
            ChildTimerTemplate[] temps = null;

            // テンプレートリストの抽出
            temps = childTimerTemplateList.
                    toArray(new ChildTimerTemplate[childTimerTemplateList.size()]);
            final NapicdResult result = new NapicdResult();
            // The empty string and the shared group key are passed alongside the device and
            // template arrays.
            ResultCode setKidsTimerResult = ResultCode.fromCode(bufpkt2.setNapicdProxyDevicesAndTemplate(ipAddress, tcpPort, deviceId, nodeIDBinary, "", group_key, result, devices_, temps));

            if (setKidsTimerResult == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                // A successful transport is not enough: the router's reply code must also be
                // SETTEX_APPLY before the device list is copied.
                if (result.getErrorCode() == NapicdResult.ErrorCode.SETTEX_APPLY) {
                    //キッズタイマーの対応変更
                    shareData.copyDeviceList();
                    return "";
                } else {
                    error = ImageUtils.getResultMessage(context, result);
                }
            } else {
                error = ImageUtils.getResultMessage(context, setKidsTimerResult);
            }
        }

        return error;
    }

    /**
     * 接続中ルータのIPアドレスを最終ログインルータのIPとして保存する
     *
     * @param context
     * @param session 通信セッション
     */
    public static void saveLastLoginRouterIp(Context context, NetworkDeviceManager session) {
        // The device MAC string from DeviceIdUtil is compared with each AP's LAN MAC, and only the
        // first match is stored. With no match, the preference is left as it was.
        String curerntSSID = DeviceIdUtil.getMacAddress(context);
        for (final APInfo apInfo : session.apList) {
            if (curerntSSID.equals(apInfo.getLAN_macAddresstoString())) {
                String currentRouterIp = apInfo.getLANipaddr_getHostAddress();
                //保存されているIPアドレス情報の更新
                final SharedPreferences preferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putString("LAST_LOGIN_ROUTER_IP", currentRouterIp);
                // commit writes synchronously, so a tryRemoteLoginSetup call that follows reads
                // the new IP.
                editor.commit();
                break;
            }
        }
    }

    /**
     * 各APからステーションのデバイスリストを取得し、結果を記録します。
     *
     * @param session 通信セッション
     * @param deviceId デバイスに一意に割り当てられたID
     * @param manager 結果の記録先
     * @return 各APの結果コードのマップ, キーのマックアドレスstring, valueはResultCode
     */
    public static HashMap<String, ResultCode>  probeAllRouters(final NetworkDeviceManager session, byte[] deviceId, ZaldeNoDao manager){
        // Holds one entry per AP, keyed by the LAN MAC string; an AP with a repeated MAC
        // overwrites the earlier entry.
        HashMap<String,ResultCode> reqResults = new HashMap();
        final ShareData shareData = ShareData.instance;
        // Read once, so every AP receives the key that getGroupKey stored before this call.
        final byte[] group_key = shareData.sharedKey;
        for (APInfo apInfo : session.apList) {
            // Every AP is queried whatever happened to the previous one; there is no early exit.
            ResultCode reqResult = session.fetchStationDeviceList(
                    deviceId,
                    apInfo.getLANipaddr_getAddress(),
                    apInfo.getTcp_ip_port(),
                    apInfo.getLAN_macAddress(),
                    group_key,
                    true);
            // Each result is recorded in manager as well as returned, and connectRouters later
            // updates the same record when child timers fail.
            manager.updateRequestStaListResult(
                    apInfo.getLAN_macAddresstoString(),
                    reqResult.code);
            reqResults.put(
                    apInfo.getLAN_macAddresstoString(),
                    reqResult);
        }
        return reqResults;
    }




    /**
     * [インターネットセキュリティ]コンテンツフィルタ・リクエスト実行
     *
     * @param context      アプリケーションコンテキスト
     * @param database    データベースハンドラ
     * @param currentUser   既存のユーザ情報
     * @return エラーメッセージ
     */
    public static String applyContentFilterSettings(
            final Context context,
            final UserListDatabase database,
            final UserInfo2 currentUser
    ) {

        // Returns "" on success, or the first non-empty message from applyKidsTimerSettings after
        // rolling back.
        String ret = "";
        final ShareData shareData = ShareData.instance;

        // バックアップ
        final ArrayList<UserInfo2> backupRegisteredUserList = database.getAllUsers();
        // The backups taken here are restored only when pushing to the APs fails.
        final DeviceList2 backupPairedDevice = new DeviceList2(ShareData.instance.pairedDevices);
        final ArrayList<String> removedDevices = new ArrayList<String>();

        // ユーザ設定変更前から削除されたデバイスを検出する。
        // ユーザデータ(Database)の変更前の取得ユーザ
        UserInfo2 originalUser = null;
        // With a null currentUser, removal detection and reassignment are skipped, and only the
        // sync and push steps run.
        if (currentUser != null) {
            originalUser = database.getUserById(currentUser.number);
        }
        if (originalUser != null) {
            // A removed device is one stored on the original user but absent from the new device
            // list.
            for (final String preDev : originalUser.devices) {
                boolean isExist = false;
                for (final String newDev : currentUser.devices) {
                    if (preDev.equals(newDev)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    removedDevices.add(preDev);
                }
            }

            // 削除されたデバイスがある場合
            if (removedDevices.size() != 0) {
                // フィルタの状態を通常にする。
                final DeviceList2 devices = ShareData.instance.pairedDevices;
                for (final String macAddress : removedDevices) {
                    // デバイス取得
                    final KidsTimerDevice device = devices.findDevice(macAddress);
                    // Only devices marked isNeedset whose state is not already UNSET are reset, on
                    // both the object and the list.
                    if (device.isNeedset() && device.timerState != FilterState.UNSET) {
                        device.timerState = FilterState.UNSET;
                        // デバイスリストの内容を更新
                        devices.updateFilterState(device.getDeviceMacaddress(),FilterState.UNSET);
                    }
                }
            }
        }


        // 新規のユーザ設定と一致するデバイスを検出して、既存のユーザ情報を書き換える。
        if (currentUser != null) {
            final ArrayList<UserInfo2> users = database.getAllUsers();
            if (users != null) {
                // Each MAC in the new user is taken off every other user that lists it, keeping
                // one owner per device; each such change is saved.
                for (final String macAddress : currentUser.devices) {
                    final ArrayList<UserInfo2> targetUsers = new ArrayList<UserInfo2>();
                    for (final UserInfo2 user : users) {
                        if (user.devices.contains(macAddress)) {
                            targetUsers.add(user);
                        }
                    }
                    for (final UserInfo2 targetUser : targetUsers) {
                        // Users are matched by number, so the current user is never stripped of
                        // its own devices.
                        if (targetUser.number == currentUser.number) {
                            continue;
                        }
                        // ターゲットのユーザからデバイスを削除
                        targetUser.devices.remove(macAddress);
                        // データベースを更新
                        database.updateUser(targetUser.number, targetUser);
                    }
                }
            }
            // The current user is saved last, after its devices have been removed from every other
            // user.
            database.updateUser(currentUser.number, currentUser);
        }


        // データベース登録済みのユーザとペアリング済みデバイスのステータスを同期

        // ユーザ情報の取得
        final ArrayList<UserInfo2> users = database.getAllUsers();
        // ペアリング済デバイスの取得
        final DeviceList2 pairedDevices = shareData.pairedDevices;
        pairedDevices.getKidsTimerDevices().size();
        // ペアリング済のデバイスとユーザ設定が一致するか確認する。
        for (final KidsTimerDevice device : pairedDevices.appList) {
            // ユーザ設定からデバイスを検索
            final UserInfo2 targetUser = UserListDatabase.findUserByMacAddress(device.getDeviceMacaddress(), users);
            // Unowned devices keep their state. An owned device without isNeedset is skipped once
            // the kids-timer list already holds 64 entries; otherwise it takes its owner's mode.
            if (targetUser == null) {
                // ユーザに割り当てられていないデバイスはスキップ

            }
            else {
                // サスペンド/レジューム未設定でキッズタイマー最大登録数を超える場合は追加登録不可
                if (!device.isNeedset() && pairedDevices.getKidsTimerDevices().size() >= RouterHelper.KIDS_TIMER_MAXIMUM_DEVICE_COUNT) {
                    pairedDevices.getKidsTimerDevices().size();
                    device.isNeedset();
                    continue;

                }
                else {
                    // ユーザのモードをデバイスに反映する。
                    device.timerState = targetUser.mode;
                    // The mode is applied to the device object and through updateFilterState, so
                    // both stay in agreement.
                    shareData.pairedDevices.updateFilterState(device.getDeviceMacaddress(),targetUser.mode);
                }
            }
        }


        // 新たに追加されたデバイスにユーザ設定を反映
        if (currentUser != null) {
            // ペアリング済デバイスを確認
            boolean isFindDevice = false;
            // Applies currentUser.mode again to each of its paired devices, under the same
            // 64-device limit.
            for (final KidsTimerDevice device : pairedDevices.appList) {
                // 対象ユーザのデバイスであるか
                isFindDevice = false;
                for (final String userDeviceId : currentUser.devices) {
                    if (userDeviceId.equals(device.getDeviceMacaddress())) {
                        isFindDevice = true;
                        break;
                    }
                }

                // 対象ユーザのデバイスでない場合、次のデバイスの確認へ
                if (!isFindDevice) {
                    // Devices not listed by currentUser are left as the previous pass set them.
                    continue;
                }

                // サスペンド/レジューム未設定でキッズタイマー最大登録数を超える場合は追加登録不可
                if (!device.isNeedset() && pairedDevices.getKidsTimerDevices().size() >= RouterHelper.KIDS_TIMER_MAXIMUM_DEVICE_COUNT) {
                    pairedDevices.getKidsTimerDevices().size();
                    device.isNeedset();
                    continue;
                }

                // デバイスリストの内容を更新
                device.timerState = currentUser.mode;
                // The device object and the list entry are both updated, as in the previous pass.
                shareData.pairedDevices.updateFilterState(device.getDeviceMacaddress(),currentUser.mode);
            }
        }

        {
            // Each paired device is read once before the push.
            for (KidsTimerDevice kidsTimerDevice : shareData.pairedDevices.appList) {
                kidsTimerDevice.getDeviceName();
                kidsTimerDevice.getDeviceMacaddress();
                kidsTimerDevice.isNeedset();
                Objects.toString(kidsTimerDevice.timerState);
            }
            // 更新したペアリング済デバイスリストをAPに反映。
            ret = RouterHelper.applyKidsTimerSettings(context, shareData.pairedDevices);
            // Both null and "" count as success and skip the rollback.
            if (ret != null) {
                if (!ret.equals("")) {
                    if (backupRegisteredUserList != null) {
                        // Every backed-up user is written back through updateUser; users that were
                        // not in the backup are left in place.
                        for (final UserInfo2 backupUserRegistered : backupRegisteredUserList) {
                            database.updateUser(backupUserRegistered.number, backupUserRegistered);
                        }
                    }
                    // バックアップを復元
                    shareData.pairedDevices = backupPairedDevice;
                    // pairedDevices is replaced with the backup built before any change, and the
                    // failure message is returned.
                    return ret;
                }
            }
        }

        // Reached only after the push succeeded.
        return "";
    }


}
