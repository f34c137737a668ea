/*
 * Builds the layout's heatmap for one radio map away from the calling thread: run only starts a
 * low-priority worker and returns at once. The worker turns off showAllFloors, builds the map at
 * the given index, stores the view's database list and that index on the heatmap, then posts an
 * invalidate to the UI thread so the heatmap is redrawn.
 */
package app.heatmap.ui;

import android.app.Activity;

import jp.belviren.airstationconnect.heatmap.ViewHeatmap;
import jp.belviren.airstationconnect.heatmap.ViewQuarterView;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;

/**
 * Runnable that builds the heatmap for a radio map on a background thread and redraws it on the UI thread.
 */
public final class RadioMapLoader implements Runnable {

    public final ViewQuarterView view;
    public final HeatmapLayout   layout;
    public final DataRadioMap    radioMap;
    public final int             index;

    public RadioMapLoader(ViewQuarterView view, HeatmapLayout layout, DataRadioMap radioMap, int index) {
        this.view     = view;
        this.layout   = layout;
        this.radioMap = radioMap;
        this.index    = index;
    }

    @Override
    public final void run() {
        Thread worker = new Thread(new Runnable() {

            @Override
            public final void run() {

                ViewHeatmap heatmap;
                heatmap = layout.heatmap;
                heatmap.showAllFloors = false;

                DataRadioMap map;
                map = radioMap;

                int i;
                i = index;
                heatmap.buildHeatmap(map, i);

                heatmap.maps     = view.database.getDB();
                heatmap.mapIndex = i;

                Activity activity;
                // The view's context must be an Activity, because runOnUiThread is what brings the
                // redraw back to the UI thread.
                activity = (Activity) view.getContext();

                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public final void run() {

                            layout.heatmap.invalidate();
                        }
                    });
                }
            }
        });

        // Minimum priority keeps the build from competing equally with the UI thread.
        worker.setPriority(Thread.MIN_PRIORITY);
        worker.start();
    }
}
