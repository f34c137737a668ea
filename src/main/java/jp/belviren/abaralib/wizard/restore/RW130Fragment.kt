/*
 * Progress screen that runs the restore on the chosen target and then connects to its access
 * point. Without network it shows an error and goes back without starting anything. The restore
 * result LiveData is kept in a fragment-scoped RestoreState, so a recreated view observes the same
 * LiveData instead of starting a second restore. On Success it launches connectAp with the
 * target's AP info and passes that result to a ConnectionResultHandler. On Failure it shows the
 * formatted error and returns to the previous screen.
 */
package jp.belviren.abaralib.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import common.ErrorMessages
import app.dialog.ErrorDialog
import common.NetworkCheck
import ralbezo.RalbeZoResult
import jp.belviren.abaralib.R
import kotlinx.coroutines.launch
import app.restore.RestoreViewModel
import m3.WizardFragment

/**
 * Runs the restore on the target and then connects to the target access point.
 */
// RW130
class RW130Fragment : WizardFragment() {
    override val screenId = "RW130"
    val viewModel : RestoreViewModel by activityViewModels()

    // Keeps the restore result across a configuration change of this screen.
    class RestoreState : ViewModel() {
        // Null until the first restore on this screen starts.
        var resp: MutableLiveData<RalbeZoResult<*, *>>? = null
    }
    /**
     * Scoped to this fragment by viewModels(), so it survives a configuration change but not
     * leaving the screen.
     */
    private val restoreState: RestoreState by viewModels()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.simple_progress_layout, container, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!NetworkCheck.isConnected(requireContext())) {
            ErrorDialog(getString(R.string.webapi_error_network)) {
                prevScreen()
            }.show(parentFragmentManager, "RW130Error")
            return
        }

        val vm = viewModel
        // Set by RW110's nextScreen. The !! throws if this screen is reached without it.
        val targetName = viewModel.targetName.value!!
        val kept = restoreState.resp
        // First display: the bundle is null, so a new LiveData is made and the restore starts.
        // After a rotation, the bundle and kept are both non-null, so the old LiveData is reused.
        // After process death, kept is null again, so a fresh restore starts.
        val resp = if (savedInstanceState != null && kept != null) kept else MutableLiveData<RalbeZoResult<*, *>>()
        // Identity check: true only when a new LiveData was made above.
        if (resp !== kept) {
            restoreState.resp = resp
            // Set before the launch so observers start from Pending rather than no value.
            resp.value = RalbeZoResult.RalbeZoPending(0)
            // Launched in the activity-scoped model's scope, so the restore keeps running while
            // this view is torn down and recreated.
            vm.viewModelScope.launch {
                vm.restoreSettings(targetName, resp)
            }
        }

        resp.observe(viewLifecycleOwner) {
            when(it) {
                is RalbeZoResult.RalbeZoPending -> {}
                is RalbeZoResult.RalbeZoFailure -> {
                    ErrorDialog(
                        ErrorMessages.format(requireContext(), it.error!!)
                    ) {
                        prevScreen()
                    }.show(parentFragmentManager, "RW130Error")
                    // Ends this delivery only. The observer stays attached to resp.
                    return@observe
                }
                is RalbeZoResult.RalbeZoSuccess -> {
                    // Stops with IllegalStateException when the view model has no target AP info.
                    val ssid = viewModel.targetApInfo() ?:
                    throw IllegalStateException("targetAPInfo must not be null")

                    // Unlike resp, this LiveData is not kept in RestoreState. So each Success
                    // delivery, including the redelivery to a recreated view, launches connectAp
                    // again.
                    val result = MutableLiveData<RalbeZoResult<*, *>>(RalbeZoResult.RalbeZoPending(0))
                    viewModel.viewModelScope.launch {
                        viewModel.connectAp(result, ssid)
                    }
                    result.observe(viewLifecycleOwner, Observer(ConnectionResultHandler(this)))
                }
            }
        }
    }
}
