/*
 * Restore wizard screen with a single-button layout. On first launch it jumps straight to the
 * RW010Ui destination, and its button dispatches code 12. The showErrorDialog extension dismisses
 * progressDialog, then picks either no dialog, an ErrorDialog, or a login launch by the error
 * enum's ordinal. A login started with request code 291 returns through onActivityResult. On
 * success it stores the token on the shared RestoreViewModel, parses and saves the user info JSON,
 * and moves on to RW020.
 */
package jp.belviren.abaralib.wizard.restore

import app.usermgt.ui.DispatchingClickListener
import ralbezo.RalbeZoErrorCode as RestoreError
import ralbezo.RalbeZoError as RestoreErrorCode
import app.dialog.ErrorDialog
import app.dialog.ProgressDialogFragment as LoadingDialog
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.squareup.moshi.Moshi
import jp.belviren.abaralib.R
import jp.belviren.abaralib.webapi.models.UserInfo
import jp.belviren.abaralib.wizard.common.SingleButtonWithNoticeLayout
import jp.belviren.abaralib.wizard.velderel.VeldeRelLoginActivity
import jp.belviren.abaralib.wizard.velderel.VeldeRelLoginActivity.LoginResult
import kotlinx.coroutines.launch
import m3.WizardFragment
import app.restore.ErrorDialogCallback
import app.restore.RW010FragmentArgs
import app.restore.RestoreViewModel

class RW010Fragment : WizardFragment() {

    override val screenId = "RW010"

    /**
     * Reads the navigation arguments lazily on first access, here in onViewCreated.
     */
    private val configLazy by navArgs<RW010FragmentArgs>()

    /**
     * Activity-scoped, so every fragment of the hosting activity reaches the same
     * RestoreViewModel, its interactor token and its saved user info.
     */
    val viewModel by activityViewModels<RestoreViewModel>()

    /**
     * Created with the fragment. Both showErrorDialog and a successful login dismiss it.
     */
    val progressDialog = LoadingDialog()

    /**
     * showErrorDialog is an extension on RW010Fragment inside the companion, so ResultObserver can
     * call it on a fragment instance after importing RW010Fragment.Companion.showErrorDialog.
     */
    companion object {
        /**
         * エラー理由に応じてAlertを表示する
         */
        fun RW010Fragment.showErrorDialog(error: RestoreErrorCode, fromLogin: Boolean) {

            // Dismissing first keeps the loading dialog from staying behind the error dialog or
            // the login screen.
            progressDialog.dismiss()

            // Only the enum imported as RestoreError is handled; any other error value throws
            // IllegalStateException.
            when (error) {
                is RestoreError -> {
                    // RestoreErrorの定義順で表示内容を分ける、先頭はダイアログなし
                    val ed = when (error.ordinal) {
                        // Branches follow the enum's declaration order, so reordering its
                        // constants changes behaviour. Ordinal 0 leaves ed null, and nothing is
                        // shown.
                        0 -> null
                        // Ordinals 1 to 4 show the error's message with ErrorDialogCallback code
                        // 1. For example, ordinal 3 gives a dialog with callback 1.
                        1, 2, 3, 4 -> {
                            ErrorDialog(
                                error.getMessage(requireContext()),
                                ErrorDialogCallback(this, 1)
                            )
                        }
                        5 -> {
                            // For ordinal 5 from a login flow, the login activity is started
                            // instead of a dialog. It gets the view model's authParams, false and
                            // the RW010 title, and its result comes back as request code 291.
                            if (fromLogin) {
                                // ログイン画面を起動する
                                val intent = VeldeRelLoginActivity.createIntent(
                                    requireContext(),
                                    VeldeRelLoginActivity.LoginParams(
                                        viewModel.authParams,
                                        false,
                                        getString(R.string.RW010_title)
                                    )
                                )
                                @Suppress("DEPRECATION")
                                startActivityForResult(
                                    intent,
                                    291
                                )
                                // Returning here skips the show call, since no dialog was built.
                                // Any ordinal above 5 throws NoWhenBranchMatchedException.
                                return
                            }
                            // Ordinal 5 outside a login flow shows the message with callback code
                            // 0.
                            ErrorDialog(
                                error.getMessage(requireContext()),
                                ErrorDialogCallback(this, 0)
                            )
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }

                    // Uses the parent fragment manager with the tag "RW010Error".
                    ed?.show(parentFragmentManager, "RW010Error")
                }

                else -> throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            291 -> {
                // Maps the raw resultCode onto the LoginResult enum.
                when (LoginResult.fromCode(resultCode)) {
                    LoginResult.Success -> {
                        // With no data the method returns without dismissing the progress dialog
                        // or navigating.
                        if (null == data) {
                            return
                        }
                        // The !! throws NullPointerException if the login result lacks the token
                        // extra.
                        val token = data.getStringExtra("EXTRA_WEBAPI_APP_TOKEN")!!
                        viewModel.interactor.token = token
                        val userInfo = data.getStringExtra("EXTRA_WEBAPI_USER_INFO")!!

                        // Builds a reflection-based Moshi instance on every successful login.
                        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                        // fromJson returns null for a JSON null, which skips the save. Malformed
                        // JSON throws instead.
                        val ui = moshi.adapter(UserInfo::class.java).fromJson(userInfo)
                        if (null != ui) {
                            // The save runs in viewModelScope, so it outlives this fragment. The
                            // navigation below does not wait for it.
                            viewModel.viewModelScope.launch {
                                viewModel.saveUserInfo(ui)
                            }
                        }

                        progressDialog.dismiss()
                        findNavController().navigate(R.id.action_RW010_to_RW020)
                    }
                    // On Fail the screen stays as it is and the progress dialog is left untouched.
                    LoginResult.Fail -> {
                        // 何もしない
                    }
                    // Cancel ends the whole hosting activity with RESULT_CANCELED.
                    LoginResult.Cancel -> {
                        requireActivity().setResult(Activity.RESULT_CANCELED)
                        requireActivity().finish()
                    }
                }
            }
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // onViewCreated casts this root to SingleButtonWithNoticeLayout, so the layout's root must
        // be that type.
        return inflater.inflate(R.layout.single_button_with_notice_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the action bar title before navigating to RW010Ui on first launch. The button
        // wiring below still runs on this view.
        if (configLazy.isFirstLaunch) {
            // タイトルをセットできるように
            (requireActivity() as AppCompatActivity).supportActionBar?.title = getString(R.string.RW010_title)
            // 初回起動時は直接遷移
            findNavController().navigate(R.id.action_RW010_to_RW010Ui)
        }

        val ui = view as SingleButtonWithNoticeLayout
        // Click code 12 is handed to DispatchingClickListener with this fragment.
        ui.viewBinding.button.setOnClickListener(DispatchingClickListener(this, 12))
    }
}
