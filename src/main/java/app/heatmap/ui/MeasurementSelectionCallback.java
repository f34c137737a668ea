/*
 * Runs the contextual action bar while measurements are being selected on the heatmap setup
 * screen. Preparing the bar gives the host its title view and delete menu item and refreshes both.
 * The delete item asks for confirmation, then removes every checked measurement, leaves selection
 * mode, and saves and refreshes the activity's measurement list. Ending the bar, by any route,
 * clears all checks, re-enables the layout and measurement buttons and hides the row checkboxes.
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

import app.dialog.TwoButtonDialogFragment;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.heatmap.HeatmapSetupFragment;
import jp.belviren.airstationconnect.heatmap.data.DBMeasurement.DataMeasurement;

/**
 * Selection callback — manages the contextual action bar (CAB) when in multi-select mode.
 */
public final class MeasurementSelectionCallback implements ActionMode.Callback {

    public final HeatmapSetupFragment host;
    public final FragmentActivity     activity;

    public MeasurementSelectionCallback(HeatmapSetupFragment host, FragmentActivity activity) {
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
        // A new custom title view is inflated on each prepare, and the host is pointed at it
        // before updateTitle writes the count.
        View view = View.inflate(activity, R.layout.actionmode, null);
        mode.setCustomView(view);

        TextView selectedCount = (TextView) mode.getCustomView().findViewById(R.id.action_mode_title);
        host.selectedCountText = selectedCount;
        HeatmapSetupFragment.updateTitle(host);
        host.deleteItem = menu.findItem(R.id.action_delete);
        HeatmapSetupFragment.updateDeleteVisibility(host);
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Checks are cleared here so the next selection starts empty, whether the user closed the
        // bar or finish closed it after a delete.
        for (DataMeasurement measurement : host.measurementDB.getDB()) {
            measurement.isChecked = false;
        }
        host.layoutButton.setEnabled(true);
        host.measurementButton.setEnabled(true);

        host.selectionMode = false;
        host.adapter.showCheckboxes = false;
        // Rebinding every row applies showCheckboxes false and the cleared check states.
        host.adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            TwoButtonDialogFragment dialog = new TwoButtonDialogFragment();
            dialog.title   = host.getString(R.string.alert_delete_measure);
            dialog.message = host.getString(R.string.msg_delete_measure_data);
            dialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // i-- after a removal rechecks the entry that slid into slot i: with [A*, B*,
                    // C], A goes, then B at index 0 goes, and C stays.
                    for (int i = 0; i < host.measurementDB.getDB().size(); i++) {
                        if (host.measurementDB.getDB().get(i).isChecked) {
                            host.measurementDB.getDB().remove(i);
                            i--;
                        }
                    }

                    host.adapter.notifyDataSetChanged();
                    host.layoutButton.setEnabled(true);
                    host.measurementButton.setEnabled(true);
                    host.selectionMode = false;
                    host.adapter.showCheckboxes = false;
                    host.adapter.notifyDataSetChanged();
                    // finish ends the bar, which also runs onDestroyActionMode and its cleanup.
                    host.actionMode.finish();
                    host.updateEditVisibility();

                    // Saving and refreshing need the host's activity, so both are skipped when the
                    // fragment has none.
                    if (host.activity != null) {
                        host.activity.measurementDB.Save(host.activity.getFilePath("measure_data.db"));
                        host.activity.refreshMeasurements();
                    }
                }
            };
            dialog.show(host.getFragmentManager(), "tagQuestion");
        }
        return false;
    }
}
