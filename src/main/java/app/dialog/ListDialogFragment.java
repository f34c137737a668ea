/*
 * Shows a titled list from caller-set items. Tapping a row passes its position to itemListener and
 * dismisses the dialog, while backing out reports through cancelListener. There are no default
 * items, so items must be set before showing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ListDialogFragment extends DialogFragment {
    public String title = "";

    public String[] items;

    public DialogInterface.OnClickListener itemListener;
    public DialogInterface.OnCancelListener cancelListener;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The caller's listener runs before the superclass handles the cancel.
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }

        super.onCancel(dialogInterface);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(this.title);

        String[] items = this.items;
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                ListDialogFragment listDialogFragment = ListDialogFragment.this;
                DialogInterface.OnClickListener listener2 = listDialogFragment.itemListener;
                if (listener2 != null) {
                    listener2.onClick(dialogInterface, i);
                }
                // Choosing an item dismisses rather than cancels, so cancelListener is not called
                // for a selection.
                listDialogFragment.dismiss();
            }
        };
        builder.setItems(items, listener);
        return builder.create();
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismiss();
    }
}
