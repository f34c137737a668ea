/*
 * Progress screen that starts a restore in the shared RestoreViewModel each time its view is
 * created. It observes the resulting LiveData through RW040Init.ViewModelObserver wrapping
 * RW040ResultHandler. A login returning with request code 4660 is handled in onActivityResult.
 * Success stores the token and starts the restore again, Fail navigates up, and Cancel finishes
 * the activity.
 */
package jp.belviren.abaralib.wizard.restore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.velderel.VeldeRelLoginActivity.LoginResult
import m3.WizardFragment
import app.restore.RW040ResultHandler
import app.restore.RestoreViewModel

class RW040Fragment : WizardFragment() {

    val viewModel by activityViewModels<RestoreViewModel>()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            4660 -> {
                when (LoginResult.fromCode(resultCode)) {
                    LoginResult.Success -> {
                        // The !! throws NullPointerException when data or the token extra is null.
                        val token = data?.getStringExtra("EXTRA_WEBAPI_APP_TOKEN")!!
                        // The token is set before startRestore so the new restore runs with it.
                        viewModel.interactor.token = token

                        // Starts a fresh restore and attaches a new observer tied to the view
                        // lifecycle, so it stops when the view is destroyed.
                        val liveData = viewModel.startRestore(true)
                        liveData.observe(viewLifecycleOwner, RW040Init.ViewModelObserver(RW040ResultHandler(this)))
                    }
                    LoginResult.Fail -> {
                        // ログイン失敗時は前の画面に戻る
                        findNavController().navigateUp()
                    }
                    // Cancel finishes the whole activity with RESULT_CANCELED, not just this
                    // screen.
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
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.simple_progress_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs again whenever the view is recreated, for example on returning from the back stack.
        // Each run starts a new restore.
        val liveData = viewModel.startRestore(true)
        liveData.observe(viewLifecycleOwner, RW040Init.ViewModelObserver(RW040ResultHandler(this)))
    }
}
