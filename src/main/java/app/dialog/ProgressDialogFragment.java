/*
 * Shows a title-less, non-cancelable dialog built from an inflated progress layout with a message.
 * The caller sets message and showProgress before showing; an empty message falls back to a
 * default string. The dialog dismisses itself on pause.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jp.belviren.airstationconnect.R;

public class ProgressDialogFragment extends DialogFragment {
    public String message = "";
    public boolean showProgress = false;
    public View progressView;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        this.progressView = View.inflate(getContext(), R.layout.dialog_progress, null);
        if (this.message.isEmpty()) {
            this.message = getString(R.string.progress_default_message);
        }
        ((TextView) this.progressView.findViewById(R.id.message)).setText(this.message);
        // The progress bar is only made visible here, never hidden, so when showProgress is false
        // its visibility is whatever the layout declares.
        if (this.showProgress) {
            ((ProgressBar) this.progressView.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
        }
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this.progressView);
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismiss();
    }
}
