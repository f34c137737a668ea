/*
 * Opens the target-device choice for the URL filter editor when the MAC row is tapped. Before the
 * dialog is shown, the current form is saved into the editor's blockDetail, and the choice is
 * passed on to MacDialogListener.
 */
package jp.belviren.airstationconnect.settings.urlfilter;

import jp.belviren.airstationconnect.R;
import android.view.View;

import app.dialog.ListDialogFragment;

public final class UrlFilterEditorActivity$MacClickListener implements View.OnClickListener {

    public final UrlFilterEditorActivity hostActivity;

    public final UrlFilterEditorActivity activity;

    public UrlFilterEditorActivity$MacClickListener(UrlFilterEditorActivity activity, UrlFilterEditorActivity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(View v) {
        int value = UrlFilterEditorActivity.defaultValue;
        // The snapshot keeps the typed URL and the chosen action. When a device is picked,
        // onActivityResult only sets the MAC on blockDetail and then reloads the whole form from
        // it.
        this.activity.blockDetail = this.activity.buildDetailFromForm();
        ListDialogFragment listDialogFragment = new ListDialogFragment();
        // The order matters: MacDialogListener treats index 0 as "all devices" and any other index
        // as "pick a device".
        listDialogFragment.items = new String[]{this.activity.getString(R.string.url_filter_target_all), this.activity.getString(R.string.url_filter_target_select)};
        listDialogFragment.itemListener = new UrlFilterEditorActivity$MacClickListener$MacDialogListener(this);
        listDialogFragment.show(this.hostActivity.getSupportFragmentManager(), "tag");
    }
}
