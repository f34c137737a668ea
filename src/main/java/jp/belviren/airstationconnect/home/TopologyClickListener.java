/*
 * Forwards a click on a topology node view to that node's topology, which handles it in
 * onNodeClicked with the clicked view.
 */
package jp.belviren.airstationconnect.home;

import android.view.View;

public final class TopologyClickListener implements View.OnClickListener {
    public final HomeScreen nodeView;

    public TopologyClickListener(HomeScreen homeScreen) {
        this.nodeView = homeScreen;
    }

    @Override
    public final void onClick(View v) {
        this.nodeView.topology.onNodeClicked(this.nodeView);
    }
}
