package app.restore

import jp.belviren.airstationconnect.R
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.map
import android.util.Base64
import androidx.lifecycle.liveData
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
import app.devices.SavedDevice
import app.typing.RouterVendor
import java.io.File
import jp.belviren.bufpkt2.NetworkDeviceManager
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.GenericSetting
import jp.belviren.decodesettinglib.generic.types.MacAddress
import jp.belviren.decodesettinglib.generic.wireless.WLanPhyInfoContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanSsidInfoContainer
import jp.belviren.ralbezo.JNIInterface.GroupKey
import ralbezo.ConnectionError
import storage.LocalRepository
import wizard.legacydevice.DecryptAsSettingCoroutine
import wizard.legacydevice.LegacyDeviceViewModel
import results.DecryptError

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
            val address = AddressUtils.toLong(router.lanIpAddress).toInt()
            val mac = ImageUtils.hexToBytes(router.lanMacAddress.replace(":", ""))
            val answer = ArrayList<APInfo>()
            if (RalbeZoClient().getdiscoverreplyTCP(address, router.tcpPort, key, mac, answer) == EBufpkt2Error.BUFPKT2_ERROR_SUCCESS) {
                answer.filter { ap -> found.none { it.getLAN_macAddresstoString() == ap.getLAN_macAddresstoString() } }
                    .forEach { found.add(it) }
            }
        }
        return found
    }

    /** The name of the router the backup is restored onto (its apname, as the app stores it). */
    val targetName = MutableLiveData<String?>()

    /**
     * Restores the backup's setting ([restoreSetting]) onto the router named [targetName] that the
     * app is signed in to: each band's first SSID and key go into the router's wireless content
     * RW170 read ([restoreContent]), sent in one settings update. Posts the router's reply, the
     * router's error, or [RestoreError.ImportFailed] when the backup has no settings.
     */
    suspend fun restoreSettings(targetName: String, result: MutableLiveData<RalbeZoResult<*, *>>) {
        val setting = restoreSetting.value
        val wlan = restoreContent.value
        if (setting == null || wlan == null) {
            result.value = RalbeZoResult.RalbeZoFailure(RestoreError.ImportFailed)
            return
        }
        genericSetting.value = setting
        result.value = withContext(Dispatchers.IO) { applySettings(targetName, setting, wlan) }
    }

    /** The setting [restoreSettings] last sent. */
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
                .firstOrNull { it.lanMacAddress.replace(":", "").equals(ap.getLAN_macAddresstoString().replace(":", ""), ignoreCase = true) }
                ?: return@withContext RalbeZoResult.RalbeZoFailure(EBufpkt2Error.BUFPKT2_ERROR_PARAMETER)
            val answer = ArrayList<APInfo>()
            val sent = RalbeZoClient().getdiscoverreplyTCP(AddressUtils.toLong(router.lanIpAddress).toInt(), router.tcpPort,
                DeviceIdUtil.getDeviceId(context), ImageUtils.hexToBytes(router.lanMacAddress.replace(":", "")), answer)
            if (sent == EBufpkt2Error.BUFPKT2_ERROR_SUCCESS && reply != null) {
                readSecurity(AddressUtils.toLong(router.lanIpAddress).toInt(), router.tcpPort,
                    DeviceIdUtil.getDeviceId(context), ImageUtils.hexToBytes(router.lanMacAddress.replace(":", "")))
                RalbeZoResult.RalbeZoSuccess(reply)
            } else {
                RalbeZoResult.RalbeZoFailure(sent)
            }
        }
    }

    /** The router's reply to the last settings update [restoreSettings] sent. */
    private var restoreReply: ReplyAction? = null

    private fun applySettings(targetName: String, setting: GenericSetting, wlan: Wlan): RalbeZoResult<*, *> = onTarget(targetName) { address, port, key, mac ->
        val session = ShareData.instance.sharedKey
        val client = RalbeZoClient()
        for (info in wlan.wirelessInfoContainer) {
            val band = if (info.channel > 14) WLanPhyInfoContainer.PhyType.BandWidth5GHz else WLanPhyInfoContainer.PhyType.BandWidth24GHz
            val ssid = setting.wlan_container.wlan_phy_container?.firstOrNull { it.phy_type == band }
                ?.set_ssid_arr?.firstOrNull { it.wlanProfileType == WLanSsidInfoContainer.SSIDType.SSID1 }
            ssid?.Wlan_ssid_name?.let { info.ssid = it }
            ssid?.wpaPreSharedKey?.let { info.ssidKey = it }
        }
        val update = SettingsUpdate()
        update.wlan = wlan
        val reply = ReplyAction()
        val sent = client.queryRequestActionSettingsUpdate(address, port, key, mac, "", session, update, reply)
        if (sent == EBufpkt2Error.BUFPKT2_ERROR_SUCCESS) {
            restoreReply = reply
            RalbeZoResult.RalbeZoSuccess(reply)
        } else {
            RalbeZoResult.RalbeZoFailure(sent)
        }
    }

    /** What the restored router offers (its web threat blocker among it), read by [connectAp]. */
    val capability = MutableLiveData<MovingServiceCapability?>()

    /** The restored router's security licence, read by [connectAp]. */
    val license = MutableLiveData<SecurityStatusLicense?>()

    /** How the after-restore reminders post: the app's notification channel, icon and colour; a tap opens the app. */
    val notificationConfig = NotificationConfig("ZaldeNoConnectNotify", R.mipmap.ic_notification, 0xFF1565C0.toInt(),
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
                    .firstOrNull { it.lanMacAddress.replace(":", "").equals(ap.getLAN_macAddresstoString().replace(":", ""), ignoreCase = true) }
                    ?.let { readSecurity(AddressUtils.toLong(it.lanIpAddress).toInt(), it.tcpPort,
                        DeviceIdUtil.getDeviceId(context), ImageUtils.hexToBytes(it.lanMacAddress.replace(":", ""))) }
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

    /** The backup's setting file as [loadBackupInfo] decrypted it, and its setting model. */
    val backupData = MutableLiveData<ByteArray?>()
    val backupSetting = MutableLiveData<GenericSetting?>()

    /** What RW160 hands on to the restore: copies of [backupData] and [backupSetting]. */
    val restoreData = MutableLiveData<ByteArray?>()
    val restoreSetting = MutableLiveData<GenericSetting?>()

    /** The target router's wireless content RW170 read after signing in; the restore writes into it. */
    val restoreContent = MutableLiveData<Wlan?>()

    /** Router logins kept per LAN MAC: the app keeps none, so every router takes [SavedDevice.DEFAULT]. */
    val savedDevices = emptyMap<String, SavedDevice>()

    /** Whether the target's login came from [savedDevices]. */
    val hasSavedDevice = MutableLiveData(false)

    private val primary = MutableLiveData<String?>()
    private val secondary = MutableLiveData<String?>()

    /** The user name and password RW170 signs in to the target with. */
    fun primaryData() = primary
    fun secondaryData() = secondary

    /**
     * Reads the selected backup: the data set from the web API, its setting decrypted with the
     * user's id (the legacy wizard's decryptor for the data set's model; LD040 encrypted it so) and
     * read with the parser the model takes. With [fireWallCheck] the target's security licence is
     * read again too (RW160 warns on it). Posts the data set, [ConnectionError.WirelessError] when
     * the web API gives no backup or user, or [RestoreError.ImportFailed] when it yields no settings.
     */
    fun loadBackupInfo(fireWallCheck: Boolean): LiveData<RalbeZoResult<*, *>> = liveData {
        emit(RalbeZoResult.RalbeZoPending())
        val backup = dataSetRepository.fetchDataSet(selectedDataSetId.value ?: "")
        val user = userInfoRepository.fetchUserInfo()
        val dataSet = backup.data
        if (dataSet == null || user !is RalbeZoResult.RalbeZoSuccess) {
            emit(RalbeZoResult.RalbeZoFailure(ConnectionError.WirelessError))
            return@liveData
        }
        val context = getApplication<Application>()
        val file = File(context.cacheDir, "restore_setting")
        file.writeBytes(runCatching { Base64.decode(dataSet.setting, Base64.NO_WRAP) }.getOrDefault(ByteArray(0)))
        val decrypted = MutableLiveData<RalbeZoResult<Boolean, DecryptError>>()
        System.loadLibrary("abaralib-jni")
        runCatching {
            DecryptAsSettingCoroutine(decrypted, file.path, user.data?.userId.toString(), LegacyDeviceViewModel(context, LocalRepository(),
                userInfoRepository, dataSetRepository, authParams, NetworkDeviceManager(context), NetworkDeviceManager(context),
                dataSet.product, MacAddress(), CommonContainer.RunMode.Unknown)).run()
        }
        backupData.value = file.readBytes().takeIf { decrypted.value is RalbeZoResult.RalbeZoSuccess }
        backupSetting.value = backupData.value?.let { readSetting(String(it, Charsets.UTF_8), dataSet.product) }
        if (fireWallCheck) isLicenseDisabledLiveData(true)
        emit(if (backupSetting.value != null) backup else RalbeZoResult.RalbeZoFailure(RestoreError.ImportFailed))
    }

    /** A settings file read with the parser its model takes (as LD020 reads one); null when it reads as none. */
    private fun readSetting(text: String, model: String): GenericSetting? = runCatching {
        RouterVendor.fromModelName(model)!!.parse(text)
    }.getOrNull()

    /** RW170: signs in to the target with [primaryData] and [secondaryData]; the session key becomes the app's. */
    fun signIn(): LiveData<RalbeZoResult<*, *>> = liveData(Dispatchers.IO) { emit(login()) }

    /** RW170 after the sign-in: the target's wireless content. */
    fun fetchContent(): LiveData<RalbeZoResult<*, *>> = liveData(Dispatchers.IO) { emit(readContent()) }

    private fun login(): RalbeZoResult<*, *> = onTarget(targetName.value) { address, port, key, mac ->
        val groupKey = GroupKey()
        val sent = RalbeZoClient().GetGroupKey(address, port, key, mac, primary.value, secondary.value, groupKey)
        if (sent != EBufpkt2Error.BUFPKT2_ERROR_SUCCESS) return@onTarget RalbeZoResult.RalbeZoFailure(sent)
        ShareData.instance.sharedKey = groupKey.groupkey
        RalbeZoResult.RalbeZoSuccess(groupKey)
    }

    private fun readContent(): RalbeZoResult<*, *> = onTarget(targetName.value) { address, port, key, mac ->
        val wlan = Wlan()
        val read = RalbeZoClient().queryRequestWlan(address, port, key, mac, "", ShareData.instance.sharedKey, wlan)
        if (read == EBufpkt2Error.BUFPKT2_ERROR_SUCCESS) RalbeZoResult.RalbeZoSuccess(wlan) else RalbeZoResult.RalbeZoFailure(read)
    }

    /**
     * [step] on the LAN IP, TCP port, the app's id and the LAN MAC of the router named [name].
     */
    private fun onTarget(name: String?, step: (Int, Int, ByteArray, ByteArray) -> RalbeZoResult<*, *>): RalbeZoResult<*, *> {
        val context = getApplication<Application>()
        val router = AccessPointDatabase(context).loadAll().filterIsInstance<RouterSetting>()
            .firstOrNull { it.ssid == name }
            ?: return RalbeZoResult.RalbeZoFailure(EBufpkt2Error.BUFPKT2_ERROR_PARAMETER)
        return step(AddressUtils.toLong(router.lanIpAddress).toInt(), router.tcpPort, DeviceIdUtil.getDeviceId(context),
            ImageUtils.hexToBytes(router.lanMacAddress.replace(":", "")))
    }

    /**
     * RW099's retry once the backup is read again: RW160's copy, RW170's sign-in and read, RW130's
     * restore and reconnection in one go. A router's error posts as [ConnectionError.WirelessError].
     */
    suspend fun retryBlock(liveData: MutableLiveData<RalbeZoResult<*, *>>) {
        restoreData.value = backupData.value?.copyOf()
        restoreSetting.value = backupSetting.value?.copy()
        primary.value = SavedDevice.DEFAULT.primary
        secondary.value = SavedDevice.DEFAULT.secondary
        val step = MutableLiveData<RalbeZoResult<*, *>>(withContext(Dispatchers.IO) { login() })
        if (step.value is RalbeZoResult.RalbeZoSuccess) step.value = withContext(Dispatchers.IO) { readContent() }
        if (step.value is RalbeZoResult.RalbeZoSuccess) restoreContent.value = step.value!!.data as Wlan
        if (step.value is RalbeZoResult.RalbeZoSuccess) restoreSettings(targetName.value ?: "", step)
        if (step.value is RalbeZoResult.RalbeZoSuccess) connectAp(step, targetApInfo()!!)
        val result = step.value
        liveData.value = if (result is RalbeZoResult.RalbeZoFailure && result.error !is RalbeZoError) RalbeZoResult.RalbeZoFailure(ConnectionError.WirelessError) else result
    }
}
