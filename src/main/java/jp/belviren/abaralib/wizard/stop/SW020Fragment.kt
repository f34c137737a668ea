/*
 * Collects a username and password for the stop wizard, and enables submitting once the shared
 * view model has credentials and is not busy. On create it skips straight to SW030 when
 * credentials exist and skipLogin is true. Text edits are written back into the view model's
 * LiveData. Observers on username, password and busy then recompute the submit button's state, so
 * the button's state is always derived from the view model.
 */
package jp.belviren.abaralib.wizard.stop

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import databinding.LoginFormLayoutBinding

import inputfilters.AsciiInputFilter

import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.LoginFormLayout

import kotlin.jvm.internal.FunctionAdapter

import navutil.NavigationUtils

import stopwizard.StopClickListener
import stopwizard.StopWizardViewModel

import wizardbase.WizardFragment

class SW020Fragment : WizardFragment() {
    private val viewModel: StopWizardViewModel by activityViewModels()

    private var binding: LoginFormLayoutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When credentials exist, skipLogin must hold a non-null Boolean or the cast throws. The
        // && leaves it unread otherwise.
        if (viewModel.hasCredentials() && viewModel.skipLogin.value!! as Boolean) {
            NavigationUtils.findNavController(this).navigate(R.id.SW030, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.simple_credential_input_stop, container, false) as LoginFormLayout
        binding = view.getViewBinding()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        @JvmStatic
        fun canSubmit(fragment: SW020Fragment, model: StopWizardViewModel): Boolean {
            if (model.busy.value == true) {
                return false
            }
            return model.hasCredentials()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enabled up front. The observers below replace this with canSubmit once they receive
        // values.
        binding!!.submitButton.isEnabled = true
        binding!!.submitButton.setOnClickListener(StopClickListener(this, 0))

        val allowAscii = AsciiInputFilter(1)

        // The stored value is set before the watcher is attached, so restoring it does not write
        // back to the view model.
        binding!!.usernameInput.setText(viewModel.username.value, TextView.BufferType.EDITABLE)
        binding!!.usernameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable.toString().let {
                    viewModel.username.value = it
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Filters are installed after setText, so they act on later edits rather than on the
        // restored value. Usernames are limited to 8 characters and passed through
        // AsciiInputFilter(1).
        binding!!.usernameInput.filters = arrayOf(
            allowAscii,
            InputFilter.LengthFilter(8)
        )


        binding!!.passwordInput.setText(viewModel.password.value, TextView.BufferType.EDITABLE)
        binding!!.passwordInput.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable.toString().let {
                    viewModel.password.value = it
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Passwords get only the 8-character limit, with no ASCII filter.
        binding!!.passwordInput.filters = arrayOf(
            InputFilter.LengthFilter(8)
        )


        binding!!.submitButton.setOnClickListener(StopClickListener(this, 1))

        // These observers are tied to viewLifecycleOwner, so they stop together with the view and
        // the binding they touch.
        viewModel.username.observe(viewLifecycleOwner, FunctionObserver {
            binding!!.submitButton.isEnabled = canSubmit(this, viewModel)
        })

        viewModel.password.observe(viewLifecycleOwner, FunctionObserver {
            binding!!.submitButton.isEnabled = canSubmit(this, viewModel)
        })

        viewModel.busy.observe(viewLifecycleOwner, FunctionObserver {
            binding!!.submitButton.isEnabled = canSubmit(this, viewModel)
        })


    }

    /**
     * Same equality rule as the observer in RW010Init: wrappers compare and hash by the wrapped
     * function.
     */
    class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(value: T) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            if (other is Observer<*> && other is FunctionAdapter) {
                return function == other.getFunctionDelegate()
            }
            return false
        }

        override fun hashCode(): Int = function.hashCode()
    }

}
