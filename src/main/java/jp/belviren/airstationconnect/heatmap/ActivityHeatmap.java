package jp.belviren.airstationconnect.heatmap;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;

import app.dialog.InsetsUtilsKt;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.heatmap.data.DBDataRadioMap;
import jp.belviren.airstationconnect.heatmap.data.DBMeasurement;

/**
 * Wi-Fi heatmap host: floor-plan list, layout editor, measurement history and measurement screens
 * in one fragment container under the toolbar. Floor plans are kept in heatmap_data.db and
 * measurements in measure_data.db, both under filesDir/heatmap.
 */
public class ActivityHeatmap extends BaseActivity {

    public enum Screen {
        FloorSelection,
        History,
        LayoutEditor,
        Measurement
    }

    public enum TransitionDirection {
        UP,
        DOWN,
        LEFT,
        NONE
    }

    public DBDataRadioMap radioMapStore;
    public DBMeasurement measurementDB;

    public RadioMapListFragment floorSelection;
    public HeatmapSetupFragment history;
    public EditHeatmapFragment layoutEditor;
    public MeasurementFragment measurementFragment;

    /** True while the editor's background crop is open; the controls are disabled meanwhile. */
    public boolean processing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screens are rebuilt from the data files below, so fragments the system saved (which
        // would lack their host and stores) are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_toolbar_fragment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
        }

        radioMapStore = new DBDataRadioMap();
        radioMapStore.Load(getFilePath("heatmap_data.db"));
        measurementDB = new DBMeasurement();
        measurementDB.Load(getFilePath("measure_data.db"));

        floorSelection = new RadioMapListFragment();
        floorSelection.activity = this;
        history = new HeatmapSetupFragment();
        history.activity = this;
        layoutEditor = new EditHeatmapFragment();
        layoutEditor.hostActivity = this;
        measurementFragment = new MeasurementFragment();
        measurementFragment.activity = this;
        bindStores();

        showScreen(Screen.History, TransitionDirection.NONE);
    }

    /** Hands the current stores to the screens that keep references to them. */
    public final void bindStores() {
        floorSelection.radioMaps = radioMapStore.getDB();
        history.radioMapDB = radioMapStore;
        history.measurementDB = measurementDB;
        measurementFragment.radioMapDB = radioMapStore;
    }

    /** Path of a heatmap data file; filesDir/heatmap is created here, before the images dir. */
    public final String getFilePath(String name) {
        File dir = new File(getFilesDir(), "heatmap");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }

    public final void showScreen(Screen screen, TransitionDirection direction) {
        Fragment fragment;
        switch (screen) {
            case FloorSelection:
                fragment = floorSelection;
                break;
            case LayoutEditor:
                fragment = layoutEditor;
                break;
            case Measurement:
                fragment = measurementFragment;
                break;
            default:
                fragment = history;
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (direction != TransitionDirection.NONE) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.replace(R.id.fragmentContainer, fragment, screen.name());
        transaction.commitAllowingStateLoss();
        invalidateOptionsMenu();
    }

    public final boolean isProcessing() {
        return processing;
    }

    public final void setControlsEnabled(boolean enabled) {
        processing = !enabled;
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        if (layoutEditor != null) {
            layoutEditor.updateMenuState();
        }
    }

    /** The floor plans were saved: the lists showing them are redrawn. */
    public final void notifyChanged() {
        if (floorSelection.adapter != null) {
            floorSelection.adapter.notifyDataSetChanged();
        }
        if (history.adapter != null) {
            history.adapter.notifyDataSetChanged();
        }
    }

    /** Re-reads the measurements from measure_data.db into the history screen. */
    public final void refreshMeasurements() {
        measurementDB.Load(getFilePath("measure_data.db"));
        bindStores();
        if (history.adapter != null) {
            history.adapter.measurements = measurementDB;
            history.adapter.notifyDataSetChanged();
        }
        history.updateEditVisibility();
    }

    /** Drops unsaved edits: the floor plans are read again from heatmap_data.db. */
    public final void resetHistory() {
        radioMapStore = new DBDataRadioMap();
        radioMapStore.Load(getFilePath("heatmap_data.db"));
        bindStores();
    }

    /** The next measurement screen starts a new measurement, not a stored one. */
    public final void resetMeasurementIndices() {
        measurementFragment.measurementLoaded = false;
        measurementFragment.date = 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (processing) {
                return true;
            }
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            if (current == history) {
                finish();
            } else {
                showScreen(Screen.History, TransitionDirection.NONE);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
