/*
 * Sends requests to a router through Bufpkt2 objects and stores the replies in lists owned by the
 * manager, in SQLite tables behind ZaldeNoDao, or in the ShareData singleton. Most methods build a
 * new Bufpkt2 for each request, give it the manager's timeout and turn the int status into a
 * ResultCode. A DiscoverTask fills apList during scanning, and resetExistence marks stored rows
 * before it saves that list. fetchChildTimers and fetchSecurityStatus chain several requests and
 * return at the first failing status. They replace ShareData collections only after the request
 * that fills them succeeds.
 */
package jp.belviren.bufpkt2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import constants.Constants;
import util.BufpktFactory;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.DeviceList2;
import jp.belviren.airstationconnect.common.KidsTimerDevice;
import jp.belviren.bufpkt2.Bufpkt2.ResultCode;
import jp.belviren.bufpkt2.DiscoverTask.DiscoverCallback;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.JNIInterface.ChildTimerEnable;
import jp.belviren.bufpkt2.JNIInterface.ChildTimerTemplate;
import jp.belviren.bufpkt2.JNIInterface.DevctlDevice;
import jp.belviren.bufpkt2.JNIInterface.DeviceList;
import jp.belviren.bufpkt2.JNIInterface.MovingServiceAccessToken;
import jp.belviren.bufpkt2.JNIInterface.NapicdBandSectionID;
import jp.belviren.bufpkt2.JNIInterface.NapicdResult;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockDevice;
import jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusEnable;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusLicense;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusPairing;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockSetting;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;
import jp.belviren.bufpkt2.PacketApi.PacketResultCode;
import jp.belviren.bufpkt2.PacketApi.ProtocolSession;
import async.AsyncResultListener;
import app.accesspoint.RouterSetting;
import app.database.AccessPointDatabase;
import app.database.ZaldeNoDao;
import app.database.ApExInfoDatabase;
import app.database.DeviceDatabase;
import app.database.StationDatabase;
import app.database.WlInfoDatabase;
import util.DeviceIdUtil;
import util.ImageUtils;

public final class NetworkDeviceManager {
    public final Context context;
    public final ZaldeNoDao database;
    /**
     * Set in the constructor to 10 when ShareData's securityFlag is true and to 0 otherwise. It is
     * handed to each Bufpkt2 that this class creates with new.
     */
    public int timeout;
    public AsyncResultListener listener;
    /**
     * The same list object is passed to each DiscoverTask, so a running scan and this manager
     * share it. startScan may clear it, resetExistence saves it, and fetchStationDeviceList reads
     * it to reject some targets.
     */
    public ArrayList<APInfo> apList;
    /**
     * Cleared and refilled by fetchStationDeviceList, which also hands this list and deviceList to
     * the DAO when asked to save.
     */
    public final ArrayList stationList;
    public final ArrayList deviceList;
    public DiscoverCallback callback;
    /**
     * The most recently started scan, used to refuse overlapping scans and as the target of
     * cancelScan.
     */
    public DiscoverTask scanTask = null;

    /**
     * The securityFlag is read only here, so a later change to the flag does not alter this
     * manager's timeout.
     */
    public NetworkDeviceManager(Context context) {
        this.timeout = 0;
        this.context = context;
        this.apList = new ArrayList();
        this.stationList = new ArrayList();
        this.deviceList = new ArrayList();
        this.database = new ZaldeNoDao(context);
        if (ShareData.instance.securityFlag.booleanValue()) {
            this.timeout = 10;
        } else {
            this.timeout = 0;
        }
    }

    /**
     * The callback is only passed to each DiscoverTask that startScan creates. With the
     * one-argument constructor it stays null.
     */
    public NetworkDeviceManager(Context context, DiscoverCallback discoverCallback) {
        this(context);
        this.callback = discoverCallback;
    }

