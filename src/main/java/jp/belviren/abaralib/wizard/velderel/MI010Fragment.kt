/*
 * Drives the sign-in. On the first view it launches startAuthorization. The result of request 35
 * either ends the activity with Cancel or continues in onAppAuthResultSuspend on the fragment's
 * lifecycle scope. The view model is scoped to the activity and built from its auth params, so
 * other pages of this activity share its state. Errors show a dialog that can't be cancelled,
 * whose OK goes to WizardClickListener with mode 0 or 1. Results reach the caller through the
 * activity's finishWithResult.
 */
package jp.belviren.abaralib.wizard.velderel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import jp.belviren.abaralib.R
import jp.belviren.abaralib.webapi.models.UserInfo

import kotlinx.coroutines.launch

import net.openid.appauth.AuthorizationService

import ralbezo.RalbeZoError

import repository.UserInfoRepository

import velderel.login.VeldeRelLoginViewModel
import velderel.login.ViewModelFactory
import velderel.login.WizardClickListener
import velderel.login.startAuthorization

import webapi.AuthHelper

/**
 * The sign-in page: opens the web API's authorization page (request 35) and, back from it, gets
 * the app token and the user's info (onAppAuthResultSuspend).
 */
class MI010Fragment : Fragment() {
    /**
     * The factory runs only when the activity has no such view model yet; the cast fails under any
     * other host activity.
     */
    internal val viewModel: VeldeRelLoginViewModel by activityViewModels {
        ViewModelFactory((requireActivity() as VeldeRelLoginActivity).params.authParams, UserInfoRepository())
    }

    /**
     * Lazy, so the view model is first read on use, after the fragment is attached.
     */
    val authHelper: AuthHelper by lazy { AuthHelper(viewModel.appAuthParams) }

    lateinit var authService: AuthorizationService
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance and disposed in onDestroy; reading it before this
        // line throws.
        authService = AuthorizationService(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_mi010, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored state or a flow already loading must not open the authorization page again.
        if (savedInstanceState == null && viewModel.loading.value != true) {
            viewLifecycleOwner.lifecycleScope.launch { startAuthorization(this@MI010Fragment) }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are not this fragment's.
        if (requestCode != 35) {
            return
        }
        // Cleared whatever the outcome, so a later new view may start authorization again.
        viewModel.loading.value = false
        val callbackUri = data?.data
        // A back-out or a missing redirect URI ends with Cancel, passing no token or user info.
        if (resultCode != Activity.RESULT_OK || callbackUri == null) {
            finishWithResult(VeldeRelLoginActivity.LoginResult.Cancel, null, null)
            return
        }
        // Uses the fragment's scope, not the view's, so the exchange outlives a destroyed view.
        lifecycleScope.launch { onAppAuthResultSuspend(callbackUri) }
    }

    override fun onDestroy() {
        super.onDestroy()
        authService.dispose()
    }

    /** The authorization page could not be opened. */
    fun handleError(error: RalbeZoError) {
        showError(error, 0)
    }

    /** The token or the user's info could not be had. */
    fun showErrorDialog(error: RalbeZoError) {
        showError(error, 1)
    }

    /**
     * The mode tells WizardClickListener which case OK handles; since the dialog can't be
     * cancelled, OK is its only way out.
     */
    private fun showError(error: RalbeZoError, mode: Int) {
        AlertDialog.Builder(requireContext())
            .setMessage(error.getMessage(requireContext()))
            .setPositiveButton(android.R.string.ok, WizardClickListener(this, mode))
            .setCancelable(false)
            .show()
    }

    fun onLoginResult(result: VeldeRelLoginActivity.LoginResult, token: String?, userInfo: UserInfo?) {
        finishWithResult(result, token, userInfo)
    }

    fun finishWithResult(result: VeldeRelLoginActivity.LoginResult, token: String?, userInfo: UserInfo?) {
        (requireActivity() as VeldeRelLoginActivity).finishWithResult(result, token, userInfo)
    }
}
