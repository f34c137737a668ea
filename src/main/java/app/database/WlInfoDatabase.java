/*
 * Reads each access point's wireless interface rows from their own SQLite file as ChannelItem
 * objects. AccessPointDatabase.loadAll calls findByParentLanMac for each access point to fill
 * childDevices, and findByBssid later matches a BSSID against these items.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.accesspoint.ChannelItem;

import java.util.ArrayList;

public final class WlInfoDatabase extends SQLiteOpenHelper {
    public WlInfoDatabase(Context context) {
        super(context, "APListWlInfo.db", null, 1);
    }

    /**
     * Positions follow findByParentLanMac's SELECT: ssid goes to label, bssid to description, and
     * the integer channel to its decimal text, for example 36 to "36". bandwidth is read and
     * discarded, and band receives column 4, parentlanmac.
     */
    public static ChannelItem readWlInfo(Cursor cursor) {
        ChannelItem channelItem = new ChannelItem();
        channelItem.label = cursor.getString(0);
        channelItem.description = cursor.getString(1);
        channelItem.channel = String.valueOf(cursor.getInt(2));
        cursor.getString(3);
        channelItem.band = cursor.getString(4);
        return channelItem;
    }

    /**
     * Returns null rather than an empty list when no row matches, which is why findByBssid skips
     * null childDevices.
     */
    public final ArrayList findByParentLanMac(String str) {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT ssid,bssid,channel,bandwidth,parentlanmac FROM aplistwlinfo WHERE parentlanmac = ?", new String[]{str});
        if (rawQuery.getCount() <= 0) {
            rawQuery.close();
            readableDatabase.close();
            return null;
        }
        for (boolean moveToFirst = rawQuery.moveToFirst(); moveToFirst; moveToFirst = rawQuery.moveToNext()) {
            arrayList.add(readWlInfo(rawQuery));
        }
        rawQuery.close();
        readableDatabase.close();
        return arrayList;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // The UNIQUE pair allows one row per BSSID under each parent, while the same BSSID may
        // appear under different parents.
        database.execSQL("CREATE TABLE aplistwlinfo (_id INTEGER PRIMARY KEY,ssid TEXT,bssid TEXT,channel INTEGER,bandwidth INTEGER,parentlanmac TEXT,existence TEXT, UNIQUE (bssid,parentlanmac) )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops all rows and recreates the table.
        database.execSQL("DROP TABLE IF EXISTS aplistwlinfo");
        onCreate(database);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * The int argument is not used.
     */
    public WlInfoDatabase(int i, Context context) {
        super(context, "APListWlInfo.db", null, 1);
    }
}
