/*
 * Screen LD010 shows one button, and each press runs a two-step login check against the
 * activity-scoped view model. A checkLoginStatus failure goes to showError with retry allowed. A
 * success starts observing loginResult, and that result either moves on to LD020 or shows an error
 * with no retry. On error ordinal 5 with retry allowed, the login activity is launched under
 * REQUEST_LOGIN_WEBAPI, and onActivityResult stores the returned token and user info before
 * navigating. While the loading flag is true, the progress dialog is shown and the button is not
 * clickable.
 */
package jp.belviren.abaralib.wizard.legacydevice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import base.BaseWizardFragment
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.dialog.ErrorDialog
import app.dialog.ProgressDialogFragment
import jp.belviren.abaralib.R
import jp.belviren.abaralib.webapi.models.UserInfo
import jp.belviren.abaralib.wizard.common.SingleButtonWithNoticeLayout
import jp.belviren.abaralib.wizard.velderel.VeldeRelLoginActivity
import wizard.legacydevice.LegacyDeviceViewModel
import ralbezo.RalbeZoError
import ralbezo.RalbeZoErrorCode
import ralbezo.RalbeZoResult

class LD010Fragment : BaseWizardFragment() {

    companion object {
        private val TAG = LD010Fragment::class.simpleName

        /**
         * Ties startActivityForResult in showError to the matching branch in onActivityResult;
         * both must use this same value.
         */
        private const val REQUEST_LOGIN_WEBAPI = 291
    }

    private val viewModel: LegacyDeviceViewModel by activityViewModels()
    /**
     * One dialog instance lives as long as the fragment and is shown and dismissed repeatedly as
     * the loading flag changes.
     */
    private val progressDialog = ProgressDialogFragment()

