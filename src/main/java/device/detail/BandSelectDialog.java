/*
 * Dialog fragment for picking a band priority from radio buttons; it reports the checked button id
 * to its target fragment. onAttach requires the target fragment to implement BandSelectListener.
 * onCreateDialog reads the current BandPriority from the "band_type" argument and uses the
 * dualBand field to decide which of three buttons are visible. It then pre-checks the button for
 * that priority. OK hands the raw checked id to the listener, Cancel only closes the dialog, and
 * touches outside the dialog do not dismiss it.
 */
package device.detail;

import jp.belviren.airstationconnect.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.bramero.Station;

public class BandSelectDialog extends DialogFragment {
    public RadioGroup radioGroup;
    public Station.BandPriority bandType;
    public BandSelectListener listener = null;

    /**
     * Not read from the arguments: the caller must set it before the dialog is created. Left
     * false, only radio_dual_band_extended of the three toggled buttons is shown.
     */
    public boolean dualBand;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        Fragment target = this.getTargetFragment();
        try {
            // A null target fragment casts without error and leaves listener null; only a target
            // of another type reaches the catch.
            listener = (BandSelectListener)target;
        }
        catch (ClassCastException exception) {
            throw new ClassCastException("must implement OnClickBandSelectListener.");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(this.getArguments() != null) {
            // A "band_type" argument is required: without it bandType stays null when the switch
            // below calls ordinal().
            bandType = (Station.BandPriority)this.getArguments().get("band_type");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_select_band, null);


        // The local names differ from the ids: auto holds radio_5ghz_low, speed5g holds
        // radio_5ghz_high, speed2_4g holds radio_dual_band_extended.
        RadioButton auto = (RadioButton)view.findViewById(R.id.radio_5ghz_low);
        RadioButton speed5g = (RadioButton)view.findViewById(R.id.radio_5ghz_high);
        RadioButton speed2_4g = (RadioButton)view.findViewById(R.id.radio_dual_band_extended);

        // Dual-band shows both 5 GHz buttons and hides the extended one; otherwise the reverse.
        // Other buttons keep their inflated visibility.
        if(dualBand == true){
            auto.setVisibility(View.VISIBLE);
            speed5g.setVisibility(View.VISIBLE);
            speed2_4g.setVisibility(View.GONE);
        } else {
            auto.setVisibility(View.GONE);
            speed5g.setVisibility(View.GONE);
            speed2_4g.setVisibility(View.VISIBLE);
        }

        this.radioGroup=(RadioGroup)view.findViewById(R.id.radio_group_band);

        // Chosen by ordinal, so reordering BandPriority's constants changes which button is
        // checked, and ordinals above 5 check nothing. Ordinal 3 checks whichever of
        // radio_5ghz_low or radio_dual_band_extended is visible in the current mode; in
        // single-band mode this is the same button as ordinal 5.
        switch(bandType.ordinal()){
            case 0:
                radioGroup.check(R.id.radio_unset_band);
                break;
            case 1:
                radioGroup.check(R.id.radio_auto_5ghz);
                break;
            case 2:
                radioGroup.check(R.id.radio_2_4ghz);
                break;
            case 3:
                if(dualBand){
                    radioGroup.check(R.id.radio_5ghz_low);
                }
                else{
                    radioGroup.check(R.id.radio_dual_band_extended);
                }
                break;
            case 4:
                radioGroup.check(R.id.radio_5ghz_high);
                break;
            case 5:
                radioGroup.check(R.id.radio_dual_band_extended);
                break;
        }

        builder.setView(view);
        builder.setTitle(R.string.band_priority_title);
        builder.setPositiveButton(this.getText(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the view id of the checked button, or -1 if none is checked; the listener
                // has to map ids back to priorities.
                listener.onBandSelected(radioGroup.getCheckedRadioButtonId());

            }
        });

        builder.setNegativeButton(this.getText(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog just closes without a selection
            }
        });

        Dialog bandSelectAlertDialog = builder.create();
        bandSelectAlertDialog.setCanceledOnTouchOutside(false);
        return bandSelectAlertDialog;
    }

    /**
     * The target fragment implements this and receives a view id from dialog_select_band, not a
     * BandPriority.
     */
    public interface BandSelectListener{
        public void onBandSelected(int checkedRadioButtonId);
    }
}
