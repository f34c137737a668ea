/*
 * Wires its button to DispatchingClickListener code 6 and runs that same action again after a
 * successful sign-in for request 291. Each result goes through ResultHandler, which keeps the
 * progress dialog up while a result is pending. ResultHandler then closes the dialog and picks the
 * next step from the result's type and error. ResultObserver lets that handler be used as a
 * LiveData Observer.
 */
package jp.belviren.abaralib.wizard.backup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import app.dialog.ProgressDialogFragment
import app.usermgt.ui.DispatchingClickListener

import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.velderel.VeldeRelLoginActivity

import ralbezo.RalbeZoError
import ralbezo.RalbeZoErrorCode
import ralbezo.RalbeZoResult

/**
 * The backup wizard's first page: its button (DispatchingClickListener 6) backs the router up. A
 * web API that asks for a sign-in gets one (VeldeRelLoginActivity, request 291), then the backup
 * runs again.
 */
class BW010Fragment : Fragment() {
    /**
     * Activity-scoped, so every page shares the one BackupWizardViewModel that the activity's
     * factory builds with the wizard params.
     */
    val viewModel: BackupWizardViewModel by activityViewModels()

    /**
     * Created together with the fragment; ResultHandler dismisses it only while it is added.
     */
    val progressDialog = ProgressDialogFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bw010, container, false)
        view.findViewById<View>(R.id.bw010_button).setOnClickListener(DispatchingClickListener(this, 6))
        return view
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a sign-in that did not succeed, leaves the page as it is.
        if (requestCode == 291 && VeldeRelLoginActivity.LoginResult.fromCode(resultCode) == VeldeRelLoginActivity.LoginResult.Success) {
            // Called directly rather than by a click, so no view is passed.
            DispatchingClickListener(this, 6).onClick(null)
        }
    }

    /** A finished backup: on to BW041, a sign-in, or the error. */
    class ResultHandler(private val fragment: BW010Fragment) : (Any?) -> Unit {
        override fun invoke(result: Any?) {
            // Any value that is not a RalbeZoResult makes this cast throw.
            val value = result as RalbeZoResult<*, *>
            // Returning here keeps the progress dialog open until a final result arrives.
            if (value is RalbeZoResult.RalbeZoPending) {
                return
            }
            if (fragment.progressDialog.isAdded) {
                fragment.progressDialog.dismissAllowingStateLoss()
            }
            // A result that neither succeeded nor carries an error matches no branch below, so
            // only the dialog is closed.
            val error = value.error as RalbeZoError?
            when {
                value is RalbeZoResult.RalbeZoSuccess -> fragment.findNavController().navigate(R.id.action_BW010_to_BW041)
                error == RalbeZoErrorCode.Unauthorized -> {
                    // The sign-in uses the wizard's OAuth settings and this page's title, and its
                    // outcome comes back through onActivityResult.
                    val params = fragment.viewModel.params
                    @Suppress("DEPRECATION")
                    fragment.startActivityForResult(
                        VeldeRelLoginActivity.createIntent(
                            fragment.requireContext(),
                            VeldeRelLoginActivity.LoginParams(params.oauthConfig, false, fragment.getString(R.string.bw010_title))
                        ),
                        291
                    )
                }
                error != null -> AlertDialog.Builder(fragment.requireContext())
                    .setMessage(error.getMessage(fragment.requireContext()))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    /**
     * Adapts a plain function, such as ResultHandler, to the LiveData Observer interface.
     */
    class ResultObserver(private val handler: (Any?) -> Unit) : Observer<Any?> {
        override fun onChanged(value: Any?) {
            handler(value)
        }
    }
}
