/*
 * Dialog for picking an access point's room from fixed radio buttons or typing a custom name. The
 * arguments carry the current room type, which preselects its button, and the current free text,
 * which fills the input. OK passes the typed text and the checked button id to the target
 * fragment, which must implement LocationSelectListener; AccessPointInfoFragment sets itself as
 * that target. Focus and selection are kept in step: focusing the input checks the user-define
 * button, and checking that button focuses the input.
 */
package app.accesspoint;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.belviren.airstationconnect.R;

public class LocationDialogFragment extends DialogFragment {

    public View dialog;
    public RouterSetting.RoomType locationType;
    public EditText editResult = null;
    public RadioGroup rBtnGroup = null;
    public String locationString;

    /**
     * Receives the input text and the checked radio id; RadioGroup reports -1 when no button is
     * checked.
     */
    public interface LocationSelectListener {
        void onLocationChosen(String localname, Integer id);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Keys are the constants at the end of the class. AccessPointInfoFragment fills them
            // from the item's roomType and roomName.
            locationType = (RouterSetting.RoomType) getArguments().get(LUNCH_LOCATION_TYPE);
            locationString = getArguments().getString(LOCATION_STRING);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        dialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_locationlist, null);
        rBtnGroup = dialog.findViewById(R.id.appd_location_radiogroup);
        // Each room type checks its own button. This runs before the listeners are attached, so
        // the preselection neither moves focus nor hides the keyboard.
        switch (locationType) {
            case living:
                rBtnGroup.check(R.id.appdetail_locationlist_radiolivingroom);
                break;
            case bedroom:
                rBtnGroup.check(R.id.appdetail_locationlist_radiobedroom);
                break;
            case childrens_room:
                rBtnGroup.check(R.id.appdetail_locationlist_radiochildroom);
                break;
            case stairs:
                rBtnGroup.check(R.id.appdetail_locationlist_radiostair);
                break;
            case corridor:
                rBtnGroup.check(R.id.appdetail_locationlist_radiocorridor);
                break;
            case study:
                rBtnGroup.check(R.id.appdetail_locationlist_radiostudyroom);
                break;
            case reception_room:
                rBtnGroup.check(R.id.appdetail_locationlist_radioreception);
                break;
            case kitchen:
                rBtnGroup.check(R.id.appdetail_locationlist_radiokitchen);
                break;
            case entrance:
                rBtnGroup.check(R.id.appdetail_locationlist_radioentrance);
                break;
            case user_define:
                rBtnGroup.check(R.id.appdetail_location_radiouserdefine);
        }

        editResult = dialog.findViewById(R.id.appdetail_locationlist_input);
        editResult.setText(locationString);
        editResult.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus selects user-define; losing focus hides the keyboard with flag 2
                // (HIDE_NOT_ALWAYS).
                if (b) {
                    rBtnGroup.check(R.id.appdetail_location_radiouserdefine);
                    return;
                }
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
                }
            }
        });
        rBtnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // Picking any fixed room moves focus from the input to the group and hides the
                // keyboard, using the window token of the dialogform scroll view.
                if (id == R.id.appdetail_location_radiouserdefine) {
                    editResult.requestFocus();
                    return;
                }
                rBtnGroup.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(((ScrollView) dialog.findViewById(R.id.dialogform)).getWindowToken(), 2);
                }
            }
        });

        builder.setView(dialog);
        builder.setTitle(R.string.appdetail_title);

        // OK always sends the input text, even when a fixed room is checked, and the receiver
        // stores it as the custom name.
        builder.setPositiveButton(getText(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((LocationSelectListener) LocationDialogFragment.this.getTargetFragment()).onLocationChosen(LocationDialogFragment.this.editResult.getText().toString(), Integer.valueOf(LocationDialogFragment.this.rBtnGroup.getCheckedRadioButtonId()));
            }
        });
        builder.setNegativeButton(getText(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                LocationSelectListener listener = (LocationSelectListener) LocationDialogFragment.this.getTargetFragment();
            }
        });

        Dialog dialog = builder.create();
        // Taps outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Argument keys shared with AccessPointInfoFragment.
     */
    public final static String LOCATION_STRING = "location_string";
    public final static String LUNCH_LOCATION_TYPE = "location_type";
}
