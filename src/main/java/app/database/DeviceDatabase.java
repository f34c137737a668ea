/*
 * Stores discovered network devices in a single SQLite table keyed by MAC address and converts
 * rows to Device objects and back. loadAll reads every row through readDevice, and findByMac
 * searches a list it returned. updateDevice writes one Device over the row with the same MAC. The
 * two date columns are crossed in both directions, so values written by updateDevice come back
 * into the same fields.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.device.Device;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeviceDatabase extends SQLiteOpenHelper {
    public DeviceDatabase(Context context) {
        super(context, "DeviceList.db", null, 4);
    }

    /**
     * Reads by position in the column order of loadAll's SELECT. existence is compared as text: a
     * NULL value throws NullPointerException at getClass, and a value other than "0" or "1" leaves
     * reachable as a new Device has it.
     */
    public static Device readDevice(Cursor cursor) {
        Device device = new Device();
        device.name = cursor.getString(0);
        device.ipAddress = cursor.getString(1);
        device.macAddress = cursor.getString(2);
        device.type = Device.DeviceType.fromCode(cursor.getInt(3));
        device.vendor = cursor.getString(4);
        String string = cursor.getString(5);
        string.getClass();
        if (!string.equals("0")) {
            if (string.equals("1")) {
                device.reachable = true;
            }
        } else {
            device.reachable = false;
        }
        // Column 6 is firstdetectiondate but fills lastSeen, and column 7, lastdetectiondate,
        // fills firstSeen; updateDevice binds them the same crossed way.
        device.lastSeen = cursor.getLong(6);
        device.firstSeen = cursor.getLong(7);
        device.userName = cursor.getString(8);
        device.description = cursor.getString(9);
        String ownDeviceString = cursor.getString(10);
        // owndevice is checked for null first, so NULL or any value but "1" gives hidden false.
        if (ownDeviceString == null || !ownDeviceString.equals("1")) {
            device.hidden = false;
        } else {
            device.hidden = true;
        }
        // isnewcheck 0 gives notified false; any other number gives true.
        if (cursor.getInt(11) == 0) {
            device.notified = false;
        } else {
            device.notified = true;
        }
        return device;
    }

    /**
     * A null list returns null; otherwise it returns the first Device whose macAddress equals str,
     * or null.
     */
    public static Device findByMac(String str, ArrayList arrayList) {
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Device device = (Device) it.next();
                if (device.macAddress.equals(str)) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty list, never null, when the table has no rows; opens and closes its own
     * connection.
     */
    public final ArrayList loadAll() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT hostname,ipaddr,macaddr,devicetype,deviceos,existence,firstdetectiondate,lastdetectiondate,userdefinename,userdefinepath,owndevice,isnewcheck  FROM devicelist", null);
        if (rawQuery.getCount() <= 0) {
            rawQuery.close();
            readableDatabase.close();
            return arrayList;
        }
        for (boolean moveToFirst = rawQuery.moveToFirst(); moveToFirst; moveToFirst = rawQuery.moveToNext()) {
            arrayList.add(readDevice(rawQuery));
        }
        rawQuery.close();
        readableDatabase.close();
        return arrayList;
    }

    /**
     * Overwrites the row whose macaddr equals device.macAddress; with no such row nothing is
     * written, as there is no insert. A null string field makes bindString throw, and the
     * exception is only caught, so the row is left unchanged.
     */
    public final void updateDevice(Device device) {
        SQLiteDatabase writableDatabase = null;
        SQLiteStatement compileStatement = null;
        try {
            writableDatabase = getWritableDatabase();
            compileStatement = writableDatabase.compileStatement("UPDATE devicelist SET hostname = ?,ipaddr = ?,devicetype = ?,deviceos = ?,existence = ?,firstdetectiondate = ?,lastdetectiondate = ?,userdefinename = ?,userdefinepath = ?,owndevice = ?,isnewcheck  = ? WHERE macaddr = ?");
            compileStatement.bindString(1, device.name);
            compileStatement.bindString(2, device.ipAddress);
            compileStatement.bindLong(3, device.type.code);
            compileStatement.bindString(4, device.vendor);
            // Booleans are bound as 1 or 0. existence and owndevice are TEXT columns, so SQLite
            // stores them as '1' or '0', the text readDevice compares against.
            compileStatement.bindLong(5, device.reachable ? 1 : 0);
            compileStatement.bindLong(6, device.lastSeen);
            compileStatement.bindLong(7, device.firstSeen);
            compileStatement.bindString(8, device.userName);
            compileStatement.bindString(9, device.description);
            compileStatement.bindLong(10, device.hidden ? 1 : 0);
            compileStatement.bindLong(11, device.notified ? 1 : 0);
            compileStatement.bindString(12, device.macAddress);
            compileStatement.executeUpdateDelete();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (compileStatement != null) {
                compileStatement.close();
            }
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // macaddr is UNIQUE, giving at most one row per device for updateDevice to match.
        database.execSQL("CREATE TABLE devicelist (_id INTEGER PRIMARY KEY,hostname TEXT,ipaddr TEXT,macaddr TEXT UNIQUE ,devicetype INTEGER,buffalodevice TEXT,deviceos TEXT,existence TEXT,firstdetectiondate INTEGER,lastdetectiondate INTEGER,userdefinename TEXT,userdefinepath TEXT,owndevice TEXT DEFAULT 0 ,isnewcheck  INTEGER DEFAULT 0 )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Steps add up: from version 2 both ALTERs run, and from 3 only isnewcheck is added.
        // DEFAULT 0 gives existing rows hidden false and notified false.
        if (oldVersion < newVersion) {
            if (oldVersion <= 2) {
                database.execSQL("ALTER TABLE devicelist ADD owndevice TEXT DEFAULT 0");
            }
            if (oldVersion <= 3) {
                database.execSQL("ALTER TABLE devicelist ADD isnewcheck  INTEGER DEFAULT 0");
            }
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * The int argument is not used.
     */
    public DeviceDatabase(int i, Context context) {
        super(context, "DeviceList.db", null, 4);
    }
}
