/*
 * Reads the extra-information rows stored for an access point from their own SQLite file and turns
 * each into a ServerInfo. AccessPointDatabase.loadAll calls findByParentLanMac with each access
 * point's LAN MAC and stores the result as that access point's links.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.accesspoint.ServerInfo;

import java.util.ArrayList;

public final class ApExInfoDatabase extends SQLiteOpenHelper {
    public ApExInfoDatabase(Context context) {
        super(context, "APListExInfo.db", null, 3);
    }

    /**
     * Returns null, not an empty list, when no row matches str. Columns map by position:
     * exinfomacaddr to name, exinfossid to address, exinfobssid to username, exinfostatus to
     * password, and exinforssi, read as an int, to port.
     */
    public final ArrayList findByParentLanMac(String str) {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT exinfomacaddr,exinfossid,exinfobssid,exinfostatus,exinforssi,exinfolinkrate,parentlanmac FROM aplistexinfo WHERE parentlanmac = ?", new String[]{str});
        if (rawQuery.getCount() <= 0) {
            rawQuery.close();
            readableDatabase.close();
            return null;
        }
        for (boolean moveToFirst = rawQuery.moveToFirst(); moveToFirst; moveToFirst = rawQuery.moveToNext()) {
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.name = rawQuery.getString(0);
            serverInfo.address = rawQuery.getString(1);
            serverInfo.username = rawQuery.getString(2);
            serverInfo.password = rawQuery.getString(3);
            serverInfo.port = rawQuery.getInt(4);
            // exinfolinkrate is read and discarded, and parentlanmac is selected but never read.
            rawQuery.getString(5);
            arrayList.add(serverInfo);
        }
        rawQuery.close();
        readableDatabase.close();
        return arrayList;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // parentlanmac is UNIQUE, so each access point has at most one row here and the returned
        // list has at most one element.
        database.execSQL("CREATE TABLE aplistexinfo (_id INTEGER PRIMARY KEY,exinfomacaddr TEXT,exinfossid TEXT,exinfobssid TEXT,exinfostatus TEXT,exinforssi TEXT,exinfolinkrate TEXT,parentlanmac TEXT UNIQUE ,existence TEXT )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops the table, so all stored rows are lost and onCreate rebuilds it
        // empty.
        database.execSQL("DROP TABLE IF EXISTS aplistexinfo");
        onCreate(database);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * The int argument is not used.
     */
    public ApExInfoDatabase(int i, Context context) {
        super(context, "APListExInfo.db", null, 3);
    }
}
