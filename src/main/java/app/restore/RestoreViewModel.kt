package app.restore

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.map
import android.util.Base64
import app.accesspoint.RouterSetting
import app.database.AccessPointDatabase
import jp.belviren.airstationconnect.ShareData
import jp.belviren.ralbezo.Bufpkt2.EBufpkt2Error
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.MovingServiceCapability
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense
import app.notification.NotificationConfig
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate
import jp.belviren.ralbezo.JNIInterface.Wlan
import jp.belviren.ralbezo.RalbeZoClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.AddressUtils
import util.DeviceIdUtil
import util.ImageUtils
import app.dialog.ZaldeNoConstants
import auth.OAuthConfig
import jp.belviren.abaralib.webapi.models.DataSetList
import jp.belviren.abaralib.webapi.models.UserInfo
import kotlinx.coroutines.launch
import ralbezo.RalbeZoError
import ralbezo.RalbeZoResult
import ralbezo.RestoreError
import repository.DataSetRepository
import repository.UserInfoRepository
import webapi.ApiRequestHelper
import settings.parse.parseSettings

/**
 * State of the restore wizard, shared by its pages: the web API session, the user's backups and
 * the backup picked for the restore.
 */
class RestoreViewModel(application: Application) : AndroidViewModel(application) {

    /** The web API session: the app token a sign-in gave, sent with every request. */
    class Interactor {
        var token: String? = null
            set(value) {
                field = value
                if (value == null) {
                    ApiRequestHelper.defaultHeaders.remove("Authorization")
                } else {
                    ApiRequestHelper.defaultHeaders["Authorization"] = value
                }
            }
    }

    val interactor = Interactor()

    /** The app's sign-in settings, handed to the sign-in screen. */
    val authParams: OAuthConfig = ZaldeNoConstants.oauthConfig

    private val userInfoRepository = UserInfoRepository()

    private val dataSetRepository = DataSetRepository()

    /** The id of the backup to restore (the newest one by default). */
    val selectedDataSetId = MutableLiveData<String?>()

    /** The user's backups as last listed. */
    val dataSetList = MutableLiveData<DataSetList?>()

    /** Keeps the signed-in user's info for the wizard (not sent back to the web API). */
    suspend fun saveUserInfo(userInfo: UserInfo) {
        userInfoRepository.updateUserInfo(userInfo, true)
    }

    /** Whether the signed-in user has agreed to the current terms ("1"). */
    suspend fun fetchTos(liveData: MutableLiveData<RalbeZoResult<*, *>>) {
        val result = userInfoRepository.fetchUserInfo()
        liveData.postValue(
            if (result is RalbeZoResult.RalbeZoSuccess) {
                RalbeZoResult.RalbeZoSuccess(result.data?.tosAgreeVersion == "1")
            } else {
                result
            }
        )
    }

    /** Checks the web API session: without a token, or with one the web API refuses, a sign-in is due. */
    suspend fun checkSignIn(): RalbeZoResult<UserInfo, RalbeZoError> {
        if (interactor.token == null) {
            return RalbeZoResult.RalbeZoFailure(ralbezo.RalbeZoErrorCode.Unauthorized)
        }
        return userInfoRepository.fetchUserInfo()
    }

    /**
     * Lists the user's backups. With [reload] false a list already read is given again.
     */
    fun startRestore(reload: Boolean): LiveData<RalbeZoResult<*, *>> {
        val liveData = MutableLiveData<RalbeZoResult<*, *>>(RalbeZoResult.RalbeZoPending())
        val known = dataSetList.value
        if (!reload && known != null) {
            liveData.value = RalbeZoResult.RalbeZoSuccess(known)
            return liveData
        }
        viewModelScope.launch {
            val result = dataSetRepository.fetchDataSetList()
            if (result is RalbeZoResult.RalbeZoSuccess) {
                dataSetList.value = result.data
            }
            liveData.value = result
        }
        return liveData
    }

    /** The LAN MAC of the router the backup is restored onto (RW061 when one answers, else RW110). */
    val selectedMacAddress = MutableLiveData<String?>()

    /** The routers that answered the last [connect]. */
    val apList = MutableLiveData<List<APInfo>?>()

