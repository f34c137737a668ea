package app.dialog;

import trafficstats.StatsActions.CancelListener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Single-choice list. items must be set before show(); any tap closes the dialog.
 */
public class ListDialogFragment extends DialogFragment {
    public String title = "";

    public String[] items;

    public DialogInterface.OnClickListener itemListener;
    public CancelListener cancelListener;

    /**
     * The listener runs before the framework's own cancel handling.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }

        super.onCancel(dialogInterface);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(getActivity());
        builder.a.d = this.title;

        String[] items = this.items;
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // The tapped index is passed on first, then the dialog closes whether or not a
                // listener is set.
                ListDialogFragment listDialogFragment = ListDialogFragment.this;
                DialogInterface.OnClickListener listener2 = listDialogFragment.itemListener;
                if (listener2 != null) {
                    listener2.onClick(dialogInterface, i);
                }
                listDialogFragment.dismiss();
            }
        };
        builder.a.n = items;
        builder.a.p = listener;
        return builder.a();
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismiss();
    }
}
