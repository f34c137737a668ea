/*
 * Asks a yes/no question with a caller-set title and message, sending the yes and no buttons to
 * positiveListener and negativeListener. Cancel and dismiss events are relayed to optional
 * callbacks. The dialog dismisses itself on pause.
 */
package app.dialog;

import jp.belviren.airstationconnect.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class TwoButtonDialogFragment extends DialogFragment {
    public String title = "";
    public String message = "";

    public DialogInterface.OnDismissListener dismissCallback;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnCancelListener cancelCallback;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Here the superclass runs first and the callback second, the reverse of the list dialog's
        // order.
        super.onCancel(dialogInterface);
        DialogInterface.OnCancelListener listener = this.cancelCallback;
        if (listener != null) {
            listener.onCancel(dialogInterface);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Fires on every close: after a button press, after a cancel, and on the dismiss triggered
        // by pausing the host. So dismissCallback also sees closes caused by leaving the screen.
        super.onDismiss(dialogInterface);
        DialogInterface.OnDismissListener listener = this.dismissCallback;
        if (listener != null) {
            listener.onDismiss(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(this.title);
        builder.setMessage(this.message);
        builder.setPositiveButton(
                getString(R.string.dialog_yes),
                this.positiveListener
        );
        builder.setNegativeButton(
                getString(R.string.dialog_no),
                this.negativeListener
        );

        Dialog dialog = builder.create();
        // Touching outside does not cancel, but back press still can, and that reaches
        // cancelCallback.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismiss();
    }
}
