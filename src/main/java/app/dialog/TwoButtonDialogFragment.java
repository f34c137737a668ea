package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.ui.guide.DialogCancelFlagListener;
import app.ui.guide.DialogDismissFlagListener;

/**
 * Yes/no dialog. Cancel and dismiss callbacks are forwarded after the framework handling; either
 * may be null.
 */
public class TwoButtonDialogFragment extends DialogFragment {
    public String title = "";
    public String message = "";

    public DialogDismissFlagListener dismissCallback;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener positiveListener;
    public DialogCancelFlagListener cancelCallback;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        DialogCancelFlagListener listener = this.cancelCallback;
        if (listener != null) {
            listener.onCancel(dialogInterface);
        }
    }

    /**
     * This also runs after a cancel, so a cancel reaches cancelCallback and then dismissCallback.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        DialogDismissFlagListener listener = this.dismissCallback;
        if (listener != null) {
            listener.onDismiss(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Button labels are fixed resources; only the listeners vary.
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(getActivity());

        builder.a.d = this.title;
        builder.a.f = this.message;
        builder.c(
                getString(2131952022),
                this.positiveListener
        );
        builder.b(
                getString(2131952017),
                this.negativeListener
        );

        Dialog dialog = builder.a();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismiss();
    }
}
