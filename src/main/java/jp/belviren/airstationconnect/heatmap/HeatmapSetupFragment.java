/*
 * Shows the heatmap setup screen. It has a measurement list, a panel shown when there are no radio
 * maps, a button that opens the layout editor, and a button that starts a measurement. radioMapDB,
 * measurementDB and activity are assigned from outside and are used in onCreateView without
 * checks, so they must be set before the view is created. The edit menu item switches the list
 * into checkbox selection and starts an action mode with MeasurementSelectionCallback. The static
 * updateTitle and updateDeleteVisibility then recompute the selection count text and the delete
 * item from each measurement's isChecked flag.
 */
package jp.belviren.airstationconnect.heatmap;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;

import app.dialog.InsetsUtilsKt;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.heatmap.data.DBDataRadioMap;
import jp.belviren.airstationconnect.heatmap.data.DBMeasurement;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;
import jp.belviren.airstationconnect.usermgt.GuideSettings;
import jp.belviren.airstationconnect.usermgt.UserMgtActivity;
import app.heatmap.ui.MeasurementAdapter;
import app.heatmap.ui.MeasurementSelectionCallback;
import util.ImageUtils;

public class HeatmapSetupFragment extends Fragment implements View.OnClickListener {
    public Button layoutButton, measurementButton;

    /**
     * Set to true when editing starts; nothing in this file sets it back.
     */
    public Boolean selectionMode = false;
    public ActionMode actionMode;

    /**
     * deleteItem is not assigned in this file, and updateDeleteVisibility dereferences it, so it
     * must be set before that method runs.
     */
    public MenuItem editItem, deleteItem;

    public DBDataRadioMap radioMapDB;
    public DBMeasurement measurementDB;

    public MeasurementAdapter adapter;

    /**
     * Also set from outside; updateTitle writes to it without a null check.
     */
    public TextView selectedCountText;

    public ConstraintLayout contentLayout, emptyLayout;

    public ActivityHeatmap activity = null;

    public View rootView;
    public KmRecyclerView stickyList;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu would not be invoked and the edit item would not
        // exist.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.heatmap_fragment_setup, container, false);
        stickyList = rootView.findViewById(R.id.heatmap_stickyList);

        contentLayout = rootView.findViewById(R.id.heatmap_layout_content);
        emptyLayout = rootView.findViewById(R.id.heatmap_layout_empty);

        layoutButton = rootView.findViewById(R.id.heatmap_layoutButton);
        layoutButton.setOnClickListener(this);

        Button historyButton = rootView.findViewById(R.id.heatmap_emptyLayoutButton);
        historyButton.setOnClickListener(this);

        measurementButton = rootView.findViewById(R.id.heatmap_measurementButton);
        measurementButton.setOnClickListener(this);

        FragmentActivity contextActivity = getActivity();
        adapter = new MeasurementAdapter();
        adapter.showCheckboxes = false;
        adapter.activity = contextActivity;
        // The adapter keeps this reference, so measurementDB must already be assigned.
        adapter.measurements = measurementDB;
        // itemClickListener is a field initialiser, so it is already non-null here.
        adapter.listener = itemClickListener;
        stickyList.setAdapter(adapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            InsetsUtilsKt.applyPaddingInsets(emptyLayout, 13, false);
            InsetsUtilsKt.applyPaddingInsets(layoutButton, 13, true);
        }

