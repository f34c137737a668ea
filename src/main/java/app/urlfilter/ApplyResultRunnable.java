/*
 * Runs on the UI thread after a delete request. It dismisses the progress dialog, then shows an
 * error dialog on failure or reloads the list through LoadTask on success. In both cases it leaves
 * selection mode.
 */
package app.urlfilter;

import app.dialog.SimpleDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.PacketApi;

public final class ApplyResultRunnable implements Runnable {
    public final PacketApi.PacketResultCode result;
    public final ApplyCallback parent;

    public ApplyResultRunnable(ApplyCallback parent, PacketApi.PacketResultCode result) {
        this.result = result;
        this.parent = parent;
    }

    @Override
    public void run() {
        PacketApi.PacketResultCode packetResultCode = this.result;
        UrlFilterFragment fragment = this.parent.fragment;
        this.parent.activity.dismissProgressDialog();
        if (packetResultCode != PacketApi.PacketResultCode.Success) {
            SimpleDialogFragment dialog = new SimpleDialogFragment();
            dialog.title = fragment.getString(R.string.common_error_title);
            dialog.message = PacketApi.getErrorMessage(fragment.getContext(), this.result);
            dialog.show(this.parent.activity.getSupportFragmentManager(), "tagAlert");
        } else {
            // On success a new progress dialog is shown and a LoadTask refetches the list;
            // LoadResultRunnable dismisses that dialog when the fetch ends.
            BaseActivity baseActivity = (BaseActivity)fragment.getActivity();
            baseActivity.showProgressDialog(false);
            new Thread(new LoadTask(fragment, baseActivity)).start();
        }
        fragment.selectionMode = false;
        fragment.adapter.selectionMode = false;
        fragment.adapter.notifyDataSetChanged();
        // Finishing the action mode makes Android call
        // SelectionActionCallback.onDestroyActionMode, which unchecks every entry and shows the
        // add button again.
        fragment.actionMode.finish();
        fragment.updateEmptyState();
        fragment.updateSelectMenuState();
    }
}
