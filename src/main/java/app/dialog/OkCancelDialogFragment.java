/*
 * Shows a two-button confirmation dialog whose title, message and button labels travel in the
 * fragment's arguments. The positive choice is reported to the fragment set as the target. Build
 * it with newInstance: onCreateDialog reads the argument keys stored there, and onAttach needs the
 * target fragment set there.
 */
package app.dialog;

import jp.belviren.airstationconnect.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class OkCancelDialogFragment extends DialogFragment {
    public OnOkListener callback = null;

    public interface OnOkListener {
        void onOk();
    }

    /**
     * The keys written here (title, message, oktext, canceltext) must match the ones read in
     * onCreateDialog.
     */
    public static OkCancelDialogFragment newInstance(Fragment fragment, String title, String message, String okText, String cancelText) {
        OkCancelDialogFragment f = new OkCancelDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("oktext", okText);
        args.putString("canceltext", cancelText);

        f.setArguments(args);
        f.setTargetFragment(fragment, 0);
        return f;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The cast runs on attach, so a target that does not implement OnOkListener fails as soon
        // as the dialog attaches rather than on the first click. A null target casts without error
        // and leaves callback null.
        Fragment target = getTargetFragment();
        try {
            this.callback = (OnOkListener) target;
        } catch (ClassCastException e) {
            throw new ClassCastException("must implement OnClickSelectListener.");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        super.onCreate(bundle);

        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String oktext = getArguments().getString("oktext");
        String canceltext = getArguments().getString("canceltext");

        // Uses the custom alert dialog style resource, unlike the other alert dialogs in this
        // package.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(oktext, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // Requires a non-null callback, which onAttach takes from the target fragment.
                OkCancelDialogFragment.this.callback.onOk();
            }
        });
        builder.setNegativeButton(canceltext, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                OkCancelDialogFragment.this.callback.getClass();
            }
        });

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
