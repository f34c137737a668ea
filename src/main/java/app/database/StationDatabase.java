/*
 * Reads a station table from its own SQLite file and turns rows into Station objects. loadAll
 * reads every row through readStation, and findByMacAddress searches the returned list. This class
 * has no method that writes rows.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.bramero.Station;

import java.util.ArrayList;
import java.util.Iterator;

public final class StationDatabase extends SQLiteOpenHelper {
    public StationDatabase(Context context) {
        super(context, "StationList.db", null, 1);
    }

    /**
     * Reads by position in the column order of loadAll's SELECT. Each text code goes through
     * getClass first, so a NULL type, preferredband or existence throws NullPointerException;
     * codes the checks do not list leave the field as a new Station has it.
     */
    public static Station readStation(Cursor cursor) {
        Station station = new Station();
        station.connectBssid = cursor.getString(0);
        String string = cursor.getString(1);
        string.getClass();
        if (!string.equals("0")) {
            if (string.equals("1")) {
                station.stationType = Station.StationType.wirelessExtender;
            }
        } else {
            station.stationType = Station.StationType.wirelessHandset;
        }
        station.macAddress = cursor.getString(2);
        // bandcapability and linkrate are read and discarded.
        cursor.getString(3);
        cursor.getString(4);
        station.rssi = cursor.getInt(5);
        String bandString = cursor.getString(6);
        bandString.getClass();
        // Exact string match, so "3" and "03" differ, and any unlisted value falls to the empty
        // default.
        switch (bandString) {
            case "0":
                station.bandPriority = Station.BandPriority.prioritizeUnset;
                break;
            case "3":
                station.bandPriority = Station.BandPriority.prioritize24Ghz;
                break;
            case "12":
                station.bandPriority = Station.BandPriority.prioritize5GhzLow;
                break;
            case "16":
                station.bandPriority = Station.BandPriority.prioritize5GhzHigh;
                break;
            case "28":
                station.bandPriority = Station.BandPriority.prioritize5Ghz;
                break;
            case "31":
                station.bandPriority = Station.BandPriority.prioritizeAuto;
                break;
            default:
                break;
        }
        String existenceString = cursor.getString(7);
        existenceString.getClass();
        if (!existenceString.equals("0")) {
            if (existenceString.equals("1")) {
                station.existence = true;
            }
        } else {
            station.existence = false;
        }
        station.firstDetectionDate = cursor.getLong(8);
        // lastdetectiondate is read but not kept.
        cursor.getLong(9);
        return station;
    }

    /**
     * Returns the first Station whose macAddress equals str, or null; the list must not be null.
     */
    public static Station findByMacAddress(String str, ArrayList arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Station station = (Station) it.next();
            if (station.macAddress.equals(str)) {
                return station;
            }
        }
        return null;
    }

    /**
     * Returns an empty list when the table has no rows; opens and closes its own connection.
     */
    public final ArrayList loadAll() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT connectbssid,type,macaddress,bandcapability,linkrate,rssi,preferredband,existence,firstdetectiondate,lastdetectiondate FROM stationlist", null);
        if (rawQuery.getCount() <= 0) {
            rawQuery.close();
            readableDatabase.close();
            return arrayList;
        }
        for (boolean moveToFirst = rawQuery.moveToFirst(); moveToFirst; moveToFirst = rawQuery.moveToNext()) {
            arrayList.add(readStation(rawQuery));
        }
        rawQuery.close();
        readableDatabase.close();
        return arrayList;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // macaddress is UNIQUE, so findByMacAddress finds at most one match in a list loaded from
        // here.
        database.execSQL("CREATE TABLE stationlist (_id INTEGER PRIMARY KEY,connectbssid TEXT,type TEXT,macaddress TEXT UNIQUE ,bandcapability TEXT,linkrate TEXT,rssi INTEGER,preferredband TEXT,existence TEXT,firstdetectiondate INTEGER,lastdetectiondate INTEGER )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change discards every stored station and recreates the empty table.
        database.execSQL("DROP TABLE IF EXISTS stationlist");
        onCreate(database);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * The int argument is not used.
     */
    public StationDatabase(int i, Context context) {
        super(context, "StationList.db", null, 1);
    }
}
