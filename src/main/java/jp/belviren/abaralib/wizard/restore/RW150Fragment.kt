/*
 * Shows the restore screen with screen ID RW150 and, when its view is created, schedules delayed
 * notifications through WorkManager. If the device reports any Web Threat Blocker capability and
 * the license is disabled, it queues a reminder for ten minutes later. That reminder carries the
 * edition, the security-function name, the product name and the LAN MAC, all read from the shared
 * RestoreViewModel. A product-registration reminder for three hours later is queued on every view
 * creation. Both requests are unique work keyed by their worker class name, and afterwards the
 * single button is wired to the click dispatcher and the review helper is called.
 */
package jp.belviren.abaralib.wizard.restore

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.WorkManagerImpl
import app.usermgt.ui.DispatchingClickListener
import settings.parse.CommonUtils
import base.BaseWizardFragment
import app.restore.RestoreViewModel
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import jp.belviren.abaralib.R
import jp.belviren.abaralib.notification.ProductRegistrationNotificationWorker
import jp.belviren.abaralib.notification.WTBNotActivatedNotificationWorker
import jp.belviren.abaralib.wizard.common.SingleButtonLayout
import jp.belviren.decodesettinglib.generic.security.wtb.WtbInfoContainer
import jp.belviren.decodesettinglib.generic.types.MacAddress

class RW150Fragment : BaseWizardFragment() {

    override fun screenId(): String {
        return "RW150"
    }

    /**
     * Shared with the hosting activity, so capability, license, target AP info and notification
     * config must already be set when the view is created, because the !! reads below throw
     * otherwise.
     */
    private val viewModel: RestoreViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root of rw_150 is later cast to SingleButtonLayout, so the layout must use that view
        // as its root.
        return inflater.inflate(R.layout.rw_150, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Neither if has braces, so only the nested WTB block depends on these two checks, and the
        // product-registration request below runs either way.
        if (viewModel.capability.value!!.hasWebThreatBlockerAny())
            if (viewModel.license.value!!.isLicenseDisabled()) run {
                // Without a known WTB edition only the reminder is skipped
                val type = if (viewModel.capability.value!!.hasWebThreatBlockerPremium())
                    // Premium is checked first, so a device that reports both editions is tagged
                    // Premium.
                    WtbInfoContainer.WtbType.Premium
                else if (viewModel.capability.value!!.hasWebThreatBlockerBasic())
                    WtbInfoContainer.WtbType.Basic
                else return@run
                // The LAN MAC string is parsed into bytes and then rendered again by
                // MacAddress.toString() for the worker input, and a null from toByteArray throws
                // at the !!.
                val mac = MacAddress(
                    MacAddress.toByteArray(
                        viewModel.targetApInfo()!!.getLAN_macAddresstoString()
                    )!!
                )

                // WorkManager Data holds only primitives and strings, so the destination Intent is
                // flattened with toUri(0) and the enum values are passed by their names.
                OneTimeWorkRequest.Builder(WTBNotActivatedNotificationWorker::class.java)
                    .setInputData(
                        workDataOf(
                            "INPUT_KEY_CHANNEL_ID" to viewModel.notificationConfig.channelId,
                            "INPUT_KEY_ICON_ID" to viewModel.notificationConfig.iconId,
                            "INPUT_KEY_COLOR_ARGB" to viewModel.notificationConfig.colorArgb,
                            "INPUT_KEY_DST_INTENT" to viewModel.notificationConfig.dstIntent!!.toUri(0),
                            "INPUT_KEY_WTB_VERSION" to viewModel.targetApInfo()!!.getSecurityFunctions()!!.name,
                            "INPUT_KEY_WTB_TYPE" to type.name,
                            "INPUT_KEY_MODEL" to viewModel.targetApInfo()!!.getProductName()!!,
                            "INPUT_KEY_MAC" to mac.toString()
                        )
                    )
                    .setInitialDelay(10, TimeUnit.MINUTES)
                    .build().let {
                        // Unique work, so each view creation replaces the pending reminder
                        // instead of adding another.
                        WorkManagerImpl.getInstance(viewModel.getApplication<Application>())
                            .enqueueUniqueWork(
                                WTBNotActivatedNotificationWorker::class.java.name,
                                ExistingWorkPolicy.REPLACE,
                                listOf(it)
                            )
                    }
            }
        // Queued even when the license is active or WTB is absent, and with REPLACE each return to
        // this screen restarts the three-hour countdown.
        OneTimeWorkRequest.Builder(ProductRegistrationNotificationWorker::class.java)
            .setInputData(
                workDataOf(
                    "INPUT_KEY_CHANNEL_ID" to viewModel.notificationConfig.channelId,
                    "INPUT_KEY_ICON_ID" to viewModel.notificationConfig.iconId,
                    "INPUT_KEY_COLOR_ARGB" to viewModel.notificationConfig.colorArgb
                )
            )
            .setInitialDelay(3, TimeUnit.HOURS)
            .build().let {
                WorkManagerImpl.getInstance(viewModel.getApplication<Application>())
                    .enqueueUniqueWork(
                        ProductRegistrationNotificationWorker::class.java.name,
                        ExistingWorkPolicy.REPLACE,
                        listOf(it)
                    )
            }
        (view as SingleButtonLayout).viewBinding.button
            .setOnClickListener(DispatchingClickListener(this, 16))
        CommonUtils.showAppReviewFunc(
            requireContext(),
            requireActivity()
        )
    }
}