    /**
     * Looks for the routers the restore can go to: each router the app has signed in to is asked
     * for its information at its LAN address. With [reload] false the routers already found are
     * given again. Posts the routers that answered, or [RestoreError.Restore008] when none did.
     */
    fun connect(reload: Boolean): LiveData<RalbeZoResult<*, *>> {
        val known = apList.value
        if (!reload && known != null) {
            return MutableLiveData(RalbeZoResult.RalbeZoSuccess(known))
        }
        val liveData = MutableLiveData<RalbeZoResult<*, *>>(RalbeZoResult.RalbeZoPending())
        viewModelScope.launch {
            val found = withContext(Dispatchers.IO) { discover() }
            apList.value = found
            liveData.value = if (found.isEmpty()) {
                RalbeZoResult.RalbeZoFailure(RestoreError.Restore008)
            } else {
                RalbeZoResult.RalbeZoSuccess(found)
            }
        }
        return liveData
    }

    private fun discover(): List<APInfo> {
        val context = getApplication<Application>()
        val key = DeviceIdUtil.getDeviceId(context)
        val found = ArrayList<APInfo>()
        for (router in AccessPointDatabase(context).loadAll().filterIsInstance<RouterSetting>()) {
            // RouterSetting keeps the LAN IP in macAddress, the TCP port in securityType and the
            // LAN MAC in ipAddress.
            val address = AddressUtils.toLong(router.macAddress).toInt()
            val mac = ImageUtils.hexToBytes(router.ipAddress.replace(":", ""))
            val answer = ArrayList<APInfo>()
            if (RalbeZoClient().getdiscoverreplyTCP(address, router.securityType, key, mac, answer) == EBufpkt2Error.BUFPKT2_ERROR_SUCCESS) {
                answer.filter { ap -> found.none { it.getLAN_macAddresstoString() == ap.getLAN_macAddresstoString() } }
                    .forEach { found.add(it) }
            }
        }
        return found
    }

    /** The name of the router the backup is restored onto (its apname, as the app stores it). */
    val targetName = MutableLiveData<String?>()

    /**
     * Restores the selected backup onto the router named [targetName] that the app is signed in
     * to: the backup's settings ("key=value" lines, Base64) give each band's SSID and key
     * (WIFISsid1Multi, WIFIWPAPSK1Multi; "_5g" for the 5 GHz band), which go to the router in one
     * settings update. Posts the router's reply, or the web API's or the router's error.
     */
    suspend fun restoreSettings(targetName: String, result: MutableLiveData<RalbeZoResult<*, *>>) {
        val backup = dataSetRepository.fetchDataSet(selectedDataSetId.value ?: "")
        if (backup !is RalbeZoResult.RalbeZoSuccess || backup.data == null) {
            result.value = backup
            return
        }
        val settingsText = String(Base64.decode(backup.data!!.setting, Base64.NO_WRAP), Charsets.UTF_8)
        val settings = settingsText
            .lines().filter { it.contains('=') }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        // A backup that holds only some of the settings does not make a whole setting model; it
        // then has none.
        genericSetting.value = runCatching { parseSettings(settingsText) }.getOrNull()
        result.value = withContext(Dispatchers.IO) { applySettings(targetName, settings) }
    }

    /** The backup's settings as a setting model, once [restoreSettings] has read them. */
    val genericSetting = MutableLiveData<Any?>()

    /** The router picked as the restore's target (its LAN MAC is [selectedMacAddress]). */
    fun targetApInfo(): APInfo? =
        apList.value?.firstOrNull { it.getLAN_macAddresstoString() == selectedMacAddress.value }

    /**
     * After the restore: reaches the target router [ap] again under its new settings (TCP discovery
     * at its LAN address) and posts the router's reply to the restore, or the router's error when
     * it does not answer.
     */
    suspend fun connectAp(result: MutableLiveData<RalbeZoResult<*, *>>, ap: APInfo) {
        val reply = restoreReply
        result.value = withContext(Dispatchers.IO) {
            val context = getApplication<Application>()
            val router = AccessPointDatabase(context).loadAll().filterIsInstance<RouterSetting>()
                .firstOrNull { it.ipAddress.replace(":", "").equals(ap.getLAN_macAddresstoString().replace(":", ""), ignoreCase = true) }
                ?: return@withContext RalbeZoResult.RalbeZoFailure(EBufpkt2Error.BUFPKT2_ERROR_PARAMETER)
            val answer = ArrayList<APInfo>()
            val sent = RalbeZoClient().getdiscoverreplyTCP(AddressUtils.toLong(router.macAddress).toInt(), router.securityType,
                DeviceIdUtil.getDeviceId(context), ImageUtils.hexToBytes(router.ipAddress.replace(":", "")), answer)
            if (sent == EBufpkt2Error.BUFPKT2_ERROR_SUCCESS && reply != null) {
                readSecurity(AddressUtils.toLong(router.macAddress).toInt(), router.securityType,
                    DeviceIdUtil.getDeviceId(context), ImageUtils.hexToBytes(router.ipAddress.replace(":", "")))
                RalbeZoResult.RalbeZoSuccess(reply)
            } else {
                RalbeZoResult.RalbeZoFailure(sent)
            }
        }
    }

