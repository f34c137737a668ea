/*
 * Feeds a RecyclerView with one header row at position 0 followed by one row per entry of
 * measurements, so adapter position n shows list entry n − 1. The HeaderProvider methods report
 * position 0 as the only header. Binding fills each row's name and check state and shows or hides
 * its checkbox area from showCheckboxes. A row tap goes through the listener's fragment: in
 * selection mode it flips the entry's isChecked and refreshes the delete action and title;
 * otherwise it hands new DataRadioMap objects built from the entry's maps to the measurement
 * screen and shows that screen.
 */
package app.heatmap.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.heatmap.ActivityHeatmap;
import jp.belviren.airstationconnect.heatmap.HeatmapSetupFragment;
import jp.belviren.airstationconnect.heatmap.HeatmapSetupFragment.ItemClickListener;
import jp.belviren.airstationconnect.heatmap.data.DBDataRadioMap;
import jp.belviren.airstationconnect.heatmap.data.DBMeasurement;
import jp.belviren.airstationconnect.heatmap.data.DBMeasurement.DataMeasurement;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;

import stickyheader.HeaderProvider;

public final class MeasurementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderProvider {

    /**
     * Unboxed while binding each measurement row, so it must hold a value before rows are shown.
     */
    public Boolean                        showCheckboxes;
    /**
     * When null, row taps are ignored; otherwise its fragment supplies the selection flag and the
     * list that taps read and change.
     */
    public ItemClickListener              listener;
    public FragmentActivity               activity;
    /**
     * When null the list shows no rows at all, not even the header.
     */
    public DBMeasurement                  measurements;

    // ---- HeaderProvider ----

    @Override
    public final Integer getLayoutId(Integer layoutType)    { return R.layout.item_measurement_head;   }
    @Override
    public final Boolean isHeaderPosition(Integer position) { return position == 0;                    }

    @Override
    public final void bindHeader(View header, Integer position) {

        // --- Do nothing --- //
    }

    /**
     * Only position 0 is a header, so the backward walk never finds one above it and every call
     * returns 0; for position 5 it checks 5, 4, 3, 2 and 1, then falls through.
     */
    @Override
    public final Integer findHeaderPosition(Integer position) {

        // --- Search backwards ---

        Integer search = position;
        while (search > 0) {
            if (isHeaderPosition(search)) {
                return search;
            }
            search--;
        }

        // --- Not found ---

        return 0;
    }

    // ---- RecyclerView.Adapter ----

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater;
        // activity must be set before the first view is created.
        inflater = LayoutInflater.from(activity);

        View view;
        // View type 0, from getItemViewType, is the header; its holder's fields are never read,
        // because binding and taps skip position 0.
        if (viewType == 0)
        {
                   view = inflater.inflate(R.layout.item_measurement_head, parent, false);
        } else
        {
                   view = inflater.inflate(R.layout.item_measurement,      parent, false);
        }

        return new MeasurementHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        MeasurementHolder measurementHolder;
        measurementHolder  = (MeasurementHolder) holder;

        // Position 0 is the header and needs no binding.
        if (position > 0)
        {
            // --- measurement row ---

            DataMeasurement measurement;
            measurement = null;

            if ( (measurements != null) && (position != 0) )
            {
                // Row positions are shifted by the header: row 1 shows entry 0.
                measurement = measurements.getDB().get(position - 1);
            }

            measurementHolder.summary.setText("");
            measurementHolder.nameText.setText(measurement.mName);
            // Set on every bind so a recycled row shows this entry's check state, not the previous
            // one's.
            measurementHolder.checkBox.setChecked(measurement.isChecked);

            // GONE also takes the checkbox area out of the layout outside selection mode.
            if (showCheckboxes)
            {
                measurementHolder.container.setVisibility(View.VISIBLE);
            } else
            {
                measurementHolder.container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {

        if (position == 0)
        {
            return 0;
        } else
        {
            return 1;
        }
    }

    @Override
    public final int getItemCount() {

        if (measurements == null)
        {
            return 0;
        } else
        {
            // One extra row for the header: three measurements give four rows.
            return measurements.getDB().size() + 1;     // will add a header row !
        }
    }

    @Override
    public final long getItemId(int position) {

        if (measurements == null)
        {
            return 0;
        } else
        {
            return position;
        }
    }

    // --- MeasurementHolder ---

    public final class MeasurementHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public final TextView   nameText;
        public final TextView   summary;
        public final CheckBox   checkBox;
        public final LinearLayout container;

        public MeasurementHolder(View itemView) {
            super(itemView);

            // The whole row is the click target, the header included; onClick ignores position 0.
            itemView.setOnClickListener(this);

            summary   = (TextView)   itemView.findViewById(R.id.text_measure_summary);
            nameText  = (TextView)   itemView.findViewById(R.id.text_name);
            container = (LinearLayout) itemView.findViewById(R.id.cellshrink);
            checkBox   = (CheckBox) itemView.findViewById(R.id.checkbox);
        }

        @Override
        public final void onClick(View view) {

            ItemClickListener clickListener;
            clickListener = listener;

            if (clickListener != null)
            {
                // getAdapterPosition gives -1 when the row is no longer in the adapter, which the
                // check below rejects along with the header.
                int position = this.getAdapterPosition();
                if (position > 0)
                {
                    HeatmapSetupFragment fragment = clickListener.fragment;

                    if (fragment.selectionMode)
                    {
                        // --- selection mode: toggle the row's check state ---

                        CompoundButton button = (CheckBox) view.findViewById(R.id.checkbox);
                        // view is the tapped row, so this is that row's own checkbox.
                        button.setChecked(!button.isChecked());
                        // The row's position - 1 indexes fragment.measurementDB, so that list must
                        // hold the same entries in the same order as the adapter's measurements.
                        fragment.measurementDB.getDB().get(position - 1).isChecked = button.isChecked();
                        // Refreshes the delete action and the selected count now that one check
                        // changed.
                        HeatmapSetupFragment.updateDeleteVisibility(fragment);
                        HeatmapSetupFragment.updateTitle(fragment);
                        return;
                    }

                    // --- open a copy of the measurement's radio maps on the measurement screen ---

                    DataMeasurement measurement = fragment.measurementDB.getDB().get(position - 1);
                    ActivityHeatmap heatmapActivity = fragment.activity;
                    ActivityHeatmap.TransitionDirection direction = ActivityHeatmap.TransitionDirection.LEFT;

                    // The screen gets a new list of new DataRadioMap objects rather than the
                    // entry's own list.
                    DBDataRadioMap radioMaps = new DBDataRadioMap();
                    for (DataRadioMap radioMap : measurement.mArrayRadioMap) {
                        radioMaps.getDB().add(new DataRadioMap(radioMap));
                    }

                    // These fields are in place before showScreen switches to the measurement
                    // screen.
                    heatmapActivity.measurementFragment.radioMapDB = radioMaps;
                    heatmapActivity.measurementFragment.measurementLoaded = true;
                    heatmapActivity.measurementFragment.date = measurement.mDate;
                    heatmapActivity.showScreen(ActivityHeatmap.Screen.Measurement, direction);
                }
            }
        }
    }
}