        // The choice between the content view and the empty panel is made once per view creation,
        // based on whether any radio map exists.
        if (radioMapDB.getDB().size() == 0) { // First and last tabs
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // activity is dereferenced directly, so it must be assigned before the fragment's view is
        // created.
        activity.getSupportActionBar().setTitle(getString(R.string.Cmn_NM_MenuHeatmapSetup));

        return rootView;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.heatmap_toolbar_setup, menu);
        editItem = menu.findItem(R.id.heatmap_menu_edit);
        // Sets the initial enabled and tinted state as soon as the item exists.
        updateEditVisibility();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Both buttons are disabled while selecting, so the user cannot navigate away in the
        // middle of a selection. The adapter redraws every row with checkboxes.
        if (item.getItemId() == R.id.heatmap_menu_edit) {
            layoutButton.setEnabled(false);
            measurementButton.setEnabled(false);

            selectionMode = true;
            adapter.showCheckboxes = true;
            adapter.notifyDataSetChanged();

            FragmentActivity contextActivity = getActivity();
            if (contextActivity != null) {
                // The action mode starts only while the fragment is attached. Its callback
                // receives this fragment so it can drive the selection.
                actionMode = contextActivity.startActionMode(new MeasurementSelectionCallback(this, contextActivity));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onClick(final View view) {
        // Every click flashes the overlay before being dispatched by view id.
        BaseActivity baseActivity = ((BaseActivity) getActivity());
        if (baseActivity != null) {
            baseActivity.flashOverlay();
        }

        if (view.getId() == R.id.heatmap_layoutButton) {
            openLayoutEditor(ActivityHeatmap.TransitionDirection.UP);
        } else if (view.getId() == R.id.heatmap_emptyLayoutButton) {
            // The empty panel's button opens the editor with no transition. It then starts the
            // guide activity at page HEATMAP1_1 on top of it.
            openLayoutEditor(ActivityHeatmap.TransitionDirection.NONE);

            // Move to heatmap guide 1-1
            BaseActivity activity = ((BaseActivity) getActivity());
            if (activity != null) {
                Intent intent = new Intent(activity, UserMgtActivity.class);
                intent.putExtra("KEY_FRAGMENT", UserMgtActivity.FragmentType.HEATMAP_GUIDE);
                // key for start guide page
                intent.putExtra("KEY_GUIDE_START_PAGE_ID", GuideSettings.GuidePage.HEATMAP1_1);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.main_hold, R.anim.heatmap_filter_dismiss);

            }
        } else if (view.getId() == R.id.heatmap_measurementButton) {
            // Measurement state is reset before showScreen, so the measurement screen starts
            // unpaused, with a fresh start time, the radio map store and firstStart set.
            MeasurementFragment measurementFragment = activity.measurementFragment;
            measurementFragment.radioMapDB = activity.radioMapStore;
            measurementFragment.paused = false;
            measurementFragment.startTime = System.currentTimeMillis();
            activity.measurementFragment.firstStart = true;
            activity.showScreen(ActivityHeatmap.Screen.Measurement, ActivityHeatmap.TransitionDirection.LEFT);
        }
    }

    public final void openLayoutEditor(ActivityHeatmap.TransitionDirection direction) {
        if (activity == null) return;
        // With no maps, a default one is created so that index 0, passed below, exists. Its name
        // number is size + 1, which is 1 here.
        if (radioMapDB.getDB().size() == 0) {
            DataRadioMap rm = new DataRadioMap();
            rm.setBackgroundResID(R.drawable.create_office_layout);
            rm.setName(getString(R.string.Cmn_NM_DefaultMapName, radioMapDB.getDB().size() + 1)); // Start naming from 1
            radioMapDB.getDB().add(rm);
        }

        activity.layoutEditor.setRadioMap(activity.radioMapStore, 0);
        activity.showScreen(ActivityHeatmap.Screen.LayoutEditor, direction);
    }

    public final void updateEditVisibility() {
        if (editItem == null) {
            return;
        }
        // With zero measurements there is nothing to select, so the edit item is tinted as
        // disabled and turned off.
        if (measurementDB.getDB().size() == 0) {
            ImageUtils.tintMenuItem(editItem, R.color.selector_material_disabled, getActivity());

            editItem.setEnabled(false);
        } else {
            ImageUtils.tintMenuItem(editItem, R.color.selector_material, getActivity());

            editItem.setEnabled(true);
        }
    }

    /**
     * Holds only a back-reference to its fragment and is handed to the adapter as its listener.
     */
    public static final class ItemClickListener {
        public final HeatmapSetupFragment fragment;

        public ItemClickListener(HeatmapSetupFragment fragment) {
            this.fragment = fragment;
        }
    }

    public final ItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Counts the checked measurements. With 3 checked, it shows the formatted count string with 3;
     * with none, it shows the plain prompt string.
     */
    public static void updateTitle(HeatmapSetupFragment f) {
        int count = 0;
        for (DBMeasurement.DataMeasurement item : f.measurementDB.getDB()) {
            if (item.isChecked) {
                count++;
            }
        }

        if (count > 0) {
            f.selectedCountText.setText(f.getString(R.string.Cmn_NM_CheckedItemNum, count));
        } else {
            f.selectedCountText.setText(R.string.Cmn_CT_CheckItem);
        }
    }

    public static void updateDeleteVisibility(HeatmapSetupFragment f) {
        // allFalse becomes true at the first checked item, so the delete item is visible only when
        // at least one measurement is checked.
        Boolean allFalse = false;
        for (DBMeasurement.DataMeasurement item : f.measurementDB.getDB()) {
            if (item.isChecked) {
                allFalse = true;
                break;
            }
        }
        f.deleteItem.setVisible(allFalse);
    }
}
