package app.devices

import jp.belviren.airstationconnect.ShareData

/** A router login: [primary] the user name, [secondary] the password. */
data class SavedDevice(val primary: String?, val secondary: String?) {
    companion object {
        /** The login given at the app's router sign-in. */
        val DEFAULT: SavedDevice
            get() = SavedDevice(ShareData.instance.userName, ShareData.instance.password)
    }
}