    // The first two result codes both count as success.
    public static boolean isResultOk(NapicdResult result) {
        // The comparison uses ordinals, so reordering the error-code enum changes which results
        // are treated as success.
        int ordinal = result.getErrorCode().ordinal();
        return ordinal == 0 || ordinal == 1;
    }

    /**
     * The native call fills settingExBand and napicdResult, and its int status becomes the
     * returned ResultCode. A success code and a good napicdResult are separate outcomes;
     * fetchChildTimers checks both, the second with isResultOk.
     */
    public final ResultCode fetchCategoryBand(int address, int tcpPort, byte[] credential, byte[] macAddress, byte[] sharedKey, SettingExBand settingExBand, NapicdResult napicdResult) {
        // Only the 11g band section is requested; other bands would need another
        // NapicdBandSectionID value.
        NapicdBandSectionID napicdBandSectionID = NapicdBandSectionID.CAT_BAND_11G;
        Bufpkt2 bufpkt2 = new Bufpkt2();
        bufpkt2.setTimeout(this.timeout);
        String.format("%08X ", Integer.valueOf(address));
        return ResultCode.fromCode(bufpkt2.getNapicdProxyCategoryBand(address, tcpPort, credential, macAddress, "", sharedKey, napicdBandSectionID.toInteger(), settingExBand, napicdResult));
    }

