/*
 * Shows a non-cancelable message dialog whose title and message come from the fragment's
 * arguments, and calls an optional OnConfirmListener when OK is pressed.
 */
package app.dialog;

import jp.belviren.airstationconnect.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class CallbackDialogFragment extends DialogFragment {
    public String title = "";
    public String message = "";

    public OnConfirmListener callback = null;

    public interface OnConfirmListener {
        void onConfirm();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set before showing, since a null getArguments() would throw here. A
        // missing key yields a null that overwrites the empty-string defaults.
        this.title = getArguments().getString("title");
        this.message = getArguments().getString("message");

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        builder.setTitle(this.title);
        builder.setMessage(this.message);
        builder.setCancelable(false);
        builder.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // The callback is read at click time, so one assigned after the dialog is built
                // still fires, and a null one is skipped.
                OnConfirmListener listener = CallbackDialogFragment.this.callback;
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
