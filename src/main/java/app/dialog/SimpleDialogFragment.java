package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog with a title, a message and one OK button. Fields are plain instance state, not
 * arguments, so set them before show(); if the system recreates the fragment they are back to
 * their defaults.
 */
public class SimpleDialogFragment extends DialogFragment {
    public String title = "";
    public String message = "";

    public boolean cancelable = true;
    public DialogInterface.OnClickListener okListener = null;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(getActivity());
        builder.a.d = this.title;
        builder.a.f = this.message;
        builder.a.l = false;
        builder.c(getText(2131952018), this.okListener);
        return builder.a();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only a cancelable dialog is closed on pause; set cancelable to false to keep it across a
        // pause.
        if (this.cancelable) {
            dismiss();
        }
    }
}
