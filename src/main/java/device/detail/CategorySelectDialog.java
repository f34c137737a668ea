/*
 * Dialog fragment for picking a device category from radio buttons; it reports the checked button
 * id to its target fragment. onAttach requires the target fragment to implement
 * CategorySelectListener. onCreateDialog reads the current DeviceType from the "category_type"
 * argument and pre-checks the matching button. OK hands the raw checked id to the listener, Cancel
 * only closes the dialog, and touches outside the dialog do not dismiss it.
 */
package device.detail;

import jp.belviren.airstationconnect.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.device.Device;

public class CategorySelectDialog extends DialogFragment {
    public RadioGroup radioGroup;
    public Device.DeviceType categoryType;
    public CategorySelectListener listener = null;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        Fragment target = this.getTargetFragment();
        try {
            // A null target fragment casts without error and leaves listener null; only a target
            // of another type reaches the catch.
            listener = (CategorySelectListener)target;
        }
        catch (ClassCastException exception) {
            throw new ClassCastException("must implement OnClickCategorySelectListener.");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(this.getArguments() != null){
            // A "category_type" argument is required: without it categoryType stays null when the
            // switch below calls ordinal().
            categoryType = (Device.DeviceType)this.getArguments().get("category_type");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_select_category, null);


        this.radioGroup=(RadioGroup)view.findViewById(R.id.radio_group_category);

        // Chosen by ordinal, so reordering DeviceType's constants changes the checked button.
        // Ordinals 9 and 10 both check radio_wireless_router, so an OK click cannot tell them
        // apart. Ordinals above 14 leave the layout's default check.
        switch (categoryType.ordinal()){
            case 0:
                radioGroup.check(R.id.radio_unknown_device);
                break;
            case 1:
                radioGroup.check(R.id.radio_personal_computer);
                break;
            case 2:
                radioGroup.check(R.id.radio_smartphone);
                break;
            case 3:
                radioGroup.check(R.id.radio_set_top_box);
                break;
            case 4:
                radioGroup.check(R.id.radio_television);
                break;
            case 5:
                radioGroup.check(R.id.radio_mfp);
                break;
            case 6:
                radioGroup.check(R.id.radio_ip_camera);
                break;
            case 7:
                radioGroup.check(R.id.radio_game_machine);
                break;
            case 8:
                radioGroup.check(R.id.radio_consumer_electronics);
                break;
            case 9:
            case 10:
                radioGroup.check(R.id.radio_wireless_router);
                break;
            case 11:
                radioGroup.check(R.id.radio_wireless_extender);
                break;
            case 12:
                radioGroup.check(R.id.radio_network_storage);
                break;
            case 13:
                radioGroup.check(R.id.radio_machiaplus_hdd);
                break;
            case 14:
                radioGroup.check(R.id.radio_tablet);
                break;
        }

        builder.setView(view);
        builder.setTitle(R.string.device_type_title);
        builder.setPositiveButton(this.getText(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the view id of the checked button, or -1 if none is checked; the listener
                // must map it back to a DeviceType.
                listener.onCategorySelected(radioGroup.getCheckedRadioButtonId());

            }
        });

        builder.setNegativeButton(this.getText(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog just closes without a selection
            }
        });

        Dialog categorySelectAlertDialog = builder.create();
        categorySelectAlertDialog.setCanceledOnTouchOutside(false);
        return categorySelectAlertDialog;
    }

    public interface CategorySelectListener{
        /**
         * Declared as Integer; the value here is autoboxed from an int, so this dialog never
         * passes null.
         */
        public void onCategorySelected(Integer checkedRadioButtonId);
    }
}
