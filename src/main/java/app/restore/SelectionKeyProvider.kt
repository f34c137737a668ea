package app.restore

import androidx.recyclerview.selection.ItemKeyProvider
import jp.belviren.abaralib.webapi.models.LightDataSet
import jp.belviren.ralbezo.JNIInterface.APInfo

/**
 * One key provider for three list shapes. The mode decides how items is cast and which string
 * serves as the key.
 */
class SelectionKeyProvider private constructor(private val mode: Int, private val items: Any) :
    ItemKeyProvider<String>(SCOPE_MAPPED) {

    /**
     * Mode 0 expects Array<Pair<String, String>> and mode 1 expects Array<LightDataSet>. The shape
     * is not checked, so a wrong one fails with a cast error at the first lookup.
     */
    constructor(items: Array<*>, mode: Int) : this(mode, items as Any)

    /**
     * Each access point's LAN MAC string is used as its key.
     */
    constructor(data: List<APInfo>) : this(MODE_AP_INFO, data as Any)

    /**
     * Returns -1 when no item has the key. In mode 0 the key is the stored address exactly as
     * getKey gives it (the second element of the pair, colons and case kept), so a key the
     * tracker got from getKey or from MacAddressKeyProvider finds its row again. Comparing a
     * colon-less, lower-cased form instead would find no row for those keys, and a changed row
     * would not be redrawn.
     */
    override fun getPosition(key: String): Int {
        return when (mode) {
            MODE_MAC_ADDRESS -> {
                @Suppress("UNCHECKED_CAST")
                val macAddresses = items as Array<Pair<String, String>>
                macAddresses.indexOfFirst {
                    // the pair's second element is the address
                    it.second == key
                }
            }
            MODE_DATA_SET -> {
                @Suppress("UNCHECKED_CAST")
                val dataSets = items as Array<LightDataSet>
                dataSets.indexOfFirst { it.id == key }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val apInfos = items as List<APInfo>
                apInfos.indexOfFirst { it.getLAN_macAddresstoString() == key }
            }
        }
    }

    override fun getKey(position: Int): String? {
        return when (mode) {
            MODE_MAC_ADDRESS -> {
                @Suppress("UNCHECKED_CAST")
                val macAddresses = items as Array<Pair<String, String>>
                // Only this mode returns null for an out-of-range position; the other modes throw.
                if (position < macAddresses.size) {
                    macAddresses[position].second
                } else {
                    null
                }
            }
            MODE_DATA_SET -> {
                @Suppress("UNCHECKED_CAST")
                val dataSets = items as Array<LightDataSet>
                dataSets[position].id
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val apInfos = items as List<APInfo>
                apInfos[position].getLAN_macAddresstoString()
            }
        }
    }

    companion object {
        private const val MODE_MAC_ADDRESS = 0
        private const val MODE_DATA_SET = 1
        private const val MODE_AP_INFO = 2
    }
}
