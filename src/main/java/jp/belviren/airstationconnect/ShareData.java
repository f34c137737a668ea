/*
 * Application-wide holder of shared state, kept in public mutable fields. onCreate publishes the
 * running object through the static instance field and sets up an AsyncTaskRunner. The instance
 * initializer fills the device lists, router setting objects and security flags with empty
 * defaults. syncDiscoveredDevices reads stored devices and the stationlist table and appends new
 * KidsTimerDevice entries to both devices and pairedDevices, while copyDeviceList rebuilds devices
 * from pairedDevices. lookupVendor maps a MAC address prefix to a name through vendorNames while
 * holding this object's lock.
 */
package jp.belviren.airstationconnect;

import constants.Constants;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import app.bramero.Station;
import app.database.ZaldeNoDao;
import app.database.StationDatabase;
import app.device.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Semaphore;

import jp.belviren.airstationconnect.common.KidsTimerDevice;
import jp.belviren.airstationconnect.common.DeviceList2;
import jp.belviren.bufpkt2.JNIInterface.ConfigureUserDefinedRoute;
import jp.belviren.bufpkt2.JNIInterface.DevctlDevice;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockDevice;
import jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatisticsDay;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusLicense;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockSetting;
import jp.belviren.bufpkt2.JNIInterface.SettingExAOSS;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;
import jp.belviren.bufpkt2.JNIInterface.SettingExSSID;

import async.AsyncTaskRunner;

import defaults.DefaultValues;

import review.StoreAppReviewFunc;

import settings.parse.CommonUtils;

public class ShareData extends Application implements androidx.work.Configuration.Provider {
    /**
     * Set in onCreate and null until then; syncDiscoveredDevices uses it rather than this, so it
     * needs onCreate to have run.
     */
    public static ShareData instance;
    /**
     * Keys are six uppercase hex characters, the form lookupVendor builds from a MAC address; the
     * initial capacity of 32000 only sizes the table.
     */
    public final HashMap<String, String> vendorNames = new HashMap<>(32000);
    /**
     * Even when this is true the stationlist table is still read; only the per-device station
     * search is skipped.
     */
    public boolean skipMacCheck;

    public final void copyDeviceList() {
        // getClass() throws NullPointerException if pairedDevices is null, so devices is left
        // unchanged in that case.
        this.pairedDevices.getClass();
        // A reference to the old devices list taken earlier keeps pointing at the old object after
        // this assignment.
        this.devices = new DeviceList2(this.pairedDevices);
    }

