/*
 * Asks for a free-text location and hands it to the fragment set with setTargetFragment.
 * onCreateDialog inflates a layout with one EditText, prefilled with initialText, and wraps it in
 * an AlertDialog. OK casts the target fragment to InputCallback and passes the field's text to
 * onInputSubmitted, while Cancel passes nothing on. The target must be set, and must implement
 * InputCallback, before the dialog is shown, or the cast fails.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import jp.belviren.airstationconnect.R;

public class InputDialogFragment extends DialogFragment
{
    public View rootView;
    public EditText inputField;
    public final String initialText;

    public InputDialogFragment()
    {
        initialText = "";
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        rootView = inflater.inflate(R.layout.inputdialog, null);
        inputField = (EditText)rootView.findViewById(R.id.user_define_location);
        inputField.setText(initialText);
        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public final void onFocusChange(View view, boolean flag)
            {
                // When the field loses focus the soft keyboard is hidden; flag 2 is
                // InputMethodManager.HIDE_NOT_ALWAYS, and a missing manager is skipped.
                if(!flag)
                {
                    InputMethodManager inputmethodmanager = (InputMethodManager)getActivity().getSystemService("input_method");
                    if(inputmethodmanager != null)
                        inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 2);
                }
            }
        }
                                 );
        builder.setView(rootView);
        builder.setTitle(R.string.choose_aplocation);
        android.content.DialogInterface.OnClickListener OKClickListener = new android.content.DialogInterface.OnClickListener() {

            public final void onClick(DialogInterface dialoginterface, int i)
            {
                ((InputCallback)(InputDialogFragment.this).getTargetFragment()).onInputSubmitted(inputField.getText().toString());
            }
        }

        ;
        builder.setPositiveButton(getText(R.string.ok), OKClickListener);

        android.content.DialogInterface.OnClickListener CancelClickListener = new android.content.DialogInterface.OnClickListener() {

            public final void onClick(DialogInterface dialoginterface, int i)
            {
                ((InputCallback)getTargetFragment()).getClass();
            }
        }

        ;
        builder.setNegativeButton(getText(R.string.cancel), CancelClickListener);
        Dialog dialog = builder.create();
        // Touches outside don't dismiss the dialog, so it closes through OK, Cancel or back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Implemented by the fragment that opens the dialog; it receives the text exactly as typed,
     * possibly empty.
     */
    public static interface InputCallback {
    	void onInputSubmitted(String match);
    }
}
