/*
 * Handles the agreement screen's buttons by mode: mode 0 shows a progress dialog, disables both
 * buttons, refetches user info, marks the terms agreed and sends the update, while any other mode
 * cancels login. The update runs in the view model's scope, and its single result travels through
 * a local LiveData to handleAgreeResult, which is observed with the view lifecycle.
 */
package velderel.login

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import jp.belviren.abaralib.wizard.velderel.MI020Fragment
import jp.belviren.abaralib.wizard.velderel.VeldeRelLoginActivity

import kotlinx.coroutines.launch

import ralbezo.RalbeZoError
import ralbezo.RalbeZoResult

class ProgressClickListener : View.OnClickListener {
    private val fragment: MI020Fragment
    private val mode: Int

    constructor(fragment: MI020Fragment, mode: Int) : super() {
        this.fragment = fragment
        this.mode = mode
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val fragmentManager = fragment.parentFragmentManager
                fragment.progressDialog.show(fragmentManager, "ProgressDialog")

                // The !! throws if binding is null when the tap arrives.
                val binding = fragment.binding!!
                // Disabling both buttons stops a second tap from starting another update.
                binding.agreeButton.isEnabled = false
                binding.cancelButton.isEnabled = false

                val viewModel = fragment.viewModel
                val resultData = MutableLiveData<RalbeZoResult<Boolean, RalbeZoError>>()
                viewModel.viewModelScope.launch {
                    val fetched = viewModel.fetchUserInfo()
                    // tosAgreeVersion is set on the freshly fetched info before updating. If no
                    // info is loaded, the fetch failure goes to handleAgreeResult instead.
                    viewModel.userInfo.value = viewModel.userInfo.value?.copy(tosAgreeVersion = "1")
                    if (viewModel.userInfo.value == null) {
                        resultData.value = RalbeZoResult.RalbeZoFailure(fetched.error)
                        return@launch
                    }
                    resultData.value = viewModel.userInfoRepository.updateUserInfo(
                        viewModel.userInfo.value!!,
                        false
                    )
                }
                // If the coroutine sets a value before this observer is added, LiveData still
                // delivers that latest value when the observer is registered.
                resultData.observe(fragment.viewLifecycleOwner) { result ->
                    fragment.handleAgreeResult(result)
                }
            }
            else -> {
                // Cancel ends login with both extra arguments null.
                val activity = fragment.requireActivity() as VeldeRelLoginActivity
                activity.finishWithResult(VeldeRelLoginActivity.LoginResult.Cancel, null, null)
            }
        }
    }
}
