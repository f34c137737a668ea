/*
 * Inflates the wizard's final page and attaches DispatchingClickListener code 8 to its button. The
 * page holds no state of its own.
 */
package jp.belviren.abaralib.wizard.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.usermgt.ui.DispatchingClickListener

import jp.belviren.abaralib.R

/** The wizard's last page: the button (DispatchingClickListener 8) closes it. */
class BW080Fragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bw080, container, false)
        view.findViewById<View>(R.id.bw080_button).setOnClickListener(DispatchingClickListener(this, 8))
        return view
    }
}
