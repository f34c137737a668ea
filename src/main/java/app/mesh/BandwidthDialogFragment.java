/*
 * Shows a modal dialog with radio buttons for choosing a channel bandwidth for one band section,
 * and reports the choice to the fragment that launched it. onAttach takes the target fragment as
 * the listener. onCreateDialog reads the band section and current bandwidth from the arguments,
 * hides the 80 MHz option for the 11G section and pre-checks the radio that matches the current
 * bandwidth. OK hands the section and the checked radio's view id to the listener, and Cancel
 * changes nothing.
 */
package app.mesh;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.JNIInterface.NapicdBandSectionID;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;

public class BandwidthDialogFragment extends DialogFragment {

    /**
     * Set in onAttach from the target fragment and called only by the OK button.
     */
    public BandwidthSelectListener listener = null;

    public BandwidthDialogFragment() {
    }

    public RadioGroup bandRadioGroup;
    public SettingExBand.Bandwidth bandwidth;
    public NapicdBandSectionID bandSection;

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // The caller must set a target fragment before showing the dialog. A target of the wrong
        // type fails the cast and is rethrown with a message naming the listener. A null target
        // casts without error and leaves listener null.
        Fragment targetFragment = getTargetFragment();
        try {
            this.listener = (BandwidthSelectListener) targetFragment;
        } catch (ClassCastException ex) {
            throw new ClassCastException("must implement OnClickBandWidthSelectListener.");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Get arguments. */
        if (getArguments() != null) {
            // Both values are read by the keys "band" and "bandwidth". The bandwidth must be
            // supplied, because the switch below reads its ordinal.
            this.bandSection = (NapicdBandSectionID) getArguments().get("band");
            this.bandwidth  = (SettingExBand.Bandwidth) getArguments().get("bandwidth");
        }
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(this.getActivity(), R.style.AlertDialogCustom);
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View kindView = inflater.inflate(R.layout.dialog_bandwidth, null);
        /* For NapicdBandSectionID.CAT_BAND_11G, hide the 80MHz band. */
        if (bandSection == NapicdBandSectionID.CAT_BAND_11G) {
            // Only the 11G section loses the 80 MHz radio; other sections show all three choices.
            RadioButton band80Mhz = (RadioButton) kindView.findViewById(R.id.radBand80);
            band80Mhz.setVisibility(View.GONE);
        }
        this.bandRadioGroup = (RadioGroup) kindView
                .findViewById(R.id.dialogRadGBand);
        /* Show selected item. */
        switch (this.bandwidth.ordinal()) {
            case 1:
                bandRadioGroup.check(R.id.radBand20);
                break;
            case 2:
                bandRadioGroup.check(R.id.radBand40);
                break;
            case 3:
                bandRadioGroup.check(R.id.radBand80);
                break;
        }
        builder.setView(kindView);
        builder.setTitle(getString(R.string.title_Band_width));
        builder.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The value passed is a radio button view id such as R.id.radBand40, not a
                // bandwidth enum, so the listener must map the id back.
                listener.onBandwidthSelected(bandSection, bandRadioGroup.getCheckedRadioButtonId());
            }
        });
        builder.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling keeps the current bandwidth.
            }
        });
        /* Create the AlertDialog object and return it */
        Dialog dialog = builder.create();
        // An outside tap does not close the dialog, so only the buttons or the back key dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Implemented by the target fragment. newBandwidth carries the checked radio's view id, or -1
     * when none is checked.
     */
    public interface BandwidthSelectListener {
        void onBandwidthSelected(NapicdBandSectionID bandSection, Integer newBandwidth);
    }
}
