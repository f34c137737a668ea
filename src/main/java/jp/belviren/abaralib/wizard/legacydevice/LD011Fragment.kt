/*
 * Screen LD011 inflates a single-button layout, and pressing the button navigates to LD012.
 */
package jp.belviren.abaralib.wizard.legacydevice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import base.BaseWizardFragment
import jp.belviren.abaralib.R
import jp.belviren.abaralib.wizard.common.SingleButtonLayout

class LD011Fragment : BaseWizardFragment() {
    override fun screenId(): String = "LD011"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_ld_011, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout's root must be a SingleButtonLayout, or this cast throws.
        val binding = view as SingleButtonLayout
        binding.viewBinding.button.setOnClickListener {
            findNavController().navigate(
                R.id.action_LD011Fragment_to_LD012Fragment
            )
        }
    }
}
