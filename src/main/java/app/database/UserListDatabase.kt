/*
 * Stores per-user records in an SQLite table through Android's SQLiteOpenHelper and maps each row
 * to a UserInfo2. When writing, the user's device list is flattened into a comma-separated string,
 * and the kids-timer and contents-filter states are stored as enum ordinals; readUserFromCursor
 * reverses both. Each public read or write opens the database and closes it before returning, so
 * no connection is held between calls. Upgrading from version 1 adds the two state columns, then
 * fills in each user's kids timer from the device list held in ShareData.
 */
package app.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import jp.belviren.airstationconnect.ShareData
import jp.belviren.airstationconnect.common.ContentsFilterInfo
import jp.belviren.airstationconnect.common.DeviceList2
import jp.belviren.airstationconnect.common.DeviceList2.FilterState
import jp.belviren.airstationconnect.common.UserInfo2

class UserListDatabase(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, VERSION) {
    companion object {
        /**
         * Databases created at version 1 pass through onUpgrade when opened at 2, while onCreate
         * builds the version-2 schema directly.
         */
        private const val VERSION = 2

        private const val TABLE_NAME = "UserList"
        private const val COL_ID = "_id"
        private const val COL_NAME = "name"
        private const val COL_IMAGE_PATH = "image_path"
        /**
         * Holds the user's MAC addresses joined by commas with no trailing comma, or an empty
         * string when the user has none.
         */
        private const val COL_DEVICE_MAC_LIST = "device_mac_list"
        private const val COL_LIST_ORDER = "list_order"
        /**
         * Both state columns store enum ordinals, so reordering FilterState or ContentsFilterState
         * constants changes how existing rows are read back.
         */
        private const val COL_KIDS_TIMER = "kids_timer"
        private const val COL_CONTENTS_FILTER = "contents_filter"

        private const val DB_NAME = "UserList.db"
        @JvmStatic
        fun getUserIdByMacAddress(macAddress: String, listUser: ArrayList<UserInfo2>?): Int {
            listUser?.forEach { user ->
                user.devices.forEach { mac ->
                    if (mac == macAddress) {
                        return user.number
                    }
                }
            }
            return -1
        }

        @JvmStatic
        fun findUserByMacAddress(macAddress: String, listUser: ArrayList<UserInfo2>?): UserInfo2? {
            listUser?.forEach { user ->
                user.devices.forEach { mac ->
                    if (mac == macAddress) {
                        return user
                    }
                }
            }
            return null
        }

        /**
         * Reads only the row the cursor currently points at, so callers must position it first; a
         * missing column makes getColumnIndexOrThrow throw.
         */
        fun readUserFromCursor(cursor: Cursor): UserInfo2 {
            with(cursor) {
                val userInfo = UserInfo2()

                with(userInfo) {
                    number = getInt(getColumnIndexOrThrow(COL_ID))
                    name = getString(getColumnIndexOrThrow(COL_NAME))
                    // The image_path column is held in the address field, and updateUser and
                    // insertUser write address back to that column.
                    address = getString(getColumnIndexOrThrow(COL_IMAGE_PATH))

                    // A stored value that matches no FilterState ordinal leaves mode at UNSET.
                    val kidsTimerValueInt = getInt(getColumnIndexOrThrow(COL_KIDS_TIMER))
                    var kidsTimerValueEnum = FilterState.UNSET
                    for (enumState in DeviceList2.FilterState.values()) {
                        if (enumState.ordinal == kidsTimerValueInt) {
                            kidsTimerValueEnum = enumState
                            break
                        }

                    }
                    mode = kidsTimerValueEnum

                    filterState =
                        ContentsFilterInfo.ContentsFilterState.ValueOf(getInt(getColumnIndexOrThrow(COL_CONTENTS_FILTER)))

                    val macStr = getString(getColumnIndexOrThrow(COL_DEVICE_MAC_LIST))
                    // The check matters because splitting an empty string yields one empty
                    // element; "AA,BB" gives two devices, "" gives none.
                    if (macStr.isNotEmpty())
                        devices.addAll(macStr.split(","))

                    index = getInt(getColumnIndexOrThrow(COL_LIST_ORDER))
                }


                return userInfo
            }
        }
    }


    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        String.format("onUpgrade oldVersion = %d, newVersion = %d", oldVersion, newVersion)
        // Only version 1 databases are migrated, and the column additions must run before the
        // query below, since readUserFromCursor requires both new columns.
        if (oldVersion == 1) {

            try {
                // Existing rows get 0 for kids_timer and UNLIMITED's ordinal for contents_filter.
                val sql = String.format(
                    "ALTER TABLE $TABLE_NAME ADD COLUMN $COL_KIDS_TIMER INTEGER DEFAULT %d",
                    0
                )
                sql.let { db?.execSQL(it) }

                val sql2 = String.format(
                    "ALTER TABLE $TABLE_NAME ADD COLUMN $COL_CONTENTS_FILTER INTEGER DEFAULT %d",
                    ContentsFilterInfo.ContentsFilterState.UNLIMITED.ordinal
                )
                sql2.let { db?.execSQL(it) }


            } catch (e: Exception) {
                e.message
            }

            // An empty table is just closed, with nothing updated.
            val cursor = db?.query(TABLE_NAME, null, null, null, null, null, null)
            if (cursor != null) {
                if (cursor.count <= 0) {
                    cursor.close()
                }
                else {
                    val listUser: ArrayList<UserInfo2> = ArrayList()

                    cursor.moveToFirst()
                    while (true) {
                        val ui: UserInfo2 = readUserFromCursor(cursor)
                        listUser.add(ui)

                        if (!cursor.moveToNext())
                            break
                    }

                    cursor.close()

                    // Each user's kids timer becomes the state most common among its devices
                    val dl = ShareData.instance.devices
                    for (user in listUser) {
                        // One counter per FilterState index 0 to 7 as mapped in the when below;
                        // states that fall to else are not counted.
                        val timerState = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
                        var resultState = FilterState.UNSET
                        // A MAC with no matching entry in dl.appList adds nothing. Only the first
                        // matching device is counted, because of the break below.
                        for (macAddress in user.devices) {
                            for (dev in dl.appList) {
                                if (dev.deviceMacaddress == macAddress) {
                                    when (dev.timerState) {
                                        FilterState.UNSET -> {
                                            timerState[0]++
                                        }
                                        FilterState.UNLIMITED -> {
                                            timerState[1]++
                                        }
                                        FilterState.FORBIDDEN -> {
                                            timerState[2]++
                                        }
                                        FilterState.LIMITED_AT_AFTERNOON -> {
                                            timerState[3]++
                                        }
                                        FilterState.LIMITED_AT_EVENING -> {
                                            timerState[4]++
                                        }
                                        FilterState.LIMITED_AT_MORNING -> {
                                            timerState[5]++
                                        }
                                        FilterState.LIMITED_AT_NIGHT -> {
                                            timerState[6]++
                                        }
                                        FilterState.DISABLED -> {
                                            timerState[7]++
                                        }
                                        else -> {

                                        }
                                    }
                                    break
                                }
                            }
                        }

                        // Strict comparison keeps the lowest index on ties, and all-zero counts
                        // leave 0. For example, two UNLIMITED and two FORBIDDEN devices yield
                        // UNLIMITED, while a user with no known devices gets UNSET.
                        var maxState = 0
                        for (i in 0..7) {
                            if (timerState[i] > timerState[maxState]) {
                                maxState = i
                            }
                        }

                        // A DISABLED majority is written as UNSET rather than DISABLED.
                        if (maxState == 7) {
                            maxState = 0
                        }
                        when (maxState) {
                            0 -> {
                                resultState = FilterState.UNSET
                            }
                            1 -> {
                                resultState = FilterState.UNLIMITED
                            }
                            2 -> {
                                resultState = FilterState.FORBIDDEN
                            }
                            3 -> {
                                resultState = FilterState.LIMITED_AT_AFTERNOON
                            }
                            4 -> {
                                resultState = FilterState.LIMITED_AT_EVENING
                            }
                            5 -> {
                                resultState = FilterState.LIMITED_AT_MORNING
                            }
                            6 -> {
                                resultState = FilterState.LIMITED_AT_NIGHT
                            }
                        }

                        resultState.toString()

                        val values = ContentValues()
                        values.put(COL_KIDS_TIMER, resultState.ordinal)
                        // Only kids_timer changes here; every other column keeps its value.
                        db?.update(
                            TABLE_NAME,
                            values,
                            "$COL_ID = ?",
                            arrayOf(
                                user.number.toString()
                            )
                        )

                    }
                }
            }
        }
    }
    /**
     * Rewrites every column except _id for the row whose _id equals number and returns true if at
     * least one row changed; a null user returns false without opening the database.
     */
    fun updateUser(number: Int, user: UserInfo2?): Boolean {
        var r = false
        if (user != null) {
            val db: SQLiteDatabase = writableDatabase

            var deviceList = ""
            var count: Int = user.devices.size
            // Joins with commas between entries only, e.g. ["A","B","C"] becomes "A,B,C" and an
            // empty list stays "".
            for (i in 0 until count) {
                deviceList += user.devices[i]
                if (i != count - 1) {
                    deviceList += ","
                }
            }

            val values = ContentValues()
            values.put(COL_NAME, user.name)
            values.put(COL_IMAGE_PATH, user.address)
            values.put(COL_DEVICE_MAC_LIST, deviceList)
            values.put(COL_LIST_ORDER, user.index)
            values.put(COL_KIDS_TIMER, user.mode.ordinal)
            values.put(COL_CONTENTS_FILTER, user.filterState.ordinal)

            count = db.update(
                TABLE_NAME,
                values,
                "$COL_ID = ?",
                arrayOf<String>(number.toString())
            )
            // Closes the database before returning, as the other accessors do.
            db.close()
            r = count != 0
        }

        return r
    }

    /**
     * The owner is found in the supplied in-memory list, but the copy that gets edited is reread
     * from the database, so listUser itself is not modified.
     */
    fun removeMacAddressFromUser(macAddress: String, listUser: ArrayList<UserInfo2>) {
        val number: Int = getUserIdByMacAddress(macAddress, listUser)
        if (number != -1) {
            val user = getUserById(number)
            if (user != null) {
                var i = 0
                val count = user.devices.size
                while (i < count) {
                    if (user.devices[i] == macAddress) {
                        // Removes only the first occurrence; the break is required because count
                        // no longer matches the list after removal.
                        user.devices.removeAt(i)
                        updateUser(user.number, user)
                        break
                    }
                    i++
                }
            }
        }
    }

    /**
     * A null user is ignored; on success the generated row id is written into user.number.
     */
    fun insertUser(user: UserInfo2?) {

        if (user != null) {
            val db: SQLiteDatabase = writableDatabase

            var deviceList = ""
            // lastIndex is -1 for an empty list, so the loop does not run and the stored list is
            // "".
            var count: Int = user.devices.lastIndex
            var index = 0
            for (macAddress in user.devices) {
                deviceList += macAddress
                if (index < count) {
                    deviceList += ","
                }
                ++index
            }

            val values = ContentValues()
            values.put(COL_NAME, user.name)
            values.put(COL_IMAGE_PATH, user.address)
            values.put(COL_DEVICE_MAC_LIST, deviceList)
            values.put(COL_LIST_ORDER, user.index)
            values.put(COL_KIDS_TIMER, user.mode.ordinal)
            values.put(COL_CONTENTS_FILTER, user.filterState.ordinal)

            // Because _id is an INTEGER PRIMARY KEY, the returned row id is the new user's _id; -1
            // means the insert failed and number is left unchanged.
            val v = db.insert(TABLE_NAME, null, values)
            if (v != -1L) {
                user.number = v.toInt()
            }
            db.close()
        }
    }

    /**
     * Returns null rather than an empty list when the table has no rows; rows come in the query's
     * default order, not sorted by list_order.
     */
    val allUsers: ArrayList<UserInfo2>?
        get() {
            val db: SQLiteDatabase = readableDatabase

            var list: ArrayList<UserInfo2>? = ArrayList()

            val cursor =
                db.query(TABLE_NAME, null, null, null, null, null, null)
            if (cursor.count <= 0) {
                cursor.close()
                list = null
            } else {
                cursor.moveToFirst()
                while (true) {
                    val ui: UserInfo2 = readUserFromCursor(cursor)
                    list!!.add(ui)
                    if (!cursor.moveToNext()) {
                        break
                    }
                }
                cursor.close()
            }
            db.close()
            return list
        }

    fun getUserById(number: Int): UserInfo2? {
        val db: SQLiteDatabase = readableDatabase
        var userInfo: UserInfo2? = null

        // LIMIT 1 is appended to the selection text, so at most one row comes back.
        val cursor = db.query(
            TABLE_NAME, null, "$COL_ID = ? LIMIT 1",
            arrayOf(number.toString()), null, null, null
        )

        if (cursor.count <= 0) {
            cursor.close()
        } else {
            // A fresh cursor sits before the first row, so a single moveToNext lands on it.
            cursor.moveToNext()
            userInfo = readUserFromCursor(cursor)
            cursor.close()
        }
        db.close()

        return userInfo
    }

    /**
     * Fresh installs get all seven columns here and never pass through onUpgrade.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        val sql = "CREATE TABLE $TABLE_NAME ($COL_ID INTEGER PRIMARY KEY, " +
                "$COL_NAME TEXT, $COL_IMAGE_PATH TEXT, $COL_DEVICE_MAC_LIST TEXT, " +
                "$COL_LIST_ORDER INTEGER, $COL_KIDS_TIMER INTEGER, $COL_CONTENTS_FILTER INTEGER)"
        db?.execSQL(sql)
    }
}
