/*
 * Presents a titled list of choices and forwards the tapped position to itemListener before
 * dismissing. When the caller leaves title or items null, it fills in the photo-source title and
 * three photo-source entries. These are written back into the fields, so later recreations reuse
 * them.
 */
package app.dialog;

import jp.belviren.airstationconnect.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ChoiceDialogFragment extends DialogFragment {
    public String title;
    public DialogInterface.OnClickListener itemListener;
    public String[] items;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String str = this.title;
        if (str == null) {
            str = getResources().getString(R.string.photo_source_title);
        }
        this.title = str;
        // The default order is gallery, camera, default, so positions 0, 1 and 2 reach
        // itemListener in that order.
        if (this.items == null) {
            this.items = new String[]{getResources().getString(R.string.photo_source_gallery), getResources().getString(R.string.photo_source_camera), getResources().getString(R.string.photo_source_default)};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(this.title);

        String[] items = this.items;
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                ChoiceDialogFragment dialogFragment = ChoiceDialogFragment.this;
                DialogInterface.OnClickListener listener2 = dialogFragment.itemListener;
                if (listener2 != null) {
                    listener2.onClick(dialogInterface, i);
                }
                // Dismiss runs after the listener whether or not one is set, and pausing the host
                // also dismisses the dialog.
                dialogFragment.dismiss();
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