    override fun screenId(): String = "LD010"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_ld_010, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = (view as SingleButtonWithNoticeLayout).viewBinding
        viewModel.isLoadingView.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                // Skips show when the dialog is already attached, so a repeated true does not add
                // it a second time.
                if (!this@LD010Fragment.progressDialog.isAdded) {
                    this@LD010Fragment.progressDialog.show(
                        childFragmentManager,
                        "ProgressDialog"
                    )
                }
            } else {
                if (this@LD010Fragment.progressDialog.isVisible) {
                    this@LD010Fragment.progressDialog.dismiss()
                }
            }
            // Blocks repeated presses while loading, because each press starts a new check.
            binding.button.isClickable = !isLoading
        }
        binding.button.setOnClickListener {
            // Each press observes a fresh LiveData tied to the view lifecycle, so the observers
            // end when the view is destroyed.
            viewModel.checkLoginStatus().observe(
                viewLifecycleOwner,
                Observer(LoginResultObserver(this))
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Result codes other than Success and Cancel are ignored, and so is Success with null
            // data: nothing is saved and no navigation happens.
            REQUEST_LOGIN_WEBAPI -> when (VeldeRelLoginActivity.LoginResult.fromCode(resultCode)) {
                VeldeRelLoginActivity.LoginResult.Success -> if (data != null) {
                    // ログイン成功
                    // 認証情報を保存
                    val token = data.getStringExtra("EXTRA_WEBAPI_APP_TOKEN")!!
                    // The token is saved before the user info is parsed, so it is kept even if
                    // parsing fails.
                    viewModel.localRepository.saveAppToken(token)
                    // ログインしたユーザ情報を保存
                    val json = data.getStringExtra("EXTRA_WEBAPI_USER_INFO")!!
                    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    val adapter = moshi.adapter(UserInfo::class.java)
                    val userInfo = adapter.fromJson(json)
                    // Moshi returns null for a JSON null, and in that case no user info is set,
                    // but navigation still goes ahead.
                    if (userInfo != null) {
                        viewModel.setUserInfo(userInfo)
                    }
                    // ログインに成功したので、次の画面へ進む
                    findNavController().navigate(
                        R.id.action_VeldeRelFragment_to_LD020Fragment
                    )
                }

                VeldeRelLoginActivity.LoginResult.Cancel -> {
                    // Cancelling the login ends the whole host activity with RESULT_CANCELED, not
                    // just this screen.
                    requireActivity().apply {
                        // キャンセル時の挙動
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Turns an error into a dialog or a login retry. Any error that is not a RalbeZoErrorCode
     * throws.
     */
    private fun showError(error: RalbeZoError, canRetry: Boolean) {
        // A null dialog means the error is dropped silently.
        val dialog: DialogFragment? = when (error) {
            is RalbeZoErrorCode -> {
                // Branches on the enum ordinal, so reordering the constants of RalbeZoErrorCode
                // changes which branch each error takes.
                when (error.ordinal) {
                    0 -> null

                    // Closing this dialog leaves the flow for WirelessSettingFragment.
                    1, 2, 3, 4 -> ErrorDialog(
                        message = error.getMessage(requireContext()),
                        onClose = {
                            findNavController().navigate(
                                R.id.action_LD010Fragment_to_WirelessSettingFragment
                            )
                        },
                    )

                    // Retry opens the login screen using the view model's loginMode and the
                    // loginOption from the host activity's args; the cast requires the host to be
                    // LegacyDeviceActivity, and the early return means no dialog is shown.
                    5 -> if (canRetry) {
                        // 再ログインのためログイン画面を開く
                        val context = requireContext()
                        val loginOption = (requireActivity() as LegacyDeviceActivity).args.loginOption
                        val description = getString(R.string.ld010_login_title)
                        startActivityForResult(
                            VeldeRelLoginActivity.createIntent(
                                context,
                                VeldeRelLoginActivity.LoginParams(viewModel.loginMode, loginOption, description)
                            ),
                            REQUEST_LOGIN_WEBAPI
                        )
                        return
                    } else {
                        ErrorDialog(
                            message = error.getMessage(requireContext()),
                            onClose = {
                                findNavController().navigate(
                                    R.id.action_LD010Fragment_to_WirelessSettingFragment
                                )
                            },
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
        }
        // The dialog is shown through the parent fragment manager under the tag "LD010Error".
        dialog?.show(parentFragmentManager, "LD010Error")
    }

    /**
     * Handles the loginResult step: a failure passes canRetry false, so ordinal 5 shows a dialog
     * instead of opening the login again; a success goes to LD020; other results are ignored.
     */
    private class ProgressStateObserver(private val fragment: LD010Fragment) :
        (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            when (p1) {
                is RalbeZoResult.RalbeZoFailure<*> -> {
                    fragment.showError(p1.error!! as RalbeZoError, false)
                }

                is RalbeZoResult.RalbeZoSuccess<*> -> {
                    fragment.findNavController().navigate(
                        R.id.action_VeldeRelFragment_to_LD020Fragment
                    )
                }
            }
        }
    }

    /**
     * Handles the checkLoginStatus step; only this step lets ordinal 5 reopen the login screen.
     */
    private class LoginResultObserver(private val fragment: LD010Fragment) :
        (Any?) -> Unit {
        override fun invoke(arg: Any?) {
            when (arg) {
                is RalbeZoResult.RalbeZoFailure<*> -> {
                    val error: RalbeZoError = arg.error!! as RalbeZoError
                    fragment.showError(error, true)
                }

                is RalbeZoResult.RalbeZoPending -> {
                    // A pending result throws and ends the app.
                    throw IllegalStateException("呼ばれない想定、呼ばれたら実装ミスか設計ミス")
                }

                is RalbeZoResult.RalbeZoSuccess<*> -> {
                    // Each success adds one more observer on loginResult, chaining the second step
                    // after the first.
                    fragment.viewModel.loginResult().observe(
                        fragment.getViewLifecycleOwner(),
                        Observer(ProgressStateObserver(fragment))
                    )
                }
            }
        }
    }
}
