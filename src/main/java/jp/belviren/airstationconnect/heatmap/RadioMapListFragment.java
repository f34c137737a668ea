/*
 * Lists radio maps in a RecyclerView. Items can be dragged up and down to reorder them. The add
 * button creates a default map and opens the layout editor on it, up to a cap of 5 maps. The edit
 * menu item starts checkbox selection through RadioMapSelectionCallback. radioMaps is the same
 * list object the adapter holds as maps. The drag fields carry state from onMove to clearView,
 * where the list itself is reordered. activity must be assigned before onCreateView runs.
 */
package jp.belviren.airstationconnect.heatmap;

import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.dialog.InsetsUtilsKt;
import app.dialog.SimpleDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;
import app.heatmap.ui.RadioMapSelectionCallback;
import util.ImageUtils;

public class RadioMapListFragment extends Fragment implements View.OnClickListener {
    public FloatingActionButton addMapButton;
    public TextView selectedCountText;

    /**
     * Handed to the adapter by reference, so adds and removes through adapter.maps change this
     * list.
     */
    public ArrayList<DataRadioMap> radioMaps = new ArrayList<>();

    public HeatmapAdapter adapter;
    public ItemTouchHelper touchHelper;

    public boolean selectionMode = false;
    public ActionMode actionMode;

    public MenuItem editItem, deleteItem;

    // For drag n drop
    public int dragFromPosition = 0, dragToPosition = 0;
    /**
     * True from the first onMove of a drag until clearView handles the drop.
     */
    public boolean dragging = false;

    public ActivityHeatmap activity = null;

