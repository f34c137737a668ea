/*
 * Keeps a local SQLite list of access points in one table keyed by LAN MAC address and builds
 * RouterSetting objects from it. loadAll reads every row through readAccessPoint. It then asks the
 * WlInfoDatabase and ApExInfoDatabase helpers, each backed by its own database file, for the rows
 * whose parentlanmac matches that MAC, and attaches them as childDevices and links. The static
 * finders and the two flag checks scan such a loaded list in memory, and updateAccessPoint writes
 * one object back over the row with the same MAC. Each method that touches the database opens a
 * connection and closes it before returning.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.accesspoint.ChannelItem;
import app.accesspoint.RouterSetting;

import java.util.ArrayList;
import java.util.Iterator;

public final class AccessPointDatabase extends SQLiteOpenHelper {
    /**
     * Helper for the aplistexinfo file; loadAll fills each RouterSetting.links from it.
     */
    public final ApExInfoDatabase exInfoDatabase;
    /**
     * Helper for the aplistwlinfo file; loadAll fills each RouterSetting.childDevices from it, and
     * findByBssid then searches those lists.
     */
    public final WlInfoDatabase wlInfoDatabase;

    public AccessPointDatabase(Context context) {
        // Version 3 is the schema version: opening a file at an older version runs onUpgrade,
        // which adds the flagsstatus column.
        super(context, "AccessPointList.db", null, 3);
        exInfoDatabase = new ApExInfoDatabase(context);
        wlInfoDatabase = new WlInfoDatabase(context);
    }

    /**
     * Linear scan that returns the first element whose lanMacAddress equals str, or null when none
     * does or the list is empty. Each element is cast, so the list must hold RouterSetting
     * objects.
     */
    public static RouterSetting findByLanMac(String str, ArrayList arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            RouterSetting routerSetting = (RouterSetting) it.next();
            if (routerSetting.lanMacAddress.equals(str)) {
                return routerSetting;
            }
        }
        return null;
    }

    // Finds the access point owning a wireless interface with the given BSSID.
    public static RouterSetting findByBssid(String str, ArrayList arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            RouterSetting routerSetting = (RouterSetting) it.next();
            ArrayList childDevices = routerSetting.childDevices;
            // childDevices is null for access points with no wireless rows, because
            // WlInfoDatabase.findByParentLanMac returns null rather than an empty list; such
            // entries are skipped instead of searched.
            if (childDevices == null) {
                continue;
            }
            Iterator childIterator = childDevices.iterator();
            while (childIterator.hasNext()) {
                ChannelItem channelItem = (ChannelItem) childIterator.next();
                // description holds the bssid column read by WlInfoDatabase.readWlInfo, so this is
                // the BSSID comparison.
                if (channelItem.description.equals(str)) {
                    return routerSetting;
                }
            }
        }
        return null;
    }

    /**
     * Maps one row into a RouterSetting by column position, so the cursor must follow the column
     * order of the SELECT in loadAll, from productname at index 0 to flagsstatus at index 20.
     * Field names differ from column names; for example wanipaddr goes into passphrase and
     * flagssupport into createdTime. updateAccessPoint binds the same pairs, so a row round-trips.
     */
    public static RouterSetting readAccessPoint(Cursor cursor) {
        RouterSetting routerSetting = new RouterSetting();
        routerSetting.modelName = cursor.getString(0);
        routerSetting.ssid = cursor.getString(1);
        routerSetting.passphrase = cursor.getString(2);
        routerSetting.lanIpAddress = cursor.getString(3);
        routerSetting.hostName = cursor.getString(4);
        routerSetting.lanMacAddress = cursor.getString(5);
        routerSetting.gateway = cursor.getString(6);
        routerSetting.subnetMask = cursor.getString(7);
        routerSetting.channel = cursor.getInt(8);
        routerSetting.tcpPort = cursor.getInt(9);
        String string = cursor.getString(10);
        // Throws NullPointerException when devicemode is NULL, before the switch is reached.
        string.getClass();
        // Preset so that codes the switch does not list, such as "2" or "6", leave the mode
        // unknown.
        routerSetting.connectionMode = RouterSetting.ConnectionMode.unknown;
        switch (string) {
            case "0":
                routerSetting.connectionMode = RouterSetting.ConnectionMode.unknown;
                break;
            case "1":
                routerSetting.connectionMode = RouterSetting.ConnectionMode.bridge;
                break;
            case "3":
                routerSetting.connectionMode = RouterSetting.ConnectionMode.router;
                break;
            case "4":
                routerSetting.connectionMode = RouterSetting.ConnectionMode.wireless_bridge;
                break;
            case "5":
                routerSetting.connectionMode = RouterSetting.ConnectionMode.auto_bridge;
                break;
            case "7":
                routerSetting.connectionMode = RouterSetting.ConnectionMode.auto_router;
                break;
        }
        // Column 11 is flagssupport; findMovingCapableItem and isSecuritySupported test its bits
        // through this field.
        routerSetting.createdTime = cursor.getLong(11);
        // Column 12 is existence; the flag checks accept only the value 1 here.
        routerSetting.signalStrength = cursor.getInt(12);
        routerSetting.firstSeenTime = cursor.getLong(13);
        routerSetting.lastSeenTime = cursor.getLong(14);
        routerSetting.iconPath = cursor.getString(15);
        routerSetting.imagePath = cursor.getString(16);
        String locationString = cursor.getString(17);
        locationString.getClass();
        // Unlike connectionMode, roomType gets no preset, so a location code outside "0" to "9"
        // leaves whatever value a new RouterSetting starts with; a NULL location throws at
        // getClass above.
        switch (locationString) {
            case "0":
                routerSetting.roomType = RouterSetting.RoomType.living;
                break;
            case "1":
                routerSetting.roomType = RouterSetting.RoomType.study;
                break;
            case "2":
                routerSetting.roomType = RouterSetting.RoomType.reception_room;
                break;
            case "3":
                routerSetting.roomType = RouterSetting.RoomType.bedroom;
                break;
            case "4":
                routerSetting.roomType = RouterSetting.RoomType.childrens_room;
                break;
            case "5":
                routerSetting.roomType = RouterSetting.RoomType.kitchen;
                break;
            case "6":
                routerSetting.roomType = RouterSetting.RoomType.entrance;
                break;
            case "7":
                routerSetting.roomType = RouterSetting.RoomType.corridor;
                break;
            case "8":
                routerSetting.roomType = RouterSetting.RoomType.stairs;
                break;
            case "9":
                routerSetting.roomType = RouterSetting.RoomType.user_define;
                break;
        }
        routerSetting.roomName = cursor.getString(18);
        // Column 19 is requeststalistresult; both flag checks require it to be 0.
        routerSetting.sortOrder = cursor.getInt(19);
        routerSetting.updatedTime = cursor.getLong(20);
        // Children are left null here and are filled only by loadAll, so a RouterSetting built by
        // this method alone has no wireless or extra-info lists.
        routerSetting.childDevices = null;
        routerSetting.links = null;
        return routerSetting;
    }

    /**
     * Returns the first column of the single result row, or 0 if the query yields no row.
     */
    public final int count() {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT count(*) FROM accesspointlist", null);
        if (rawQuery.getCount() <= 0) {
            rawQuery.close();
            readableDatabase.close();
            return 0;
        }
        rawQuery.moveToNext();
        int i = rawQuery.getInt(0);
        rawQuery.close();
        readableDatabase.close();
        return i;
    }

    public final ArrayList loadAll() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT productname,apname,wanipaddr,lanipaddr,wanmacaddr,lanmacaddr,gwipaddr,gwmacaddr,flagtopology,tcpifport,devicemode,flagssupport,existence,firstdetectiondate,lastdetectiondate,userdefinename,userdefinepath,location,userdefinelocation,requeststalistresult,flagsstatus FROM accesspointlist", null);
        if (rawQuery.getCount() <= 0) {
            rawQuery.close();
            readableDatabase.close();
            return arrayList;
        }
        // The loop runs while moveToFirst and then moveToNext report a row, so each row is read
        // exactly once.
        for (boolean moveToFirst = rawQuery.moveToFirst(); moveToFirst; moveToFirst = rawQuery.moveToNext()) {
            RouterSetting readAccessPoint = readAccessPoint(rawQuery);
            // Two more queries per access point, each opening and closing its own database; either
            // result may be null when the MAC has no child rows.
            readAccessPoint.childDevices = this.wlInfoDatabase.findByParentLanMac(readAccessPoint.lanMacAddress);
            readAccessPoint.links = this.exInfoDatabase.findByParentLanMac(readAccessPoint.lanMacAddress);
            arrayList.add(readAccessPoint);
        }
        rawQuery.close();
        readableDatabase.close();
        return arrayList;
    }

    /**
     * Loads every row and returns the first with signalStrength 1, bit 0x800 (the discovery reply's
     * moving-function flag) set in createdTime, and sortOrder 0. For example, createdTime 0xa00
     * passes this test and the one in isSecuritySupported.
     */
    public final RouterSetting findMovingCapableItem() {
        Iterator it = loadAll().iterator();
        while (it.hasNext()) {
            RouterSetting routerSetting = (RouterSetting) it.next();
            if (routerSetting.signalStrength == 1) {
                // The formatted strings are discarded; these calls do not affect the result.
                String.format("getItemSupportMovingFunction : Flagssupport = %08x", Long.valueOf(routerSetting.createdTime));
                String.format("getItemSupportMovingFunction : Requeststalistresult = %d", Integer.valueOf(routerSetting.sortOrder));
                long flags = routerSetting.createdTime;
                if ((0x800L & flags) != 0 && routerSetting.sortOrder == 0) {
                    return routerSetting;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as findMovingCapableItem, but it tests bit 0x200 and only reports whether some row
     * passes. For example, createdTime 0x200 with signalStrength 1 and sortOrder 0 gives true,
     * while createdTime 0x800 alone gives false.
     */
    public final boolean isSecuritySupported() {
        Iterator it = loadAll().iterator();
        while (it.hasNext()) {
            RouterSetting routerSetting = (RouterSetting) it.next();
            if (routerSetting.signalStrength == 1) {
                String.format("isSupportSecurity : Flagssupport = %08x", Long.valueOf(routerSetting.createdTime));
                String.format("isSupportSecurity : Requeststalistresult = %d", Integer.valueOf(routerSetting.sortOrder));
                long flags = routerSetting.createdTime;
                if ((0x200L & flags) != 0 && routerSetting.sortOrder == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // lanmacaddr is UNIQUE, which makes it the key that updateAccessPoint matches and that the
        // child tables' parentlanmac values are queried against.
        database.execSQL("CREATE TABLE accesspointlist (_id INTEGER PRIMARY KEY,productname TEXT,apname TEXT,wanipaddr TEXT,lanipaddr TEXT,wanmacaddr TEXT,lanmacaddr TEXT UNIQUE ,gwipaddr TEXT,gwmacaddr TEXT,flagtopology TEXT,tcpifport TEXT,devicemode TEXT,flagssupport TEXT,existence TEXT,firstdetectiondate INTEGER,lastdetectiondate INTEGER,userdefinename TEXT,userdefinepath TEXT,location TEXT,userdefinelocation TEXT,requeststalistresult INTEGER,flagsstatus TEXT )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only an upgrade ending at version 3 adds flagsstatus; for example, 1 to 3 and 2 to 3
        // both run the ALTER. A newly created file already has the column from onCreate.
        if (oldVersion < newVersion && newVersion == 3) {
            database.execSQL("ALTER TABLE accesspointlist ADD flagsstatus TEXT");
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Overwrites the row whose lanmacaddr equals routerSetting.lanMacAddress; with no such row
     * nothing changes, since there is no insert. firstdetectiondate and the user-defined name,
     * path and location columns are not in the SET list and keep their stored values.
     */
    public final void updateAccessPoint(RouterSetting routerSetting) {
        SQLiteDatabase writableDatabase = null;
        SQLiteStatement compileStatement = null;
        try {
            writableDatabase = getWritableDatabase();
            compileStatement = writableDatabase.compileStatement("UPDATE accesspointlist SET productname = ?,apname = ?,wanipaddr = ?,lanipaddr = ?,wanmacaddr = ?,lanmacaddr = ?,gwipaddr = ?,gwmacaddr = ?,flagtopology = ?,tcpifport = ?,devicemode = ?,flagssupport = ?,existence = ?,lastdetectiondate = ?,requeststalistresult = ?,flagsstatus = ? WHERE lanmacaddr = ?");
            // bindString rejects null with IllegalArgumentException, so any null string field
            // stops the update before it runs; the catch below swallows the exception and the row
            // stays as it was.
            compileStatement.bindString(1, routerSetting.modelName);
            compileStatement.bindString(2, routerSetting.ssid);
            compileStatement.bindString(3, routerSetting.passphrase);
            compileStatement.bindString(4, routerSetting.lanIpAddress);
            compileStatement.bindString(5, routerSetting.hostName);
            compileStatement.bindString(6, routerSetting.lanMacAddress);
            compileStatement.bindString(7, routerSetting.gateway);
            compileStatement.bindString(8, routerSetting.subnetMask);
            compileStatement.bindLong(9, routerSetting.channel);
            compileStatement.bindLong(10, routerSetting.tcpPort);
            // Stores the enum's code; readAccessPoint turns the stored string back into a mode.
            compileStatement.bindLong(11, routerSetting.connectionMode.code);
            compileStatement.bindLong(12, routerSetting.createdTime);
            compileStatement.bindLong(13, routerSetting.signalStrength);
            compileStatement.bindLong(14, routerSetting.lastSeenTime);
            compileStatement.bindLong(15, routerSetting.sortOrder);
            compileStatement.bindLong(16, routerSetting.updatedTime);
            // Parameter 17 is the WHERE key; parameter 6 also writes lanmacaddr with the same
            // value.
            compileStatement.bindString(17, routerSetting.lanMacAddress);
            compileStatement.executeUpdateDelete();
        } catch (Exception ignored) {
        } finally {
            // Closes the statement before the database on every path, including after a caught
            // exception.
            if (compileStatement != null) {
                compileStatement.close();
            }
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    /**
     * Same setup as the single-argument constructor; the int argument is not used.
     */
    public AccessPointDatabase(int i, Context context) {
        super(context, "AccessPointList.db", null, 3);
        exInfoDatabase = new ApExInfoDatabase(context);
        wlInfoDatabase = new WlInfoDatabase(context);
    }
}
