package device.detail;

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

/**
 * Lets the user pick a device category and passes the checked radio button id to the target
 * fragment.
 */
public class CategorySelectDialog extends DialogFragment {
    public RadioGroup radioGroup;
    public Device.DeviceType categoryType;
    public CategorySelectListener listener = null;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The target fragment must implement CategorySelectListener, or attaching throws
        // ClassCastException.
        Fragment target = this.getTargetFragment();
        try {
            listener = (CategorySelectListener)target;
        }
        catch (ClassCastException exception) {
            throw new ClassCastException("must implement OnClickCategorySelectListener.");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // categoryType is read by ordinal below, so the category_type argument has to be present.
        if(this.getArguments() != null){
            categoryType = (Device.DeviceType)this.getArguments().get("category_type");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2132017482);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(2131492921, null);


        this.radioGroup=(RadioGroup)view.findViewById(2131296322);

        // The cases follow the order of DeviceType, so reordering that enum changes which button
        // is pre-checked. Ordinals outside 0–14 check nothing.
        switch (categoryType.ordinal()){
            case 0:
                radioGroup.check(2131296314);
                break;
            case 1:
                radioGroup.check(2131296304);
                break;
            case 2:
                radioGroup.check(2131296309);
                break;
            case 3:
                radioGroup.check(2131296308);
                break;
            case 4:
                radioGroup.check(2131296313);
                break;
            case 5:
                radioGroup.check(2131296305);
                break;
            case 6:
                radioGroup.check(2131296299);
                break;
            case 7:
                radioGroup.check(2131296298);
                break;
            case 8:
                radioGroup.check(2131296295);
                break;
            // Ordinals 9 and 10 pre-check the same button, so on confirm both come back as one id.
            case 9:
            case 10:
                radioGroup.check(2131296307);
                break;
            case 11:
                radioGroup.check(2131296316);
                break;
            case 12:
                radioGroup.check(2131296302);
                break;
            case 13:
                radioGroup.check(2131296303);
                break;
            case 14:
                radioGroup.check(2131296312);
                break;
        }

        builder.setView(view);
        builder.setTitle(2131952588);
        builder.setPositiveButton(this.getText(2131952018), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is boxed to Integer for the listener, and is -1 when no button is
                // checked.
                listener.onCategorySelected(radioGroup.getCheckedRadioButtonId());

            }
        });

        builder.setNegativeButton(this.getText(2131952010), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog just closes without a selection
            }
        });

        Dialog categorySelectAlertDialog = builder.create();
        // A tap outside the dialog does not close it. Only the buttons close it.
        categorySelectAlertDialog.setCanceledOnTouchOutside(false);
        return categorySelectAlertDialog;
    }

    public interface CategorySelectListener{
        public void onCategorySelected(Integer checkedRadioButtonId);
    }
}