    // Adds stored devices that are not paired yet to both device lists,
    // but only those seen as stations unless skipMacCheck is set.
    public final void syncDiscoveredDevices() {
        // These locals refer to the same list objects as the fields, so the appends below show up
        // in devices and pairedDevices directly.
        DeviceList2 discoveredDevices = this.devices;
        DeviceList2 existingDevices = this.pairedDevices;

        ArrayList<Device> devices = new ZaldeNoDao(instance).getDevices(false);
        ArrayList<Station> stations = new ArrayList<>();
        // The whole stationlist table is loaded into memory, and the cursor and database are
        // closed before any matching, so the loops below work on plain lists.
        SQLiteDatabase database = new StationDatabase(0, instance).getReadableDatabase();
        SQLiteCursor cursor = (SQLiteCursor) database.rawQuery("SELECT connectbssid,type,macaddress,bandcapability,linkrate,rssi,preferredband,existence,firstdetectiondate,lastdetectiondate  FROM stationlist", new String[0]);
        // moveToFirst returns false on an empty table, so stations stays empty and, unless
        // skipMacCheck is true, no device gets added.
        for (boolean first = cursor.moveToFirst(); first; first = cursor.moveToNext()) {
            stations.add(ZaldeNoDao.readStation(cursor));
        }
        cursor.close();
        database.close();

        // Each stored device is checked against pairedDevices only, by exact, case-sensitive
        // String.equals on the MAC address; a device already in devices but not in pairedDevices
        // passes this check and is appended to devices again.
        for (Device device : devices) {
            Iterator<KidsTimerDevice> existingIterator = existingDevices.appList.iterator();

            boolean discovered;
            while (true) {
                if (!existingIterator.hasNext()) {
                    discovered = false;
                    break;
                }

                KidsTimerDevice existingDevice = existingIterator.next();
                if (existingDevice.getDeviceMacaddress().equals(device.macAddress)) {
                    discovered = true;
                    break;
                }
            }

            // Each new entry also goes into pairedDevices, so, provided getDeviceMacaddress
            // returns what setDeviceMacaddress stored, a MAC that occurs twice in the stored list
            // is matched on its second occurrence and added once per call.
            if (!discovered) {
                boolean seen = skipMacCheck;
                if (!seen) {
                    Iterator<Station> stationIterator = stations.iterator();

                    while (stationIterator.hasNext()) {
                        Station station = stationIterator.next();
                        // Station MACs are compared with equals too, so a difference in letter
                        // case or separators counts as not seen.
                        if (station.macAddress.equals(device.macAddress)) {
                            seen = true;
                            break;
                        }
                    }
                }

                if (seen) {
                    KidsTimerDevice newDevice = new KidsTimerDevice();
                    newDevice.timerState = DeviceList2.FilterState.UNSET;
                    newDevice.setDeviceMacaddress(device.macAddress);
                    newDevice.setDeviceName(device.name);
                    newDevice.setDevctlIconImage(DevctlDevice.ConvertIcomImageIntFromEDeviceType(device.type));
                    newDevice.setShowOnDisconnect(true);
                    newDevice.setTimerTemplateId(255);
                    newDevice.setNeedset(false);

                    // Each list receives its own KidsTimerDevice object built through the
                    // KidsTimerDevice(KidsTimerDevice) constructor, so the two lists never hold
                    // the same instance.
                    KidsTimerDevice copy = new KidsTimerDevice(newDevice);
                    discoveredDevices.appList.add(new KidsTimerDevice(copy));
                    copy = new KidsTimerDevice(newDevice);
                    existingDevices.appList.add(new KidsTimerDevice(copy));
                }
            }
        }
    }

    public String modelName;

    // Vendor name for the first three octets of a MAC address, or "" if unknown.
    public final String lookupVendor(String macAddress) {
        String result = "";
        // Inputs shorter than 12 characters return "" before any parsing; a null address throws
        // NullPointerException here.
        if (macAddress.length() < 12) {
            return "";
        }
        // Uppercased, colons removed, first six characters kept: "aa:bb:cc:dd:ee:ff" becomes
        // "AABBCCDDEEFF" and then "AABBCC". A string of 12 or more characters with fewer than six
        // left after removing colons makes substring throw StringIndexOutOfBoundsException.
        String mac = macAddress.toUpperCase().replace(":", "").substring(0, 6);
        // A key mapped to a null value returns null instead of "".
        synchronized (this) {
            if (vendorNames.containsKey(mac)) {
                result = vendorNames.get(mac);
            }
        }
        return result;
    }

    public SettingExSSID ssidSettingBackup;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public final ConfigureUserDefinedRoute userRouteConfig;
    public Boolean userRouteMigrated;
    public Boolean loggedIn;
    public Boolean licensed;
    public Boolean notified;
    public SecurityStatusLicense licenseStatus;
    public Boolean updateAvailable;
    public final ArrayList apList;
    public final ArrayList clientList;
    public final ArrayList bridgeList;
    public final ArrayList<SecurityBlockDevice> routeList;
    public final ArrayList<SecurityContentFilterDeviceSetting> statList;
    public final SecurityStatisticsDay[] dailyStatistics;
    public final ArrayList<SecurityUPnPBlockDevice> upnpRules;
    public final SecurityUPnPBlockSetting upnpBlockSetting;
    public AsyncTaskRunner asyncExecutor;

