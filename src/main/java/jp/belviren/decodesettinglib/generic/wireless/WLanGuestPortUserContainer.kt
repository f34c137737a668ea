package jp.belviren.decodesettinglib.generic.wireless

/**
 * A guest-port user account.
 */
data class WLanGuestPortUserContainer(
    var userName: String,
    var password: String,
)
