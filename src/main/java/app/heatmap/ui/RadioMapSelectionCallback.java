/*
 * Runs the contextual action bar while radio maps are being selected in the radio map list.
 * Preparing the bar hands the host its title view and delete item and refreshes both. Delete is
 * refused with an information dialog when every item is checked, so the list cannot be emptied
 * this way; otherwise, after confirmation, each checked item is removed and the bar is finished.
 * Ending the bar unchecks all items, leaves selection mode and shows the add map button again.
 */
package app.heatmap.ui;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dialog.SimpleDialogFragment;
import app.dialog.TwoButtonDialogFragment;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.heatmap.RadioMapListFragment;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;

/**
 * Selection callback — manages the contextual action bar (CAB) when in multi-select mode.
 * Handles delete confirmation and cleanup.
 */
public final class RadioMapSelectionCallback implements ActionMode.Callback {

    public final RadioMapListFragment host;
    public final FragmentActivity     activity;

    public RadioMapSelectionCallback(RadioMapListFragment host, FragmentActivity activity) {
        this.host     = host;
        this.activity = activity;
    }

    // ---- ActionMode.Callback ----

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_h_select, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Each prepare inflates a fresh title view and points the host at it before the count is
        // written.
        View view = View.inflate(activity, R.layout.actionmode, null);
        mode.setCustomView(view);

        TextView selectedCount = (TextView) mode.getCustomView().findViewById(R.id.action_mode_title);
        host.selectedCountText = selectedCount;
        RadioMapListFragment.updateTitle(host);
        host.deleteItem = menu.findItem(R.id.action_delete);
        RadioMapListFragment.updateDeleteVisibility(host);
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Uncheck all items
        for (int i = 0; i < host.adapter.getItemCount(); i++) {
            ((DataRadioMap) host.adapter.getItem(i)).setIsChecked(false);
        }

        host.selectionMode = false;
        host.adapter.selectionMode = false;
        // Rebinds every row so the ended selection mode and the cleared checks show.
        host.adapter.notifyDataSetChanged();
        host.addMapButton.show();
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {

            // With an empty list both counts are zero, so the information dialog is shown then as
            // well.
            if (host.countChecked() == host.adapter.getItemCount()) {
                // All items are checked
                SimpleDialogFragment dialog = new SimpleDialogFragment();
                dialog.title   = host.getString(R.string.info);
                dialog.message = host.getString(R.string.alert_delete_item);
                dialog.show(host.getFragmentManager(), "tagAlert");
            } else {
                TwoButtonDialogFragment dialog = new TwoButtonDialogFragment();
                dialog.title   = host.getString(R.string.info);
                dialog.message = host.getString(R.string.msg_delete_checked_item);
                dialog.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each removal is announced with notifyItemRemoved at its own index, and
                        // i-- rechecks the item that moved into that index: with [A*, B*, C], A
                        // and then B go at index 0, and C stays.
                        for (int i = 0; i < host.adapter.getItemCount(); i++) {
                            if (((DataRadioMap) host.adapter.getItem(i)).getIsChecked()) {
                                host.adapter.removeItem(i);
                                host.adapter.notifyItemRemoved(i);
                                i--;
                            }
                        }
                        // finish runs onDestroyActionMode, which unchecks whatever is left.
                        host.actionMode.finish();
                    }
                };
                dialog.show(host.getFragmentManager(), "tagQuestion");
            }
        }
        return false;
    }
}
