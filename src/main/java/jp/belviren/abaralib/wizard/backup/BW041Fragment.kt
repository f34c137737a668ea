/*
 * Reads the last backup from the activity-shared view model and shows its name and date in the
 * bw041_name label. It then attaches DispatchingClickListener code 7 to the button.
 */
package jp.belviren.abaralib.wizard.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import app.usermgt.ui.DispatchingClickListener

import jp.belviren.abaralib.R

/** The backup was saved: names it; the button (DispatchingClickListener 7) goes on. */
class BW041Fragment : Fragment() {
    private val viewModel: BackupWizardViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bw041, container, false)
        // May be null, for example when the wizard is rebuilt straight onto this page; the label
        // is then left blank instead of failing.
        val backup = viewModel.lastBackup.value
        view.findViewById<TextView>(R.id.bw041_name).text =
            if (backup == null) "" else getString(R.string.bw041_name, backup.name, backup.date)
        view.findViewById<View>(R.id.bw041_button).setOnClickListener(DispatchingClickListener(this, 7))
        return view
    }
}
