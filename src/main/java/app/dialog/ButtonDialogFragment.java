/*
 * Builds an alert dialog from public fields that the caller sets before showing it: a title, a
 * message, and up to three buttons, each enabled by a non-empty label. The positive button always
 * appears, falling back to the shared OK string with no listener. The dialog dismisses itself
 * whenever the host pauses.
 */
package app.dialog;

import jp.belviren.airstationconnect.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ButtonDialogFragment extends DialogFragment {
    public String title = "";
    public String message = "";

    public String okText = "";
    public String extraText = "";
    public String cancelText = "";

    public DialogInterface.OnClickListener okListener;
    public DialogInterface.OnClickListener cancelListener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(this.title);
        builder.setMessage(this.message);
        // An empty okText means okListener is ignored and the fallback OK button simply closes the
        // dialog.
        if (!this.okText.isEmpty()) {
            builder.setPositiveButton(this.okText, this.okListener);
        } else {
            builder.setPositiveButton(getString(R.string.ok), null);
        }
        if (!this.extraText.isEmpty()) {
            builder.setNeutralButton(this.extraText, null);
        }
        if (!this.cancelText.isEmpty()) {
            builder.setNegativeButton(this.cancelText, this.cancelListener);
        }

        builder.setView(null);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismiss();
    }
}
