/*
 * Dispatches several callbacks through one function object: the integer kind picks the branch, and
 * each branch casts the target and payload fields to the types it needs. The branches cover a
 * qualifier lookup by index, resolving a navigation entry, and result handlers for a settings
 * import, an upload and a restore step. The upload branch builds a second handler of kind 4 and
 * feeds it each upload result, so kind 3 always runs before kind 4. Each result handler shows an
 * error on failure and navigates on success.
 */
package app.typing

import settings.parse.GenericSettingParser
import settings.parse.RouterSettingsParser
import settings.parse.SettingParser
import settings.parse.SettingsParser

import android.util.Base64

import androidx.lifecycle.Observer
import androidx.lifecycle.s_2
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import jp.belviren.abaralib.swig.create_serialJNI
import jp.belviren.abaralib.webapi.models.FullDataSet
import jp.belviren.abaralib.webapi.models.UserInfo
import jp.belviren.abaralib.wizard.legacydevice.LD020Fragment
import jp.belviren.abaralib.wizard.legacydevice.LD040Fragment
import jp.belviren.abaralib.wizard.restore.RW170Fragment
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.GenericSetting

import app.crypto.SettingEncryptor
import app.navigation.BackStackEntry
import app.navigation.DestinationNavigator
import app.navigation.NavigationOptions
import app.result.Base64Error
import app.result.CommonError
import app.result.DateFormats
import app.result.DecodeError
import app.result.RalbeZoResult
import app.ui.RestoreEntry
import app.vendor.RouterVendor

import kotlinx.coroutines.launch

/**
 * Holds its constructor values unchanged. Each branch casts target and payload itself, so a wrong
 * type for the chosen kind fails with ClassCastException when the handler is called, not when it
 * is built.
 */
class ActionHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : (Any?) -> Any? {
    /**
     * Only kinds 0 and 1 return a value; the other kinds run for their side effects and return
     * Unit.
     */
    override operator fun invoke(arg: Any?): Any? = when (kind) {
      0 -> {
                // Looks in target's qualifiersByIndex first. A null target, a null
                // qualifiersByIndex or a null lookup falls back to the payload array, and an index
                // outside that array gives TypeQualifiers.EMPTY; for example, index 5 with a
                // 3-element payload gives EMPTY.
                val index = (arg as Number).toInt()

                (target as QualifierOverrides?)?.qualifiersByIndex?.get(index)
                    ?: (if (index in (payload as Array<TypeQualifiers>).indices) {
                        payload[index]
                    } else {
                        TypeQualifiers.EMPTY
                    })
            }
            1 -> {
                // Returns null when the entry has no destination or when the navigator returns
                // null; otherwise returns the entry for the resolved destination.
                val firstArrow = arg as BackStackEntry
                val secondArrow = firstArrow.destination
                if (secondArrow != null) {
                    val firstArgs = firstArrow.arguments
                    val firstLink = payload as NavigationOptions?
                    val navigator = target as DestinationNavigator
                    val resolved = navigator.navigate(secondArrow, firstArgs, firstLink)

                    resolved?.let { resolvedArrow ->
                        when (resolvedArrow) {
                            // If the navigator keeps the same destination, the original entry is
                            // reused; a different destination gets a new entry with the old
                            // arguments passed through addDefaultArguments.
                            secondArrow -> firstArrow
                            else -> navigator.state.createEntry(resolvedArrow, resolvedArrow.addDefaultArguments(firstArrow.arguments))
                        }
                    }
                } else {
                    null
                }
            }
            2 -> {
                // Handles the earlier result for LD020Fragment; a pending result is not expected
                // here and throws IllegalStateException.
                val result = arg as RalbeZoResult<*>

                when(result) {
                    is RalbeZoResult.RalbeZoPending -> error("呼ばれない想定、呼ばれたら実装ミスか設計ミス")
                    is RalbeZoResult.RalbeZoSuccess -> {
                        val ralbeZo = target as LD020Fragment
                        val sObject = ralbeZo.viewModel
                        val path = payload as String
                        // The file is read back through settingFilePath.value, which must be
                        // non-null at that point or the !! throws.
                        sObject.settingFilePath.j(path)

                        // A null vendor means an unsupported model: the file is still read as
                        // plain text below, and the throw inside the try turns this into a parse
                        // failure.
                        val assettings = RouterVendor.fromModelName(ralbeZo.viewModel.modelName)

                        var txtData = ""
                        if(assettings == RouterVendor.Arcadyan)
                        {
                            val filePath = ralbeZo.viewModel.settingFilePath.value!!
                            val file = File(filePath)
                            // The file is read before the try, so an I/O exception here is not
                            // turned into ERROR_ASSETTINGS_PARSE.
                            var data = file.readBytes()
                            var fileDataList = mutableListOf<Byte>()
                            // 制御文字（タブ・改行以外）と非ASCIIバイトを除く
                            for(index in data.indices)
                            {
                                // Byte is signed, so any byte of 0x80 or above is negative and
                                // fails the first test. For example, 0xC3 reads as -61 and is
                                // dropped, while 0x41 and 0x0a are kept.
                                if(data[index] >= 0 && data[index] != 0x7f.toByte()) {
                                    if (data[index] >= 0x20 || data[index] == 0x09.toByte() || data[index] == 0x0a.toByte() || data[index] == 0x0d.toByte()) {
                                        fileDataList.add(data[index])
                                    }
                                }
                            }
                            data = fileDataList.toByteArray()
                            // After filtering, only ASCII bytes remain, so UTF-8 decoding maps
                            // each byte to one character.
                            txtData = String(data, Charsets.UTF_8)
                        }
                        else{
                            val filePath = ralbeZo.viewModel.settingFilePath.value!!
                            val file = File(filePath)
                            txtData = file.readText()
                        }

                        var ralbeZoResult: RalbeZoResult<*>
                        // Every vendor branch pairs its parsed settings with the same success
                        // value; an exception from any parser, or the unsupported-model throw,
                        // goes to the catch.
                        try {
                            assettings ?: throw Exception("Unsupported model")
                            val setting = when(assettings) {
                                RouterVendor.Arcadyan -> {
                                    SettingParser.parse(txtData)
                                        .let{it -> Pair(it, RalbeZoResult.RalbeZoSuccess(true, DecodeError.ERROR_DECODE_NONE))}
                                }
                                RouterVendor.LiteOn -> {
                                    SettingsParser.parse(txtData).let { it -> Pair(it, RalbeZoResult.RalbeZoSuccess(true, DecodeError.ERROR_DECODE_NONE)) }
                                }
                                RouterVendor.Standard -> {
                                    GenericSettingParser.parse(txtData)
                                        .let{it -> Pair(it, RalbeZoResult.RalbeZoSuccess(true, DecodeError.ERROR_DECODE_NONE))}
                                }
                                RouterVendor.Netgear -> {
                                    RouterSettingsParser.parse(txtData)
                                        .let{it -> Pair(it, RalbeZoResult.RalbeZoSuccess(true, DecodeError.ERROR_DECODE_NONE))}
                                }
                            }
                            val settings = setting.first
                            ralbeZoResult = setting.second
                            val settingsVal = settings
                            val viewModel = ralbeZo.viewModel
                            // Sets fields of the parsed common container before storing it: the
                            // hardware switch becomes Unknown, and mode and MAC address come from
                            // the view model, not from the file.
                            settingsVal.common.Hardware_sw = CommonContainer.HardwareSwitch.Unknown
                            settingsVal.common.Mode = viewModel.mode
                            settingsVal.common.Hardware_macaddr = viewModel.macAddress
                            viewModel.setting.j(settingsVal)
                        }
                        catch (e: Exception){
                            W3.r_2.c(e)
                            // Every caught exception maps to the single ERROR_ASSETTINGS_PARSE
                            // code, whatever the vendor.
                            ralbeZoResult = RalbeZoResult.RalbeZoFailure(DecodeError.ERROR_ASSETTINGS_PARSE)
                        }


                    when(ralbeZoResult) {
                        is RalbeZoResult.RalbeZoPending -> error("呼ばれない想定、呼ばれたら実装ミスか設計ミス")
                        is RalbeZoResult.RalbeZoSuccess -> {
                            // On success the fragment navigates and then destroys its WebView;
                            // binding must be non-null at this point.
                            ralbeZo.findNavController().navigate(2131296405, null)
                            ralbeZo.binding!!.webView.destroy()
                        }
                        is RalbeZoResult.RalbeZoFailure -> {
                            // The error is asserted non-null, so a failure that carries no error
                            // code throws here.
                            ralbeZo.showError(ralbeZoResult.error!!)
                        }
                    }
                    }
                    is RalbeZoResult.RalbeZoFailure -> {
                        // A failure from the earlier step skips parsing and shows that step's own
                        // error.
                        val ralbeZo = target as LD020Fragment
                        ralbeZo.showError(result.error!!)
                    }
                }
                Unit
            }
            3 -> {
                // Handles the user-info result for LD040Fragment. Unlike kind 4, a pending result
                // is ignored here, and any failure shows the general error instead of its own
                // code.
                val result = arg as RalbeZoResult<*>
                val ld040 = target as LD040Fragment
                when(result) {
                    is RalbeZoResult.RalbeZoFailure -> ld040.showError(CommonError.ERROR_GENERAL)
                    is RalbeZoResult.RalbeZoPending -> {}
                    is RalbeZoResult.RalbeZoSuccess -> {
                        val encryptor = SettingEncryptor()
                        // The same user id string goes to both encrypt calls below. If data or
                        // userId is null, toString yields the text "null".
                        val userId = (result.data as UserInfo?)?.userId.toString()

                        // Encrypts the payload bytes first, then the view model's integrity data;
                        // the first failure stops the chain and shows its own error.
                        val dataencrypt = encryptor.encrypt(userId, payload as ByteArray)
                        if(dataencrypt is RalbeZoResult.RalbeZoFailure){
                            ld040.showError(dataencrypt.error!!)
                        }
                        else{
                            val data = dataencrypt.data!! as ByteArray
                            val integritydecrpy = encryptor.encrypt(userId, ld040.viewModel.integrityData.value!! as ByteArray)
                            if(integritydecrpy is RalbeZoResult.RalbeZoFailure){
                                ld040.showError(integritydecrpy.error!!)
                            }else {
                                val integrity = integritydecrpy.data!! as ByteArray

                                // NO_WRAP keeps each Base64 string free of line breaks.
                                val upenc = Base64.encodeToString(data, Base64.NO_WRAP)
                                val base64Result = Base64Error.ERROR_BASE64_NONE
                                val integenc = Base64.encodeToString(integrity, Base64.NO_WRAP)

                                val current: Long = System.currentTimeMillis()
                                val nowDate = Date(current)
                                val settings = ld040.viewModel.setting.value!! as GenericSetting
                                val viewModel = ld040.viewModel
                                val sdf: SimpleDateFormat = DateFormats.dateTimeFormat.value as SimpleDateFormat

                                // The native library has to be loaded before the JNI call below.
                                System.loadLibrary("abaralib-jni")
                                val macAddress = settings.common.Hardware_macaddr
                                // Starts as 20 zero bytes, so if the native side writes fewer
                                // characters, the rest still reads as terminators.
                                val serialBuffer = Array(20) { 0.toByte() }.toByteArray()
                                // ネイティブ側がNUL終端のシリアルコードを書き込む
                                create_serialJNI.CreateSerialCode(macAddress.toByteArray(), serialBuffer)
                                // Cuts the text at the first zero byte. A 12-character code
                                // followed by a zero gives terminator 12 and bytes 0 to 11; with
                                // no zero, all 20 bytes are decoded.
                                val terminator = serialBuffer.indexOf(0.toByte())
                                val serialCode = if (terminator >= 0) {
                                    String(serialBuffer.sliceArray(0 until terminator), Charsets.UTF_8)
                                } else {
                                    String(serialBuffer, Charsets.UTF_8)
                                }

                                // A colon goes before the offset's last two digits, so "+0530"
                                // becomes "+05:30".
                                var pdev = FullDataSet(
                                   sdf.format(nowDate).let { it.dropLast(2) + ":" + it.takeLast(2) },
                                    FullDataSet.Category.wirelessRouter,
                                    settings.common.Product_name,
                                    settings.common.FW_version,
                                    settings.common.Hardware_macaddr.toString(),
                                    serialCode,
                                    ld040.settingName,
                                    upenc,
                                    integenc
                                )

                                // The upload runs in the view model's coroutine scope and reports
                                // through uploadResult. The observer below passes each value to a
                                // kind-4 handler that carries these settings and is registered
                                // against the fragment's view lifecycle owner.
                                val uploadResult = s_2<RalbeZoResult<*>>()
                                viewModel.viewModelScope.launch {
                                    viewModel.upload(pdev, uploadResult)
                                }
                                val handler = ActionHandler(4, ld040, settings)
                                uploadResult.observe(ld040.viewLifecycleOwner, Observer { handler(it) })
                            }
                        }
                    }
                }
                Unit
            }
            4 -> {
                // Handles the upload outcome; payload is the GenericSetting captured by kind 3.
                val result = arg as RalbeZoResult<*>
                val ld040 = target as LD040Fragment
                when(result) {
                    is RalbeZoResult.RalbeZoFailure -> {
                        ld040.showError(result.error!!)
                    }
                    is RalbeZoResult.RalbeZoPending -> error("呼ばれない想定、呼ばれたら実装ミスか設計ミス")
                    is RalbeZoResult.RalbeZoSuccess -> {
                        val data = ld040.restoreViewModel
                        // Hands the uploaded setting and its name to restoreViewModel before
                        // navigating.
                        data.selectedSetting.j(payload as GenericSetting)
                        data.selectedSettingName.j(ld040.settingName)
                        ld040.findNavController().navigate(2131296407, null)
                    }
                }
                Unit
            }
            else -> {
                // Any kind other than 0 to 4 handles a restore result for RW170Fragment. Only
                // success acts; failure and pending results do nothing and return Unit.
                if ((arg as RalbeZoResult<*>) is RalbeZoResult.RalbeZoSuccess) {
                    val fragRw17 = target as RW170Fragment
                    // Dismisses the progress dialog first, then passes the entry's content to the
                    // fragment and navigates.
                    fragRw17.progressDialog.dismiss()
                    val data = payload as RestoreEntry
                    fragRw17.setRestoreContent(data.content)
                    fragRw17.findNavController().navigate(2131296421, null)
                }
                Unit
            }
        }
}
