package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import jp.belviren.airstationconnect.home.HomeActions.CancelAction;

/**
 * Fields must be set before show(). Empty strings mean "use the default" or "leave the button
 * out", depending on the field.
 */
public class ButtonDialogFragment extends DialogFragment {
    public String title = "";
    public String message = "";

    public String okText = "";
    public String extraText = "";
    public String cancelText = "";

    public DialogInterface.OnClickListener okListener;
    public CancelAction cancelListener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(getActivity());

        builder.a.d = this.title;
        builder.a.f = this.message;
        // Without okText a fixed label is used and okListener is ignored.
        if (!this.okText.isEmpty()) {
            builder.c(this.okText, this.okListener);
        } else {
            builder.c(getString(2131952018), null);
        }
        if (!this.extraText.isEmpty()) {
            builder.a.k = this.extraText;
        }
        // The cancel button exists only when cancelText is non-empty.
        if (!this.cancelText.isEmpty()) {
            builder.b(this.cancelText, this.cancelListener);
        }

        builder.a.q = null;

        Dialog dialog = builder.a();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Always closed on pause, so it never outlives the visible screen.
        dismiss();
    }
}