    /**
     * Only a task in RUNNING state blocks a new scan. When clearFirst is false, the new task adds
     * to entries left in apList by earlier scans. maxTime and interval go to DiscoverTask
     * unchanged.
     */
    public final void startScan(int maxTime, boolean clearFirst, int interval) {
        if (this.scanTask != null && this.scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        if (clearFirst) {
            this.apList.clear();
        }
        scanTask = new DiscoverTask(this.context, apList, this.callback, maxTime, interval);
        // An AsyncTask can be executed only once, which is why each scan builds a new task. The
        // single Integer 0 is handed to the task as its parameter.
        scanTask.execute(new Integer[]{0});
    }

    /**
     * cancel(false) marks the task cancelled without interrupting its thread. It does nothing when
     * no scan was started or the last one has finished.
     */
    public final void cancelScan() {
        if (scanTask != null && scanTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.scanTask.cancel(false);
        }
    }

    /**
     * Opens each of five databases in turn, runs one UPDATE that sets existence to 2, and closes
     * it before opening the next. After that, saveAccessPoints writes the current apList, so every
     * mark is in place before the scan results are stored.
     */
    public final void resetExistence() {
        ZaldeNoDao zaldeNoDao = this.database;
        SQLiteDatabase readableDatabase = new AccessPointDatabase(0, zaldeNoDao.context).getReadableDatabase();
        // Rows whose existence is already 3 keep it; all other rows become 2. For example, rows at
        // 0, 1 and 3 end as 2, 2 and 3.
        SQLiteStatement compileStatement = readableDatabase.compileStatement("UPDATE accesspointlist SET existence = ? WHERE NOT existence = ?");
        compileStatement.bindLong(1, 2);
        compileStatement.bindLong(2, 3);
        compileStatement.executeUpdateDelete();
        compileStatement.close();
        readableDatabase.close();
        SQLiteDatabase readableDatabase2 = new WlInfoDatabase(0, zaldeNoDao.context).getReadableDatabase();
        SQLiteStatement compileStatement2 = readableDatabase2.compileStatement("UPDATE aplistwlinfo SET existence = ?");
        compileStatement2.bindLong(1, 2);
        compileStatement2.executeUpdateDelete();
        compileStatement2.close();
        readableDatabase2.close();
        SQLiteDatabase readableDatabase3 = new ApExInfoDatabase(0, zaldeNoDao.context).getReadableDatabase();
        SQLiteStatement compileStatement3 = readableDatabase3.compileStatement("UPDATE aplistexinfo SET existence = ?");
        compileStatement3.bindLong(1, 2);
        compileStatement3.executeUpdateDelete();
        compileStatement3.close();
        readableDatabase3.close();
        SQLiteDatabase writableDatabase = new StationDatabase(0, zaldeNoDao.context).getWritableDatabase();
        SQLiteStatement compileStatement4 = writableDatabase.compileStatement("UPDATE stationlist SET existence = ?");
        compileStatement4.bindLong(1, 2);
        compileStatement4.executeUpdateDelete();
        compileStatement4.close();
        writableDatabase.close();
        SQLiteDatabase writableDatabase2 = new DeviceDatabase(0, zaldeNoDao.context).getWritableDatabase();
        // Besides marking existence, every stored device's ipaddr is overwritten with empty text.
        SQLiteStatement compileStatement5 = writableDatabase2.compileStatement("UPDATE devicelist SET existence = ?, ipaddr = \"\"");
        compileStatement5.bindLong(1, 2);
        compileStatement5.executeUpdateDelete();
        compileStatement5.close();
        writableDatabase2.close();
        zaldeNoDao.saveAccessPoints(this.apList);
    }

    /**
     * Refuses with BUFPKT2_ERROR_FAILURE, without contacting the router, when apList holds an
     * entry whose LAN MAC equals macAddress and whose isSegmentDiffered is true. Otherwise it
     * refreshes stationList and deviceList, optionally saves them, and flags the device entries
     * that describe this device itself.
     */
    public final ResultCode fetchStationDeviceList(byte[] credential, byte[] addressBytes, int tcpPort, byte[] macAddress, byte[] sharedKey, boolean save) {
        Iterator it = this.apList.iterator();
        while (it.hasNext()) {
            APInfo apInfo = (APInfo) it.next();
            if (Arrays.equals(apInfo.getLAN_macAddress(), macAddress) && apInfo.isSegmentDiffered()) {
                return ResultCode.BUFPKT2_ERROR_FAILURE;
            }
        }
        // Reads the first four bytes big-endian, so {192, 168, 11, 1} becomes 0xC0A80B01. Fewer
        // than four bytes throws BufferUnderflowException.
        int address = ByteBuffer.wrap(addressBytes).getInt();
        ShareData shareData = ShareData.instance;
        Bufpkt2 bufpkt2 = new Bufpkt2();
        bufpkt2.setTimeout(this.timeout);
        // Both lists are emptied before the query, so results from an earlier call never mix with
        // new ones.
        this.stationList.clear();
        this.deviceList.clear();
        String.format("%08X ", Integer.valueOf(address));
        int queryRequestStationDeviceList = bufpkt2.queryRequestStationDeviceList(address, tcpPort, credential, macAddress, "", sharedKey, this.stationList, this.deviceList);
        // Any nonzero status returns at once, so nothing is saved and no isSelf flag is set.
        if (queryRequestStationDeviceList != 0) {
            return ResultCode.fromCode(queryRequestStationDeviceList);
        }
        // Saving happens before the loop below, so rows are written before any isSelf flag is set
        // on these objects.
        if (save) {
            ZaldeNoDao zaldeNoDao = this.database;
            zaldeNoDao.saveStations(this.stationList);
            zaldeNoDao.saveDevices(this.deviceList);
        }
        Iterator it2 = this.deviceList.iterator();
        while (it2.hasNext()) {
            DeviceList deviceList = (DeviceList) it2.next();
            // Device type bit 0x4000 marks this device itself.
            if ((deviceList.getDevicetype() & 16384) != 0) {
                deviceList.setIsSelf(true);
            }
        }
        return ResultCode.BUFPKT2_ERROR_SUCCESS;
    }

    /**
     * The native call appends discover replies received over TCP to replies; only the status is
     * turned into the result.
     */
    public final ResultCode fetchDiscoverReply(int address, int tcpPort, byte[] credential, byte[] macAddress, ArrayList replies) {
        Bufpkt2 bufpkt2 = new Bufpkt2();
        bufpkt2.setTimeout(this.timeout);
        String.format("%08X ", Integer.valueOf(address));
        return ResultCode.fromCode(bufpkt2.getdiscoverreplyTCP(address, tcpPort, credential, macAddress, replies));
    }

    /**
     * Unlike the other requests, this one passes the caller's password instead of empty text. The
     * token lands in movingServiceAccessToken.
     */
    public final ResultCode requestAccessToken(int address, int tcpPort, byte[] credential, byte[] macAddress, String password, byte[] sharedKey, MovingServiceAccessToken movingServiceAccessToken) {
        Bufpkt2 bufpkt2 = new Bufpkt2();
        bufpkt2.setTimeout(this.timeout);
        bufpkt2.setTimeout(this.timeout);
        String.format("%08X ", Integer.valueOf(address));
        return ResultCode.fromCode(bufpkt2.queryRequestMovingServiceAccessToken(address, tcpPort, credential, macAddress, password, sharedKey, movingServiceAccessToken));
    }

    /**
     * Sends the given UPnP block setting and returns only the transport status as a ResultCode.
     */
    public final ResultCode applyUPnPBlockSetting(int address, int tcpPort, byte[] credential, byte[] macAddress, byte[] sharedKey, SecurityUPnPBlockSetting securityUPnPBlockSetting) {
        Bufpkt2 bufpkt2 = new Bufpkt2();
        bufpkt2.setTimeout(this.timeout);
        String.format("%08X ", Integer.valueOf(address));
        return ResultCode.fromCode(bufpkt2.queryRequestSecurityUPnPBlockSetting(address, tcpPort, credential, macAddress, "", sharedKey, securityUPnPBlockSetting));
    }

    /**
     * Runs two requests in order, first the timer enable state and then the devices with their
     * templates. A failing transport status is returned as is. A failing napicd result is mapped
     * through ImageUtils.toErrorCode. shareData.devices is rebuilt only when both requests
     * succeed.
     */
    public final ResultCode fetchChildTimers(int address, int tcpPort, byte[] macAddress, byte[] credential) {
        ShareData shareData = ShareData.instance;
        ResultCode errorCode;
        ChildTimerEnable childTimerEnable = new ChildTimerEnable();
        NapicdResult napicdResult = new NapicdResult();
        byte[] sharedKey = shareData.sharedKey;
        Bufpkt2 bufpkt2 = new Bufpkt2();
        bufpkt2.setTimeout(this.timeout);
        String.format("%08X ", Integer.valueOf(address));
        errorCode = ResultCode.fromCode(bufpkt2.getNapicdProxyChildTimer(address, tcpPort, credential, macAddress, "", sharedKey, napicdResult, childTimerEnable));
        if (errorCode != ResultCode.BUFPKT2_ERROR_SUCCESS) {
            errorCode.toString();
            return errorCode;
        } else if (isResultOk(napicdResult)) {
            // Set as soon as the first request succeeds, so it stays updated even if the second
            // request fails.
            shareData.connected = childTimerEnable.isEnable();
            ArrayList devctlDevices = new ArrayList();
            ArrayList timerTemplates = new ArrayList();
            NapicdResult napicdResult2 = new NapicdResult();
            sharedKey = shareData.sharedKey;
            bufpkt2 = new Bufpkt2();
            bufpkt2.setTimeout(this.timeout);
            String.format("%08X ", Integer.valueOf(address));
            errorCode = ResultCode.fromCode(bufpkt2.getNapicdProxyDevicesAndTemplate(address, tcpPort, credential, macAddress, "", sharedKey, napicdResult2, devctlDevices, timerTemplates));
            if (errorCode != ResultCode.BUFPKT2_ERROR_SUCCESS) {
                errorCode.toString();
                return errorCode;
            } else if (isResultOk(napicdResult2)) {
                // Clearing happens only after both requests succeed, so any failure leaves the
                // previous devices and templates in place.
                DeviceList2 clearedTimers = shareData.devices;
                clearedTimers.appList.clear();
                clearedTimers.templates.clear();
                DeviceList2 childTimers = shareData.devices;
                Iterator it = timerTemplates.iterator();
                while (it.hasNext()) {
                    // Templates are copied in the order received, and that order is what a
                    // device's template id indexes in the default case below.
                    childTimers.templates.add(new ChildTimerTemplate((ChildTimerTemplate) it.next()));
                }
                Iterator it2 = devctlDevices.iterator();
                while (it2.hasNext()) {
                    DevctlDevice devctlDevice = (DevctlDevice) it2.next();
                    ChildTimerTemplate childTimerTemplate = null;
                    DeviceList2.FilterState templateState = DeviceList2.FilterState.UNSET;
                    int timerTemplateId = devctlDevice.getTimerTemplateId();
                    // 255 means no template is assigned; 128-130 are fixed presets, anything else indexes the templates.
                    if (timerTemplateId != 255) {
                        switch (timerTemplateId) {
                            case 128:
                                templateState = DeviceList2.FilterState.UNLIMITED;
                                break;
                            case 129:
                                templateState = DeviceList2.FilterState.FORBIDDEN;
                                break;
                            case 130:
                                templateState = DeviceList2.FilterState.LIMITED_AT_NIGHT;
                                break;
                            default:
                                // An id is used only when it falls inside the template list. With
                                // 3 templates, id 2 resolves, while id 5 finds nothing and the
                                // state stays UNSET.
                                if (childTimers.templates.size() - 1 >= timerTemplateId) {
                                    childTimerTemplate = (ChildTimerTemplate) childTimers.templates.get(timerTemplateId);
                                }
                                if (childTimerTemplate != null) {
                                    // A template that stateOf cannot classify is treated as
                                    // USER_DEFINED.
                                    DeviceList2.FilterState state = DeviceList2.stateOf(childTimerTemplate);
                                    if (state == null) {
                                        state = DeviceList2.FilterState.USER_DEFINED;
                                    }
                                    templateState = state;
                                    break;
                                }
                                break;
                        }
                    }
                    ArrayList timerDevices = childTimers.appList;
                    // Each device reported by the router becomes one KidsTimerDevice that carries
                    // the derived state and its raw template id.
                    KidsTimerDevice kidsTimerDevice = new KidsTimerDevice(0);
                    kidsTimerDevice.timerState = templateState;
                    kidsTimerDevice.setDeviceMacaddress(devctlDevice.getDeviceMacaddress());
                    kidsTimerDevice.setDeviceName(devctlDevice.getDeviceName());
                    kidsTimerDevice.setDevctlIconImage(devctlDevice.getDevctlIconImage());
                    kidsTimerDevice.setTimerTemplateId(devctlDevice.getTimerTemplateId());
                    kidsTimerDevice.setShowOnDisconnect(devctlDevice.isShowOnDisconnect());
                    kidsTimerDevice.setNeedset(devctlDevice.isNeedset());
                    timerDevices.add(kidsTimerDevice);
                }
                // pairedDevices gets a new DeviceList2 built from devices. syncDiscoveredDevices
                // runs only after both are set.
                shareData.pairedDevices = new DeviceList2(shareData.devices);
                shareData.syncDiscoveredDevices();
                errorCode = ResultCode.BUFPKT2_ERROR_SUCCESS;
                return errorCode;
            } else {
                Objects.toString(napicdResult2.getErrorCode());
                return ImageUtils.toErrorCode(napicdResult2.getErrorCode());
            }
        } else {
            Objects.toString(napicdResult.getErrorCode());
            return ImageUtils.toErrorCode(napicdResult.getErrorCode());
        }
    }

    /**
     * Runs five requests in sequence: status, UPnP block list, block device list, content filter
     * list, and the content filter list again over a PacketApi session. Any of the first four
     * failing returns its code. Otherwise the result comes only from the last step, and it is
     * Error_no_target_ap converted when no target AP or session is found.
     */
    public final ResultCode fetchSecurityStatus(int address, int tcpPort, byte[] macAddress, byte[] credential) {
        ShareData shareData = ShareData.instance;
        ResultCode errorCode;
        String format;
        SecurityStatusEnable securityStatusEnable = new SecurityStatusEnable();
        SecurityStatusPairing securityStatusPairing = new SecurityStatusPairing();
        SecurityStatusLicense securityStatusLicense = new SecurityStatusLicense();
        byte[] sharedKey = shareData.sharedKey;
        Bufpkt2 bufpkt2 = new Bufpkt2();
        bufpkt2.setTimeout(this.timeout);
        String.format("%08X ", Integer.valueOf(address));
        errorCode = ResultCode.fromCode(bufpkt2.queryRequestSecurityStatus(address, tcpPort, credential, macAddress, "", sharedKey, securityStatusPairing, securityStatusLicense, securityStatusEnable));
        if (errorCode != ResultCode.BUFPKT2_ERROR_SUCCESS) {
            errorCode.toString();
            return errorCode;
        }
        securityStatusEnable.getSecurity();
        securityStatusEnable.getParental();
        securityStatusEnable.getSecurityVulnerability();
        // Each flag is true only when its field is exactly 1.
        shareData.licensed = securityStatusEnable.getSecurity() == 1;
        shareData.notified = securityStatusEnable.getParental() == 1;
        shareData.updateAvailable = securityStatusEnable.getSecurityVulnerability() == 1;
        // The app id bytes are decoded with the default charset and trimmed, so padding spaces and
        // control characters at either end do not affect the comparison.
        String trim = new String(securityStatusPairing.getAppid()).trim();
        String[] appIds = Constants.getAppInfo(this.context);
        // The app info counts only when it has at least two entries; its first entry is the value
        // compared.
        format = (appIds == null || appIds.length < 2) ? "" : appIds[0];
        // The flag is true only when both ids are non-empty and equal. An empty id from the
        // router, or missing local info, gives false.
        if (!format.equals("") && !trim.equals("")) {
            if (trim.equals(format)) {
                DeviceIdUtil.setAppIdMatched(this.context, true);
            } else {
                DeviceIdUtil.setAppIdMatched(this.context, false);
            }
        } else {
            DeviceIdUtil.setAppIdMatched(this.context, false);
        }
        shareData.licenseStatus = securityStatusLicense;
        // The licence is stored before the later requests, so it is kept even if one of them
        // fails.
        storeLicenseExpiry(securityStatusLicense);
        ArrayList fetched = new ArrayList();
        sharedKey = shareData.sharedKey;
        bufpkt2 = new Bufpkt2();
        bufpkt2.setTimeout(this.timeout);
        String.format("%08X ", Integer.valueOf(address));
        errorCode = ResultCode.fromCode(bufpkt2.queryRequestSecurityUPnPBlockDeviceSettingList(address, tcpPort, credential, macAddress, "", sharedKey, fetched));
        if (errorCode != ResultCode.BUFPKT2_ERROR_SUCCESS) {
            errorCode.toString();
            return errorCode;
        }
        // Each target list is emptied only after its request succeeds, so a failure keeps the
        // previous contents.
        ArrayList target = shareData.upnpRules;
        target.clear();
        Iterator it = fetched.iterator();
        while (it.hasNext()) {
            target.add((SecurityUPnPBlockDevice) it.next());
        }
        fetched = new ArrayList();
        sharedKey = shareData.sharedKey;
        bufpkt2 = new Bufpkt2();
        bufpkt2.setTimeout(this.timeout);
        String.format("%08X ", Integer.valueOf(address));
        errorCode = ResultCode.fromCode(bufpkt2.queryRequestSecurityBlockDeviceList(address, tcpPort, credential, macAddress, "", sharedKey, fetched));
        if (errorCode != ResultCode.BUFPKT2_ERROR_SUCCESS) {
            errorCode.toString();
            return errorCode;
        }
        target = shareData.routeList;
        target.clear();
        Iterator it2 = fetched.iterator();
        while (it2.hasNext()) {
            target.add((SecurityBlockDevice) it2.next());
        }
        fetched = new ArrayList();
        sharedKey = shareData.sharedKey;
        bufpkt2 = new Bufpkt2();
        bufpkt2.setTimeout(this.timeout);
        String.format("%08X ", Integer.valueOf(address));
        errorCode = ResultCode.fromCode(bufpkt2.queryRequestSecurityContentFilterSettingList(address, tcpPort, credential, macAddress, "", sharedKey, fetched));
        if (errorCode != ResultCode.BUFPKT2_ERROR_SUCCESS) {
            errorCode.toString();
            return errorCode;
        }
        target = shareData.statList;
        target.clear();
        Iterator it3 = fetched.iterator();
        while (it3.hasNext()) {
            target.add((SecurityContentFilterDeviceSetting) it3.next());
        }
        // A second content-filter query runs through a session. The session supplies address,
        // credential and MAC, and routerSetting supplies the port.
        RouterSetting routerSetting = PacketApi.findTargetAp(this.context);
        PacketResultCode packetResultCode = PacketResultCode.Error_no_target_ap;
        if (routerSetting != null) {
            ProtocolSession session = PacketApi.openSession(this.context, routerSetting);
            if (session != null) {
                BufpktFactory.initialize();
                // The timeout is read again from the current securityFlag here, not taken from
                // this.timeout.
                int sessionTimeout = ShareData.instance.securityFlag.booleanValue() ? 10 : 0;
                ShareData shareData2 = ShareData.instance;
                ArrayList settings = new ArrayList();
                byte[] sessionKey = shareData2.sharedKey;
                bufpkt2 = BufpktFactory.createBufpkt(sessionTimeout);
                String.format("%08X ", Integer.valueOf(session.address));
                errorCode = ResultCode.fromCode(bufpkt2.queryRequestSecurityContentFilterSettingList(session.address, routerSetting.tcpPort, session.credential, session.macAddress, "", sessionKey, settings));
                if (errorCode == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                    // statList, filled a few lines earlier, is replaced again with the session's
                    // result.
                    fetched = shareData2.statList;
                    fetched.clear();
                    Iterator it4 = settings.iterator();
                    while (it4.hasNext()) {
                        SecurityContentFilterDeviceSetting securityContentFilterDeviceSetting = (SecurityContentFilterDeviceSetting) it4.next();
                        String.format("getContentFilter mac=%s, %08x, %08x, %08x, %08x", new Object[]{securityContentFilterDeviceSetting.getMacAddress(), Integer.valueOf(securityContentFilterDeviceSetting.getRule()[0]), Integer.valueOf(securityContentFilterDeviceSetting.getRule()[1]), Integer.valueOf(securityContentFilterDeviceSetting.getRule()[2]), Integer.valueOf(securityContentFilterDeviceSetting.getRule()[3])});
                        fetched.add(securityContentFilterDeviceSetting);
                    }
                } else {
                    // Unlike the earlier steps, a failure here empties statList rather than
                    // keeping the old entries.
                    shareData2.statList.clear();
                }
                // This line runs only when a session was opened; otherwise packetResultCode keeps
                // Error_no_target_ap.
                packetResultCode = PacketApi.toResultCode(errorCode);
            }
        }
        packetResultCode.toString();
        // The return value is converted from packetResultCode and reflects only the final step.
        errorCode = PacketApi.toErrorCode(packetResultCode);
        errorCode.toString();
        return errorCode;
    }

    /**
     * Keeps the licence's expiry date (ms) where the expiry reminder reads it
     * (SECURITY_EXPIRE_DATE) and schedules the reminder once.
     */
    public final void storeLicenseExpiry(SecurityStatusLicense license) {
        // commit() writes synchronously, and the write runs before the check is scheduled.
        android.preference.PreferenceManager.getDefaultSharedPreferences(this.context).edit().putLong("SECURITY_EXPIRE_DATE", license.getExpiredate()).commit();
        jp.belviren.airstationconnect.security.NotifyLicensePeriod.scheduleLicenseCheck(this.context);
    }
}
