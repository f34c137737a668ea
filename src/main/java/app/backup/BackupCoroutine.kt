package app.backup

import android.app.Application
import android.util.Base64

import androidx.lifecycle.MutableLiveData

import app.accesspoint.RouterSetting
import app.crypto.SettingEncryptor
import app.database.AccessPointDatabase

import jp.belviren.abaralib.webapi.models.FullDataSet
import jp.belviren.abaralib.wizard.backup.BackupWizardViewModel
import jp.belviren.airstationconnect.ShareData
import jp.belviren.bufpkt2.Bufpkt2
import jp.belviren.bufpkt2.JNIInterface.NapicdResult
import jp.belviren.bufpkt2.JNIInterface.SettingExSSID

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ralbezo.RalbeZoErrorCode
import ralbezo.RalbeZoResult
import repository.UserInfoRepository

import util.AddressUtils
import util.DeviceIdUtil
import util.ImageUtils

/**
 * Backs up the wizard's router: reads its wireless settings (SSID 1 of each band) over the router
 * session and uploads them to the web API as a data set. Posts the upload's result (the new data
 * set's id), the web API's error when the user can't be read, or a failure with
 * [RalbeZoErrorCode.Router] when the router could not be read.
 *
 * The data set is the one LD040 uploads: a settings file ("key=value" lines of GenericSettingParser's
 * key set: curr_fw_ver, lan_hwaddr, model_firmware, then WIFISsid1Multi, WIFIWPAPSK1Multi,
 * WIFIEncrypType1Multi (SettingExSSID's encryption name), WIFISsid1EnableMulti (1 or 0) and the same
 * keys with "_5g" for the 5 GHz band) and its SHA-256, each encrypted with the user's id
 * ([SettingEncryptor]) and in Base64 (no wrap). The router's session gives no firmware version; the
 * file names it "unknown".
 */
class BackupCoroutine(
    private val resultLive: MutableLiveData<Any?>,
    private val viewModel: BackupWizardViewModel
) {
    suspend fun run() {
        val user = UserInfoRepository().fetchUserInfo()
        if (user !is RalbeZoResult.RalbeZoSuccess) {
            resultLive.value = user
            return
        }
        val dataSet = withContext(Dispatchers.IO) { readSettings(user.data?.userId.toString()) }
        if (dataSet == null) {
            resultLive.value = RalbeZoResult.RalbeZoFailure(RalbeZoErrorCode.Router)
            return
        }
        val result = viewModel.dataSetRepository.uploadDataSet(dataSet)
        if (result is RalbeZoResult.RalbeZoSuccess) {
            viewModel.lastBackup.value = dataSet.copy(id = result.data)
        }
        resultLive.value = result
    }

    private fun readSettings(userId: String): FullDataSet? {
        val params = viewModel.params
        val context = viewModel.getApplication<Application>()
        val bufpkt = Bufpkt2()
        val router = AccessPointDatabase(context).loadAll().filterIsInstance<RouterSetting>()
            .firstOrNull { it.lanMacAddress?.replace(":", "").equals(params.macAddress, ignoreCase = true) }
        val lines = StringBuilder("curr_fw_ver=unknown\nlan_hwaddr=").append(params.macAddress.chunked(2).joinToString(":"))
            .append("\nmodel_firmware=").append(router?.modelName ?: "").append('\n')
        for ((band, suffix) in listOf(0 to "", 1 to "_5g")) {
            val ssid = SettingExSSID()
            val result = NapicdResult()
            val code = bufpkt.getNapicdProxyCategoryWireless(
                AddressUtils.toLong(params.ipAddress).toInt(), params.port, DeviceIdUtil.getDeviceId(context),
                ImageUtils.hexToBytes(params.macAddress), "", ShareData.instance.sharedKey, band, ssid, result
            )
            if (Bufpkt2.ResultCode.fromCode(code) != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                return null
            }
            lines.append("WIFISsid1Multi").append(suffix).append('=').append(ssid.ssid ?: "").append('\n')
            lines.append("WIFIWPAPSK1Multi").append(suffix).append('=').append(ssid.psk_key ?: "").append('\n')
            lines.append("WIFIEncrypType1Multi").append(suffix).append('=').append(ssid.encryption?.name ?: "").append('\n')
            lines.append("WIFISsid1EnableMulti").append(suffix).append('=').append(if (ssid.enable) 1 else 0).append('\n')
        }
        val text = lines.toString().toByteArray(Charsets.UTF_8)
        val setting = SettingEncryptor().encrypt(userId, text).data ?: return null
        val integrity = SettingEncryptor().encrypt(userId, MessageDigest.getInstance("SHA-256").digest(text)).data ?: return null
        // "+0900" becomes "+09:00", the form CommonUtils.parseDate reads back.
        val stamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date())
        val date = stamp.dropLast(2) + ":" + stamp.takeLast(2)
        // RouterSetting.ssid holds the router's name (apname).
        return FullDataSet(
            date,
            FullDataSet.Category.wirelessRouter,
            router?.modelName ?: "",
            "",
            params.macAddress,
            "",
            router?.ssid ?: router?.modelName ?: params.macAddress,
            Base64.encodeToString(setting, Base64.NO_WRAP),
            Base64.encodeToString(integrity, Base64.NO_WRAP)
        )
    }
}