    /** The router's reply to the last settings update [restoreSettings] sent. */
    private var restoreReply: ReplyAction? = null

    private fun applySettings(targetName: String, settings: Map<String, String>): RalbeZoResult<*, *> {
        val context = getApplication<Application>()
        val router = AccessPointDatabase(context).loadAll().filterIsInstance<RouterSetting>()
            .firstOrNull { it.ssid == targetName }
            ?: return RalbeZoResult.RalbeZoFailure(EBufpkt2Error.BUFPKT2_ERROR_PARAMETER)
        // RouterSetting keeps the LAN IP in macAddress, the TCP port in securityType and the LAN
        // MAC in ipAddress.
        val address = AddressUtils.toLong(router.macAddress).toInt()
        val port = router.securityType
        val key = DeviceIdUtil.getDeviceId(context)
        val mac = ImageUtils.hexToBytes(router.ipAddress.replace(":", ""))
        val session = ShareData.instance.sharedKey
        val client = RalbeZoClient()
        val wlan = Wlan()
        val read = client.queryRequestWlan(address, port, key, mac, "", session, wlan)
        if (read != EBufpkt2Error.BUFPKT2_ERROR_SUCCESS) {
            return RalbeZoResult.RalbeZoFailure(read)
        }
        for (info in wlan.wirelessInfoContainer) {
            val band = if (info.channel > 14) "_5g" else ""
            settings["WIFISsid1Multi$band"]?.let { info.ssid = it }
            settings["WIFIWPAPSK1Multi$band"]?.let { info.ssidKey = it }
        }
        val update = SettingsUpdate()
        update.wlan = wlan
        val reply = ReplyAction()
        val sent = client.queryRequestActionSettingsUpdate(address, port, key, mac, "", session, update, reply)
        return if (sent == EBufpkt2Error.BUFPKT2_ERROR_SUCCESS) {
            restoreReply = reply
            RalbeZoResult.RalbeZoSuccess(reply)
        } else {
            RalbeZoResult.RalbeZoFailure(sent)
        }
    }

    // issue 14
    /** What the restored router offers (its web threat blocker among it), read by [connectAp]. */
    val capability = MutableLiveData<MovingServiceCapability?>()

    /** The restored router's security licence, read by [connectAp]. */
    val license = MutableLiveData<SecurityStatusLicense?>()

    /** How the after-restore reminders post: the app's notification channel, icon and colour; a tap opens the app. */
    val notificationConfig = NotificationConfig("ZaldeNoConnectNotify", 2131689472, 0xFF1565C0.toInt(),
        application.packageManager.getLaunchIntentForPackage(application.packageName))

    /**
     * Whether the target router's licence is not activated: with [reload] false the licence
     * [connectAp] read, else read from the router again.
     */
    fun isLicenseDisabledLiveData(reload: Boolean): LiveData<Boolean> {
        val ap = targetApInfo()
        if (reload && ap != null) {
            viewModelScope.launch(Dispatchers.IO) {
                val context = getApplication<Application>()
                AccessPointDatabase(context).loadAll().filterIsInstance<RouterSetting>()
                    .firstOrNull { it.ipAddress.replace(":", "").equals(ap.getLAN_macAddresstoString().replace(":", ""), ignoreCase = true) }
                    ?.let { readSecurity(AddressUtils.toLong(it.macAddress).toInt(), it.securityType,
                        DeviceIdUtil.getDeviceId(context), ImageUtils.hexToBytes(it.ipAddress.replace(":", ""))) }
            }
        }
        return license.map { it?.isLicenseDisabled() == true }
    }

    /** Whether the wizard warns that the licence is not activated. */
    val isWarn = MutableLiveData(false)

    fun setIsWarn(warn: Boolean) {
        isWarn.value = warn
    }

    private fun readSecurity(address: Int, port: Int, key: ByteArray, mac: ByteArray) {
        val client = RalbeZoClient()
        val session = ShareData.instance.sharedKey
        val offered = MovingServiceCapability()
        val licence = SecurityStatusLicense()
        capability.postValue(offered.takeIf {
            client.queryRequestMovingServiceCapability(address, port, key, mac, "", session, it) == EBufpkt2Error.BUFPKT2_ERROR_SUCCESS })
        license.postValue(licence.takeIf {
            client.queryRequestSecurityStatusLicense(address, port, key, mac, "", session, it) == EBufpkt2Error.BUFPKT2_ERROR_SUCCESS })
    }
}
