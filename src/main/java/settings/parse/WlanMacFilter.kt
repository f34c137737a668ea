/*
 * Holds a WLAN MAC filter's optional entry count and MAC address list, comparing and hashing by
 * value on both fields, so filters with equal count and equal list are equal.
 */
package settings.parse

import jp.belviren.decodesettinglib.generic.types.MacAddressList

data class WlanMacFilter(val count: Int?, val filter: MacAddressList?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WlanMacFilter) return false
        if (count != other.count) return false
        if (filter != other.filter) return false
        return true
    }

    override fun hashCode(): Int {
        var result = count.hashCode()
        result = 31 * result + filter.hashCode()
        return result
    }
}