    @Override
    public final void onCreate() {
        super.onCreate();
        // instance is assigned first in onCreate, so code reached later through ShareData.instance
        // sees this object.
        instance = this;
        AsyncTaskRunner executor = new AsyncTaskRunner();
        executor.running = false;
        executor.paused = false;
        executor.priority = Constants.DEFAULT_PRIORITY;
        executor.state = AsyncTaskRunner.State.OK;
        executor.context = this;
        executor.tag = DefaultValues.DEFAULT_TAG;
        // One permit means at most one holder at a time can acquire this Semaphore.
        executor.permits = new Semaphore(1);
        executor.queue = new ArrayList();
        this.asyncExecutor = executor;
        new CommonUtils(new StoreAppReviewFunc());
    }

    public String pendingText = "";

    public String selectedSsid = "";
    public boolean demoMode;
    public byte[] sharedKey = new byte[16];
    public boolean connected;

    /**
     * Both lists start empty from the instance initializer; copyDeviceList replaces devices, while
     * syncDiscoveredDevices appends to both.
     */
    public DeviceList2 devices;
    public DeviceList2 pairedDevices;
    public SettingExBand band1Setting;
    public SettingExBand band2Setting;
    public SettingExBand band3Setting;
    public SettingExAOSS aossSetting;
    public SettingExSSID ssidSetting;
    public Boolean securityFlag;
    public Boolean wizardDone;
    public Boolean firmwareChecked;
    public Boolean passwordChanged;

    public String lastMessage;
    public String userName;
    public String password;
    public String movingServiceToken = "";
    public boolean kidsTimerSettingApplied;

    {
        devices = new DeviceList2();
        pairedDevices = new DeviceList2();

        this.band1Setting = new SettingExBand();
        this.band2Setting = new SettingExBand();
        this.band3Setting = new SettingExBand();
        this.aossSetting = new SettingExAOSS();
        this.ssidSetting = new SettingExSSID();
        new SettingExSSID();
        this.ssidSettingBackup = new SettingExSSID();
        new HashMap<>();

        this.modelName = "WEM-1266";
        this.userRouteConfig = new ConfigureUserDefinedRoute();
        this.skipMacCheck = false;
        this.userRouteMigrated = false;
        this.loggedIn = false;
        this.licensed = false;
        this.notified = false;
        this.licenseStatus = new SecurityStatusLicense();
        this.apList = new ArrayList();
        this.clientList = new ArrayList();
        this.bridgeList = new ArrayList();
        this.routeList = new ArrayList();
        this.statList = new ArrayList();
        this.dailyStatistics = new SecurityStatisticsDay[]{
                new SecurityStatisticsDay(),
                new SecurityStatisticsDay(),
                new SecurityStatisticsDay(),
                new SecurityStatisticsDay(),
                new SecurityStatisticsDay(),
                new SecurityStatisticsDay(),
                new SecurityStatisticsDay()
        };
        this.securityFlag = false;
        this.upnpRules = new ArrayList();
        this.upnpBlockSetting = new SecurityUPnPBlockSetting();
        this.updateAvailable = false;
        this.wizardDone = false;
        this.firmwareChecked = false;
        this.passwordChanged = false;
    }

    /**
     * Set when the registered users' content filters differ from the router's
     * (RouterHelper.updateContentFilterDiffer): the menu tab then shows a badge asking for a
     * restart.
     */
    public boolean rebootMessageStatus;

    /**
     * The router's security functions (content filters) can be used: its licence is activated.
     * A licence that is disabled, expired, deleted or could not be read leaves them off.
     */
    public final boolean isSecurityAvailable() {
        return licenseStatus.getState() == SecurityStatusLicense.State.ENABLED;
    }

    /**
     * WorkManager starts on first use with its default configuration (the licence-expiry reminder).
     */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }

    /** The router's security notifications (alerts), as SecurityStatusTask last read them. */
    public final ArrayList<jp.belviren.bufpkt2.JNIInterface.SecurityNotificationDetail> securityNotificationList = new ArrayList<>();
}
