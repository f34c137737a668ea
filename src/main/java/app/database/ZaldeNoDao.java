/*
 * Persists access point, radio, extender-link, device and station data reported by the router
 * library into SQLite tables, and reads it back as the app's model objects. The save methods try
 * an INSERT for each reported item and, when that fails, fall back to an UPDATE of the stored row.
 * The inserts and the shown updates write existence 1. The read methods query those tables,
 * several of them filtering on existence = 1, and readAccessPoint joins each access point row with
 * its radio and link rows by LAN MAC. Each method that touches the database builds its own helper
 * from the shared context and closes its cursors, statements and databases before it returns
 * normally.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.accesspoint.ChannelItem;
import app.accesspoint.RouterSetting;
import app.accesspoint.ServerInfo;
import app.bramero.Station;
import app.device.Device;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.JNIInterface.DeviceList;
import jp.belviren.bufpkt2.JNIInterface.Exinfo;
import jp.belviren.bufpkt2.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.bufpkt2.JNIInterface.StationList;
import jp.belviren.bufpkt2.JNIInterface.Wlinfo;
import util.BufpktFactory;

/**
 * Holds only the Android context. Every database method passes it, with 0 as the first argument,
 * to a new helper instance; the static helpers need no instance at all.
 */
public final class ZaldeNoDao {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// フィールド
    ///
    public final Context context;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// コンストラクタ
    ///
    @SuppressWarnings("WeakerAccess")
    public ZaldeNoDao(Context context) {
        // Nothing is opened here; each call below opens and closes its own database.
        this.context = context;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// 内部で使用するメソッド
    ///

    public static Station readStation(SQLiteCursor cursor) {
        // Reads the ten stationlist columns by position, so the cursor must come from a SELECT
        // that lists connectbssid, type, macaddress, bandcapability, linkrate, rssi,
        // preferredband, existence, firstdetectiondate and lastdetectiondate in that order, and it
        // must sit on a row.
        final Station station = new Station();
        station.connectBssid = cursor.getString(0);
        // Type text other than "0" or "1" leaves stationType at whatever Station sets by default.
        // A NULL column throws NullPointerException, because switching on a null String does.
        switch (cursor.getString(1)) {
            case "0": station.stationType = Station.StationType.wirelessHandset; break;
            case "1": station.stationType = Station.StationType.wirelessExtender; break;
        }
        station.macAddress = cursor.getString(2);
        // bandcapability and linkrate are read but not kept
        cursor.getString(3);
        cursor.getString(4);
        station.rssi = cursor.getInt(5);
        // Only the six listed preferredband codes are mapped, compared as text. For example, a
        // column holding 28 reads as "28" and yields prioritize5Ghz, while any other code leaves
        // bandPriority untouched.
        switch (cursor.getString(6)) {
            case "0": station.bandPriority = Station.BandPriority.prioritizeUnset; break;
            case "3": station.bandPriority = Station.BandPriority.prioritize24Ghz; break;
            case "12": station.bandPriority = Station.BandPriority.prioritize5GhzLow; break;
            case "16": station.bandPriority = Station.BandPriority.prioritize5GhzHigh; break;
            case "28": station.bandPriority = Station.BandPriority.prioritize5Ghz; break;
            case "31": station.bandPriority = Station.BandPriority.prioritizeAuto; break;
        }
        // Only "0" and "1" set the existence flag; other text leaves it at its default, and NULL
        // throws as above.
        switch (cursor.getString(7)) {
            case "0": station.existence = false; break;
            case "1": station.existence = true; break;
        }
        station.firstDetectionDate = cursor.getLong(8);
        // lastdetectiondate is read but not kept
        cursor.getLong(9);
        return station;
    }

    /**
     * Linear scan that returns the first setting whose MAC equals mac exactly, with case-sensitive
     * String.equals. It returns null when none matches or the list is empty. A null storedList
     * throws, and so does a setting with a null MAC once it is reached.
     */
    public static SecurityContentFilterDeviceSetting findDeviceSetting(String mac, ArrayList<SecurityContentFilterDeviceSetting> storedList) {
        for (final SecurityContentFilterDeviceSetting deviceSetting : storedList) {
            if (deviceSetting.getMacAddress().equals(mac)) {
                return deviceSetting;
            }
        }
        return null;
    }

    /**
     * Removes, in place, each device whose MAC equals the LAN MAC of some access point. For each
     * access point at most one device goes. The break right after remove leaves the inner for-each
     * before its iterator advances again, which is what keeps it from throwing
     * ConcurrentModificationException. If two devices share one access point's MAC, only the first
     * is removed.
     */
    public static void removeMatchingDevices(ArrayList<Device> devices, ArrayList<RouterSetting> accessPoints) {
        for (final RouterSetting accessPoint : accessPoints) {
            for (final Device device : devices) {
                if (device.macAddress.equals(accessPoint.lanMacAddress)) {
                    devices.remove(device);
                    break;
                }
            }
        }
    }

    /**
     * Scans the entries, then each entry's devices, in order, and returns the name of the first
     * entry whose devices hold ssid exactly. A null list or no match gives "" rather than null.
     */
    public static String findApNameForSsid(String ssid, ArrayList<UserInfo2> userInfos) {
        if (userInfos != null) {
            for (final UserInfo2 userInfo : userInfos) {
                for (final String deviceSsid : userInfo.devices) {
                    if (deviceSsid.equals(ssid)) {
                        return userInfo.name;
                    }
                }
            }
        }
        return "";
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// 外部から呼び出すメソッド
    ///

    @SuppressWarnings("deprecation")
    public final void saveAccessPoints(ArrayList<APInfo> apInfos) {
        // One helper serves every access point, but the writable database below is opened and
        // closed once per access point. The radio and link tables get their own helpers on each
        // iteration.
        final AccessPointDatabase accessPointDatabase = new AccessPointDatabase(0, context);

        // Taken once, so every access point saved by this call gets the same first and last
        // detection time.
        final Long now = System.currentTimeMillis();

        for (final APInfo apInfo : apInfos) {
            //////////////////////////////////////////////////
            //each ap
            //////////////////////////////////////////////////

            final RouterSetting setting = new RouterSetting();
            // The setting fields carry the accesspointlist columns named in the bind comments
            // below. For example, passphrase is bound to wanipaddr and hostName to wanmacaddr.
            setting.modelName = apInfo.getProductName();
            setting.ssid = apInfo.getApName();
            setting.passphrase = apInfo.getWANIpaddr_getHostAddress();
            setting.hostName = apInfo.getWAN_macAddresstoString();
            setting.lanIpAddress = apInfo.getLANipaddr_getHostAddress();
            setting.lanMacAddress = apInfo.getLAN_macAddresstoString();
            setting.gateway = apInfo.getGateway();
            setting.subnetMask = apInfo.getGateway_macAddresstoString();
            setting.channel = (int)apInfo.getFlag_topology();
            setting.tcpPort = apInfo.getTcp_ip_port();
            // The mode whose code the router reports; other codes (such as 8) stay unknown.
            setting.connectionMode = RouterSetting.ConnectionMode.unknown;
            // There is no break. If several modes share the reported code, the last one in
            // declaration order wins.
            for (RouterSetting.ConnectionMode mode : RouterSetting.ConnectionMode.values()) {
                if (mode.code == apInfo.getDeviceMode().toInteger()) {
                    setting.connectionMode = mode;
                }
            }
            setting.createdTime = apInfo.getFlagssupport();
            // Bound to the existence column, so a saved access point is marked present.
            setting.signalStrength = 1;
            setting.firstSeenTime = now;
            setting.lastSeenTime = now;

            // User-editable fields start as empty strings, room type living and sort order 0. The
            // same setting, with these defaults, is what gets handed to updateAccessPoint when the
            // insert fails.
            setting.iconPath = "";
            setting.imagePath = "";
            setting.roomType = RouterSetting.RoomType.living;
            setting.roomName = "";
            setting.sortOrder = 0;

            setting.updatedTime = apInfo.getFlagsstatus();

            final SQLiteDatabase accessPointDatabaseWritable = accessPointDatabase.getWritableDatabase();
            final String insertAccessPointSQL = "INSERT INTO accesspointlist(productname,apname,wanipaddr,lanipaddr,wanmacaddr,lanmacaddr,gwipaddr,gwmacaddr,flagtopology,tcpifport,devicemode,flagssupport,existence,firstdetectiondate,lastdetectiondate,userdefinename,userdefinepath,location,userdefinelocation,requeststalistresult,flagsstatus) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            final SQLiteStatement insertAccessPointStatement = accessPointDatabaseWritable.compileStatement(insertAccessPointSQL);
            insertAccessPointStatement.bindString(1, setting.modelName); //productname
            insertAccessPointStatement.bindString(2, setting.ssid);//apname
            insertAccessPointStatement.bindString(3, setting.passphrase);//wanipaddr
            insertAccessPointStatement.bindString(4, setting.lanIpAddress);//lanipaddr
            insertAccessPointStatement.bindString(5, setting.hostName);//wanmacaddr
            insertAccessPointStatement.bindString(6, setting.lanMacAddress);//lanmacaddr
            insertAccessPointStatement.bindString(7, setting.gateway);//gwipaddr
            insertAccessPointStatement.bindString(8, setting.subnetMask);//gwmacaddr
            insertAccessPointStatement.bindLong(9, setting.channel);//flagtopology
            insertAccessPointStatement.bindLong(10, setting.tcpPort);//tcpifport
            insertAccessPointStatement.bindLong(11, setting.connectionMode.code);//devicemode
            insertAccessPointStatement.bindLong(12, setting.createdTime);//flagssupport
            insertAccessPointStatement.bindLong(13, setting.signalStrength); //existence
            insertAccessPointStatement.bindLong(14, setting.firstSeenTime);//firstdetectiondate
            insertAccessPointStatement.bindLong(15, setting.lastSeenTime);//lastdetectiondate

            insertAccessPointStatement.bindString(16, setting.iconPath);//userdefinename
            insertAccessPointStatement.bindString(17, setting.imagePath);//userdefinepath
            insertAccessPointStatement.bindLong(18, setting.roomType.code);//location
            insertAccessPointStatement.bindString(19, setting.roomName);//userdefinelocation
            insertAccessPointStatement.bindLong(20, setting.sortOrder);//requeststalistresult
            insertAccessPointStatement.bindLong(21, setting.updatedTime);//flagsstatus

            // -1 marks a failed insert in two cases. One is when executeInsert throws, which the
            // catch swallows. The other is when executeInsert returns -1, which SQLiteStatement
            // does on failure.
            long accessPointRowId = -1;
            try {
                accessPointRowId = insertAccessPointStatement.executeInsert();
            } catch (Exception e) {
                // insert failed; the existing row is updated below
            } finally {
                insertAccessPointStatement.close();
            }

            // The writable handle is closed before updateAccessPoint is called.
            accessPointDatabaseWritable.close();
            if (accessPointRowId == -1) {
                // already stored: update the existing row
                accessPointDatabase.updateAccessPoint(setting);
            }

            //////////////////////////////////////////////////
            //ap wlinfo
            //////////////////////////////////////////////////
            final List<Wlinfo> wlinfos = apInfo.getWlinfos();
            // Radio and link rows are tied to their access point by this LAN MAC string, the same
            // value bound to lanmacaddr above. readAccessPoint and getWlInfos later use it to find
            // them.
            final String lanMac = apInfo.getLAN_macAddresstoString();

            final WlInfoDatabase dbHelper = new WlInfoDatabase(0, context);
            final SQLiteDatabase db = dbHelper.getWritableDatabase();

            final String insertWlInfosSQL = "INSERT INTO aplistwlinfo(ssid,bssid,channel,bandwidth,parentlanmac,existence) VALUES (?,?,?,?,?,?)";
            final String updateWlInfosSQL = "UPDATE aplistwlinfo SET ssid = ?,channel = ?,bandwidth = ?,existence = ? WHERE bssid = ? AND parentlanmac = ?";
            // Both statements are compiled once per access point and reused for each radio. Every
            // parameter is rebound on each use, so no value carries over from the previous radio.
            final SQLiteStatement insertWlInfoStatement = db.compileStatement(insertWlInfosSQL);
            final SQLiteStatement updateWlIfoStatement = db.compileStatement(updateWlInfosSQL);

            for (final Wlinfo wlinfo : wlinfos) {
                // Only SQLiteConstraintException selects the update path, which is keyed by bssid
                // plus parentlanmac. Any other exception leaves the method.
                try {
                    insertWlInfoStatement.bindString(1, wlinfo.getSsid()); //ssid
                    insertWlInfoStatement.bindString(2, wlinfo.getBssidtoString());//bssid
                    insertWlInfoStatement.bindLong(3, wlinfo.getChannel());//channel
                    insertWlInfoStatement.bindLong(4, wlinfo.getBandwidth());//bandwidth
                    insertWlInfoStatement.bindString(5, lanMac);//parentlanmac foreign key
                    insertWlInfoStatement.bindString(6, "1");//existence
                    insertWlInfoStatement.executeInsert();
                } catch (SQLiteConstraintException e) {
                    final SQLiteStatement updateWlInfoStatement = updateWlIfoStatement;
                    updateWlInfoStatement.bindString(1, wlinfo.getSsid()); //ssid
                    updateWlInfoStatement.bindLong(2, wlinfo.getChannel());//channel
                    updateWlInfoStatement.bindLong(3, wlinfo.getBandwidth());//bandwidth
                    updateWlInfoStatement.bindLong(4, 1);//existence
                    updateWlInfoStatement.bindString(5, wlinfo.getBssidtoString());//bssid finding old value
                    updateWlInfoStatement.bindString(6, lanMac);//parentlanmac finding old value
                    updateWlInfoStatement.executeUpdateDelete();
                }
            }

            insertWlInfoStatement.close();
            updateWlIfoStatement.close();
            // Closing here means the radio database is opened and closed once per access point in
            // the outer loop.
            db.close();

            //////////////////////////////////////////////////
            //ap exinfo
            //////////////////////////////////////////////////
            final List<Exinfo> exinfos2 = apInfo.getExinfos();
            final String lanMac1 = apInfo.getLAN_macAddresstoString();

            final ApExInfoDatabase dbHelper2 = new ApExInfoDatabase(0, context);
            final SQLiteDatabase db2 = dbHelper2.getWritableDatabase();

            final String insertExInfosSQL = "INSERT INTO aplistexinfo(exinfomacaddr,exinfossid,exinfobssid,exinfostatus,exinforssi,exinfolinkrate,parentlanmac,existence) VALUES (?,?,?,?,?,?,?,?)";
            final String updateExInfosSQL = "UPDATE aplistexinfo SET exinfomacaddr = ?,exinfossid = ?,exinfobssid = ?,exinfostatus = ?,exinforssi = ?,exinfolinkrate = ?,existence = ? WHERE parentlanmac = ?";
            final SQLiteStatement insertExInfoStatement = db2.compileStatement(insertExInfosSQL);
            final SQLiteStatement updateExInfoStatement = db2.compileStatement(updateExInfosSQL);

            for (final Exinfo exinfo : exinfos2) {
                try {
                    insertExInfoStatement.bindString(1, exinfo.getMacaddr()); //exinfomacaddr
                    insertExInfoStatement.bindString(2, exinfo.getSsid());//exinfossid
                    insertExInfoStatement.bindString(3, exinfo.getBssid());//exinfobssid
                    insertExInfoStatement.bindLong(4, exinfo.getStatus());//exinfostatus
                    insertExInfoStatement.bindLong(5, exinfo.getRssi());//exinforssi
                    insertExInfoStatement.bindLong(6, exinfo.getLinkrate());//exinfolinkrate
                    insertExInfoStatement.bindString(7, lanMac1);//parentlanmac
                    insertExInfoStatement.bindLong(8, 1);//existence
                    insertExInfoStatement.executeInsert();
                } catch (SQLiteConstraintException e) {
                    // This update matches on parentlanmac alone. It therefore rewrites every link
                    // row stored for this access point with the current entry's values, not only a
                    // row for this entry's MAC.
                    final SQLiteStatement updateExInfoStatement1 = updateExInfoStatement;
                    updateExInfoStatement1.bindString(1, exinfo.getMacaddr()); //exinfomacaddr
                    updateExInfoStatement1.bindString(2, exinfo.getSsid());//exinfossid
                    updateExInfoStatement1.bindString(3, exinfo.getBssid());//exinfobssid
                    updateExInfoStatement1.bindLong(4, exinfo.getStatus());//exinfostatus
                    updateExInfoStatement1.bindLong(5, exinfo.getRssi());//exinforssi
                    updateExInfoStatement1.bindLong(6, exinfo.getLinkrate());//exinfolinkrate
                    updateExInfoStatement1.bindLong(7, 1);//existence
                    updateExInfoStatement1.bindString(8, lanMac1);//parentlanmac finding old value
                    updateExInfoStatement1.executeUpdateDelete();

                }
            }

            insertExInfoStatement.close();
            updateExInfoStatement.close();
            // The link database is likewise opened and closed once per access point.
            db2.close();
        }
    }

    /**
     * Stores each reported device by inserting a new devicelist row or, when that violates a
     * constraint, updating the row with the same macaddr. New rows get isnewcheck "0", which
     * getDevices reads back as notified false, plus empty user fields. Updates leave
     * firstdetectiondate, userdefinename, userdefinepath and isnewcheck as they were.
     */
    @SuppressWarnings("deprecation")
    public final void saveDevices(ArrayList<DeviceList> deviceInfos) {
        final DeviceDatabase deviceDatabase = new DeviceDatabase(0, context);
        final SQLiteDatabase deviceDatabaseWritable = deviceDatabase.getWritableDatabase();

        // One timestamp for the whole batch. It is used as both detection dates on insert and as
        // lastdetectiondate on update.
        final long now = System.currentTimeMillis();

        // Snapshot taken once before any write, ignoring existence. Rows inserted by this same
        // call are not in it, so the update path below finds stored names only among devices that
        // existed before the call.
        final ArrayList<Device> compareList = ZaldeNoDao.this.getDevices(false); // all stored devices
        final String insertDeviceSQL = "INSERT INTO devicelist(hostname,ipaddr,macaddr,devicetype,buffalodevice,deviceos,existence,firstdetectiondate,lastdetectiondate,userdefinename,userdefinepath,owndevice,isnewcheck ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        final String updateDeviceSQL = "UPDATE devicelist SET hostname = ?,ipaddr = ?,devicetype = ?,buffalodevice = ?,deviceos = ?,existence = ?,lastdetectiondate = ?,owndevice = ? WHERE macaddr = ?";
        final SQLiteStatement insertDeviceStatement = deviceDatabaseWritable.compileStatement(insertDeviceSQL);
        final SQLiteStatement updateDeviceStatement = deviceDatabaseWritable.compileStatement(updateDeviceSQL);

        for (final DeviceList deviceInfo : deviceInfos) {
            int deviceType = deviceInfo.getDevicetype();
            int errorCode = 0;
            int errorCode0x8000 = 0;
            int errorCode0x4000 = 0;
            // The top two bits are flags and the rest is the type; this expression clears bits
            // 0x8000 and 0x4000. For example, 0xC005 gives type 0x0005 with both flags set, and
            // 0x4003 gives type 0x0003 with only the 0x4000 flag.
            errorCode = deviceType & (~(deviceType & 0xC000)); // device type without the flag bits
            // x & (x & m) equals x & m, so each of these keeps just its one bit. The ifs below
            // turn 0x4000 or 0x8000 into 1, so the flag columns hold 0 or 1.
            errorCode0x4000 = deviceType & (deviceType & 0x4000); //0x4000 own device
            errorCode0x8000 = deviceType & (deviceType & 0x8000);//0x8000 buffalo device
            if (errorCode0x8000 != 0) {
                errorCode0x8000 = 1;
            }
            if (errorCode0x4000 != 0) {
                errorCode0x4000 = 1;
            }

            try {
                insertDeviceStatement.bindString(1, deviceInfo.getDevicehostname()); //devicehostname
                insertDeviceStatement.bindString(2, deviceInfo.getDeviceipaddr());//deviceipaddr
                insertDeviceStatement.bindString(3, deviceInfo.getDevicemacaddress());//devicemacaddress
                insertDeviceStatement.bindLong(4, errorCode); //devicetype
                insertDeviceStatement.bindString(5, errorCode0x8000 + ""); //buffalodevice (1 = true)
                insertDeviceStatement.bindString(6, deviceInfo.getDeviceos()); //deviceos
                insertDeviceStatement.bindString(7, "1");//existence (1 = yes)
                insertDeviceStatement.bindLong(8, now); //firstdetectiondate
                insertDeviceStatement.bindLong(9, now); //lastdetectiondate
                insertDeviceStatement.bindString(10, ""); //userdefinename
                insertDeviceStatement.bindString(11, ""); //userdefinepath
                insertDeviceStatement.bindString(12, errorCode0x4000 + ""); //owndevice
                insertDeviceStatement.bindString(13, "0");

                insertDeviceStatement.executeInsert();
            } catch (SQLiteConstraintException e) {
                final SQLiteStatement updateDeviceStatement1 = updateDeviceStatement;
                final String name = deviceInfo.getDeviceipaddr();
                if (!name.equals("0.0.0.0")) {
                    Device existingDevice = null;
                    for (final Device compare : compareList) {
                        if (compare.macAddress.equals(deviceInfo.getDevicemacaddress())) {
                            existingDevice = compare;
                            break;
                        }
                    }

                    // The hostname column keeps the stored name unless that name is "" or
                    // "Unknown", in which case the newly reported hostname replaces it. With no
                    // match in the snapshot, the column is set to "".
                    String userDefinedName = "";
                    if (existingDevice != null) {
                        if (existingDevice.name.equals("") || existingDevice.name.equals("Unknown")) {
                            userDefinedName = deviceInfo.getDevicehostname();
                        } else {
                            userDefinedName = existingDevice.name;
                        }
                    }

                    updateDeviceStatement1.bindString(1, userDefinedName);
                    updateDeviceStatement1.bindString(2, deviceInfo.getDeviceipaddr());//deviceipaddr
                    updateDeviceStatement1.bindLong(3, errorCode); //devicetype
                    updateDeviceStatement1.bindLong(4, errorCode0x8000); //buffalodevice (1 = true)
                    updateDeviceStatement1.bindString(5, deviceInfo.getDeviceos()); //deviceos
                    updateDeviceStatement1.bindLong(6, 1);//existence (1 = yes)
                    updateDeviceStatement1.bindLong(7, now); //lastdetectiondate
                    updateDeviceStatement1.bindString(8, errorCode0x4000 + ""); // owndevice
                    updateDeviceStatement1.bindString(9, deviceInfo.getDevicemacaddress());//devicemacaddress finding old value
                    updateDeviceStatement1.executeUpdateDelete();
                }
            }
        }
        insertDeviceStatement.close();
        updateDeviceStatement.close();
        deviceDatabaseWritable.close();
    }

    /**
     * Same insert-then-update pattern, keyed by station MAC. An insert that hits a constraint
     * updates the row whose macaddress matches, refreshing every reported field, existence and
     * lastdetectiondate while keeping firstdetectiondate. Type and preferred band are bound as
     * numbers, and readStation later compares their text form; for example, type 1 reads back as
     * "1".
     */
    @SuppressWarnings("deprecation")
    public final void saveStations(ArrayList<StationList> stationInfos) {
        final StationDatabase stationDatabase = new StationDatabase(0, context);
        final SQLiteDatabase stationDatabaseWritable = stationDatabase.getWritableDatabase();

        final long now = System.currentTimeMillis();
        final String insertStationSQL = "INSERT INTO stationlist(connectbssid,type,macaddress,bandcapability,linkrate,rssi,preferredband,existence,firstdetectiondate,lastdetectiondate) VALUES (?,?,?,?,?,?,?,?,?,?)";
        final String updateStationSQL = "UPDATE stationlist SET connectbssid = ?,type = ?,bandcapability = ?,linkrate = ?,rssi = ?,preferredband = ?,existence = ?,lastdetectiondate = ? WHERE macaddress = ?";
        final SQLiteStatement insertStationStatement = stationDatabaseWritable.compileStatement(insertStationSQL);
        final SQLiteStatement updateStationStatement = stationDatabaseWritable.compileStatement(updateStationSQL);
        for (final StationList stationInfo : stationInfos) {
            try {
                insertStationStatement.bindString(1, stationInfo.getConnectBSSID()); //connectbssid
                insertStationStatement.bindLong(2, stationInfo.getSta_type());//type
                insertStationStatement.bindString(3, stationInfo.getSta_macaddress());//macaddress
                insertStationStatement.bindLong(4, stationInfo.getSta_band_capability()); //bandcapability
                insertStationStatement.bindLong(5, stationInfo.getSta_linkrate()); //linkrate
                insertStationStatement.bindLong(6, stationInfo.getSta_rssi()); //rssi
                insertStationStatement.bindLong(7, stationInfo.getSta_preferredband()); //preferredband
                insertStationStatement.bindLong(8, 1);//existence
                insertStationStatement.bindLong(9, now); //firstdetectiondate
                insertStationStatement.bindLong(10, now); //lastdetectiondate
                insertStationStatement.executeInsert();
            } catch (SQLiteConstraintException e) {
                final SQLiteStatement updateStationStatement1 = updateStationStatement;
                updateStationStatement1.bindString(1, stationInfo.getConnectBSSID()); //connectbssid
                updateStationStatement1.bindLong(2, stationInfo.getSta_type());//type
                updateStationStatement1.bindLong(3, stationInfo.getSta_band_capability()); //bandcapability
                updateStationStatement1.bindLong(4, stationInfo.getSta_linkrate()); //linkrate
                updateStationStatement1.bindLong(5, stationInfo.getSta_rssi()); //rssi
                updateStationStatement1.bindLong(6, stationInfo.getSta_preferredband()); //preferredband
                updateStationStatement1.bindLong(7, 1);//existence
                updateStationStatement1.bindLong(8, now); //lastdetectiondate
                updateStationStatement1.bindString(9, stationInfo.getSta_macaddress());//macaddress finding old value
                updateStationStatement1.executeUpdateDelete();
            }
        }
        insertStationStatement.close();
        updateStationStatement.close();
        stationDatabaseWritable.close();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// from DB
    ///

    public final RouterSetting readAccessPoint(SQLiteCursor cursor) {
        // The cursor must sit on an accesspointlist row selected with the column list used by
        // getAccessPoint, getAllAccessPoints and getExistingAccessPoints, because column 5 has to
        // be lanmacaddr. AccessPointDatabase.readAccessPoint fills the base fields first; radios
        // and links are then loaded from their own tables by that LAN MAC.
        final RouterSetting setting = AccessPointDatabase.readAccessPoint(cursor);
        // getWlInfos opens and closes its own database. Together with the link query below, each
        // access point row therefore costs two extra queries.
        setting.channels = this.getWlInfos(cursor.getString(5));

        final String parentLanMac = cursor.getString(5);
        final ApExInfoDatabase dbHelper2 = new ApExInfoDatabase(0, context);
        final SQLiteDatabase db2 = dbHelper2.getReadableDatabase();
        final SQLiteCursor cursor2;
        // An empty LAN MAC drops the filter and attaches every link row in the table, whatever
        // access point owns it. A NULL column throws on equals.
        if (!parentLanMac.equals("")) {
            final String query2 = "SELECT exinfomacaddr,exinfossid,exinfobssid,exinfostatus,exinforssi,exinfolinkrate,parentlanmac FROM aplistexinfo WHERE parentlanmac = ?";
            cursor2 = (SQLiteCursor) db2.rawQuery(query2, new String[]{parentLanMac});
        } else {
            final String query2 = "SELECT exinfomacaddr,exinfossid,exinfobssid,exinfostatus,exinforssi,exinfolinkrate,parentlanmac FROM aplistexinfo";
            cursor2 = (SQLiteCursor) db2.rawQuery(query2, null);
        }

        Boolean hasLink2 = cursor2.moveToFirst();
        final ArrayList<ServerInfo> info2 = new ArrayList<>();
        while (hasLink2) {
            // Link columns are carried in ServerInfo fields: name holds exinfomacaddr, address the
            // SSID, username the BSSID, password the status as text and port the RSSI.
            // getUnconnectedStations relies on name and on password being "1".
            final ServerInfo repo = new ServerInfo();
            repo.name = cursor2.getString(0);
            repo.address = cursor2.getString(1);
            repo.username = cursor2.getString(2);
            repo.password = cursor2.getString(3);
            repo.port = cursor2.getInt(4);
            // exinfolinkrate is read but not kept
            cursor2.getString(5);
            info2.add(repo);
            hasLink2 = cursor2.moveToNext();
        }
        cursor2.close();
        db2.close();
        setting.links = info2;
        return setting;
    }

    public final RouterSetting getAccessPoint(final String mac, final boolean existingOnly) {
        // Returns the first row whose lanmacaddr equals mac, optionally limited to existence 1 and
        // expanded by readAccessPoint, or null when nothing matches. The query is built by
        // BufpktFactory.concat from the base SELECT, the optional filter and LIMIT 1, and mac goes
        // in as a bound argument.
        final AccessPointDatabase dbHelper = new AccessPointDatabase(0, context);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String query = BufpktFactory.concat(
                "SELECT productname,apname,wanipaddr,lanipaddr,wanmacaddr,lanmacaddr,gwipaddr,gwmacaddr,flagtopology,tcpifport,devicemode,flagssupport,existence,firstdetectiondate,lastdetectiondate,userdefinename,userdefinepath,location,userdefinelocation,requeststalistresult,flagsstatus FROM accesspointlist WHERE lanmacaddr = ?",
                (existingOnly ? " AND existence = 1" : ""),
                " LIMIT 1");
        final SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(query, new String[]{mac});
        RouterSetting ret = null;
        if (cursor.moveToFirst()) {
            ret = this.readAccessPoint(cursor);
        }

        cursor.close();
        db.close();

        return ret;
    }

    public final ArrayList<ChannelItem> getWlInfos(final String parentLanMac) {
        // Lists the radio rows of the access point with this LAN MAC, or of every access point
        // when the MAC is "", whatever their existence. Channel becomes text, so 36 becomes "36".
        // band receives the parentlanmac column, so every item of a filtered list carries the
        // argument's value.
        final WlInfoDatabase dbHelper2 = new WlInfoDatabase(0, context);
        final SQLiteDatabase db2 = dbHelper2.getReadableDatabase();
        final SQLiteCursor cursor2;
        if (!parentLanMac.equals("")) {
            final String query2 = "SELECT ssid,bssid,channel,bandwidth,parentlanmac FROM aplistwlinfo WHERE parentlanmac = ?";
            cursor2 = (SQLiteCursor) db2.rawQuery(query2, new String[]{parentLanMac});
        } else {
            final String query2 = "SELECT ssid,bssid,channel,bandwidth,parentlanmac FROM aplistwlinfo";
            cursor2 = (SQLiteCursor) db2.rawQuery(query2, null);
        }
        Boolean hasLink2 = cursor2.moveToFirst();
        final ArrayList<ChannelItem> info2 = new ArrayList<>();
        while (hasLink2) {
            final ChannelItem repo = new ChannelItem();
            repo.label = cursor2.getString(0);
            repo.description = cursor2.getString(1);
            repo.channel = String.valueOf(cursor2.getInt(2));
            // bandwidth is read but not kept
            cursor2.getString(3);
            repo.band = cursor2.getString(4);
            info2.add(repo);
            hasLink2 = cursor2.moveToNext();
        }
        cursor2.close();
        db2.close();
        return info2;
    }

    public final ArrayList<RouterSetting> getAllAccessPoints() {
        // Includes rows whether present or not. Each row goes through readAccessPoint, which
        // queries the radio and link tables, so N stored access points mean 2N further queries
        // while this cursor stays open.
        final ArrayList<RouterSetting> accessPoints = new ArrayList<>();

        final AccessPointDatabase dbHelper = new AccessPointDatabase(0, context);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String query = "SELECT productname,apname,wanipaddr,lanipaddr,wanmacaddr,lanmacaddr,gwipaddr,gwmacaddr,flagtopology,tcpifport,devicemode,flagssupport,existence,firstdetectiondate,lastdetectiondate,userdefinename,userdefinepath,location,userdefinelocation,requeststalistresult,flagsstatus FROM accesspointlist";
        final SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(query, null);
        boolean hasLink = cursor.moveToFirst();
        while (hasLink) {
            final RouterSetting info = this.readAccessPoint(cursor);
            accessPoints.add(info);
            hasLink = cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return accessPoints;
    }

    public final ArrayList<Device> getDevices(final Boolean existingOnly) {
        // existingOnly is a boxed Boolean, so null throws NullPointerException when it is tested.
        // Only the existing-only query orders by _id. saveDevices uses the unordered full list and
        // searches it by MAC.
        ArrayList<Device> devices = new ArrayList<>();

        final DeviceDatabase dbHelper = new DeviceDatabase(0, context);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();

        final String query;
        if (existingOnly) {
            query = "SELECT hostname,ipaddr,macaddr,devicetype,deviceos,existence,firstdetectiondate,lastdetectiondate,userdefinename,userdefinepath,owndevice,isnewcheck  FROM devicelist WHERE existence = 1 ORDER BY _id ASC";
        } else {
            query = "SELECT hostname,ipaddr,macaddr,devicetype,deviceos,existence,firstdetectiondate,lastdetectiondate,userdefinename,userdefinepath,owndevice,isnewcheck  FROM devicelist";
        }
        // An empty argument array, since neither query has placeholders.
        final SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(query, new String[]{});

        boolean hasLink = cursor.moveToFirst();
        while (hasLink) {
            final Device device = new Device();
            device.name = cursor.getString(0);
            device.ipAddress = cursor.getString(1);
            device.macAddress = cursor.getString(2);
            device.type = Device.DeviceType.fromCode(cursor.getInt(3));
            device.vendor = cursor.getString(4);
            // Existence text other than "0" or "1" leaves reachable at its default; NULL throws in
            // the switch.
            switch (cursor.getString(5)) {
                case "0": device.reachable = false; break;
                case "1": device.reachable = true; break;
            }
            device.lastSeen = cursor.getLong(6);
            device.firstSeen =  cursor.getLong(7);
            device.userName = cursor.getString(8);
            device.description = cursor.getString(9);
            // A NULL owndevice reads as not hidden. Only the text "1", which saveDevices writes
            // for the 0x4000 flag, hides a device.
            final String owndevice = cursor.getString(10);
            if (owndevice != null) {
                if (owndevice.equals("1")) {
                    device.hidden = true;
                } else {
                    device.hidden = false;
                }
            } else {
                device.hidden = false;
            }
            // Any nonzero isnewcheck marks the device notified. saveDevices inserts 0 and never
            // updates this column.
            final int isnewcheck = cursor.getInt(11);
            if (isnewcheck == 0) {
                device.notified = false;
            } else {
                device.notified = true;
            }
            devices.add(device);
            hasLink = cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return devices;
    }

    public final ArrayList<RouterSetting> getExistingAccessPoints() {
        // Same as getAllAccessPoints, but limited to rows with existence 1. That value is written
        // on save and can be changed through updateAccessPointExistence.
        final ArrayList<RouterSetting> accessPoints = new ArrayList<>();

        final AccessPointDatabase dbHelper = new AccessPointDatabase(0, context);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String query = "SELECT productname,apname,wanipaddr,lanipaddr,wanmacaddr,lanmacaddr,gwipaddr,gwmacaddr,flagtopology,tcpifport,devicemode,flagssupport,existence,firstdetectiondate,lastdetectiondate,userdefinename,userdefinepath,location,userdefinelocation,requeststalistresult,flagsstatus FROM accesspointlist WHERE existence = 1";
        final SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(query, null);

        boolean hasLink = cursor.moveToFirst();
        while (hasLink) {
            final RouterSetting info = this.readAccessPoint(cursor);
            accessPoints.add(info);
            hasLink = cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return accessPoints;
    }

    /**
     * Collects the present stations attached to the present radios of the access point whose LAN
     * MAC is macAddress, leaving out extenders. A station is dropped when its type is
     * wirelessExtender, or when its MAC equals the name (the exinfomacaddr) of a link whose status
     * text is "1" on any of enabledRepeaters. Results follow radio order, then _id within each
     * radio.
     */
    public final ArrayList<Station> getUnconnectedStations(String macAddress, ArrayList<RouterSetting> enabledRepeaters) {
        ArrayList<Station> foundStationList = new ArrayList<>();
        //////////////////////////////////////////////////
        //ap wlinfo
        //////////////////////////////////////////////////

        final ArrayList<String> bssids = new ArrayList<>();
        final WlInfoDatabase dbHelper2 = new WlInfoDatabase(0, context);
        final SQLiteDatabase db2 = dbHelper2.getReadableDatabase();
        final String query2 = "SELECT bssid FROM aplistwlinfo WHERE parentlanmac = ? AND existence = 1";
        final SQLiteCursor cursor2 = (SQLiteCursor) db2.rawQuery(query2, new String[]{macAddress});

        boolean hasLink2 = cursor2.moveToFirst();
        while (hasLink2) {
            final String bssid = cursor2.getString(0);
            bssids.add(bssid);
            hasLink2 = cursor2.moveToNext();
        }
        cursor2.close();
        db2.close();

        //////////////////////////////////////////////////
        //station
        //////////////////////////////////////////////////
        for (final String bssid : bssids) {

            //////////////////////////////////////////////////
            //each station
            //////////////////////////////////////////////////
            final String input1 = bssid;
            // The station database is opened and closed once per BSSID, so k present radios mean k
            // separate queries.
            final ArrayList<Station> stations = new ArrayList<>();

            final StationDatabase dbHelper = new StationDatabase(0, context);
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            final String query = "SELECT connectbssid,type,macaddress,bandcapability,linkrate,rssi,preferredband,existence,firstdetectiondate,lastdetectiondate FROM stationlist WHERE connectbssid = ? AND existence = 1 ORDER BY _id ASC";
            final SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(query, new String[]{input1});
            boolean hasLink = cursor.moveToFirst();
            while (hasLink) {
                final Station station = readStation(cursor);
                stations.add(station);
                hasLink = cursor.moveToNext();
            }
            cursor.close();
            db.close();

            for (final Station station : stations) {
                boolean isWirelessExtender = false;

                if (station.stationType == Station.StationType.wirelessExtender) {
                    isWirelessExtender = true;
                }
                //each router
                for (final RouterSetting enabledAccessPoint : enabledRepeaters) {
                    // The links come from readAccessPoint. For example, a station with MAC m
                    // counts as an extender when some repeater holds a link named m with status
                    // "1", even if its stored type is wirelessHandset.
                    final ArrayList<ServerInfo> accessPointInfo2 = enabledAccessPoint.links;
                    for (final ServerInfo info : accessPointInfo2) {
                        if (info.password.equals("1")) {
                            if (info.name.equals(station.macAddress)) {
                                isWirelessExtender = true;
                            }
                        }
                    }
                }

                if (!isWirelessExtender) {
                    foundStationList.add(station);
                }
            }
        }

        return foundStationList;
    }

    public final Station getStation(final String macAddress) {
        // Returns the present station row with this MAC, read by readStation, or null when no
        // present row exists.
        final StationDatabase dbHelper = new StationDatabase(0, context);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String query = "SELECT connectbssid,type,macaddress,bandcapability,linkrate,rssi,preferredband,existence,firstdetectiondate,lastdetectiondate FROM stationlist WHERE macaddress = ? AND existence = 1 LIMIT 1";
        final SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(query, new String[]{macAddress});
        Station ret = null;
        if (cursor.moveToFirst()) {
            ret = ZaldeNoDao.readStation(cursor);
        }

        cursor.close();
        db.close();

        return ret;
    }

    /**
     * Returns the channel of the first present radio with this BSSID, or 0 when none is stored, so
     * 0 doubles as no answer. The result is never null.
     */
    public final Integer getChannel(String bssid) {
        // ap wlinfo
        // channel
        final WlInfoDatabase dbHelper2 = new WlInfoDatabase(0, context);
        final SQLiteDatabase db2 = dbHelper2.getReadableDatabase();
        final String query2 = "SELECT channel FROM aplistwlinfo WHERE bssid = ? AND existence = 1 LIMIT 1";
        final SQLiteCursor cursor2 = (SQLiteCursor) db2.rawQuery(query2, new String[]{bssid});

        Integer bestChannel = 0;
        if (cursor2.moveToFirst()) {
            bestChannel = cursor2.getInt(0);
        }

        cursor2.close();
        db2.close();

        return bestChannel;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// To DB
    ///

    public final void updateAccessPointExistence(int existence, String lanIpAddress) {
        // The value passed as lanIpAddress is compared with the lanmacaddr column, so it must hold
        // the LAN MAC; otherwise no row matches and nothing changes. The existence number is bound
        // as text, so 0 becomes "0".
        final AccessPointDatabase accessPointDatabase = new AccessPointDatabase(0, context);
        final SQLiteDatabase accessPointDatabaseWritable = accessPointDatabase.getReadableDatabase();

        final String updateExistenceSQL = "UPDATE accesspointlist SET existence = ? WHERE lanmacaddr = ?";
        final SQLiteStatement updateExistenceStatement = accessPointDatabaseWritable.compileStatement(updateExistenceSQL);
        updateExistenceStatement.bindString(1, Integer.toString(existence));
        updateExistenceStatement.bindString(2, lanIpAddress);
        updateExistenceStatement.executeUpdateDelete();
        updateExistenceStatement.close();

        accessPointDatabaseWritable.close();
    }

    public final void updateLocation(String lanIpAddress, RouterSetting.RoomType location) {
        // Stores the room type's code in location, the same column saveAccessPoints fills from
        // roomType.code. As above, lanIpAddress is compared with lanmacaddr, and an unmatched
        // value updates zero rows without error.
        final int locationStoreId = location.code;

        final AccessPointDatabase accessPointDatabase = new AccessPointDatabase(0, context);
        final SQLiteDatabase accessPointDatabaseWritable = accessPointDatabase.getReadableDatabase();

        final String updatePathSQL = "UPDATE accesspointlist SET location = ? WHERE lanmacaddr = ?";
        final SQLiteStatement updatePathStatement = accessPointDatabaseWritable.compileStatement(updatePathSQL);
        updatePathStatement.bindLong(1, locationStoreId);
        updatePathStatement.bindString(2, lanIpAddress);
        updatePathStatement.executeUpdateDelete();
        updatePathStatement.close();

        accessPointDatabaseWritable.close();
    }

    public final void updateUserDefinePath(String mac, final String path) {
        // Sets userdefinepath on the access point row with this LAN MAC; saveAccessPoints writes
        // "" there on insert. An unknown MAC changes nothing.
        final AccessPointDatabase accessPointDatabase = new AccessPointDatabase(0, context);
        final SQLiteDatabase accessPointDatabaseWritable = accessPointDatabase.getReadableDatabase();

        final String updatePathSQL = "UPDATE accesspointlist SET userdefinepath = ? WHERE lanmacaddr = ?";
        final SQLiteStatement updatePathStatement = accessPointDatabaseWritable.compileStatement(updatePathSQL);
        updatePathStatement.bindString(1, path);
        updatePathStatement.bindString(2, mac);
        updatePathStatement.executeUpdateDelete();
        updatePathStatement.close();

        accessPointDatabaseWritable.close();
    }

    public final void updateUserDefineLocation(String mac, final String locationName) {
        // Sets userdefinelocation, which saveAccessPoints writes as "" on insert. An unknown MAC
        // changes nothing.
        final AccessPointDatabase accessPointDatabase = new AccessPointDatabase(0, context);
        final SQLiteDatabase accessPointDatabaseWritable = accessPointDatabase.getReadableDatabase();

        final String updateLocationNameSQL = "UPDATE accesspointlist SET userdefinelocation = ? WHERE lanmacaddr = ?";
        final SQLiteStatement updateLocationNameStatement = accessPointDatabaseWritable.compileStatement(updateLocationNameSQL);
        updateLocationNameStatement.bindString(1, locationName);
        updateLocationNameStatement.bindString(2, mac);
        updateLocationNameStatement.executeUpdateDelete();
        updateLocationNameStatement.close();

        accessPointDatabaseWritable.close();
    }

    public final void updateDeviceType(String macAddress, Device.DeviceType newDeviceType) {
        // Stores the enum's code, which getDevices maps back with Device.DeviceType.fromCode.
        // saveDevices' update path overwrites devicetype with the reported type, so this value
        // lasts only until the device is next reported with an IP other than 0.0.0.0.
        int newTypeStoreId = newDeviceType.code;

        final DeviceDatabase deviceDatabase = new DeviceDatabase(0, context);
        final SQLiteDatabase deviceDatabaseWritable = deviceDatabase.getReadableDatabase();

        final String updateDeviceTypeSQL = "UPDATE devicelist SET devicetype = ? WHERE macaddr = ?";
        final SQLiteStatement updateDeviceTypeStatement = deviceDatabaseWritable.compileStatement(updateDeviceTypeSQL);
        updateDeviceTypeStatement.bindLong(1, newTypeStoreId);
        updateDeviceTypeStatement.bindString(2, macAddress);
        updateDeviceTypeStatement.executeUpdateDelete();
        updateDeviceTypeStatement.close();

        deviceDatabaseWritable.close();
    }

    public final void updateStationPreferredBand(String macAddress, Station.BandPriority bandPriority) {
        // Stores the band code. readStation maps back only the text forms 0, 3, 12, 16, 28 and 31,
        // and the saveStations update path overwrites preferredband with the reported value the
        // next time the station is saved.
        final int bandPriorityStoreId = bandPriority.code;

        final StationDatabase deviceDatabase = new StationDatabase(0, context);
        final SQLiteDatabase deviceDatabaseWritable = deviceDatabase.getReadableDatabase();

        final String updateDeviceTypeSQL = "UPDATE stationlist SET preferredband = ? WHERE macaddress = ?";
        final SQLiteStatement updateDeviceTypeStatement = deviceDatabaseWritable.compileStatement(updateDeviceTypeSQL);
        updateDeviceTypeStatement.bindLong(1, bandPriorityStoreId);
        updateDeviceTypeStatement.bindString(2, macAddress);
        updateDeviceTypeStatement.executeUpdateDelete();
        updateDeviceTypeStatement.close();

        deviceDatabaseWritable.close();
    }

    public final void updateRequestStaListResult(String mac, Integer status) {
        // status is unboxed when bound, so null throws NullPointerException. The value lands in
        // requeststalistresult, which saveAccessPoints fills from sortOrder 0 on insert.
        final AccessPointDatabase accessPointDatabase = new AccessPointDatabase(0, context);
        final SQLiteDatabase accessPointDatabaseWritable = accessPointDatabase.getReadableDatabase();

        final String updateNameSQL = "UPDATE accesspointlist SET requeststalistresult = ? WHERE lanmacaddr = ?";
        final SQLiteStatement updateNameStatement = accessPointDatabaseWritable.compileStatement(updateNameSQL);
        updateNameStatement.bindLong(1, status);
        updateNameStatement.bindString(2, mac);
        updateNameStatement.executeUpdateDelete();
        updateNameStatement.close();

        accessPointDatabaseWritable.close();
    }

    public final void updateDeviceUserDefinePath(String macAddress, final String newPath) {
        // Changes only userdefinepath of the device row with this MAC. saveDevices' update path
        // leaves that column alone, so the value survives later scans.
        final DeviceDatabase deviceDatabase = new DeviceDatabase(0, context);
        final SQLiteDatabase deviceDatabaseWritable = deviceDatabase.getReadableDatabase();

        final String updateIconSQL = "UPDATE devicelist SET userdefinepath = ? WHERE macaddr = ?";
        final SQLiteStatement updateIconStatement = deviceDatabaseWritable.compileStatement(updateIconSQL);
        updateIconStatement.bindString(1, newPath);
        updateIconStatement.bindString(2, macAddress);
        updateIconStatement.executeUpdateDelete();
        updateIconStatement.close();

        deviceDatabaseWritable.close();
    }

    /**
     * Returns, in list order, the stations connected to one of the present radios of the access
     * point with this LAN MAC.
     */
    public final ArrayList<Station> filterStations(String lanMac, ArrayList<Station> stations) {
        // BSSIDs of this access point's radios with existence 1, in query order.
        final ArrayList<String> bssids = new ArrayList<>();
        final WlInfoDatabase dbHelper = new WlInfoDatabase(0, context);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String query = "SELECT bssid FROM aplistwlinfo WHERE parentlanmac = ? AND existence = 1";
        final SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(query, new String[]{lanMac});
        boolean hasLink = cursor.moveToFirst();
        while (hasLink) {
            bssids.add(cursor.getString(0));
            hasLink = cursor.moveToNext();
        }
        cursor.close();
        db.close();

        final ArrayList<Station> filtered = new ArrayList<>();
        // contains compares with equals, so matching is exact and case-sensitive. An empty
        // stations list, or an access point with no present radios, gives an empty result.
        for (final Station station : stations) {
            if (bssids.contains(station.connectBssid)) {
                filtered.add(station);
            }
        }
        return filtered;
    }
}