    public View rootView;
    public RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.heatmap_fragment_radiomap_list, container, false);
        recyclerView = rootView.findViewById(R.id.heatmap_radioMaps);

        addMapButton = rootView.findViewById(R.id.heatmap_radioMaps_addbutton);
        addMapButton.setOnClickListener(this);

        adapter = new HeatmapAdapter();
        adapter.selectionMode = false;
        adapter.context = getContext();
        adapter.maps = radioMaps;
        adapter.clickListener = itemClickListener;
        adapter.touchListener = selectionListener;
        recyclerView.setAdapter(adapter);

        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag up and down, no swipe
                return 196611;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The origin is recorded only on the first step, because later steps report the
                // holder's already-shifted position. dragToPosition is overwritten every step, so
                // it ends as the drop position.
                if (!dragging) {
                    dragging = true;
                    dragFromPosition = viewHolder.getAdapterPosition();
                }
                int fromPosition = viewHolder.getAdapterPosition();
                dragToPosition = target.getAdapterPosition();
                // Only the adapter is told about the move here. The backing list is reordered
                // once, in clearView.
                adapter.notifyItemMoved(fromPosition, dragToPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // clearView also runs for touches that never moved anything. The dragging flag
                // limits the reorder to real drags.
                if (dragging) {
                    dragging = false;
                    DataRadioMap dataRadioMap = (DataRadioMap) adapter.getItem(dragFromPosition);
                    adapter.removeItem(dragFromPosition);
                    // Real position is -1 and reversed
                    int index = adapter.maps.size() - 1 - (dragToPosition - 1);
                    if (index < 0) {
                        index = 0;
                    } else if (index >= adapter.maps.size()) {
                        index = adapter.maps.size();
                    }
                    adapter.maps.add(index, dataRadioMap);
                }
            }
        });
        // Attaching is what lets long-press drags reach the callback above.
        touchHelper.attachToRecyclerView(recyclerView);

        setHasOptionsMenu(true);
        // activity is dereferenced directly, so it must be set before the view is created.
        activity.getSupportActionBar().setTitle(getString(R.string.Cmn_CT_RadiomapMgt));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            InsetsUtilsKt.applyPaddingInsets(recyclerView, 13, false);
            InsetsUtilsKt.applyMarginInsets(addMapButton);
        }

        return rootView;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.heatmap_toolbar_edit, menu);

        editItem = menu.findItem(R.id.heatmap_menu_edit);
        // Returns early when the inflated menu has no edit item, so the tinting below is skipped.
        if (editItem == null) return;
        // Disable edit button if no maps
        if (adapter.getItemCount() == 0) {
            ImageUtils.tintMenuItem(editItem, R.color.selector_material_disabled, getActivity());

            editItem.setEnabled(false);
        } else {
            ImageUtils.tintMenuItem(editItem, R.color.selector_material, getActivity());

            editItem.setEnabled(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.heatmap_menu_edit) {
            // Selection mode is flagged on both the fragment and the adapter, and the redraw shows
            // the selection state on every row. The add button is hidden so no map can be added
            // while selecting.
            selectionMode = true;
            adapter.selectionMode = true;
            adapter.notifyDataSetChanged();

            addMapButton.hide();

            FragmentActivity contextActivity = getActivity();
            if (contextActivity != null) {
                addMapButton.hide();
                actionMode = contextActivity.startActionMode(new RadioMapSelectionCallback(this, contextActivity));
            }
        }
        // Returns whatever the superclass returns, so the edit action is not reported as consumed
        // here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onClick(final View view) {
        // Every click flashes the overlay before being dispatched by view id.
        BaseActivity baseActivity = ((BaseActivity) getActivity());
        if (baseActivity != null) {
            baseActivity.flashOverlay();
        }

        if (view.getId() == R.id.heatmap_radioMaps_addbutton) {
            if (adapter == null) {
                return;
            }
            // Caps the list at 5 maps. At 5, a dialog is shown and nothing is added.
            if (adapter.maps.size() >= 5) {
                SimpleDialogFragment dialog = new SimpleDialogFragment();
                dialog.title = getString(R.string.Msg_MSG_MaxNumInput);
                dialog.message = getString(R.string.Msg_MSG_HeatMapMaxNumInput);
                dialog.show(getFragmentManager(), "");
                return;
            }
            DataRadioMap rm = new DataRadioMap();
            rm.setBackgroundResID(R.drawable.create_office_layout);
            // The name number is the count plus one, so with 2 existing maps the new one is
            // numbered 3. It is appended at the end.
            rm.setName(getString(R.string.Cmn_NM_DefaultMapName, adapter.maps.size() + 1)); // Start naming from 1
            adapter.maps.add(rm);

            // size - 1 is the index of the map just appended. The editor receives
            // activity.radioMapStore along with that index.
            activity.layoutEditor.setRadioMap(activity.radioMapStore, adapter.maps.size() - 1);
            activity.showScreen(ActivityHeatmap.Screen.LayoutEditor, ActivityHeatmap.TransitionDirection.DOWN);
        }
    }

    /**
     * Holds only a back-reference to its fragment and is handed to the adapter as its touch
     * listener.
     */
    public static final class SelectionListener {
        public final RadioMapListFragment fragment;

        public SelectionListener(RadioMapListFragment fragment) {
            this.fragment = fragment;
        }
    }

    public static final class ItemClickListener {
        public final RadioMapListFragment fragment;

        public ItemClickListener(RadioMapListFragment fragment) {
            this.fragment = fragment;
        }
    }

    public final ItemClickListener itemClickListener = new ItemClickListener(this);
    /**
     * Field initialisers run at construction, so this and itemClickListener are non-null by the time
     * onCreateView hands them to the adapter.
     */
    public final SelectionListener selectionListener = new SelectionListener(this);

    /**
     * Shows the formatted checked count when at least one map is checked, and otherwise the plain
     * prompt string.
     */
    public static void updateTitle(RadioMapListFragment f) {
        int count = f.countChecked();
        if (count > 0) {
            f.selectedCountText.setText(f.getString(R.string.Cmn_NM_CheckedItemNum, count));
        } else {
            f.selectedCountText.setText(R.string.Cmn_CT_CheckItem);
        }
    }

    /**
     * Scans every adapter position from 0 to getItemCount() - 1 and treats each item as a
     * DataRadioMap.
     */
    public final int countChecked() {
        int count = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((DataRadioMap) adapter.getItem(i)).getIsChecked()) {
                count++;
            }
        }
        return count;
    }

    public static void updateDeleteVisibility(RadioMapListFragment f) {
        // allFalse becomes true at the first checked map, so the delete item is shown only when at
        // least one map is checked.
        Boolean allFalse = false;
        for (int i = 0; i < f.adapter.getItemCount(); i++) {
            if (((DataRadioMap) f.adapter.getItem(i)).getIsChecked()) {
                allFalse = true;
                break;
            }
        }
        f.deleteItem.setVisible(allFalse);
    }
}
