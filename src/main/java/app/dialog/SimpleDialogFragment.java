/*
 * Shows a title, a message and a single OK button that calls the optional okListener.
 */
package app.dialog;

import jp.belviren.airstationconnect.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class SimpleDialogFragment extends DialogFragment {
    public String title = "";
    public String message = "";

    public boolean cancelable = true;
    public DialogInterface.OnClickListener okListener = null;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        // Back press cannot close the dialog. The cancelable field only decides whether pausing
        // the host dismisses it, so setting it false keeps the dialog across a pause.
        builder.setCancelable(false);
        builder.setPositiveButton(getText(R.string.ok), this.okListener);
        return builder.create();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.cancelable) {
            dismiss();
        }
    }
}
