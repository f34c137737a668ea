package app.backup

import android.app.Application
import android.util.Base64

import androidx.lifecycle.MutableLiveData

import app.accesspoint.RouterSetting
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

import util.AddressUtils
import util.DeviceIdUtil
import util.ImageUtils

/**
 * Backs up the wizard's router: reads its wireless settings (SSID 1 of each band) over the router
 * session and uploads them to the web API as a data set. Posts the upload's result (the new data
 * set's id), or a failure with [RalbeZoErrorCode.Router] when the router could not be read.
 *
 * The data set's setting is Base64 (no wrap) of "key=value" lines, the form of a router settings
 * file: WIFISsid1Multi, WIFIWPAPSK1Multi, WIFIEncrypType1Multi (SettingExSSID's encryption name),
 * WIFISsid1EnableMulti (1 or 0), and the same keys with "_5g" for the 5 GHz band. Its integrity is
 * the SHA-256 of those lines, in hex.
 */
class BackupCoroutine(
    private val resultLive: MutableLiveData<Any?>,
    private val viewModel: BackupWizardViewModel
) {
    suspend fun run() {
        val dataSet = withContext(Dispatchers.IO) { readSettings() }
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

    private fun readSettings(): FullDataSet? {
        val params = viewModel.params
        val context = viewModel.getApplication<Application>()
        val bufpkt = Bufpkt2()
        val lines = StringBuilder()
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
        val router = AccessPointDatabase(context).loadAll().filterIsInstance<RouterSetting>()
            .firstOrNull { it.ipAddress?.replace(":", "").equals(params.macAddress, ignoreCase = true) }
        val text = lines.toString().toByteArray(Charsets.UTF_8)
        val integrity = MessageDigest.getInstance("SHA-256").digest(text).joinToString("") { "%02x".format(it) }
        // "+0900" becomes "+09:00", the form CommonUtils.parseDate reads back.
        val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date()).removeSuffix("00") + ":00"
        // RouterSetting.ssid holds the router's name (apname).
        return FullDataSet(
            date,
            FullDataSet.Category.wirelessRouter,
            router?.modelName ?: "",
            "",
            params.macAddress,
            "",
            router?.ssid ?: router?.modelName ?: params.macAddress,
            Base64.encodeToString(text, Base64.NO_WRAP),
            integrity
        )
    }
}
