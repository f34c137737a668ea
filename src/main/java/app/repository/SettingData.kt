package app.repository

import android.util.Base64
import constants.Constants
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicReference
import jp.belviren.airstationconnect.ShareData
import jp.belviren.bufpkt2.NetworkDeviceManager
import ralbezo.RalbeZoError
import ralbezo.RalbeZoErrorCode
import ralbezo.RalbeZoResult

/**
 * The settings file at [fileName] (its path on the router's web page) from the router the session
 * last signed in to, with the router login's user name and [password]; failure Router when the
 * router does not hand it over.
 */
fun fetchSettingData(
    sessionStore: AtomicReference<NetworkDeviceManager>,
    fileName: String,
    password: String,
): RalbeZoResult<ByteArray, RalbeZoError> = try {
    val connection = URL(Constants.routerWebUrl(sessionStore.get().context) + fileName).openConnection() as HttpURLConnection
    connection.connectTimeout = 10000
    connection.readTimeout = 10000
    val login = "${ShareData.instance.userName}:$password".toByteArray(Charsets.UTF_8)
    connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(login, Base64.NO_WRAP))
    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
        RalbeZoResult.RalbeZoSuccess(connection.inputStream.use { it.readBytes() })
    } else {
        connection.errorStream?.close()
        connection.disconnect()
        RalbeZoResult.RalbeZoFailure(RalbeZoErrorCode.Router)
    }
} catch (e: IOException) {
    RalbeZoResult.RalbeZoFailure(RalbeZoErrorCode.Router)
}
