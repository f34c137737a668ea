package jp.belviren.decodesettinglib.generic.types

/**
 * The hardware addresses of a MAC filter, in order.
 */
data class MacAddressList(val addresses: List<MacAddress>)
