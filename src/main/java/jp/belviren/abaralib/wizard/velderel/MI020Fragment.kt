package jp.belviren.abaralib.wizard.velderel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import app.dialog.ProgressDialogFragment

import jp.belviren.abaralib.databinding.FragmentMi020Binding

import ralbezo.RalbeZoError
import ralbezo.RalbeZoResult

import velderel.login.ProgressClickListener
import velderel.login.VeldeRelLoginViewModel

import webapi.ApiRequestHelper

/**
 * The terms page, shown to a user who has not agreed to the current terms: agree records it on
 * the web API and ends the sign-in; cancel ends it without a token.
 */
class MI020Fragment : Fragment() {
    internal val viewModel: VeldeRelLoginViewModel by activityViewModels()

    var binding: FragmentMi020Binding? = null
        private set

    val progressDialog = ProgressDialogFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentMi020Binding.inflate(inflater, container, false)
        binding = b
        b.agreeButton.setOnClickListener(ProgressClickListener(this, 0))
        b.cancelButton.setOnClickListener(ProgressClickListener(this, 1))
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** The agreement was recorded (sign-in ends with the token) or not (the buttons come back). */
    fun handleAgreeResult(result: RalbeZoResult<Boolean, RalbeZoError>) {
        if (progressDialog.isAdded) {
            progressDialog.dismiss()
        }
        if (result is RalbeZoResult.RalbeZoSuccess) {
            (requireActivity() as VeldeRelLoginActivity).finishWithResult(
                VeldeRelLoginActivity.LoginResult.Success,
                ApiRequestHelper.defaultHeaders["Authorization"],
                viewModel.userInfo.value
            )
            return
        }
        binding?.agreeButton?.isEnabled = true
        binding?.cancelButton?.isEnabled = true
        result.error?.let {
            AlertDialog.Builder(requireContext()).setMessage(it.getMessage(requireContext()))
                .setPositiveButton(android.R.string.ok, null).show()
        }
    }
}
